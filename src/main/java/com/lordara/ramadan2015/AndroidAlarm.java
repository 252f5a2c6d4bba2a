package com.lordara.ramadan2015;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AndroidAlarm {
	
	public Context con=null;
	/**
	 * Indexed by requestCode in setAlarm, so namaz alarm codes must stay within 0 to 6 or
	 * scheduling throws ArrayIndexOutOfBoundsException.
	 */
	String[] namaz={"Its Fajar Prayer time.","Its Sun Rise Prayer time.","Its Zuhar Prayer time.","Its Asar Prayer time.","Its Magrib Prayer time","Its Sun Set Prayer time.","Its Isha Prayer time."};
	
	  /**  Constructor of the class */
	public AndroidAlarm(Context con) {
		this.con=con;
	}

	/** this method schedules the namaz alarm for the given time*/
    public void saveAlarm(int hour,int mins,String alarmType,int requestCode) {
    	
    	 // Create time.
        Calendar calNow = Calendar.getInstance();
        // Work on a copy so calNow keeps the current instant for the comparison below, while
        // calSet keeps today's date with only the time changed.
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, mins);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        // If calendar is set to time before current time,
        // advance a day.
        // This means that the time has passed.
        // The alarm should go off tomorrow.
        if (calSet.compareTo(calNow) <= 0) {
            // An exact match also counts as passed; for example, 04:30 requested at 05:10 fires at
            // 04:30 tomorrow.
            calSet.add(Calendar.DATE, 1);
        }
        setAlarm(calSet,alarmType,requestCode); 	
    	
    	
    }
    /** this method schedules the silent mode change for the given time*/
    public void saveSilentMode(int hour,int mins,String silentType,int requestCode) {
    	
    	 // Create time.
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, mins);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        // If calendar is set to time before current time,
        // advance a day.
        // This means that the time has passed.
        // The alarm should go off tomorrow.
        if (calSet.compareTo(calNow) <= 0) {
            calSet.add(Calendar.DATE, 1);
        }
        setSilentMode(calSet,silentType,requestCode); 	
    	
    	
    }
    
    /** this method cancels the namaz alarm*/
    public void  CancelAlarm(Context context,int requestCode)
    {
    	Intent intent = new Intent(context, NamazAlarmActivty.class);
    	// Matches the PendingIntent from setAlarm by target activity and request code. Extras are
    	// not part of the match, so they need not be repeated.
    	PendingIntent sender = PendingIntent.getActivity(context, requestCode, intent,0);
    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	alarmManager.cancel(sender);
    }
    
    /** this method schedules the Ramzan alarm for the given time*/
    public void saveRamzanAlarm(int hour,int mins,String alarmType,int requestCode,String AlarmName) {
    	 // Create time.
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, mins);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        // If calendar is set to time before current time,
        // advance a day.
        // This means that the time has passed.
        // The alarm should go off tomorrow.
        if (calSet.compareTo(calNow) <= 0) {
            calSet.add(Calendar.DATE, 1);
        }
        setRamazanAlarm(calSet,alarmType,requestCode,AlarmName); 	
    	
    }
    
    
    
    /** this method set the Silent Mode to the mobile phone*/
    public void setSilentMode(Calendar targetCal,String silentType,int requestCode){
    	
    	Intent intent = new Intent(con,SilentModeReceiver.class);
    	intent.putExtra("mode", silentType);
        // FLAG_CANCEL_CURRENT drops any earlier intent with this request code, so the new "mode"
        // extra applies and each code has at most one pending change.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(con,requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)con.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm that wakes the device at wall-clock time. It does not repeat, so each
        // day needs a new call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    	
    }
    
    
    /** this method set the Alarm to the mobile phone for namaz alarm*/
    public void setAlarm(Calendar targetCal,String alarmType,int requestCode) {
       
        Intent intent = new Intent(con, NamazAlarmActivty.class);
        intent.putExtra("Alarm", alarmType);
        intent.putExtra("Code", requestCode);
        // Picks the message by requestCode; 0 gives the Fajar text.
        intent.putExtra("Namaz", namaz[requestCode]);
        PendingIntent pendingIntent = PendingIntent.getActivity(con, requestCode,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)con.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    }
    
    
    /** this method set the Alarm to the mobile phone*/
    public void setRamazanAlarm(Calendar targetCal,String alarmType,int requestCode,String time) {
       
        Intent intent = new Intent(con, RamzanAlarmActivty.class);
        intent.putExtra("Alarm", alarmType);
        intent.putExtra("Code", requestCode);
        intent.putExtra("Namaz", time);
        PendingIntent pendingIntent = PendingIntent.getActivity(con, requestCode,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)con.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    }
    
    
    /** this method set the Snooz Alarm to the mobile phone, five minutes from now*/
    public void setSnoozAlarm(String alarmType,int requestCode,String time) {
       
        Intent intent = new Intent(con, RamzanAlarmActivty.class);
        intent.putExtra("Alarm", alarmType);
        intent.putExtra("Code", requestCode);
        intent.putExtra("Namaz", time);
        // Offsetting the code by 50 keeps the snooze from replacing the Ramzan alarm with the same
        // code; for example, code 2 snoozes under code 52.
        PendingIntent pendingIntent = PendingIntent.getActivity(con, requestCode+50,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)con.getSystemService(Context.ALARM_SERVICE);
        // 1000*60*5 = 300000 ms. The snooze fires five minutes after this call, not on a whole
        // minute.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000*60*5, pendingIntent);
    }
    
    
    
    
    
    /** this method remove the Ramadan alarm from the mobile phone*/

    public void removeRamzanAlarm(Context context,int reqCode) {
    	
    	Intent intent = new Intent(context, RamzanAlarmActivty.class);
    	// Cancels only the alarm under reqCode. A snooze scheduled under reqCode+50 stays pending.
    	PendingIntent sender = PendingIntent.getActivity(context, reqCode, intent,PendingIntent.FLAG_CANCEL_CURRENT);
    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	alarmManager.cancel(sender);
    }
    
    
    
    
}
