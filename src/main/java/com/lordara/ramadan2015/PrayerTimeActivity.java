/*
 * Runs the main screen of a prayer-time app: it computes today's prayer table for the device
 * location, shows it with the Gregorian and Hijri dates and a live countdown, and switches among
 * four pages from a bottom tab bar. onCreate fixes the order: views, ads, listeners, location,
 * stored settings, then the table in the static prayerTimes array, which the labels, countdown,
 * alarm and silence code all read by index. Per-prayer adjustments, silence windows and alarm
 * states are stored through Keys and fed back by resetLayout. A Handler reposts itself every 100
 * ms to refresh the clock until onDestroy.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.ArabicUtilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registered as a LocationListener in getLatitudeLongtude, so network location updates arrive in
 * onLocationChanged until onDestroy removes them.
 */
public class PrayerTimeActivity extends Activity implements LocationListener{

	/**
	 * Today's times as strings whose first two ':'-separated fields are hour and minute, indexed
	 * like namaz: 0 Fajar, 1 Sun Rise, 2 Zuhar, 3 Asar, 4 Magrib, 5 Sun Set, 6 Isha. It stays null
	 * until setPrayerTimeTable runs, and every method that reads it must run after that.
	 */
	private static String[] prayerTimes;	
	
	/**
	 * Views of the prayer-time page, all looked up inside mainLayout by loadGui.
	 */
	TextView engDate,islamciDate,time,apmTime,remainTime,fajarTime,sunRiceTime,zuharTime,asarTime,magribTime,ishaTime;
	TextView fajarAm,sunRiceAm,zuharAm,asarAm,magribAm,ishaAm,fajarArabic,sunRiceArabic,zuharArabic,asarArabic,magribArabic;
	TextView ishaArabic,countryName;
	ImageView fajarAzanImage,sunRiseAzanImage,zuharAzanImage,asarAzanImage,magribAzanImage,ishaAzanImage;
	
	/**
	 * Bottom tab icons, swapped between pressed and plain drawables by selectTab.
	 */
	ImageView homeImage,timeImage,settingImage,duaImage;	
	/**
	 * Rows of the time table; clicks open the adjust or silence chooser, and highlightNamazTime
	 * shades the one for the next prayer.
	 */
	TableRow fajarRow,sunRiceRow,zuharRow,asarRow,magribRow,ishaRow;
	
	/**
	 * Clickable areas of the bottom bar, one per page; setListener wires them.
	 */
	LinearLayout homeLayout,timeLayout,settingLayout,duaLayout;
	/**
	 * Read by gregorian_to_hijri as hijriMonthName[zm - 1], so zm must be 1 to 12.
	 */
	public static String[] hijriMonthName = { "Muharram", "Safar",	"Rabi al-Awwal", "Rabi al-Akhir", "Jamadi al-Awwal",
            "Jamadi al-Akhir", "Rajab", "Sha'b66n", "Ramadhan", "Shawwal",	"Zilqad", "Zilhajj" };
	String[] mehtods = { "University of Islamic Sciences,Karachi", "Islamic Society of North America",
			"Muslim World League", "Umm al-Qura,Makkah", "Egyptian General Authority of Survey" };
	
	
	/**
	 * Turns a Gregorian year, month (1 to 12) and day into "day MonthName year" on the Hijri
	 * calendar using integer division only: it first gets the Julian day number, then splits an
	 * offset of it into 10631-day cycles, a year in the cycle, a month and a day. Java truncates
	 * toward zero, which matters for the (zm - 14) / 12 and (zm - 9) / 7 terms: for June, (6 - 14)
	 * / 12 is 0, while January or February gives -1.
	 */
	public static String gregorian_to_hijri(int g_y, int g_m, int g_d) {
		
        int zy = g_y;
        int zm = g_m;
        int zd = g_d;

        // The day number is worked out in int and only stored as float; values near 2.4 million
        // are far below 2^24, so the float holds them exactly.
        float zjd;
        // Julian day number: Julian calendar up to 14 October 1582, Gregorian afterwards
        if (zy <= 1582 && (zy != 1582 || zm <= 10) && (zy != 1582 || zm != 10 || zd <= 14)) {
            zjd = zy * 367 - (zy + 5001 + (zm - 9) / 7) * 7 / 4 + zm * 275 / 9 + zd + 1729777;
        } else {
            zjd = (zy + 4800 + (zm - 14) / 12) * 1461 / 4 + (zm - 2 - (zm - 14) / 12 * 12) * 367 / 12
                    - (zy + 4900 + (zm - 14) / 12) / 100 * 3 / 4 + zd - 32075;
        }
        int zl = (int) (zjd - 1948440 + 10632);

        // zn counts whole 10631-day cycles in zl, and zl keeps the remainder plus 354. Example: zl
        // = 519384 gives zn = 519383 / 10631 = 48 and zl = 519384 - 510288 + 354 = 9450.
        int zn = ((zl - 1) / 10631);
        zl = (zl - (10631 * zn) + 354);

        // zj is the year inside the cycle, built from two integer-division terms. Example: zl =
        // 9450 makes the first term 0 (1535 / 5316 = 0) and the second 1 * (406350 / 15238) = 26,
        // so zj = 26; the next statement then leaves zl = 9450 - 9213 + 29 = 266 as the day within
        // that year.
        int zj = ((((10985 - zl) / 5316) * ((50 * zl) / 17719)) + ((zl / 5670) * ((43 * zl) / 15238)));
        zl = ((zl - ((((30 - zj) / 15) * ((17719 * zj) / 50)) + ((zj / 16) * ((15238 * zj) / 43))) + 29));

        // Month and day come from the day-in-year zl. Example: zl = 266 gives zm = 6384 / 709 = 9
        // and zd = 266 - 6381 / 24 = 266 - 265 = 1, so the text names day 1 of hijriMonthName[8].
        zm = ((24 * zl) / 709);
        zd = (zl - ((709 * zm) / 24));
        // The year is 30 per cycle plus the year in the cycle, less 30; with zn = 48 and zj = 26
        // that is 1436.
        zy = ((30 * zn) + zj - 30);

        return zd + " " + hijriMonthName[zm - 1] + " " + zy;
    }
	/**
	 * The page now on screen; the slide helpers animate out from it, and they and
	 * showOnceSettingLayout replace it with the page shown.
	 */
	View currentView;
	public Dialog myDialog,infoDailog;
	
	public void getLatiLongi(){
	}
	/*** These are the page layout declared ****/
	View mainLayout=null,ramzanLayout=null,settingPage=null,duaPage=null,nextView;
	
	/**
	 * Sunrise (index 1) has no alarm state, so its icon is left untouched and only its silence
	 * window is re-applied.
	 */
	public void setMehtod(){
		// Loads each prayer's stored alarm state into the static strings that the icon clicks
		// cycle, then lets setAlarmImage redraw the icon, schedule the alarm again and re-apply
		// the silence window. The times come from prayerTimes, so setPrayerTimeTable must have
		// run; Isha uses index 6 because 5 is sunset.
		fajarAlarmString=Keys.getValueInDb(Keys.FajarAdhanKey, this, "");
		setAlarmImage(fajarAzanImage,fajarAlarmString,0);
		setSilentAlarm(1);
		zuharAlarmString=Keys.getValueInDb(Keys.ZuharAdhanKey, this, "");
		setAlarmImage(zuharAzanImage, zuharAlarmString, 2);
		asarAlarmString=Keys.getValueInDb(Keys.AsarAdhanKey, this, "");
		setAlarmImage(asarAzanImage, asarAlarmString, 3);
		magribAlarmString=Keys.getValueInDb(Keys.MagribAdhanKey, this, "");
		setAlarmImage(magribAzanImage, magribAlarmString, 4);
		ishaAlarmString=Keys.getValueInDb(Keys.IshaAdhanKey, this, "");
		setAlarmImage(ishaAzanImage, ishaAlarmString, 6);
	}	
	public void displaySetting(){
		// Only the constructor call happens here; no reference to the Setting object is kept.
		new Setting(settingPage, this);
	}
	public void showOnceSettingLayout(){
		// On the first launch nothing is stored, so the flag reads as "f", the settings page opens
		// once and "t" is written; every later launch opens the calendar page. Neither branch sets
		// the tab flags, so the first tap on any tab still runs its handler.
		if(Keys.getValueInDb(Keys.ShowOnceKey, this, "f").equals("f")){
			visibleSpecificView(settingPage);
			selectTab(settingImage, R.drawable.setting_btn_p);
			displaySetting();
			currentView=settingPage;
			Keys.saveValueInDb(Keys.ShowOnceKey, "t", this);
		}else{
			visibleSpecificView(ramzanLayout);
			currentView=ramzanLayout;
			selectTab(homeImage, R.drawable.home_btn_p);
		}
		
	}
	RamzanCalender rCalender;
	public void setRamzanCalanderData(){		
		// The calendar it replaces stops its timer.
		if(rCalender!=null)
			rCalender.handler.removeCallbacksAndMessages(null);
		// Built from the current coordinates, time zone and address strings, so the location and
		// getCountryName must have updated them before this call.
		rCalender=new RamzanCalender(ramzanLayout, this,latitude,longitude,timeZone,countryTxt,cityTxt,addressTxt);
		rCalender.setDataInField();
	}
	public void setSetting(){	
		// Each stored value goes through Integer.parseInt, so a value that is not an integer
		// throws NumberFormatException. Defaults when nothing is stored: juristic 0, calculation
		// method 3, high-latitude method 3, extra minutes 0. setPrayerTimeTable reads all four, so
		// this must run before it.
		juristicMethod=Integer.parseInt(Keys.getValueInDb(Keys.JuristicKey, this, "0"));
		calMethod=Integer.parseInt(Keys.getValueInDb(Keys.CalculationMethodKey, this, "3"));
		fajIshaAngle=Integer.parseInt(Keys.getValueInDb(Keys.FajarIshaAngle, this, "3"));
		dnSavingMin=Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
	}	

	InterstitialAd mInterstitialAd;
	public void showAds(){
		// Loads the banner with this device added as a test device, creates the interstitial and
		// starts its first load. The listener reloads after every close and the tab handlers
		// reload after each show, so a new ad starts loading for the next tab switch.
		// mInterstitialAd must exist before any tab is tapped, which is why onCreate calls this
		// before setListener.
		TelephonyManager tm = (TelephonyManager)this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid= tm.getDeviceId();
		AdView adview=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(deviceid)
        .build();
		adview.loadAd(adRequest);

	    mInterstitialAd = new InterstitialAd(this);
	    // set the ad unit ID
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Load ads into Interstitial Ads
	    requestNewInterstitial();	    
		
		mInterstitialAd.setAdListener(new AdListener() {
		    public void onAdClosed() {
		    	requestNewInterstitial();
		    }
		});
	}
	private void requestNewInterstitial() {
	    // Builds a fresh request on each call; mInterstitialAd must already exist, so this works
	    // only after showAds has created it.
	    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("YOUR_DEVICE_HASH")
        .build();

	    mInterstitialAd.loadAd(adRequest);
	}
	public void showToast(String massage){
		// The "" concatenation makes a null message show as the text null.
		Toast.makeText(this, massage+"", Toast.LENGTH_SHORT).show();
	}
	public void displayInfoDialog(){
		// The info dialog shows on every launch until its second button stores "t" under this key.
		if(Keys.getValueInDb(Keys.DontShowKey, this, "f").equals("f")){
			showInfoDailog();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, including the return from the location settings screen that
		// getLatitudeLongtude may open. It re-reads the last known location and rebuilds the
		// calendar; if no location exists, getAccurateLocation calls finish(), and the calendar is
		// still rebuilt in this same call.
		if(hasFocus){
			getAccurateLocation();
			setRamzanCalanderData();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	public void resetLayout(){
		// Order matters: settings feed the table, the table feeds the labels, and setMehtod
		// schedules alarms at the new times. Called after an adjustment is saved and whenever the
		// time tab opens.
		setSetting();
		setPrayerTimeTable();
		setPrayerTimeInField();
		setMehtod();
	}
	/**
	 * Load all gui component to display information
	 */
	public void loadGui(){
		// Finds the four pages first, since the prayer-time views are looked up inside mainLayout;
		// the tab icons and bar areas come from the whole window. It also starts the refresh timer
		// and loads the Arabic font that setFont applies, so it must run right after
		// setContentView and before setFont.
		mainLayout=findViewById(R.id.main_layout);	
		ramzanLayout=findViewById(R.id.ramzan_layout);
		settingPage=findViewById(R.id.setting_layout);
		duaPage=findViewById(R.id.dua_layout);

		engDate=(TextView)mainLayout.findViewById(R.id.engDate);
		islamciDate=(TextView)mainLayout.findViewById(R.id.islamicDate);
		time=(TextView)mainLayout.findViewById(R.id.time);
		apmTime=(TextView)mainLayout.findViewById(R.id.apm);
		remainTime=(TextView)mainLayout.findViewById(R.id.remainTime);
		fajarTime=(TextView)mainLayout.findViewById(R.id.fajarTime);
		sunRiceTime=(TextView)mainLayout.findViewById(R.id.sunRiceTime);
		zuharTime=(TextView)mainLayout.findViewById(R.id.zuharTime);
		asarTime=(TextView)mainLayout.findViewById(R.id.asarTime);
		magribTime=(TextView)mainLayout.findViewById(R.id.magribTime);
		ishaTime=(TextView)mainLayout.findViewById(R.id.ishaTime);
		
		fajarArabic=(TextView)mainLayout.findViewById(R.id.fajarArabic);
		sunRiceArabic=(TextView)mainLayout.findViewById(R.id.sunRiceArabic);
		zuharArabic=(TextView)mainLayout.findViewById(R.id.zuharArabic);
		asarArabic=(TextView)mainLayout.findViewById(R.id.asarArabic);
		magribArabic=(TextView)mainLayout.findViewById(R.id.magribArabic);
		ishaArabic=(TextView)mainLayout.findViewById(R.id.ishaArabic);
		countryName=(TextView)mainLayout.findViewById(R.id.country);
		
		fajarAm=(TextView)mainLayout.findViewById(R.id.fajarAM);
		sunRiceAm=(TextView)mainLayout.findViewById(R.id.sunRiceAM);
		zuharAm=(TextView)mainLayout.findViewById(R.id.zuharAM);
		asarAm=(TextView)mainLayout.findViewById(R.id.asarAM);
		magribAm=(TextView)mainLayout.findViewById(R.id.magribAM);
		ishaAm=(TextView)mainLayout.findViewById(R.id.ishaAM);

		fajarAzanImage=(ImageView)mainLayout.findViewById(R.id.fajarAzan);
		sunRiseAzanImage=(ImageView)mainLayout.findViewById(R.id.sunRiceAzan);
		zuharAzanImage=(ImageView)mainLayout.findViewById(R.id.zuharAzan);
		asarAzanImage=(ImageView)mainLayout.findViewById(R.id.AsarAzan);
		magribAzanImage=(ImageView)mainLayout.findViewById(R.id.magribAzan);
		ishaAzanImage=(ImageView)mainLayout.findViewById(R.id.ishaAzan);
		
		/*** Main Page Navigation Icon ****/
		homeImage=(ImageView)findViewById(R.id.homeImage);
		timeImage=(ImageView)findViewById(R.id.timeImage);
		settingImage=(ImageView)findViewById(R.id.settingImage);
		duaImage=(ImageView)findViewById(R.id.duaImage);
		
		/*** Main Page Navigation Layout ****/
		homeLayout=(LinearLayout)findViewById(R.id.homeLayout);
		timeLayout=(LinearLayout)findViewById(R.id.timeLayout);
		settingLayout=(LinearLayout)findViewById(R.id.settingLayout);
		duaLayout=(LinearLayout)findViewById(R.id.duaLayout);
		
		fajarRow=(TableRow)mainLayout.findViewById(R.id.fajarRow);
    	sunRiceRow=(TableRow)mainLayout.findViewById(R.id.SunRiceRow);
    	zuharRow=(TableRow)mainLayout.findViewById(R.id.zuharRow);
    	asarRow=(TableRow)mainLayout.findViewById(R.id.asarRow);
    	magribRow=(TableRow)mainLayout.findViewById(R.id.magribRow);
    	ishaRow=(TableRow)mainLayout.findViewById(R.id.ishaRow);
    	
    	startTimer();/**** Start Timer ***/
    	
    	font=Typeface.createFromAsset(getAssets(),"PDMS_ISLAMICFONT.TTF");
	}
	/**
	 * Unselect all bottom navigation tab
	 */
	public void unSelectAllTab(){
		homeImage.setImageResource(R.drawable.home_btn);
		timeImage.setImageResource(R.drawable.time_btn);
		settingImage.setImageResource(R.drawable.setting_btn);
		duaImage.setImageResource(R.drawable.dua_btn);
	}
	
	/**
	 * Selected tab
	 * @param image
	 * @param p_resourceID
	 */
	public void selectTab(ImageView image,int p_resourceID){
		/**** Make all tab Unselect *****/
		unSelectAllTab();
		/*** select particular tab ****/
		image.setImageResource(p_resourceID);
	}
	/**
	 * Per-prayer alarm states: "" for off, "adhan" or "alarm". Static, so they outlive this screen
	 * inside the process, but setMehtod reloads them from storage each time it runs.
	 */
	private static String fajarAlarmString="";
	private static String sunRiseAlarmString="";
	private static String zuharAlarmString="";
	private static String asarAlarmString="";
	private static String magribAlarmString="";
	private static String ishaAlarmString="";
	
	/**
	 * Cycles one prayer's alarm through "" (off), then "adhan", then "alarm", then back to "". It
	 * returns the new state for the caller to store. Entering "adhan" or "alarm" schedules it at
	 * today's time for that index, and returning to "" cancels that index's alarm.
	 */
	public String setNextAlarmImage(ImageView image,String value,int index,String massage){

		// A value outside the three known states falls through every branch and comes back
		// unchanged, with no icon change and nothing scheduled.
		if(value.equals("")){
			image.setImageResource(R.drawable.azan_on);
			value="adhan";
			showToast(massage+" Azan Alarm has been Added");
			// The prayer index is passed as the last argument, the same value CancelAlarm receives
			// when this state returns to off.
			alarm.saveAlarm(getHour(prayerTimes[index],index), getMins(prayerTimes[index],index), "adhan", index);
		}else if(value.equals("adhan")){
			image.setImageResource(R.drawable.alarm_on);
			showToast(massage+" Voice Alarm has been Added");
			value="alarm";
			alarm.saveAlarm(getHour(prayerTimes[index],index), getMins(prayerTimes[index],index), "alarm", index);
		}else if(value.equals("alarm")){
			image.setImageResource(R.drawable.azan_off);
			showToast(massage+" Alarm has been Removed");
			alarm.CancelAlarm(this, index);
			value="";
		}
		return value;
	}
	
	/**
	 * Parses the field before the first ':' as the hour; index is not used. Example: "05:12" gives
	 * 5. An empty string, as getHoursAndMinutes returns on failure, makes parseInt throw
	 * NumberFormatException.
	 */
	public int getHour(String times,int index){
		String[] time=times.split(":");		
		return Integer.parseInt(time[0]);
	}
	/**
	 * Parses the second ':' field as minutes; "05:12" gives 12, and text without a ':' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getMins(String times,int index){
		String[] time=times.split(":");		
		return Integer.parseInt(time[1]);
	}
	/**
	 * Used on reload rather than on a click: it redraws the icon for the stored state and
	 * schedules "adhan" or "alarm" again at today's time. The "" branch only shows the off icon
	 * and cancels nothing. Every call ends by re-applying the silence window for the same index.
	 */
	public void setAlarmImage(ImageView image,String value,int index){
		
		if(value.equals("")){
			image.setImageResource(R.drawable.azan_off);			
		}else if(value.equals("adhan")){
			alarm.saveAlarm(getHour(prayerTimes[index],index), getMins(prayerTimes[index],index), value, index);
			image.setImageResource(R.drawable.azan_on);
		}else if(value.equals("alarm")){
			alarm.saveAlarm(getHour(prayerTimes[index],index), getMins(prayerTimes[index],index), value, index);
			image.setImageResource(R.drawable.alarm_on);
		}
		setSilentAlarm(index);
	}
	public void setSilentAlarm(int index){
		// The stored value is "start:end" in minutes after the prayer, and "0:0" means no window.
		// Both ends become clock times and are passed with index + 10 for the start and index +
		// 100 for the end, values apart from the prayer alarm's own index. Example: a Zuhar time
		// of "13:05" with "5:30" stored gives "13:10" and "13:35" with 12 and 102.
		String silent=getSilentTime(index);
		if(!silent.equals("0:0")){
			String[] time=silent.split(":");
			String startTime=getHoursAndMinutes(prayerTimes[index],Integer.parseInt(time[0]));
			String endTime=getHoursAndMinutes(prayerTimes[index],Integer.parseInt(time[1]));
			alarm.saveSilentMode(getHour(startTime,0), getMins(startTime,index), "On", index+10);
			alarm.saveSilentMode(getHour(endTime,0), getMins(endTime,index), "OFF", index+100);			
		}
	}
	
	/**
	 * Tab guards: each tab handler runs only while its flag is false, then sets its own flag and
	 * clears the other three, so tapping the tab already shown does nothing.
	 */
	public boolean ramzanTapClick=false;
	public boolean timeTapClick=false;
	public boolean settingTapClick=false;
	public boolean duaTapClick=false;
	
	/**
	 * Clears every guard so the next tap on any tab runs its handler.
	 */
	public void falseAllChecks(){
		ramzanTapClick=false;
		timeTapClick=false;
		settingTapClick=false;
		duaTapClick=false;
	}
	
	/**
	 * One scheduler for every prayer alarm and silence switch; it is built with this during field
	 * initialisation, before onCreate runs.
	 */
	AndroidAlarm alarm=new AndroidAlarm(this);
	/**
	 * Set to this in onCreate and passed to DuaActivity; null before that.
	 */
	Context con=null;
	/**
	 * Set listener to all the table row
	 * Also set alarm to all the pray time
	 */
	public void setListener(){
		
		// Each icon click advances that prayer's alarm state, keeps it in the static string and
		// stores it under the prayer's key so setMehtod can restore it. Row clicks open the adjust
		// or silence chooser with the same index the table uses.
		fajarAzanImage.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				fajarAlarmString=setNextAlarmImage(fajarAzanImage, fajarAlarmString, 0,"Fajar");
				Keys.saveValueInDb(Keys.FajarAdhanKey, fajarAlarmString, PrayerTimeActivity.this);			
			}
		});
		// Sunrise has no alarm state, so its icon only shows a message.
		sunRiseAzanImage.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showToast("Sun Rise Alarm Cannot be Added");
			}
		});
		zuharAzanImage.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				zuharAlarmString=setNextAlarmImage(zuharAzanImage, zuharAlarmString, 2,"Zuhar");
				Keys.saveValueInDb(Keys.ZuharAdhanKey, zuharAlarmString, PrayerTimeActivity.this);	
			}
		});
		asarAzanImage.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				asarAlarmString=setNextAlarmImage(asarAzanImage, asarAlarmString, 3,"Asar");
				Keys.saveValueInDb(Keys.AsarAdhanKey, asarAlarmString, PrayerTimeActivity.this);	
			}
		});
		magribAzanImage.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				magribAlarmString=setNextAlarmImage(magribAzanImage, magribAlarmString, 4,"Magrib");
				Keys.saveValueInDb(Keys.MagribAdhanKey, magribAlarmString, PrayerTimeActivity.this);	
			}
		});
		ishaAzanImage.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				ishaAlarmString=setNextAlarmImage(ishaAzanImage, ishaAlarmString, 6,"Isha");
				Keys.saveValueInDb(Keys.IshaAdhanKey, ishaAlarmString, PrayerTimeActivity.this);				
			}
		});
		
		fajarRow.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				showAdjustmentDialog("Fajar", 0);
			}
		});
		sunRiceRow.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showAdjustmentDialog("Sun Rise", 1);
			}
		});
		zuharRow.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showAdjustmentDialog("Zuhar", 2);
			}
		});
		asarRow.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showAdjustmentDialog("Asar", 3);
			}
		});
		magribRow.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showAdjustmentDialog("Magrib", 4);
			}
		});
		ishaRow.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showAdjustmentDialog("Isha", 6);
			}
		});
		
		// Tabs are numbered 0 to 3 from home to dua. Each handler compares its number with
		// totIndex, the last tab opened, to pick the slide: higher slides in from the right,
		// otherwise from the left. Example: going from dua (3) to settings (2) gives 2 > 3 false,
		// so scrollBackView runs. Home is 0 and never higher, so it always slides back.
		homeLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if(!ramzanTapClick){
					index=0;
					if(index>totIndex){
						scrollNextView(currentView, ramzanLayout);
					}else{
						scrollBackView(currentView, ramzanLayout);
					}
					// The calendar is rebuilt on every visit so it picks up the latest location
					// and address.
					setRamzanCalanderData();		
					/************* Update TotIndex *************/
					totIndex=index;
					visibleSpecificView(ramzanLayout);
					selectTab(homeImage, R.drawable.home_btn_p);
					
					ramzanTapClick=true;
					timeTapClick=duaTapClick=settingTapClick=false;
				}
			}
		});
		
		timeLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if(!timeTapClick){	
					index=1;
					// This handler shows the page before the animation and recomputes the whole
					// table through resetLayout, so returning to this tab applies any changed
					// settings.
					visibleSpecificView(mainLayout);
					if(index>totIndex){
						scrollNextView(currentView, mainLayout);
					}else{
						scrollBackView(currentView, mainLayout);
					}
					resetLayout();
					/************* Update TotIndex *************/
					totIndex=index;
					selectTab(timeImage, R.drawable.time_btn_p);
					timeTapClick=true;
					duaTapClick=settingTapClick=false;
					ramzanTapClick=false;
					/**** After image show interstitial ads *****/
					if(mInterstitialAd.isLoaded()){
						mInterstitialAd.show();
						requestNewInterstitial();
					}
				}
			}
		});
		
		settingLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if(!settingTapClick){	
					index=2;	
					if(index>totIndex){
						scrollNextView(currentView, settingPage);
					}else{
						scrollBackView(currentView, settingPage);
					}
					// The settings page is rebuilt on every visit through a new Setting object.
					new Setting(settingPage, PrayerTimeActivity.this);
					/************* Update TotIndex *************/
					totIndex=index;
					/**** After image show interstitial ads *****/
					if(mInterstitialAd.isLoaded()){
						mInterstitialAd.show();
						requestNewInterstitial();
					}
					
					visibleSpecificView(settingPage);
					selectTab(settingImage, R.drawable.setting_btn_p);
					settingTapClick=true;
					timeTapClick=duaTapClick=false;
					ramzanTapClick=false;
				}
			}
		});	
		
		duaLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				if(!duaTapClick){
					index=3;
					if(index>totIndex){
						scrollNextView(currentView, duaPage);
					}else{
						scrollBackView(currentView, duaPage);
					}
					/************* Update TotIndex *************/
					totIndex=index;	
					// con was set to this in onCreate, so DuaActivity gets this screen as its
					// context.
					new DuaActivity(duaPage, PrayerTimeActivity.this.con);

					visibleSpecificView(duaPage);
					selectTab(duaImage, R.drawable.dua_btn_p);
					
					duaTapClick=true;
					timeTapClick=settingTapClick=false;
					ramzanTapClick=false;/**** After image show interstitial ads *****/
					if(mInterstitialAd.isLoaded()){
						mInterstitialAd.show();
						requestNewInterstitial();
					}
				}
			}
		});
	}
	
	/**
	 * Both animations start together; visibility is switched separately by visibleSpecificView.
	 * currentView becomes next so the following switch animates out from it.
	 */
	public void scrollNextView(View current,View next){
		next.startAnimation(AnimationHelper.inFromRightAnimation());
		current.startAnimation(AnimationHelper.outToLeftAnimation());
		/************* set current view to this layout ********/
		currentView=next;
	}
	/**
	 * Mirror of scrollNextView, used when moving to a tab with a lower number.
	 */
	public void scrollBackView(View current,View next){
		next.startAnimation(AnimationHelper.inFromLeftAnimation());
		current.startAnimation(AnimationHelper.outToRightAnimation());
		/************* set current view to this layout ********/
		currentView=next;
	}
	/**
	 * GONE also removes each page from the layout, so only the page made visible takes space.
	 */
	public void allInVisible(){
		mainLayout.setVisibility(View.GONE);
		ramzanLayout.setVisibility(View.GONE);
		settingPage.setVisibility(View.GONE);
		duaPage.setVisibility(View.GONE);
	}
	public void visibleSpecificView(View mView){		
		allInVisible();
		mView.setVisibility(View.VISIBLE);		
	}
	@SuppressWarnings("deprecation")
	public void showAdjustmentDialog(final String namazText,final int index){
		final Dialog dialg=new Dialog(PrayerTimeActivity.this);
		dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialg.setContentView(R.layout.adjustment_layout);
		dialg.show();
		Button adjustTime=(Button)dialg.findViewById(R.id.adjTimeBtn);
		Button silentBtn=(Button)dialg.findViewById(R.id.silenceBtn);
		TextView namaz=(TextView)dialg.findViewById(R.id.namazText);
		namaz.setText(namazText);
		
		adjustTime.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialg.dismiss();
				showAdjustDialog(namazText,index);
			}
		});
		silentBtn.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialg.dismiss();
				showSilenceDialog(namazText,index);
			}
		});
	}
	/**
	 * Edits the silence window for one prayer, in minutes after its time; stored zeros show as
	 * empty boxes.
	 */
	public void showSilenceDialog(final String namazText,final int index){
		final Dialog dialg=new Dialog(PrayerTimeActivity.this);
		dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialg.setContentView(R.layout.auto_silence_layout);
		dialg.show();
		
		Button ok=(Button)dialg.findViewById(R.id.oKBtn);
		Button cancel=(Button)dialg.findViewById(R.id.cancelBtn);		
		final EditText startTimeEt=(EditText)dialg.findViewById(R.id.startTimeEt);
		final EditText endTimeEt=(EditText)dialg.findViewById(R.id.endTimeEt);
		
		// getSilentTime returns "0:0" when nothing is stored, so both parts exist for the indexes
		// the rows pass.
		String[] times = getSilentTime(index).split(":");
		if(times[0].equals("0")){
			startTimeEt.setText("");
		}else{
			startTimeEt.setText(times[0]);
		}
		if(times[1].equals("0")){
			endTimeEt.setText("");
		}else{
			endTimeEt.setText(times[1]);
		}
		ok.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// Any exception inside, such as parseInt on text that is not a number, is
				// swallowed: the dialog stays open and nothing is saved.
				try{
					String startTime= startTimeEt.getText().toString();
					String endTime= endTimeEt.getText().toString();
					// Checks in order: both filled, start at most 180, end at most 180, start
					// below end; 180 itself passes. Failing a range or order check empties both
					// boxes. Example: 5 and 30 pass and store "5:30"; 40 and 30 fail the order
					// check. Negative numbers pass these checks and place the start before the
					// prayer.
					if(!startTime.equals("") && !endTime.equals("")){
						int start=Integer.parseInt(startTime);
						int end=Integer.parseInt(endTime);					
						if(start>180){
							startTimeEt.setText("");
							endTimeEt.setText("");
							showToast("Start Time must be less then 180");
						}else if(end>180){
							startTimeEt.setText("");
							endTimeEt.setText("");
							showToast("End Time must be less then 180");
						}else if(start < end){
							// Saved first so setSilentAlarm applies the same window again whenever
							// the alarms are restored.
							saveSilentTime(start+":"+end, index);
							String startAlarmTime=getHoursAndMinutes(prayerTimes[index],start);
							String endAlarmTime=getHoursAndMinutes(prayerTimes[index],end);
							
							alarm.saveSilentMode(getHour(startAlarmTime,index), getMins(startAlarmTime,index), "On", index+10);
							alarm.saveSilentMode(getHour(endAlarmTime,index), getMins(endAlarmTime,index), "OFF", index+100);
							
							dialg.dismiss();
							showToast("Silent Mode is Successfully Set");
						}else{
							startTimeEt.setText("");
							endTimeEt.setText("");
							Toast.makeText(getApplicationContext(), "Start Time must be less then End Time.", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "Please enter start Time or end Time.", Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
					
				}				
			}
		});
		cancel.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialg.dismiss();
			}
		});
	}
	/**
	 * Adds extra minutes to a prayer time given as "HH:mm"
	 * @param time
	 * @param extraMin
	 * @return the shifted time, or an empty string if the time cannot be parsed
	 */
	public String getHoursAndMinutes(String time,int extraMin){
		// Minutes are added before normalising, so an offset of any size is handled in one step.
		// Example: "13:50" with 25 gives prayMin 75, and calculateSilentTime returns "14:15". A
		// missing or non-numeric part is caught and the empty string is returned.
		String[] value=time.split(":");
		int prayHour=0,prayMin=0;
		String s="";
		try{
			 prayHour=Integer.parseInt(value[0]);
			 prayMin=Integer.parseInt(value[1]);
			 prayMin=prayMin+extraMin;
			 s=calculateSilentTime(prayHour, prayMin);
		}catch(Exception e){
			
		}
		 return s; 
	}
	public void setectHomeBtn(){
		// Marks the settings icon as pressed; showOnceSettingLayout later in onCreate sets the
		// icon for the page actually shown.
		selectTab(settingImage, R.drawable.setting_btn_p);
	}
	
	/**
	 * Calculate minutes to get correct time
	 * @param hours
	 * @param minutes
	 * @return
	 */
	public String calculateSilentTime(int hours,int minutes){
		// Carries whole hours out of a minute count of 60 or more. Example: 14 and 75 give h = 1,
		// so hours 15 and minutes 15, printed "15:15".
		if(minutes>=60){
			int h=minutes/60;
			hours=hours+h;
			int m=minutes%60;
			minutes=m;
		}
		// A negative minute count borrows from the hour. Example: 13 and -10 give h = 0 - 1 = -1
		// and m = -10 + 60 = 50, so "12:50".
		if(minutes<0){
			int h=(minutes/60);h=h-1;
			hours=hours+h;
			int m=(minutes%60)+60;
			minutes=m;
		}
		return twoDigitsFormat(hours)+":"+twoDigitsFormat(minutes);
	}
	/**
	 * Pads values below 10 with a leading zero after dropping any fraction; 5 gives "05" and 12
	 * gives "12".
	 */
	public String twoDigitsFormat(double num) {
	    String numStr = Integer.toString((int) num);
	    return (num < 10) ? "0" + numStr : numStr;
	}
	
	/**
	 * show dialog for adjust
	 * @param namazText
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	public void showAdjustDialog(final String namazText,final int index){
		final Dialog dialg=new Dialog(PrayerTimeActivity.this);
		dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialg.setContentView(R.layout.ajust_time_layout);		
		
		TextView namaz=(TextView)dialg.findViewById(R.id.namazText);
		final EditText dnMin=(EditText)dialg.findViewById(R.id.adjustEt);
		Button ok=(Button)dialg.findViewById(R.id.oKBtn);
		Button cancel=(Button)dialg.findViewById(R.id.cancelBtn);
		Button plusBtn=(Button)dialg.findViewById(R.id.plusBtn);
		Button subBtn=(Button)dialg.findViewById(R.id.subBtn);
		
		plusBtn.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				try{
					int value=Integer.parseInt(dnMin.getText().toString());
					value=value+1;
					if(value<=120){
						dnMin.setText(""+value);
					}
				}catch(Exception e){}

			}
		});
		subBtn.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				try{
					int value=Integer.parseInt(dnMin.getText().toString());
					value=value-1;
					if(value>=-120){
						dnMin.setText(""+value);
					}
				}catch(Exception e){}
			}
		});
		if(getAdjustTime(index).equals("0")){
			dnMin.setText("0");
		}else{
			dnMin.setText(""+getAdjustTime(index));
		}		
		namaz.setText(namazText);		
		ok.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// OK parses whatever is typed, with no ±120 bound, saves it as this prayer's
				// adjustment and rebuilds the table, labels and alarms through resetLayout before
				// closing.
				if(!dnMin.getText().toString().equals("0")){
					// The dialog stays open while the box holds no whole number.
					try{
						adjustTime=Integer.parseInt(dnMin.getText().toString());
					}catch(NumberFormatException e){
						return;
					}
				}else{
					adjustTime=0;
				}
				
				saveAdjustTime(adjustTime+"", index);
				resetLayout();
				dialg.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialg.dismiss();
			}
		});
		dialg.show();
	}
	
	
	/**
	 * Not cancelable, so back and outside taps do not close it; only its two buttons do, and the
	 * second also stops it from showing on later launches.
	 */
	public void showInfoDailog(){
		final Dialog dialg=new Dialog(PrayerTimeActivity.this);
		dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialg.setContentView(R.layout.infodialog);		
		
		Button okBtn=(Button)dialg.findViewById(R.id.okBtn);
		Button dntShowBtn=(Button)dialg.findViewById(R.id.dntBtn);
		
		okBtn.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dialg.dismiss();
			}
		});
		dntShowBtn.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Keys.saveValueInDb(Keys.DontShowKey, "t", PrayerTimeActivity.this);
				dialg.dismiss();
			}
		});
		dialg.setCancelable(false);
		dialg.show();
	}
	
	/**
	 * Maps a table index to its storage key. Index 5 (sunset) and any other unlisted value hit
	 * default and nothing is stored; the three methods below use the same mapping.
	 */
	public void saveAdjustTime(String value,int index){
		switch (index) {
		case 0:
			Keys.saveValueInDb(Keys.FajarAdjustKey, value, this);
			break;
		case 1:
			Keys.saveValueInDb(Keys.SunRiceAdjustKey, value, this);
			break;
		case 2:
			Keys.saveValueInDb(Keys.ZuharAdjustKey, value, this);
			break;
		case 3:
			Keys.saveValueInDb(Keys.AsarAdjustKey, value, this);
			break;
		case 4:
			Keys.saveValueInDb(Keys.MagribAdjustKey, value, this);
			break;
			
		case 6:
			Keys.saveValueInDb(Keys.IshaAdjustKey, value, this);
			break;

		default:
			break;
		}
	}
	public void saveSilentTime(String value,int index){
		switch (index) {
		case 0:
			Keys.saveValueInDb(Keys.FajarSilentKey, value, this);
			break;
		case 1:
			Keys.saveValueInDb(Keys.SunRiceSilentKey, value, this);
			break;
		case 2:
			Keys.saveValueInDb(Keys.ZuharSilentKey, value, this);
			break;
		case 3:
			Keys.saveValueInDb(Keys.AsarSilentKey, value, this);
			break;
		case 4:
			Keys.saveValueInDb(Keys.MagribSilentKey, value, this);
			break;
			
		case 6:
			Keys.saveValueInDb(Keys.IshaSilentKey, value, this);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns "0" when nothing is stored and "" for an index without a key; setPrayerTimeTable
	 * parses the result, so only 0 to 4 and 6 may be passed there.
	 */
	public String getAdjustTime(int index){
		String value="";
		switch (index) {
		case 0:
			value= Keys.getValueInDb(Keys.FajarAdjustKey, this, "0");
			break;
		case 1:
			value= Keys.getValueInDb(Keys.SunRiceAdjustKey, this, "0");
			break;
		case 2:
			value= Keys.getValueInDb(Keys.ZuharAdjustKey, this, "0");
			break;
		case 3:
			value= Keys.getValueInDb(Keys.AsarAdjustKey, this, "0");
			break;
		case 4:
			value= Keys.getValueInDb(Keys.MagribAdjustKey, this, "0");
			break;
		case 6:
			value= Keys.getValueInDb(Keys.IshaAdjustKey, this, "0");
			break;

		default:
			break;
		}
		return value;
	}
	
	/**
	 * Returns "start:end" minutes, "0:0" when nothing is stored, and "" for an index without a
	 * key.
	 */
	public String getSilentTime(int index){
		String value="";
		switch (index) {
		case 0:
			value= Keys.getValueInDb(Keys.FajarSilentKey, this, "0:0");
			break;
		case 1:
			value= Keys.getValueInDb(Keys.SunRiceSilentKey, this, "0:0");
			break;
		case 2:
			value= Keys.getValueInDb(Keys.ZuharSilentKey, this, "0:0");
			break;
		case 3:
			value= Keys.getValueInDb(Keys.AsarSilentKey, this, "0:0");
			break;
		case 4:
			value= Keys.getValueInDb(Keys.MagribSilentKey, this, "0:0");
			break;
		case 6:
			value= Keys.getValueInDb(Keys.IshaSilentKey, this, "0:0");
			break;

		default:
			break;
		}
		return value;
	}
	
	/**
	 * Finds the first entry of prayerTimes at or after currentTime and returns
	 * "index:hours:minutes" until it. Both sides are parsed with the same HH:mm format onto the
	 * same day, so only the time of day counts; unpadded input like "9:5" is accepted. Example: at
	 * "13:00" with Zuhar "12:50" and Asar "16:20", index 3 is first and the result is "3:3:20".
	 * Entry 5 is in the loop too, so the countdown can name Sun Set.
	 */
	public String timeDifference(String currentTime){

	    SimpleDateFormat format = new SimpleDateFormat("HH:mm");	    
		for(int i=0;i<prayerTimes.length;i++){
			// An entry that fails to parse is skipped and the search goes on with the next.
			try {				
				String[] praytime=prayerTimes[i].split(":");
				Date prayerDate = format.parse(praytime[0]+":"+praytime[1]);
				long miliSecond=prayerDate.getTime();				
				Date d2 = format.parse(currentTime);
				long currentMiliSecond=d2.getTime();
				
				if(currentMiliSecond<=miliSecond){
					long diff = prayerDate.getTime() -d2.getTime();
					long diffMinutes=(diff/(60*1000))%60;
				    long diffHours=(diff/(60*60*1000))%24;
					return i+":"+diffHours + ":"+ diffMinutes;
				}
			} catch (ParseException e) {
			}
		}
		// Reached when every entry is earlier than now: the answer is tomorrow's Fajar, found by
		// adding a full day. Example: at "21:40" with Fajar "04:10", diff is 24:00 + 04:10 - 21:40
		// = 6:30, giving "0:6:30". If parsing fails here the empty string is returned.
		String[] praytime=prayerTimes[0].split(":");
		String s="";
		try{
			Date prayerDate = format.parse(praytime[0]+":"+praytime[1]);
			Date d2 = format.parse(currentTime);
			long diff = 24*60*60*1000+prayerDate.getTime() -d2.getTime();
			long diffMinutes=(diff/(60*1000))%60;
		    long diffHours=(diff/(60*60*1000))%24;
			s="0:"+ diffHours + ":"+ diffMinutes;
		}catch(Exception e){
			
		}
		return s;
	}
	/**
	 * Coordinates stay 0.0 until a location or stored value arrives; timeZone is in hours from
	 * UTC, as getTimeZone returns.
	 */
	public double latitude=0.0,longitude=0.0,timeZone=0.0;
	/**
	 * Filled from storage by setSetting and passed to PrayTime by setPrayerTimeTable.
	 */
	public int juristicMethod=0,calMethod=0,fajIshaAngle = 0;
	/**
	 * Builds today's table. The deprecated Date getters give years since 1900 and a 0-based month,
	 * hence + 1900 and month + 1. The extra minutes are written to static PrayTime fields through
	 * the class name, so they apply to this computation and stay set afterwards.
	 */
	public void setPrayerTimeTable(){
		PrayTime prayTime = new PrayTime();
		prayTime.setCalcMethod(calMethod);
		prayTime.setAsrMethod(juristicMethod);
		prayTime.setHighLatsMethod(fajIshaAngle);
		
		Date date=new Date();			
		int year=date.getYear()+1900;
		int month=date.getMonth();
		int day=date.getDate();		
		
		// Each prayer gets the shared extra minutes plus its own stored adjustment; sunset reuses
		// the Magrib adjustment at index 4. Example: extra 60 and a Fajar adjustment of -2 give
		// 58.
		PrayTime.fajarExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(0));
		PrayTime.sunRiceExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(1));
		PrayTime.dhuharExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(2));
		PrayTime.asarExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(3));
		PrayTime.maghribExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(4));
		PrayTime.sunSetExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(4));
		PrayTime.ishaExtraMin=dnSavingMin+Integer.parseInt(getAdjustTime(6));
		
		// The result replaces the static table read by the labels, countdown and alarm code.
		prayerTimes=prayTime.getDatePrayerTimes(year, month+1, day, latitude, longitude, timeZone);	
	}
	public void setPrayerTimeInField(){	
		// Each row shows a 12-hour time and its AM or PM label, both taken from the same entry's
		// hour.
		fajarTime.setText(""+setPrayerTimeFormate(prayerTimes[0]));
		fajarAm.setText(setPrayerAPM(prayerTimes[0]));
		
		sunRiceTime.setText(""+setPrayerTimeFormate(prayerTimes[1]));
		sunRiceAm.setText(setPrayerAPM(prayerTimes[1]));
		
		zuharTime.setText(""+setPrayerTimeFormate(prayerTimes[2]));
		zuharAm.setText(setPrayerAPM(prayerTimes[2]));
		
		asarTime.setText(""+setPrayerTimeFormate(prayerTimes[3]));
		asarAm.setText(setPrayerAPM(prayerTimes[3]));
		
		magribTime.setText(""+setPrayerTimeFormate(prayerTimes[5]));
		magribAm.setText(setPrayerAPM(prayerTimes[5]));
		
		ishaTime.setText(""+setPrayerTimeFormate(prayerTimes[6]));
		ishaAm.setText(setPrayerAPM(prayerTimes[6]));
	}
	
	public String setPrayerTimeFormate(String time){
		// Example: "17:05" gives "05:05"; the AM or PM part comes from setPrayerAPM.
		String[] timeDetail=time.split(":");
		return set12FormateTime(Integer.parseInt(timeDetail[0]), Integer.parseInt(timeDetail[1]));
	}
	public String setPrayerAPM(String time){
		// Wraps the hour into 0 to 23 first, so an hour of 25 is treated as 1 and labelled AM.
		int times=Integer.parseInt((time.split(":"))[0]);
		times=times%24;
		return getAPMOfCurrentTime(times);
	}
	
	/*******
	 * Location manager used to get latitude and longitude
	 */
	private LocationManager locationManager;
	String provider="";
	/**
	 * Registers this screen for network updates with no minimum time or distance, then reads the
	 * last known location of the best provider; passing false lets a disabled provider be chosen.
	 * With a location, coordinates and zone are stored and used. Without one, the stored
	 * coordinates (0 when none) are used and the location settings screen opens; returning from it
	 * triggers onWindowFocusChanged, which reads the location again.
	 */
	public Location getLatitudeLongtude(){
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
	    provider = locationManager.getBestProvider(criteria, false);
	    Location location = locationManager.getLastKnownLocation(provider);
	    
	    if(location!=null){
	    	Keys.saveValueInDb(Keys.LatitudeKey, location.getLatitude()+"", PrayerTimeActivity.this);
	    	Keys.saveValueInDb(Keys.LongitudeKey, location.getLongitude()+"", PrayerTimeActivity.this);
	    	Keys.saveValueInDb(Keys.TimeZoneKey, getTimeZone()+"", PrayerTimeActivity.this);
	    	latitude=location.getLatitude();
	    	longitude=location.getLongitude();
	    	timeZone=getTimeZone();
		}else{
	    	latitude=Double.parseDouble(Keys.getValueInDb(Keys.LatitudeKey, this, "0"));
	    	longitude=Double.parseDouble(Keys.getValueInDb(Keys.LongitudeKey, this, "0"));
	    	timeZone=getTimeZone();
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 5);
			Toast.makeText(getApplicationContext(), "Your Location Service is OFF. Please Turn ON it.", Toast.LENGTH_LONG).show();
		}
	    return location;
	}
	
	/****
	 * address related variable
	 */
	
	String countryTxt="--------";
	/**
	 * These placeholders, like countryTxt's, remain until geocoding or the SIM country fills them;
	 * getCountryCode tests for the placeholder to hide the label.
	 */
	String cityTxt="--------";
	String addressTxt="--------";
	public void getCountryName(){
		// Reverse-geocodes the current coordinates to one address. The label shows "country ,
		// city", or only the country when both are equal. No result or an IOException falls back
		// to the SIM country in getCountryCode.
		Geocoder gCoder=new Geocoder(this);		
		try {
			 List<Address> addresses=gCoder.getFromLocation(latitude, longitude, 1);
			 Log.e("get adderess",addresses+"");
			 if(addresses!=null && addresses.size()>0){
				 cityTxt=addresses.get(0).getLocality();
				 countryTxt=addresses.get(0).getCountryName();
				 addressTxt=addresses.get(0).getAddressLine(0)+" "+cityTxt+" "+countryTxt;
				 if(!countryTxt.equals(cityTxt)){
					 countryName.setText(countryTxt+" , "+cityTxt);
				 }else{
					 countryName.setText(countryTxt);
				 }
			}else{
				getCountryCode();
			}
		} catch (IOException e) {
			getCountryCode();
		}
	}
	public void getCountryCode(){
		// Uses the SIM's country code, upper-cased for Country's lookup. An empty code keeps the
		// placeholder, and the placeholder hides the label entirely.
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        Country country=new Country();
        String code = tm.getSimCountryIso();
        if(code.equals("")){
        	countryTxt="--------";
        }else{
        	countryTxt=country.getCountryFromCode(code.toUpperCase());
        }
        if(countryTxt.equals("--------")){
        	countryName.setVisibility(View.GONE);
        }else{        	
        	countryName.setVisibility(View.VISIBLE);
        	countryName.setText(countryTxt);
        }
	}
	public Location getAccurateLocation(){
		
		// Like getLatitudeLongtude but without registering for updates or opening settings: with
		// no last known location it ends this screen. The message uses the application context, so
		// it still shows after finish().
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
	    provider = locationManager.getBestProvider(criteria, false);
	    Location location = locationManager.getLastKnownLocation(provider);
	    
	    if(location!=null){
	    	Keys.saveValueInDb(Keys.LatitudeKey, location.getLatitude()+"", PrayerTimeActivity.this);
	    	Keys.saveValueInDb(Keys.LongitudeKey, location.getLongitude()+"", PrayerTimeActivity.this);
	    	Keys.saveValueInDb(Keys.TimeZoneKey, getTimeZone()+"", PrayerTimeActivity.this);
	    	latitude=location.getLatitude();
	    	longitude=location.getLongitude();
	    	timeZone=getTimeZone();
		}else{
			finish();
			Toast.makeText(getApplicationContext(), "Application not run. Please Turn on your Access Location", Toast.LENGTH_LONG).show();
		}
	    return location;
	}
	public Location getChangedLocation(Location location){		
	    // Updates coordinates and stored values from a new location; the zone is recomputed but
	    // not stored, and the table is not recomputed here, so new coordinates show only after the
	    // next resetLayout.
	    if(location!=null){
	    	Keys.saveValueInDb(Keys.LatitudeKey, location.getLatitude()+"", PrayerTimeActivity.this);
	    	Keys.saveValueInDb(Keys.LongitudeKey, location.getLongitude()+"", PrayerTimeActivity.this);
	    	latitude=location.getLatitude();
	    	longitude=location.getLongitude();
	    	timeZone=getTimeZone();
		}
	    return location;
	}
	/***
	 * This method will give you time zone
	 * @return offset from UTC in hours
	 */
	public double getTimeZone(){
		// The zone is the device's default, not one derived from the coordinates.
		TimeZone tz = TimeZone.getDefault();
	    // The offset now, daylight saving included, in hours with fractions. For example,
	    // 19800000 ms gives 5.5.
	    return (double)tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
	}
	
	/**
	 * Set data in field
	 */
	public void setDataToField(){
		// Called by the timer every 100 ms and once from onCreate. The current time is built
		// unpadded, such as "9:5", which timeDifference accepts. Example results: "3:0:0" shows
		// "Its Asar Prayer Time.", "2:0:45" shows "Zuhar After 45 mins", and "0:6:30" shows "Fajar
		// After 6 Hour and 30 mins".
		engDate.setText(getCurrentDate());
		setTimeToField();
		Date date=new Date();
		String time=date.getHours()+":"+date.getMinutes();
		String remainTimeDate=timeDifference(time);
		
		String[] remTime=remainTimeDate.split(":");
		
		int hour=Integer.parseInt(remTime[1]);
		int min=Integer.parseInt(remTime[2]);
		if(hour==0 && min==0){
			remainTime.setText("Its "+namaz[Integer.parseInt(remTime[0])]+" Prayer Time.");
		}else{
			if(hour==0){
				remainTime.setText(namaz[Integer.parseInt(remTime[0])]+" After "+remTime[2]+" mins");
			}else{
				remainTime.setText(namaz[Integer.parseInt(remTime[0])]+" After "+remTime[1]+" Hour and "+remTime[2]+" mins");
			}
		}
		/********** fpr highlight namaz row ***********/
		highlightNamazTime(Integer.parseInt(remTime[0]));
	}
	
	/**
	 * Set background of row which is min less 
	 * @param index
	 */
	public void highlightNamazTime(int index){
		// Shades the row for index with translucent black (alpha 66 hex) and clears the others to
		// transparent. Index 5 matches no branch, so the rows keep their previous colours.
		if(index==0){
			fajarRow.setBackgroundColor(Color.parseColor("#66000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#00000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#00000000"));
			asarRow.setBackgroundColor(Color.parseColor("#00000000"));
			magribRow.setBackgroundColor(Color.parseColor("#00000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#00000000"));
		}		
		if(index==1){
			fajarRow.setBackgroundColor(Color.parseColor("#00000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#66000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#00000000"));
			asarRow.setBackgroundColor(Color.parseColor("#00000000"));
			magribRow.setBackgroundColor(Color.parseColor("#00000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#00000000"));
		}		
		if(index==2){
			fajarRow.setBackgroundColor(Color.parseColor("#00000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#00000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#66000000"));
			asarRow.setBackgroundColor(Color.parseColor("#00000000"));
			magribRow.setBackgroundColor(Color.parseColor("#00000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#00000000"));
		}		
		if(index==3){
			fajarRow.setBackgroundColor(Color.parseColor("#00000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#00000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#00000000"));
			asarRow.setBackgroundColor(Color.parseColor("#66000000"));
			magribRow.setBackgroundColor(Color.parseColor("#00000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#00000000"));
		}		
		if(index==4){
			fajarRow.setBackgroundColor(Color.parseColor("#00000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#00000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#00000000"));
			asarRow.setBackgroundColor(Color.parseColor("#00000000"));
			magribRow.setBackgroundColor(Color.parseColor("#66000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#00000000"));
		}		
		if(index==6){
			fajarRow.setBackgroundColor(Color.parseColor("#00000000"));
			sunRiceRow.setBackgroundColor(Color.parseColor("#00000000"));
			zuharRow.setBackgroundColor(Color.parseColor("#00000000"));
			asarRow.setBackgroundColor(Color.parseColor("#00000000"));
			magribRow.setBackgroundColor(Color.parseColor("#00000000"));
			ishaRow.setBackgroundColor(Color.parseColor("#66000000"));
		}		
	}
	
	/**
	 * Names indexed like prayerTimes; timeDifference returns an index into this array.
	 */
	String[] namaz={"Fajar","Sun Rise","Zuhar","Asar","Magrib","Sun Set","Isha"};	
	
	/**
	 * @return date in string
	 */
	public String getCurrentDate(){
		// Formats and re-parses today to get a date at midnight, then takes the first three
		// letters of the default locale's weekday and month names; the day of month is not padded.
		// Example: a Thursday the 4th in June gives "Thu, 4 Jun " followed by the year.
		Date date=new Date();
		SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dats=inFormat.format(date);
        Date requridDate = null;
		try {
			requridDate = inFormat.parse(dats);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        SimpleDateFormat dayFormat=new SimpleDateFormat("EEEE");
        SimpleDateFormat monthFormat=new SimpleDateFormat("MMMM");
        String day=dayFormat.format(requridDate);
        String month=monthFormat.format(requridDate);
        int year= date.getYear()+1900;
		return day.substring(0, 3)+", "+date.getDate()+" "+month.substring(0, 3)+" "+year;
	}
	public void setTimeToField(){
		time.setText(getCurrentTime());
		Date date=new Date();
		// Passes one day before today. A day of 0 on the 1st still works, because the day-number
		// formula adds the day linearly, so 0 lands on the previous month's last day.
		islamciDate.setText( gregorian_to_hijri( date.getYear()+1900, date.getMonth()+1, date.getDate()-1 ));
		apmTime.setText( getAPMOfCurrentTime( date.getHours() ));
	}
	public String getCurrentTime(){
		Date date=new Date();
		return set12FormateTime(date.getHours(),date.getMinutes());
	}
	/**
	 * 12-hour clock with zero padding: hour 0 or 12 shows 12, hour 0 with 7 minutes gives "12:07",
	 * and 17:05 gives "05:05".
	 */
	public String set12FormateTime(int hour,int min){
		int i=hour%12;
		if(i==0) i=12;
		String hours=(i<10)?("0"+i):(""+i);
		String mins=(min<10)?("0"+min):(""+min);
		return hours+":"+mins;
	}
	public String set24FormateTime(int hour,int min){
		int i=hour%24;
		if(i==0) i=12;
		String hours=(i<10)?("0"+i):(""+i);
		String mins=(min<10)?("0"+min):(""+min);
		return hours+":"+mins;
	}
	
	/**
	 * Even multiples of 12 hours give AM and odd ones PM: 0 to 11 AM, 12 to 23 PM, and 24 to 35 AM
	 * again.
	 */
	public String getAPMOfCurrentTime(int hour){
		return ((hour / 12) % 2) == 1 ? "PM" : "AM";
	}	
	
	/**
	 * Loaded by loadGui and applied to the Arabic labels by setFont.
	 */
	Typeface font=null;
	/**
	 * Refreshes the displayed date, time and remaining time every 100 ms
	 */
	public void startTimer(){
		// The first run is posted rather than called here, so it runs after onCreate returns, once
		// prayerTimes and the location fields are set. A direct call at this point could read a
		// table that is still null. Each run reposts itself, so the display refreshes ten times a
		// second until the screen is destroyed.
		handler.postDelayed( new Runnable() { 
	         public void run() {
	        	 setDataToField();
	        	 handler.postDelayed( this, 100 );
	         }
        }, 100 );
	}
	/**
	 * Created during construction on the main thread, so it uses the main Looper and posted work
	 * runs on the UI thread; onDestroy clears it.
	 */
	final Handler handler= new Handler();
	/**
	 * Applies the Arabic font and reshapes each label's current text with ArabicUtilities before
	 * Keys.removeSpace; it needs font from loadGui, so it runs after it.
	 */
	public void setFont(){
		fajarArabic.setTypeface(font);
		fajarArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(fajarArabic.getText().toString())));
		zuharArabic.setTypeface(font);
		zuharArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(zuharArabic.getText().toString())));
		sunRiceArabic.setTypeface(font);
		sunRiceArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(sunRiceArabic.getText().toString())));
		asarArabic.setTypeface(font);
		asarArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(asarArabic.getText().toString())));
		magribArabic.setTypeface(font);
		magribArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(magribArabic.getText().toString())));
		ishaArabic.setTypeface(font);
		ishaArabic.setText(Keys.removeSpace(ArabicUtilities.reshape(ishaArabic.getText().toString())));
		
	}
	/**
	 * index is the tab being opened and totIndex the last one opened; both start at 0, the home
	 * tab.
	 */
	public int totIndex=0,index=0;
	/**
	 * dnSavingMin is added to every prayer in setPrayerTimeTable; adjustTime holds the last value
	 * accepted by the adjust dialog.
	 */
	public int dnSavingMin=0,adjustTime=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
		setContentView(R.layout.main_page);
        
		// loadGui must run first, since everything after it uses its views; showAds must precede
		// setListener's handlers; the location must precede setPrayerTimeTable, and the table must
		// precede setDataToField, setPrayerTimeInField and setMehtod. getCountryName runs before
		// setRamzanCalanderData so the calendar gets the address.
		loadGui();/*** Load gui component **/
        showAds();/*** Initiate all the ads **/
        setFont();
        con=this;
        setListener();
        getLatitudeLongtude();
		setSetting();
		setPrayerTimeTable();
		setDataToField();
		setPrayerTimeInField();
		setMehtod();
		// Selects the settings icon; showOnceSettingLayout then sets the icon for the page
		// actually shown.
		setectHomeBtn();
		getCountryName();
		displayInfoDialog();

		showOnceSettingLayout();
		setRamzanCalanderData();
	}
	@Override
	public void onBackPressed() {		
		ShowRateDialog();
	}
	
	private void ShowRateDialog() {
		// Three buttons: rate opens this app's store page through the market scheme, falling back
		// to the web page in a browser when no app handles it; more apps opens a store search the
		// same way; exit closes. More Apps finishes the screen in every path, and Rate does unless
		// both attempts fail.
		String APP_TITLE="Ramzan Calendar 2015";
		AlertDialog.Builder builder = new AlertDialog.Builder(PrayerTimeActivity.this);
		builder.setTitle(APP_TITLE);
		builder.setMessage("Please support us by rating " + APP_TITLE);
		builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					try {
						Intent mintent = new Intent(Intent.ACTION_VIEW);
						mintent.setData(Uri.parse("market://details?id="+ getApplicationContext().getPackageName()));
						startActivity(mintent);
						PrayerTimeActivity.this.finish();
						} catch (Exception e) {
							try {
								Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id="	+ getApplicationContext().getPackageName());
								Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
								PrayerTimeActivity.this.runOnUiThread(new Runnable() {
									public void run(){}
							});
							PrayerTimeActivity.this.finish();
							startActivity(launchBrowser);
							} catch (Exception ex) {
								Toast.makeText(PrayerTimeActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
							}
						}
				dialog.cancel();
				} 
		});
		builder.setNeutralButton("More Apps", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					Intent mintent = new Intent(Intent.ACTION_VIEW);
					mintent.setData(Uri.parse("market://search?q=Sample Studio"));
					startActivity(mintent);
					PrayerTimeActivity.this.runOnUiThread(new Runnable() {
						public void run(){}
					});
					PrayerTimeActivity.this.finish();
					
				} catch (Exception e) {
					try {
						Uri uriUrl = Uri.parse("https://play.google.com/store/search?q=Sample Studio");
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						PrayerTimeActivity.this.finish();
						startActivity(launchBrowser);
					} catch (Exception ex) {
						Toast.makeText(PrayerTimeActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
					}
				}
				PrayerTimeActivity.this.runOnUiThread(new Runnable() {
					public void run(){}
				});
				PrayerTimeActivity.this.finish();
				
				}
			});
		builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				PrayerTimeActivity.this.finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
	}
	@Override
	protected void onDestroy() {        
        // The timers and location updates end with the screen.
        handler.removeCallbacksAndMessages(null);
        // rCalender and locationManager are assigned during onCreate, and these calls rely on that
        // having happened.
        rCalender.handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(this);
        super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Nothing is paused here; the refresh timer keeps running until onDestroy.
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Receives the network updates registered in getLatitudeLongtude; getChangedLocation decides
	 * what changes.
	 */
	public void onLocationChanged(Location location) {
		getChangedLocation(location);
	}

	public void onProviderDisabled(String provider) {
		
	}

	public void onProviderEnabled(String provider) {
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
