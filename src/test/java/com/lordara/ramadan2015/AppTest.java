package com.lordara.ramadan2015;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** The phone's part for the tests: Karachi's location and time zone, the store and the alarms. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;

	@Before
	public void phone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
		app = RuntimeEnvironment.getApplication();
		LocationManager lm = app.getSystemService(LocationManager.class);
		for (String provider : lm.getAllProviders()) {
			Location location = new Location(provider);
			location.setLatitude(24.8607);
			location.setLongitude(67.0011);
			shadowOf(lm).setLastKnownLocation(provider, location);
		}
	}

	/** Opens the launcher activity as Android does and lets its clock run. */
	PrayerTimeActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		PrayerTimeActivity activity = (PrayerTimeActivity) Robolectric
				.buildActivity(PrayerTimeActivity.class, launch).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	void store(String key, String value) {
		app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	String stored(String key) {
		return app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString(key, null);
	}

	/** The alarm scheduled under a request code, or null. */
	ScheduledAlarm alarm(int code) {
		ScheduledAlarm found = null;
		for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (shadowOf(a.operation).getRequestCode() == code)
				found = a;
		return found;
	}

	void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
