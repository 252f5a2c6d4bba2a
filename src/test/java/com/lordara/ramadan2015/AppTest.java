/*
 * Before each test, the @Before hook fixes the default time zone and a Karachi location. The
 * helpers then seed the app's "Preference" SharedPreferences, launch the activity through the
 * package manager, and read back alarms, views and times. Preferences and location must be set
 * before start, since each start builds a fresh activity that reads them. start and click drain
 * the main looper so that posted work is done before assertions.
 */
package com.lordara.ramadan2015;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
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
		phoneAt(24.8607, 67.0011);
	}

	/** Sets the phone's last known location on every provider. */
	void phoneAt(double latitude, double longitude) {
		LocationManager lm = app.getSystemService(LocationManager.class);
		// Setting every provider means the app finds the fix whichever provider it asks.
		for (String provider : lm.getAllProviders()) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			shadowOf(lm).setLastKnownLocation(provider, location);
		}
	}

	/** The phone has no last known location. */
	void noFix() {
		LocationManager lm = app.getSystemService(LocationManager.class);
		// A null location on every provider leaves the app with no fix at all.
		for (String provider : lm.getAllProviders())
			shadowOf(lm).setLastKnownLocation(provider, null);
	}

	/** Opens the launcher activity as Android does and lets its clock run. */
	PrayerTimeActivity start() {
		// The launcher comes from the manifest's launch intent, so the test follows whichever
		// activity the manifest names. The cast to PrayerTimeActivity fails if that is another
		// class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs the activity through creation to a resumed, visible state, and window
			// focus is then given as a device would.
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
			ShadowLooper.idleMainLooper();
			return (PrayerTimeActivity) activity;
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** Opens the app past its first start: on the Ramadan tab, with no info dialog. */
	PrayerTimeActivity startAgain() {
		store(Keys.ShowOnceKey, "t");
		store(Keys.DontShowKey, "t");
		return start();
	}

	void store(String key, String value) {
		// Values are stored as strings and committed at once, so an activity started next reads
		// them.
		app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	String stored(String key) {
		return app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getString(key, null);
	}

	/** The alarm scheduled under a request code, or null. */
	ScheduledAlarm alarm(int code) {
		ScheduledAlarm found = null;
		// When several alarms share a request code, the last one listed wins.
		for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (shadowOf(a.operation).getRequestCode() == code)
				found = a;
		return found;
	}

	/** The views of an activity, a dialog or a view. */
	static View root(Object in) {
		if (in instanceof Activity)
			return ((Activity) in).getWindow().getDecorView();
		if (in instanceof Dialog)
			return ((Dialog) in).getWindow().getDecorView();
		// Anything else is cast to View and throws ClassCastException if it is not one.
		return (View) in;
	}

	void click(Object in, int id) {
		root(in).findViewById(id).performClick();
		// Runs the work the click posted before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static String text(Object in, int id) {
		TextView view = root(in).findViewById(id);
		assertNotNull(view);
		return view.getText().toString();
	}

	/** Minute of the day of "HH:mm" or "hh:mmAM"/"hh:mmPM". */
	static int minutes(String time) {
		int h = Integer.parseInt(time.substring(0, 2));
		// "07:05PM" gives 19 × 60 + 5 = 1145, "12:30AM" gives 30 and "12:15PM" gives 735. "19:23"
		// has no M suffix, so it is read as 24-hour and gives 1163.
		if (time.endsWith("M"))
			h = h % 12 + (time.endsWith("PM") ? 12 : 0);
		return h * 60 + Integer.parseInt(time.substring(3, 5));
	}

	/** Minute of the day at which an alarm falls. */
	static int minuteOf(ScheduledAlarm alarm) {
		Calendar c = Calendar.getInstance();
		// Read in the default time zone, so the result follows whatever zone the test set.
		c.setTimeInMillis(alarm.triggerAtTime);
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}
}
