/*
 * Shows a full-screen alarm screen for the Sehri and Iftar reminders and plays a looping asset
 * sound chosen from the intent's "Alarm" and "Code" extras. Snooze passes the alarm type and code
 * to AndroidAlarm for a snooze. Dismissing, pressing back or any pause reschedules the same code
 * for tomorrow. Rescheduling reads the last known location (or saved coordinates), builds
 * tomorrow's PrayTime table into the shared static prayerTimes, then takes entry 0 for Sehri codes
 * or entry 5 for Iftar codes, less the user's "before" minutes. The single MediaPlayer field is
 * replaced for each new sound, stopped on snooze or dismiss, and released in onDestroy.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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

public class RamzanAlarmActivty extends Activity {

	private TextView urdu,english;
	private Button dismiss;
	private Button snooze;
	private MediaPlayer player;
	private TextView massage = null;
	public String namaz = "";
	public double latitude = 0;
	public double longitude = 0;
	private LocationManager locationManager;
	String provider = "";
	/**
	 * Alarm code from the intent's "Code" extra; 500 and 600 select the Sehri time, 501 and 601
	 * the Iftar time, and a missing extra gives 0, which matches none of them.
	 */
	int requestCode = 0;
	int snoozeTime = 5;
	Typeface font = null;
	String alarmType="";
	/**
	 * Static, so the table from the last setPrayerTimeTable call is shared by every instance;
	 * getPrayerHour and getPrayerMins read it and need that call to have run first.
	 */
	private static String[] prayerTimes;
	/**
	 * Built with this activity during field initialisation, before onCreate runs.
	 */
	AndroidAlarm alarm = new AndroidAlarm(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Remove title bar **/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** Remove notification bar */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.alarm);
		loadGui();
		setListener();

		Intent intent = getIntent();
		// A missing "Alarm" extra leaves alarmType empty and plays nothing; a value other than
		// "adhan" or "alarm" is kept as the type but also plays nothing.
		String alram = intent.getStringExtra("Alarm");
		requestCode = intent.getIntExtra("Code", 0);
		namaz = intent.getStringExtra("Namaz");
		if (namaz != null) {
			massage.setText(namaz);
		}
		if (alram!= null) {
			alarmType = alram;
			if (alram.equals("adhan")) {
				setMediaPlayer("azan_cut.mp3");
			} else if (alram.equals("alarm")) {
				playTone(requestCode);
			}
		}
	}

	/** this method handle Snooz functionality */
	public void snoozeTime() {
		alarm.setSnoozAlarm(alarmType, requestCode,"It's Sanooz time.....");
		// finish only requests closing, so the sound is stopped right after it; the onPause that
		// follows also runs setNextDayAlarm.
		finish();
		if (player != null) {
			player.stop();
		}
	}

	/** this method handle Dismiss functionality */
	public void setNextDayAlarm() {
		// Location must come first because the timetable is built from latitude and longitude. If
		// no fix is found, the last saved coordinates are used.
		getLatitudeLongtude();
		setPrayerTimeTable();
		// Codes 500 and 600 use type 0 (entry 0, Sehri offset); 501 and 601 use type 1 (entry 5,
		// Iftar offset); any other code saves nothing but still stops the sound.
		if (requestCode == 501) {
			alarm.saveRamzanAlarm(getPrayerHour(1), getPrayerMins(1), alarmType, requestCode, namaz);
		}
		if (requestCode == 500) {
			alarm.saveRamzanAlarm(getPrayerHour(0), getPrayerMins(0), alarmType, requestCode, namaz);
		}
		if (requestCode == 601) {
			alarm.saveRamzanAlarm(getPrayerHour(1), getPrayerMins(1), alarmType, requestCode, namaz);
		}
		if (requestCode == 600) {
			alarm.saveRamzanAlarm(getPrayerHour(0), getPrayerMins(0), alarmType, requestCode, namaz);
		}
		if (player != null) {
			player.stop();
		}
	}

	/** this method handle Prayer time for next day */
	public int getPrayerHour(int type) {
		// Type 0 reads entry 0 with the Sehri offset, any other type reads entry 5 with the Iftar
		// offset; the hour is the text before the colon in subtractTime's result.
		return (type == 0) ? Integer.parseInt(subtractTime(prayerTimes[0],type).split(":")[0]) : Integer.parseInt(subtractTime(prayerTimes[5],type).split(":")[0]);
	}

	/** this method handle Prayer time for next day */
	public int getPrayerMins(int type) {
		// Same choice of entry as getPrayerHour, taking the part after the colon, so "3:55" gives
		// 55.
		return (type == 0) ? Integer.parseInt(subtractTime(prayerTimes[0],type).split(":")[1]) : Integer.parseInt(subtractTime(prayerTimes[5],type).split(":")[1]);
	}

	/** this method sets the Prayer time table for the next day */
	public void setPrayerTimeTable() {
		PrayTime prayers = new PrayTime();
		// Settings are stored as strings and parsed here; the defaults are 3 for the calculation
		// method and 0 for the juristic method, and a non-numeric stored value throws
		// NumberFormatException.
		prayers.setCalcMethod(Integer.parseInt(Keys.getValueInDb(Keys.CalculationMethodKey, this, "3")));
		prayers.setAsrMethod(Integer.parseInt(Keys.getValueInDb(Keys.JuristicKey, this, "0")));
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);                   // Now use today date.
        c.add(Calendar.DATE, 1); 
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // Year and month come from the Calendar, and the day copied through the Date matches c's,
        // e.g. on 31 January c holds 1 February, day becomes 1 and month 1 is passed as 2.
        date.setDate(c.get(Calendar.DATE));
        int day = date.getDate();
		// Every extra-minute field takes the same DayNightKey value, default 0.
		prayers.fajarExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.sunRiceExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.dhuharExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.asarExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.maghribExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.sunSetExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		prayers.ishaExtraMin = Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, this, "0"));
		// Calendar months start at 0, hence month + 1; the coordinates are those set by
		// getLatitudeLongtude, or 0 if it has not run.
		prayerTimes = prayers.getDatePrayerTimes(year, month + 1, day,latitude,longitude,getTimeZone());
	}

	/** this method handle GSP location */
	public Location getLatitudeLongtude() {
		// Get the location manager

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		// Passing false lets a disabled provider be chosen, so getLastKnownLocation can return
		// null.
		provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);

		// Initialize the location fields
		if (location != null) {
			Keys.saveValueInDb(Keys.LatitudeKey, (location.getLatitude()) + "", this);
			Keys.saveValueInDb(Keys.LongitudeKey, (location.getLongitude()) + "", this);
			// A fresh fix also stores the current time zone offset alongside the coordinates.
			Keys.saveValueInDb(Keys.TimeZoneKey, getTimeZone() + "", this);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			latitude = Double.parseDouble(Keys.getValueInDb(Keys.LatitudeKey, this, "0"));
			longitude = Double.parseDouble(Keys.getValueInDb(Keys.LongitudeKey, this, "0"));
			// With no fix the saved coordinates are used (0 if never saved) and the location
			// settings screen is opened; the returned location stays null.
			startActivityForResult(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS),
					0);
			Toast.makeText(getApplicationContext(),
					"Your Location Serice is off Please Turn on ",
					Toast.LENGTH_LONG).show();
		}
		return location;
	}

	/** this method subtracts the user selected minutes from a "h:m" time */
	public String subtractTime(String time,int type) {
		String[] arr = time.split(":");

		int hour = Integer.parseInt(arr[0]);
		int minute = Integer.parseInt(arr[1]);
		// Despite its name this holds minutes since midnight until it is multiplied by 60 below.
		int totalSeconds = hour * 60 + minute;
        int subMin = 0;
		if (type == 0) {
			// Type 0 uses the Sehri "before" minutes, any other type the Iftar ones, both
			// defaulting to 0.
			subMin = Integer.parseInt(Keys.getValueInDb(Keys.BeforAlarmSehriKey, this, "0"));
		}else{
			subMin = Integer.parseInt(Keys.getValueInDb(Keys.BeforAlarmAftarKey, this, "0"));
		}
		totalSeconds = totalSeconds*60;
		totalSeconds = totalSeconds- (subMin*60);
		// For "4:10" minus 15 minutes: 250 minutes, 15000 s minus 900 s is 14100 s, giving hours 3
		// and minutes 55, so "3:55"; minutes are not zero-padded, so 5:05 comes out as "5:5".
		int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        
		return hours + ":" + minutes;
	}

	/** this method return time zone */
	public double getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// The offset now, daylight saving included, so +5:30 gives 5.5.
		return tz.getOffset(System.currentTimeMillis()) / 3600000.0;
	}

	/**
	 * this method load GUI from resource layout and init objects
	 */
	public void loadGui() {
		 font = Typeface.createFromAsset(this.getAssets(),"PDMS_ISLAMICFONT.TTF");
		snooze = (Button) findViewById(R.id.snooze);
		dismiss = (Button) findViewById(R.id.dismiss);
		massage = (TextView) findViewById(R.id.massage);
		urdu = (TextView)findViewById(R.id.urdu);
		urdu.setTypeface(font);
		
		// The Urdu label's layout text is reshaped with ArabicUtilities and passed through
		// Keys.removeSpace before being set back.
		urdu.setText(Keys.removeSpace(ArabicUtilities.reshape(urdu.getText().toString())));
		
		english = (TextView)findViewById(R.id.english);
		english.setTypeface(font);
		
		
	}

	/** this method handle sound according to type of alarm */
	public void playTone(int code) {
		// 500 and 501 play the "_before" sounds, 600 and 601 the plain Sehri and Iftar ones; any
		// other code plays nothing.
		if (code == 500) {
			setMediaPlayer("sehri_before.mp3");
		}
		if (code == 501) {
			setMediaPlayer("iftar_before.mp3");
		}
		if (code == 600) {
			setMediaPlayer("sehri.mp3");
		}
		if (code == 601) {
			setMediaPlayer("iftar.mp3");
		}
	}

	public void onBackPressed() {
		// Schedules tomorrow's alarm before leaving; the onPause that follows runs it again.
		setNextDayAlarm();
		super.onBackPressed();
	}

	/** this method play alarm sound */
	public void setMediaPlayer(String soundFile) {

		try {
			// A player being replaced is released.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			AssetFileDescriptor descriptor = getAssets().openFd(soundFile);
			player.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// prepare is synchronous, so the asset is loaded on the calling thread before start.
			player.prepare();
			// Looping keeps the sound going until snoozeTime, setNextDayAlarm or onDestroy stops
			// it; while looping, the empty completion listener is not called.
			player.setLooping(true);
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
		} catch (Exception ex) {
			// Any failure, such as a missing asset, is only shown as a toast with the exception
			// message and the screen stays up without sound.
			Toast.makeText(
					getApplicationContext(),
					ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	protected void onPause() {
		// Every pause, including the one after finish from the snooze or dismiss buttons,
		// reschedules the next-day alarm, so dismiss runs setNextDayAlarm twice and snooze runs it
		// once after snoozing.
		finish();
		setNextDayAlarm();
		super.onPause();
	}

	/** this method handle Snooz and Dismiss click listener */
	public void setListener() {
		snooze.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish comes before snoozeTime, which calls finish again and then stops the
				// sound.
				finish();
				snoozeTime();
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				setNextDayAlarm();

			}
		});
	}

	protected void onDestroy() {
		// Release runs whether or not the player was stopped earlier.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

}
