/*
 * Static helpers and string constants shared across the app: reading and writing string values in
 * a private SharedPreferences file named "Preference", removing newline or carriage-return
 * characters, and loading a whole asset file as text. The constants are preference key names for
 * location, prayer-time calculation, per-prayer adjustments, silence and adhan settings, and sehri
 * and aftar alarms, of the kind saveValueInDb and getValueInDb take as keys.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

public class Keys {

	public static void saveValueInDb(String key,String value,Activity act){
		 // Going through the application context means every caller reads and writes the same
		 // "Preference" file regardless of which activity is passed.
		 SharedPreferences sharepre = act.getApplicationContext().getSharedPreferences("Preference", Context.MODE_PRIVATE);
		 SharedPreferences.Editor edit = sharepre.edit();
	    edit.putString(key, value);
	    // commit writes to storage before returning, unlike apply; its boolean result is not
	    // checked here.
	    edit.commit();
	}
	
	public static String getValueInDb(String key,Activity act, String defluat){
		 SharedPreferences sharepre = act.getApplicationContext().getSharedPreferences("Preference", Context.MODE_PRIVATE);
		 // Returns defluat when the key was never saved; a non-string value stored under the key
		 // makes getString throw ClassCastException.
		 return sharepre.getString(key, defluat);
	}
	
	public static String removeSpace(String str){
	   // Removes every \n, not only leading or trailing ones: "a\nb\n" becomes "ab", and a string
	   // without \n comes back as the same object.
	   if(str.contains("\n")) return str.replace("\n", "");
	   else return str;
	}
	public static String removeCharacter(String str){
		   // Removes every \r, so "a\r\nb" becomes "a\nb" and a later split on \n yields clean
		   // lines.
		   if(str.contains("\r")) return str.replace("\r", "");
		   else return str;
		}
	public static String LoadData(String inFile,Context con) {
	    String tContents = "";
	    try {
	        InputStream stream = con.getAssets().open(inFile);
	        // The buffer is sized from available() and filled by a single read call.
	        int size = stream.available();
	        byte[] buffer = new byte[size];
	        stream.read(buffer);
	        stream.close();
	        // Decodes with the platform default charset, which on Android is UTF-8.
	        tContents = new String(buffer);
	    } catch (IOException e) {

	    }

	    // If opening or reading the asset throws IOException, the empty string set at the start is
	    // returned.
	    return tContents;

	}
    public static String LatitudeKey 			= "latitude"; //latitude
    public static String LongitudeKey 			= "longitude"; //longitude
    public static String TimeZoneKey 			= "timezone"; //timezone
    public static String DayNightKey 			= "daynight"; //Day or night
    public static String JuristicKey 			= "juristic"; //juristic
    public static String CalculationMethodKey 	= "calculation"; //calculation method
    public static String FajarAdjustKey  		= "fajarAd"; //fajar  adjust
    public static String SunRiceAdjustKey  		= "sunRiceAd"; //sunrise  adjust
    public static String ZuharAdjustKey  		= "zuharAd"; //Zuhar   adjust
    public static String AsarAdjustKey  		= "asarAd"; //asar     adjust
    public static String MagribAdjustKey  		= "magribAd"; //magrib adjust
    public static String IshaAdjustKey  		= "ishaAd"; //isha      adjust
    public static String FajarIshaAngle  		= "fiangle"; //fajar/isha angle
    
    public static String FajarSilentKey  		= "fajarSil"; //fajar  Silence
    public static String SunRiceSilentKey  		= "sunRiceSil"; //sunrise  Silence
    public static String ZuharSilentKey  		= "zuharSil"; //Zuhar   Silence
    public static String AsarSilentKey  		= "asarSil"; //asar     Silence
    public static String MagribSilentKey  		= "magribSil"; //magrib Silence
    public static String IshaSilentKey  		= "ishaSil"; //isha      Silence
    
    public static String FajarAdhanKey  		= "fajarAdhan"; //fajar  Adhan
    public static String SunRiceAdhanKey  		= "sunRiceAdhan"; //sunrise  Adhan
    public static String ZuharAdhanKey  		= "zuharAdhan"; //Zuhar   Adhan
    public static String AsarAdhanKey  			= "asarAdhan"; //asar     Adhan
    public static String MagribAdhanKey  		= "magribAdhan"; //magrib Adhan
    public static String IshaAdhanKey  			= "ishaAdhan"; //isha      Adhan
    
    public static String DontShowKey = "notShow";
    public static String ShowOnceKey = "showOnce";
    
    //Rammadan
    public static String CheckSehriKey 		   = "sehriCheck"; 
    public static String BeforAlarmSehriKey 	= "sehribeforAlarm"; 
    public static String CheckAftarKey 			= "aftarCheck"; 
    public static String BeforAlarmAftarKey 	= "aftarbeforAlarm"; 
    public static String SehriNotificationKey 	= "sehrinotification"; 
    public static String AftarNotificationKey 	= "aftarNotification"; 
    public static String TimeFormateKey 		= "timeFormate";
    public static String dayAdjustmentKey 		= "dayAdjustment";
    
    public static String bSehriAlarmKey 		= "bSehriAlarm";
    public static String bAftariAlarmKey 		= "bAftariAlarm";
    public static String SehriAlarmKey 			= "sehriAlarm";
    public static String AftariAlarmKey 		= "aftarAlarm";
}
