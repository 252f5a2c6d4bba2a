/*
 * Shows a full-screen prayer alarm started by an intent carrying the "Alarm" type, the prayer
 * index in "Code" and a message in "Namaz". It plays a single adhan clip or a looping
 * prayer-specific sound. Snooze passes the type, index and message to AndroidAlarm.setSnoozAlarm.
 * Dismiss, and any pause, recomputes tomorrow's prayer times with PrayTime from the current or
 * saved location and stored settings, then schedules the same prayer index for the next day. The
 * computed times are kept in a static array that getPrayerHour and getPrayerMins read, so
 * setPrayerTimeTable must run before them.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.ArabicUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NamazAlarmActivty extends Activity {


	private Button snooze;
	private Button dismiss;
	private TextView urdu ;
	private TextView english;
	private MediaPlayer player;
	private TextView massage = null;
	public String namaz = "";
	public double latitude = 0;
	public double longitude = 0;
	//Location
	private LocationManager locationManager;
	String provider ="";
	/**
	 * Holds the "HH:mm" strings from the last setPrayerTimeTable call, shared across instances and
	 * null until the first call.
	 */
	private static String[] prayerTimes;
	int requestCode = 0;
	int snoozeTime = 5;
	Typeface font=null;
	String alarmType = "";
	/**
	 * Built in the field initializer with this activity as its argument.
	 */
	AndroidAlarm alarm = new AndroidAlarm(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//this is used to hide the status bar and show
		//the activity full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.alarm);
		loadGui();
		setListener();
		Intent intent = getIntent();
		// The local variable shadows the field; the field is only updated when the extra is
		// present.
		String alarmType = intent.getStringExtra("Alarm");
		requestCode = intent.getIntExtra("Code", 0);
		namaz = intent.getStringExtra("Namaz");
		if(namaz != null)
			massage.setText(namaz);
		if(alarmType != null)
		{
			this.alarmType = alarmType;
			// The adhan plays once, while "alarm" loops until the player is stopped or released.
			if(alarmType.equals("adhan"))
			{
				player = MediaPlayer.create(this, R.raw.azan_cut);
				player.setLooping(false);
				player.start();
			}
			else
			if(alarmType.equals("alarm"))
			{
				player = MediaPlayer.create(this, getAlarmAudioId(requestCode));
				player.setLooping(true);
				player.start();
			}
		}
	}

	/*
	 * This method is used to include Snooze of Prayer Time
	 */
	public void snoozeTime()
	{
		// The message is picked by requestCode, so the code must be 0 to 6.
		String[] namaz ={"Its Fajar Prayer time.","Its Sun Rise Prayer time.","Its Zuhar Prayer time.",
				"Its Asar Prayer time.","Its Magrib Prayer time","Its Sun Set Prayer time.","Its Isha Prayer time."};
		alarm.setSnoozAlarm(alarmType,requestCode, namaz[requestCode]);
		if(player != null)
			player.stop();
	}
	/**
	 * This function is used to set The Next Day Alarm Set
	 * So that we can ring alarm for next day at the Prayer time
	 */
	public void setNextDayAlarm()
	{
		// Location is read first so the table uses current coordinates. Without a last known
		// location, the last saved coordinates are used.
		getLatitudeLongtude();
		setPrayerTimeTable();
		// Uses prayerTimes filled by the previous line for the same requestCode.
		alarm.saveAlarm(getPrayerHour(requestCode), getPrayerMins(requestCode), alarmType, requestCode);
		if(player != null)
			player.stop();
	}
	public int getPrayerHour(int prayerId)
	{
		String prayer = NamazAlarmActivty.prayerTimes[prayerId];
		// Example: "05:12" splits to "05" and gives 5.
		return Integer.parseInt(prayer.split(":")[0]);
	}

	public int getPrayerMins(int prayerId)
	{
		String prayer = NamazAlarmActivty.prayerTimes[prayerId];
		return Integer.parseInt(prayer.split(":")[1]);
	}

	/**
	 * This Method is used to calculate tomorrow's prayer time table
	 */
	public void setPrayerTimeTable()
	{
		PrayTime prayTime = new PrayTime();
		// Defaults of "3" and "0" are used when no method has been saved.
		prayTime.setCalcMethod(Integer.parseInt(Keys.getValueInDb(Keys.CalculationMethodKey, this, "3")));
		prayTime.setAsrMethod(Integer.parseInt(Keys.getValueInDb(Keys.JuristicKey, this, "0")));
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		// Adding a day through Calendar rolls over month and year, for example the last day of a
		// month becomes day 1 of the next month.
		c.add(Calendar.DATE,1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// The day of month comes from the shifted Calendar and is read back through the Date.
		date.setDate(c.get(Calendar.DAY_OF_MONTH));
		int day = date.getDate();
		// Each offset is the day/night value plus that prayer's adjustment, for example 1 and "2"
		// give 3 minutes.
		PrayTime.fajarExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(0));
		PrayTime.sunRiceExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(1));
		PrayTime.dhuharExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(2));
		PrayTime.asarExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(3));
		PrayTime.maghribExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(4));
		// Sunset reuses the Maghrib adjustment, index 4, and Isha uses index 5.
		PrayTime.sunSetExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(4));
		PrayTime.ishaExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"))+
				Integer.parseInt(getAdjustTime(5));
		// Calendar months start at 0, so one is added before passing the month.
		prayerTimes = prayTime.getDatePrayerTimes(year, month+1, day, latitude, longitude,getTimeZone());

	}
	/*
	 * This Method Is used to get the latitude and Longitude of the Area
	 */
	public Location getLatitudeLongtude()
	{

		// Getting LocationManager object from System Service LOCATION_SERVICE
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Creating a criteria object to retrieve provider
		Criteria criteria = new Criteria();

		// Getting the name of the best provider
		provider = locationManager.getBestProvider(criteria, false);

		// Getting the last known location from that provider
		Location location = locationManager.getLastKnownLocation(provider);

		// A found location is saved with the time zone so later calls without a fix fall back to
		// these values.
		if(location!=null)
		{
			// Saving latitude of the current location
			Keys.saveValueInDb(Keys.LatitudeKey, location.getLatitude()+"", this);
			// Saving longitude of the current location
			Keys.saveValueInDb(Keys.LongitudeKey,location.getLongitude()+"", this);
			//Save TimeZone
			Keys.saveValueInDb(Keys.TimeZoneKey,getTimeZone()+"", this);
			latitude =location.getLatitude() ;
			longitude = location.getLongitude();
		}
		else
		{
			// Coordinates default to 0 when nothing was ever saved.
			latitude = Double.parseDouble(Keys.getValueInDb(Keys.LatitudeKey, this, "0"));
			longitude = Double.parseDouble(Keys.getValueInDb(Keys.LongitudeKey, this, "0"));
			// Opens the system location settings so the user can enable a provider.
			startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			Toast.makeText(getApplicationContext(), "Your Location Serice is off Please Turn on ", Toast.LENGTH_LONG).show();
		}
		return location;
	}
	public double getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Offset now in hours, daylight saving included, e.g. 19,800,000 ms gives 5.5.
		return tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000.0d);
	}

	public String getAdjustTime(int prayerId)
	{
		String time = "";
		// Ids outside 0 to 5 return the empty string.
		switch(prayerId)
		{
		case 0 :
			//Fajar
			time = Keys.getValueInDb(Keys.FajarAdjustKey, this, "0");
			break;
		case 1 :
			//Sun Rise
			time = Keys.getValueInDb(Keys.SunRiceAdjustKey, this, "0");
			break;
		case 2 :
			//Zuhar
			time = Keys.getValueInDb(Keys.ZuharAdjustKey, this, "0");
			break;
		case 3 :
			//Asar
			time = Keys.getValueInDb(Keys.AsarAdjustKey, this, "0");
			break;
		case 4 :
			//Maghrib
			time = Keys.getValueInDb(Keys.MagribAdjustKey, this, "0");
			break;
		case 5 :
			//Isha
			time = Keys.getValueInDb(Keys.IshaAdjustKey, this, "0");
			break;

		}
		return time;
	}

	public void loadGui()
	{
		font = Typeface.createFromAsset(getAssets(), "PDMS_ISLAMICFONT.TTF");
		snooze =(Button)findViewById(R.id.snooze);
		dismiss =(Button)findViewById(R.id.dismiss);
		massage =(TextView)findViewById(R.id.massage);
		urdu =(TextView)findViewById(R.id.urdu);
		urdu.setTypeface(font);
		// The label's text is passed through ArabicUtilities.reshape and Keys.removeSpace before
		// display.
		urdu.setText(Keys.removeSpace(ArabicUtilities.reshape(urdu.getText().toString())));
		english =(TextView)findViewById(R.id.english);
		english.setTypeface(font);
	}
	@Override
	protected void onPause() {
		// finish() in the button handlers leads to this callback, so tomorrow's alarm is also
		// scheduled after snooze and dismiss.
		finish();
		setNextDayAlarm();
		super.onPause();
	}

		public void setListener(){
			snooze.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					snoozeTime();
				}
			});
			dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					setNextDayAlarm();
				}
			});
		}

		public int getAlarmAudioId(int requestId)
		{
			// Ids 1, 5, 6 and any others fall back to the isha sound.
			int raw = R.raw.isha;
			if(requestId == 0)
				raw = R.raw.fajr;
			else
			if(requestId == 2)
				raw = R.raw.zohar;
			else
			if(requestId == 3)
				raw = R.raw.asar;
			else
			if(requestId == 4)
				raw = R.raw.magrib;;
				return raw ;
		}
		@Override
		protected void onDestroy() {
			// The player is null when the alarm type was missing or not recognised.
			if(player != null)
				player.release();
			super.onDestroy();
		}
	}
