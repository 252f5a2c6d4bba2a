/*
 * Builds and runs a Ramadan timetable screen inside a given view: it reads stored settings,
 * computes 31 days of Sehri and Iftari times, shows a live countdown and clock, and schedules
 * alarms. The constructor finds the widgets, requests an ad and reads settings. It then starts a
 * 100 ms handler loop and wires the info and settings buttons, but it does not build the table.
 * setDataInField fills ramzanDetailList. The countdown reads that list and sets selectIndex, which
 * saveAlarm and the alarm setters use to pick today's row. Times travel as "hour:minute" strings,
 * turned into 12- or 24-hour display text according to timeFormate.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RamzanCalender {
	public View ramzanView = null;
	TextView remainTime = null;;
	ListView dataList = null;
	ImageView	infoBtn =null;
	/**
	 * Stays -1 until ramzanTimeDiff matches today's row; saveAlarm does nothing while it is
	 * negative.
	 */
	int selectIndex = -1;
	/**
	 * Days added to the table's start date, so -1 makes the first fast one day earlier.
	 */
	int dayAdjustment = 0;
	 /**
	  * The value 24 selects 24-hour display; any other value gives 12-hour text with an AM/PM
	  * suffix.
	  */
	 int timeFormate = 24;
		String sehriText;
		String IftariText;
		String sehriBText;
		String aftarBText;
		 int sehriAlarm;
		 int IftariAlarm;
		/**
		 * Lead minutes for the early Sehri alarm, subtracted in subtractTime.
		 */
		public int sehriBefTime;
		 public int IftariBefTime;
		 int sehriNotification;
		 int IftariNotification;
	 public String alarmType = "";
	 /**
	  * Bound to the looper of the thread that builds this object, so timer callbacks run on that
	  * thread.
	  */
	 final Handler handler = new Handler();
	 public Dialog infoDailog;

TextView countryInfo,cityInfo,addressInfo,latitudeInfo,longitudeInfo,timeZoneInfo,calMethodInfo,juristInfo;
	public List<RamzanInfo> ramzanDetailList = new ArrayList<RamzanInfo>();

		TextView sheriTime,IftariTime,engDate,islamciDate,timeTxt,apmTxt;
		public int calMethod = 0;
		public int dnSavingMin = 0;
	 AndroidAlarm alarm;
	public double latitude = 0.00;
	 public double longitude = 0.00;
	 public double timeZone = 00.00;
	String countryTxt ;
			String cityTxt ;
			String addressTxt ;
	public int juristicMethod = 0;
	ImageView settingBtn;
	/**
	 * Indexed by the zero-based month from Date.getMonth().
	 */
	static String[] months = new String[] { "January", "February", "March",
        "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	Context con = null;
	/**
	 * Looked up by calMethod when the info dialog is filled.
	 */
	String[] mehtods = new String[]{"University of Islamic Sciences,Karachi", "Islamic Society of North America",
		"Muslim World League", "Umm al-Qura,Makkah","Egyptian General Authority of Survey"};
	/**
	 * The widgets must be found first because showAds and setListener read them; the timer starts
	 * before any table exists.
	 */
	public RamzanCalender(View mView,Context mContext,final double lati, final double longi, final double timezone,final String country,final String city,final String address) {
ramzanView = mView;
con = mContext;
alarm = new AndroidAlarm(con);
latitude = lati;
longitude=longi;
timeZone=timezone;
countryTxt = country;
cityTxt = city;
addressTxt = address;
loadGui();
showAds();
setSetting();
startTimer();
setListener();
	}
	/**
	 * The request registers this device's ID as a test device; reading that ID through
	 * TelephonyManager needs phone-state permission.
	 */
	public void showAds(){
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		AdView adview =(AdView)ramzanView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(deviceid)
		.build();

		adview.loadAd(adRequest);
		
		}
	public void loadGui(){
		remainTime = (TextView)ramzanView.findViewById(R.id.remainTime);
		sheriTime = (TextView)ramzanView.findViewById(R.id.sehriTime);
		IftariTime = (TextView)ramzanView.findViewById(R.id.aftariTime);
		dataList = (ListView)ramzanView.findViewById(R.id.dataList);
		infoBtn = (ImageView)ramzanView.findViewById(R.id.infoBtn);
		settingBtn = (ImageView)ramzanView.findViewById(R.id.settingBtn);
		engDate = (TextView)ramzanView.findViewById(R.id.engDate);
		islamciDate = (TextView)ramzanView.findViewById(R.id.islamicDate);
		dataList = (ListView)ramzanView.findViewById(R.id.dataList);
		timeTxt = (TextView)ramzanView.findViewById(R.id.time);
		apmTxt = (TextView)ramzanView.findViewById(R.id.apm); 
	}
	/**
	 * Formats now as dd-MM-yyyy and parses it back to get a midnight Date for the name lookups.
	 * Day and month names come from the default locale and are cut to three letters, giving for
	 * example "Thu, 18 Jun 2015".
	 */
	public String getCurrentDate() {
		Date date = new Date();
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dats = inFormat.format(date);
        Date requridDate = null;
		try {
			requridDate = inFormat.parse(dats);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String day = dayFormat.format(requridDate);
        String month = monthFormat.format(requridDate);
        int year = date.getYear() + 1900;
        // The day of month and the year come from the original date, not the parsed one.
        return day.substring(0, 3) + ", " + date.getDate() + " " + month.substring(0, 3) + " "
                + year;
    }
	
	public void setListener(){
		infoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on every click, so it shows the current field values.
				showLocationInfoDailog();
				infoDailog.show();
			}
		});
		settingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				con.startActivity(new Intent(con, CalenderSetting.class));
			}
		});
	}
	
	
	/**
	 * Takes today's row, reads its Sehri time (index 0) or Iftari time (index 1) in 24-hour form,
	 * subtracts the stored lead minutes and saves an alarm with ID 500+index. The time argument
	 * only feeds the message text. Example: Iftari "19:10" with a 30-minute lead rings at 18:40
	 * with "30 minutes Remains in Iftari...".
	 */
	public void setBeforeTimeAlarm(int index,int time) {

		RamzanInfo info = ramzanDetailList.get(selectIndex);
		if (index == 0)
			alarmType = sehriBText;
		if (index == 1)
			alarmType = aftarBText;

		int hourofalarm = getHour(subtractTime(getAlarmPrayerTime(index, info), index));
		int minofalarm = getMins(subtractTime(getAlarmPrayerTime(index, info), index));
		alarm.saveRamzanAlarm(hourofalarm, minofalarm, alarmType, 500 + index,
				setTime(time) + getBeforeAlarmName(index));
	}
	/**
	 * Same row lookup, but the alarm rings at the exact time and uses ID 600+index, so the early
	 * and on-time alarms can coexist.
	 */
	public void setOnTimeAlarm(int index) {

		RamzanInfo info = ramzanDetailList.get(selectIndex);
		if (index == 0)
			alarmType = sehriText;
		if (index == 1)
			alarmType = IftariText;
		int hourofalarm = getHour(getAlarmPrayerTime(index, info));
		int minofalarm = getMins(getAlarmPrayerTime(index, info));
		alarm.saveRamzanAlarm(hourofalarm, minofalarm, alarmType, 600 + index,
				getOnAlarmName(index));
	}
	/**
	 * Examples: 45 gives "45 minutes ", 120 gives "2 hour ", 90 gives "1 hour and 30 minutes ".
	 * The trailing space separates it from the alarm text appended after it.
	 */
	public String setTime(int t) {

		int hour = t / 60;
		int minutes = t % 60;
		String diff = "";
		if (hour == 0) {
			diff = minutes + " minutes ";
		}

		else if (minutes == 0) {
			diff = hour + " hour ";
		} else
			diff = hour + " hour and " + minutes + " minutes ";
		return diff;
	}
/**
 * Example: "04:15" with 30 minutes gives "3:45", with no zero padding. The result does not wrap
 * past midnight.
 */
public String subtractTime(String time,int index){
	String[] allread = time.split(":");
	int hour=Integer.parseInt(allread[0]);
	int min=Integer.parseInt(allread[1]);
	int subtract = 0;
	if(index==0)
		subtract=sehriBefTime;
	else
		subtract = IftariBefTime;
	 // Works in seconds: "04:15" less 30 gives 255 minutes, then 15300 − 1800 = 13500 seconds,
	 // giving hour 3 and minute 45.
	 int totalTime = 60 * hour + min;
	 totalTime = totalTime * 60 - subtract * 60;
	    hour = totalTime / 3600;
	    min = totalTime / 60 % 60;
return hour+":"+min;
}
	/**
	 * Index 0 means Sehri; any other index means Iftari.
	 */
	public String getAlarmPrayerTime(int index, RamzanInfo info) {

		if (index == 0)
			return get24HourTime(info.getSaheriTime());
		return get24HourTime(info.getAftariTime());
	}
	/**
	 * The row's time in 24-hour "H:mm" form, whatever the display shows. Example: "07:10PM" gives
	 * "19:10", and "19:10" stays as it is.
	 */
	public String get24HourTime(String time) {
		if (!time.endsWith("M"))
			return time;
		// Expects the five-character "hh:mm" prefix that setTimeFormate writes before the suffix.
		String[] allTimes = time.substring(0, 5).split(":");
		// The modulo turns 12AM into hour 0, and 12PM into 0 + 12 = 12.
		int hour = Integer.parseInt(allTimes[0]) % 12;
		if (time.endsWith("PM"))
			hour = hour + 12;
		return hour + ":" + allTimes[1];
	}
	public String getBeforeAlarmName(int index) {

		if (index == 0)
			return "Remains in Sehri end time.Wake up and Make your Sehri Ready.";
		return "Remains in Iftari.Make your Iftari Ready.";
	}

	public String getOnAlarmName(int index) {

		if (index == 0)
			return "Its Sehri Time.Stop Eating...";
		return "Its Iftari Time.Start Eating...";
	}
	public int getHour(String times) {
		String[] allread = times.split(":");
		return Integer.parseInt(allread[0]);

	}

	public int getMins(String times) {
		String[] allread = times.split(":");
		return Integer.parseInt(allread[1]);

	}
	/**
	 * Gives a 12-hour clock without a suffix; setRemainFields shows AM/PM in a separate view.
	 */
	public String getCurrentTime() {
		Date date = new Date();
		String time = set12FormateTime(date.getHours(), date.getMinutes());
		return time;
	}

	/**
	 * Pads both parts to two digits, and hour 0 becomes 12: 0:05 gives "12:05", 13:07 gives
	 * "01:07".
	 */
	public String set12FormateTime(int hour, int min) {
		String hours = "";
		int hourF = hour % 12;
		if (hourF == 0)
			hourF = 12;

		if (hourF < 10) {
			hours = "0" + hourF;
		} else {
			hours = hourF + "";
		}

		String mins = "";
		if (min < 10) {
			mins = "0" + min;
		} else {
			mins = min + "";
		}
		return hours + ":" + mins;
	}

	/**
	 * Hour 0 is written as 24, so 0:30 gives "24:30", while 19:5 gives "19:05".
	 */
	public String set24FormateTime(int hour, int min) {
		String hours = "";
		int hourF = hour % 24;
		if (hourF == 0)
			hourF = 24;

		if (hourF < 10) {
			hours = "0" + hourF;
		} else {
			hours = hourF + "";
		}

		String mins = "";
		if (min < 10) {
			mins = "0" + min;
		} else {
			mins = min + "";
		}
		return hours + ":" + mins;
	}
	/**
	 * Days from today to 18 June 2015 (Calendar months start at zero). Both keep the current time
	 * of day, and the division cuts off any part day. A result of zero or less switches the screen
	 * to the countdown.
	 */
	public long getRemainDays() {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		int day = date.getDate();

		cal1.set(year, month - 1, day);
		cal2.set(2015, 5, 18);

		long milis1 = cal1.getTimeInMillis();
		long milis2 = cal2.getTimeInMillis();

		// calculate difference in milliseconds
		long diff = milis2 - milis1;

		// calculate difference in days
		long diffDays = diff / (24 * 60 * 60 * 1000);
		return diffDays;
	}
	/**
	 * Creates a new untitled dialog from the location_info layout and fills it; the caller must
	 * show it.
	 */
	public void showLocationInfoDailog(){
		infoDailog = new Dialog(con);
		infoDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDailog.setContentView(R.layout.location_info);
		countryInfo = (TextView) infoDailog
				.findViewById(R.id.countryInfo);
		cityInfo = (TextView)infoDailog.findViewById(R.id.cityInfo);
		addressInfo = (TextView)infoDailog.findViewById(R.id.addressInfo);
		latitudeInfo = (TextView)infoDailog.findViewById(R.id.latitudeInfo);
		longitudeInfo = (TextView)infoDailog.findViewById(R.id.longitudeInfo);
		timeZoneInfo = (TextView)infoDailog.findViewById(R.id.timeZoneInfo);
		calMethodInfo = (TextView)infoDailog.findViewById(R.id.calMethodInfo);
		juristInfo = (TextView)infoDailog.findViewById(R.id.juristicMethodInfo);
		
		setInfoData();
	}
	
	/**
	 * A juristicMethod of 0 shows Shafii; any other value shows Hanfi.
	 */
	public void setInfoData(){
		countryInfo.setText(""+countryTxt);
		cityInfo.setText(""+cityTxt);
		latitudeInfo.setText(""+latitude);
		longitudeInfo.setText(""+longitude);
		timeZoneInfo.setText(""+timeZone);
		addressInfo.setText(""+addressTxt);
		calMethodInfo.setText(""+mehtods[calMethod]);
		if(juristicMethod==0)
		juristInfo.setText("Shafii");
		else
			juristInfo.setText("Hanfi");
		
	}
	/**
	 * The order matters. The list must exist before setRemainFields, whose countdown sets
	 * selectIndex. saveAlarm reads that index, and the adapter then highlights it. Before Ramadan
	 * the countdown is skipped, selectIndex stays -1, and no alarms change.
	 */
	public void setDataInField(){
		setPrayerTimeList();
		setRemainFields();
		saveAlarm();
		setAdapter();
	    
	    }
	public void setAdapter(){
		// With selectIndex at -1, the list scrolls to its first row.
		ListAdapter adapter = new ListAdapter(con, ramzanDetailList, selectIndex);
		dataList.setAdapter(adapter);
		dataList.setSelection(selectIndex);
	}
	
	
	/**
	 * Takes Date-style fields (years since 1900, zero-based month) and converts them for PrayTime.
	 * The minute offsets are static fields on PrayTime, so they apply to every PrayTime instance
	 * until they are set again.
	 */
	public String[] setPrayerTimeTable(int year,int month,int day) {

		PrayTime prayTime = new PrayTime();
		prayTime.setCalcMethod(calMethod);
		prayTime.setAsrMethod(juristicMethod);
		prayTime.setHighLatsMethod(Integer.parseInt(Keys.getValueInDb(
				Keys.FajarIshaAngle, (Activity) con, "3")));

		// Fajr and Maghrib add the user's own adjustment to the daylight-saving minutes, and
		// sunset shares the Maghrib adjustment.
		PrayTime.fajarExtraMin = dnSavingMin+Integer.parseInt(getAdjustTime(0));
		PrayTime.sunRiceExtraMin = dnSavingMin;
		PrayTime.dhuharExtraMin = dnSavingMin;
		PrayTime.asarExtraMin = dnSavingMin;
		PrayTime.maghribExtraMin = dnSavingMin+Integer.parseInt(getAdjustTime(1));
		PrayTime.sunSetExtraMin =dnSavingMin+Integer.parseInt(getAdjustTime(1));
		PrayTime.ishaExtraMin = dnSavingMin;
		String[]	 times = prayTime .getDatePrayerTimes(year+1900, month+1, day, latitude, longitude,
				timeZone);

		return times;
	}
	/**
	 * Only positions 0 and 1 are handled; any other position returns an empty string, which
	 * Integer.parseInt rejects.
	 */
	public String getAdjustTime(int position) {
		String time = "";

		switch (position) {
		case 0:
			time = Keys.getValueInDb(Keys.FajarAdjustKey, (Activity) con,
					"0");
			break;
		case 1:
			time = Keys.getValueInDb(Keys.MagribAdjustKey, (Activity) con,
					"0");
			break;

		}

		return time;

	}
	
	/**
	 * Returns the full weekday name in the default locale, or an empty string when the text does
	 * not parse as dd/MM/yyyy.
	 */
	public static String getDayNameFromDate(String Date) {
		String date = "";
		try {

			SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
			Date dt1 = format1.parse(Date);
			DateFormat format2 = new SimpleDateFormat("EEEE");
			date = format2.format(dt1);
		} catch (Exception e) {

		}
		return date;
	}
	/**
	 * Reads every setting through Keys.getValueInDb as text and parses the numeric ones with
	 * parseInt. The values are read here, so a change made on the settings screen takes effect
	 * only after this runs again.
	 */
	public void setSetting(){
		juristicMethod = Integer.parseInt(Keys.getValueInDb(
				Keys.JuristicKey, (Activity) con, "0"));
		calMethod = Integer.parseInt(Keys.getValueInDb(
				Keys.CalculationMethodKey, (Activity) con, "3"));
		dnSavingMin = Integer.parseInt(Keys.getValueInDb(
				Keys.DayNightKey, (Activity) con, "0"));
		dayAdjustment = Integer.parseInt(Keys.getValueInDb(
				Keys.dayAdjustmentKey, (Activity) con, "0"));
		timeFormate = Integer.parseInt(Keys.getValueInDb(Keys.TimeFormateKey, (Activity) con, "24"));

		 sehriAlarm = Integer.parseInt(Keys.getValueInDb(
				Keys.CheckSehriKey, (Activity) con, "0"));
		 IftariAlarm = Integer.parseInt(Keys.getValueInDb(
					Keys.CheckAftarKey, (Activity) con, "0"));
		
		 sehriBefTime = Integer.parseInt(Keys.getValueInDb(
				Keys.BeforAlarmSehriKey, (Activity) con, "0"));
		 IftariBefTime = Integer.parseInt(Keys.getValueInDb(
				 Keys.BeforAlarmAftarKey, (Activity) con, "0"));
		 sehriNotification = Integer.parseInt(Keys.getValueInDb(
					Keys.SehriNotificationKey, (Activity) con, "0"));
		 IftariNotification = Integer.parseInt(Keys.getValueInDb(
					Keys.AftarNotificationKey, (Activity) con, "0"));

		 sehriBText = Keys.getValueInDb(
					Keys.bSehriAlarmKey, (Activity) con, "alarm");
		 aftarBText = Keys.getValueInDb(
					Keys.bAftariAlarmKey, (Activity) con, "alarm");
		 sehriText = Keys.getValueInDb(
					Keys.SehriAlarmKey, (Activity) con, "adhan");
		 IftariText = Keys.getValueInDb(
					Keys.AftariAlarmKey, (Activity) con, "adhan");
		
		
	}
	/**
	 * Date(115, 5, 18) is 18 June 2015 in the deprecated Date constructor (year minus 1900,
	 * zero-based month), shifted by dayAdjustment. Each of the 31 rows takes Sehri from slot 0 and
	 * Iftari from slot 5 of the computed times. The header text views are rewritten on each pass,
	 * so they end up showing the last row's times.
	 */
	public void setPrayerTimeList() {
		ramzanDetailList.clear();
		Calendar c = Calendar.getInstance();
		Date date = new Date(115, 5, 18);
		c.setTime(date);
		c.add(Calendar.DATE, dayAdjustment);
		 date = c.getTime();
		for (int i = 0; i < 31; i++) {
			RamzanInfo info = new RamzanInfo();
			info.setFastNo(i + 1);
			info.setDate(getParticularDate(date));

			// Raw Date fields are passed on; setPrayerTimeTable adds 1900 to the year and 1 to the
			// month.
			String[]	 list = setPrayerTimeTable(date.getYear(), date.getMonth(), date.getDate());
			
			info.setSaheriTime(setTimeFormate(list[0]));
			sheriTime.setText(setTimeFormate(list[0]));
			info.setAftariTime(setTimeFormate(list[5]));
			IftariTime.setText(setTimeFormate(list[5]));
			ramzanDetailList.add(info);
			// The calendar is reset from date before stepping one day, so each row is exactly one
			// day after the previous one.
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			date = c.getTime();
		}

	}
	/**
	 * In 12-hour mode "19:10" becomes "07:10PM"; in 24-hour mode "5:3" becomes "05:03".
	 */
	public String setTimeFormate(String time){
		String rawTime = "";
		if(timeFormate!=24)
		{
			String[] allTimes = time.split(":");
			rawTime = set12FormateTime(Integer.parseInt(allTimes[0]), Integer.parseInt(allTimes[1]))+getAPMOfCurrentTime(Integer.parseInt(allTimes[0]));
		}
		else{
			
			String[] allTimes = time.split(":");
			rawTime = set24FormateTime(Integer.parseInt(allTimes[0]), Integer.parseInt(allTimes[1]));
		}
	return rawTime;	
	}
	
	/**
	 * Reposts itself every 100 ms until the screen replaces this calendar or is destroyed. It runs
	 * on the thread whose looper the handler was created with.
	 */
	public void startTimer( ){
		  // The runnable posts itself again after updating, so the gap is 100 ms plus the update
		  // time.
		  handler.postDelayed(new Runnable(){
	        public void run(){
	        	setRemainFields();
	        handler.postDelayed(this, 100);
	        }
	        }, 100);  

	}
	
	/**
	 * Matches on the display date string, and returns 0 when no row matches, so a day outside the
	 * table falls back to the first fast.
	 */
	public int getIndexFromDate(String date) {
		for (int i = 0; i < ramzanDetailList.size(); i++) {
			if (date.equals(ramzanDetailList.get(i).getDate()))
				return i;

		}
		return 0;

	}
	/**
	 * Each flag equal to 1 schedules its alarm; any other value removes it under the same ID:
	 * 500/501 for early alarms, 600/601 for on-time alarms.
	 */
	public void saveAlarm() {

		if (selectIndex >= 0) {
			
			if (sehriAlarm==1){
				setBeforeTimeAlarm(0,sehriBefTime);
			
			}
			else  alarm.removeRamzanAlarm(con, 500);
			if (IftariAlarm==1){
				setBeforeTimeAlarm(1,IftariBefTime);
			}
			else  alarm.removeRamzanAlarm(con, 501);
			
			if (sehriNotification==1){
				setOnTimeAlarm(0);
			}
			else  alarm.removeRamzanAlarm(con, 600);
			if (IftariNotification==1){
				setOnTimeAlarm(1);
			}
			else  alarm.removeRamzanAlarm(con, 601);
			
			
			
		}

	}

	// Returns "index:hours:minutes" until the next event, index 0 for Sehri and 1 for Iftari
	public String ramzanTimeDiff(String currentTime){
		
		Date date = new Date();
		// Built in the same format as getParticularDate, so it can equal a row's date string.
		String currentDate = getSpecificDate(date);
	

		String[] timeInfo = new String[2];
		selectIndex = getIndexFromDate(currentDate);
		 timeInfo[0] = get24HourTime(ramzanDetailList.get(getIndexFromDate(currentDate)).getSaheriTime());
		 timeInfo[1] = get24HourTime(ramzanDetailList.get(getIndexFromDate(currentDate)).getAftariTime());
		
		
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// Checks Sehri, then Iftari, and returns the first one not yet passed. Both times are
		// parsed with HH:mm onto the same day, so the millisecond gap is the wait. Example: at
		// 14:00 Sehri 3:40 has passed and Iftari 19:10 gives "1:5:10".
		for(int i=0;i<2;i++){
			try {
				String[] praytime = timeInfo[i].split(":");
				 Date prayerDate = format.parse(praytime[0]+":"+praytime[1]);
				  long miliSecond = prayerDate.getTime();
				Date d2 = format.parse(currentTime);
				long currentMiliSecond = d2.getTime();
			long	diff = prayerDate.getTime() - d2.getTime();
			if(currentMiliSecond<=miliSecond)
				{
				long diffMinutes = diff / (60 * 1000) % 60;
				long diffHours = diff / (60 * 60 * 1000) % 24;
				return i+":"+diffHours+":"+diffMinutes;}
				} catch (ParseException exception) {}
	
		}
		// When both have passed, it targets the next Sehri by adding one day to today's Sehri
		// time. Example: at 20:00 with Sehri 3:40, the gap is 7 h 40 min, giving "0:7:40".
		String timeDiif="";
		String[] praytime = timeInfo[0].split(":");
		try {
			 Date prayerDate = format.parse(praytime[0]+":"+praytime[1]);
			Date d2 = format.parse(currentTime);
		long	diff = prayerDate.getTime() +(24*60*60*1000)- d2.getTime();
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
		
	timeDiif = 0+":"+diffHours+":"+diffMinutes;
		} catch (Exception exception) {}
		
		return timeDiif;
	}
	public String getAPMOfCurrentTime(int hour) {

		// Hour 13 gives 1, so PM; hour 11 gives 0, so AM.
		int val = hour / 12 % 2;
		if (val == 1) {
			return "PM";
		} else {
			return "AM";
		}

	}
	/**
	 * Produces text such as "Thu 18, June", used as each row's key for getIndexFromDate.
	 */
	public String getParticularDate(Date date) {
		int day = date.getDate();
		int month = date.getMonth();
		int year = date.getYear();
		
		return getDayNameFromDate((day+"/"+(month+1)+"/"+(year+1900))).substring(0, 3)+" "+date.getDate() + ", " + months[month];
	}
	public String getSpecificDate(Date date) {
		int day = date.getDate();
		int month = date.getMonth();
		int year = date.getYear()+1900;
		
		return getDayNameFromDate((day+"/"+(month+1)+"/"+(year))).substring(0, 3)+" "+date.getDate() + ", " + months[month];
	}
	
	/**
	 * Before the start date it shows a day count. From the start date on it shows the wait until
	 * the next Sehri or Iftari, then refreshes the clock and both dates. It runs every 100 ms from
	 * the timer.
	 */
	public void setRemainFields() {

		
		if (getRemainDays() == 0 || getRemainDays() < 0) {
			Date date = new Date();
			// Minutes are not zero-padded, so 9:05 becomes "9:5", which the HH:mm parse in
			// ramzanTimeDiff still accepts.
			String remtime = date.getHours() + ":" + date.getMinutes();
			String[] value = ramzanTimeDiff(remtime).split(":");
			// A leading 0 means the next event is Sehri; a gap of 0 hours and 0 minutes shows that
			// it is time now.
			if (Integer.parseInt(value[0]) == 0) {
				if (Integer.parseInt(value[1]) == 0
						&& Integer.parseInt(value[2]) == 0)
					remainTime.setText("Its Sehari Time");
				else {
					if (Integer.parseInt(value[1]) == 0)
						remainTime.setText("Sehari After " + value[2]
								+ " mins");
					else {
						if (Integer.parseInt(value[2]) == 0)
							remainTime.setText("Sehari After " + value[1] + " Hour ");
						else
							remainTime.setText("Sehari After " + value[1] + " Hour  and " + value[2] + " mins");

					}

				}

			} else {
				// Iftari branch, with the same hour and minute wording.
				if (Integer.parseInt(value[1]) == 0
						&& Integer.parseInt(value[2]) == 0)
					remainTime.setText("Its Iftari Time");
				else {
					if (Integer.parseInt(value[1]) == 0)
						remainTime.setText("Iftari After " + value[2] + " mins");
					else {
						if (Integer.parseInt(value[2]) == 0)
							remainTime.setText("Iftari After " + value[1] + " Hour ");
						else
							remainTime.setText("Iftari After " + value[1] + " Hour  and " + value[2] + " mins");

					}

				}

			}

		}
		else {
			// A count of exactly one day uses the singular "Day".
			if(getRemainDays()>1)
			{	
				remainTime.setText(getRemainDays() + " Days to go");	
		}
		
		else {remainTime.setText(getRemainDays() + " Day to go");	}

		}
				timeTxt.setText(getCurrentTime());
	Date date = new Date();
		engDate.setText(getCurrentDate());
		islamciDate.setText(PrayerTimeActivity.gregorian_to_hijri(date.getYear()+1900, date.getMonth()+1, date.getDate()-1));
		apmTxt.setText(getAPMOfCurrentTime(date.getHours()));
}
}
