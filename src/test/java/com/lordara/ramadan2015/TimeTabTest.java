/*
 * Checks the Time tab of PrayerTimeActivity and the screens around it through Robolectric. This
 * covers shown times against PrayTime for the same date, the ticking clock and countdown, the
 * per-prayer adhan, adjust and silence dialogs, and NamazAlarmActivty's playback, snooze and
 * dismiss. Most tests open the tab with timeTab, past the first run, and compare against the
 * activity's private static prayerTimes table, read by reflection, so expected values follow any
 * adjustment the app applied. Alarms are looked up by request code, which follows the prayer's
 * position: 0 for Fajr, 2 for Zuhar, 3 for Asar. Other tests cover the start dialog and country,
 * tab slides, the back-press rating dialog, and how location updates are stored and stopped.
 */
package com.lordara.ramadan2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class TimeTabTest extends AppTest {

	/** The app opened on its Time tab, past the first start. */
	PrayerTimeActivity timeTab() {
		PrayerTimeActivity a = startAgain();
		click(a, R.id.timeLayout);
		return a;
	}

	static String[] table() throws Exception {
		// prayerTimes is private and static, so it is read by reflection with a null target; it is
		// indexed like the tab's rows, with Fajr at 0 and Asar at 3.
		Field f = PrayerTimeActivity.class.getDeclaredField("prayerTimes");
		f.setAccessible(true);
		return (String[]) f.get(null);
	}

	@Test
	public void timeTabShowsTodaysTimesInTwelveHourForm() throws Exception {
		PrayerTimeActivity a = timeTab();
		Calendar today = Calendar.getInstance();
		// Expected times come from a fresh PrayTime for today at 24.8607, 67.0011; the month is
		// Calendar's zero-based month plus one.
		String[] expected = new PrayTime().getDatePrayerTimes(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DATE), 24.8607, 67.0011, 5);
		int[] ids = {R.id.fajarTime, R.id.sunRiceTime, R.id.zuharTime, R.id.asarTime, 0, R.id.magribTime, R.id.ishaTime};
		int[] am = {R.id.fajarAM, R.id.sunRiceAM, R.id.zuharAM, R.id.asarAM, 0, R.id.magribAM, R.id.ishaAM};
		for (int i = 0; i < 7; i++) {
			// Position 4 has no view on the tab, so it is skipped.
			if (i == 4)
				continue;
			// PrayTime gives 24-hour strings that start with a two-digit hour. (hour + 11) % 12 +
			// 1 maps 0 to 12, 12 to 12 and 13 to 1, so "13:05" must show as "01:05" with "PM".
			int hour = Integer.parseInt(expected[i].substring(0, 2));
			assertEquals(String.format("%02d", (hour + 11) % 12 + 1) + expected[i].substring(2), text(a, ids[i]));
			assertEquals(hour < 12 ? "AM" : "PM", text(a, am[i]));
		}
		// Without a fix the saved location is used.
		noFix();
		assertEquals(text(a, R.id.fajarTime), text(timeTab(), R.id.fajarTime));
	}

	@Test
	public void infoDialogAndCountryOnStart() {
		// The SIM country code decides the country label: "pk" shows Pakistan, and an unknown code
		// such as "zz" hides the label.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("pk");
		PrayerTimeActivity a = start();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		// The don't-show button closes the dialog and stores "t", so the next start shows no info
		// dialog.
		info.findViewById(R.id.dntBtn).performClick();
		assertFalse(info.isShowing());
		assertEquals("t", stored(Keys.DontShowKey));
		assertEquals("Pakistan", text(a, R.id.country));

		// Resetting forgets earlier dialogs, so getLatestDialog gives null unless the second start
		// shows a new one.
		ShadowDialog.reset();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("zz");
		a = start();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, a.findViewById(R.id.country).getVisibility());
	}

	@Test
	public void clockTicksAndHighlightsTheNextPrayer() throws Exception {
		PrayerTimeActivity a = timeTab();
		TextView clock = a.findViewById(R.id.time);
		// The clock is cleared so that the text read after 100 ms can only come from the
		// activity's ticking timer rewriting it.
		clock.setText("");
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Calendar now = Calendar.getInstance();
		assertEquals(a.set12FormateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), clock.getText().toString());
		assertEquals(PrayerTimeActivity.gregorian_to_hijri(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DATE) - 1), text(a, R.id.islamicDate));

		// timeDifference answers "index:hours:minutes" for the next prayer, and its index picks
		// both the name in the countdown text and the highlighted row.
		String[] next = a.timeDifference(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)).split(":");
		String[] names = {"Fajar", "Sun Rise", "Zuhar", "Asar", "Magrib", "Sun Set", "Isha"};
		assertTrue(text(a, R.id.remainTime), text(a, R.id.remainTime).contains(names[Integer.parseInt(next[0])]));
		// Sun Set at index 5 has no row here and is given as 0.
		int[] rows = {R.id.fajarRow, R.id.SunRiceRow, R.id.zuharRow, R.id.asarRow, R.id.magribRow, 0, R.id.ishaRow};
		int row = rows[Integer.parseInt(next[0])];
		// The next prayer's row gets a ColorDrawable of 0x66000000, which is black at alpha 0x66
		// out of 0xFF.
		assertEquals(0x66000000, ((ColorDrawable) a.findViewById(row).getBackground()).getColor());
	}

	@Test
	public void countdownRulesAcrossTheDay() throws Exception {
		PrayerTimeActivity a = timeTab();
		String[] t = table();
		// At Asar's own minute the countdown names Asar with zero left, so a prayer stays next
		// through the minute it falls in.
		assertEquals("3:0:0", a.timeDifference(t[3]));
		int wait = minutes(t[4]) - minutes(t[3]) - 1;
		// One minute after Asar, the next prayer is index 4. With Asar at 15:45 (945) and index 4
		// at 18:20 (1100), the wait is 154, giving "4:2:34" with no zero padding.
		// calculateSilentTime(0, m) turns the minute count into the time string.
		assertEquals("4:" + wait / 60 + ":" + wait % 60, a.timeDifference(a.calculateSilentTime(0, minutes(t[3]) + 1)));
		wait = 24 * 60 + minutes(t[0]) - minutes("23:59");
		// At 23:59 the count runs past midnight to Fajr: with Fajr at 05:00 it is 1440 + 300 -
		// 1439 = 301 minutes, so "0:5:1".
		assertEquals("0:" + wait / 60 + ":" + wait % 60, a.timeDifference("23:59"));
	}

	@Test
	public void hijriDates() {
		assertEquals("24 Ramadhan 1420", PrayerTimeActivity.gregorian_to_hijri(2000, 1, 1));
		assertEquals("1 Ramadhan 1436", PrayerTimeActivity.gregorian_to_hijri(2015, 6, 18));
		assertEquals("1 Muharram 1", PrayerTimeActivity.gregorian_to_hijri(622, 7, 16));
	}

	@Test
	public void azanImageCyclesAdhanAlarmOff() throws Exception {
		PrayerTimeActivity a = timeTab();
		int fajr = minutes(table()[0]);
		ImageView image = a.findViewById(R.id.fajarAzan);
		// The first tap sets an adhan alarm under code 0 at Fajr's minute that opens
		// NamazAlarmActivty, and turns the icon on.
		image.performClick();
		Intent opens = shadowOf(alarm(0).operation).getSavedIntent();
		assertEquals(NamazAlarmActivty.class.getName(), opens.getComponent().getClassName());
		assertEquals("adhan", opens.getStringExtra("Alarm"));
		assertEquals(fajr, minuteOf(alarm(0)));
		assertEquals(R.drawable.azan_on, shadowOf(image.getDrawable()).getCreatedFromResId());
		// A second tap switches the same alarm to the plain "alarm" sound and stores that choice;
		// a third cancels it and stores an empty string.
		image.performClick();
		assertEquals("alarm", shadowOf(alarm(0).operation).getSavedIntent().getStringExtra("Alarm"));
		assertEquals("alarm", stored(Keys.FajarAdhanKey));
		image.performClick();
		assertNull(alarm(0));
		assertEquals("", stored(Keys.FajarAdhanKey));

		// Sunrise refuses an alarm with a toast and schedules nothing under its code 1.
		a.findViewById(R.id.sunRiceAzan).performClick();
		assertEquals("Sun Rise Alarm Cannot be Added", ShadowToast.getTextOfLatestToast());
		assertNull(alarm(1));
	}

	@Test
	public void adjustTimeKeepsBoundsAndMovesThePrayer() throws Exception {
		PrayerTimeActivity a = timeTab();
		int fajr = minutes(table()[0]);
		click(a, R.id.fajarRow);
		click(ShadowDialog.getLatestDialog(), R.id.adjTimeBtn);
		Dialog adjust = ShadowDialog.getLatestDialog();
		EditText minutes = adjust.findViewById(R.id.adjustEt);
		// The adjustment starts at 0 and is held between -120 and 120, so plus at 120 and minus at
		// -120 leave the value alone.
		assertEquals("0", minutes.getText().toString());
		minutes.setText("120");
		adjust.findViewById(R.id.plusBtn).performClick();
		assertEquals("120", minutes.getText().toString());
		minutes.setText("-120");
		adjust.findViewById(R.id.subBtn).performClick();
		assertEquals("-120", minutes.getText().toString());
		minutes.setText("");
		// OK with an empty field keeps the dialog open.
		adjust.findViewById(R.id.oKBtn).performClick();
		assertTrue(adjust.isShowing());
		minutes.setText("4");
		// Plus adds one, so 4 becomes 5, which is stored and moves Fajr 5 minutes later in both
		// the table and the tab.
		adjust.findViewById(R.id.plusBtn).performClick();
		adjust.findViewById(R.id.oKBtn).performClick();
		assertEquals("5", stored(Keys.FajarAdjustKey));
		assertEquals(fajr + 5, minutes(table()[0]));
		assertEquals(a.set12FormateTime((fajr + 5) / 60, (fajr + 5) % 60), text(a, R.id.fajarTime));
	}

	void silence(PrayerTimeActivity a, String start, String end, String toast) {
		// Each call fills the two fields of the latest dialog, presses OK and expects the given
		// toast text.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.startTimeEt)).setText(start);
		((EditText) d.findViewById(R.id.endTimeEt)).setText(end);
		d.findViewById(R.id.oKBtn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void silenceWindowIsCheckedAndScheduled() throws Exception {
		PrayerTimeActivity a = timeTab();
		int asr = minutes(table()[3]);
		click(a, R.id.asarRow);
		click(ShadowDialog.getLatestDialog(), R.id.silenceBtn);
		// Entries are refused in turn for a missing field, a start over 180, an end over 180, and
		// a start not before the end.
		silence(a, "", "30", "Please enter start Time or end Time.");
		silence(a, "181", "30", "Start Time must be less then 180");
		silence(a, "10", "181", "End Time must be less then 180");
		silence(a, "30", "30", "Start Time must be less then End Time.");
		// No alarm is set while the entries are refused.
		assertNull(alarm(13));
		silence(a, "10", "180", "Silent Mode is Successfully Set");
		// The window is stored as "start:end".
		assertEquals("10:180", stored(Keys.AsarSilentKey));
		// Code 13 turns silence on at Asar + 10 and code 103 turns it off at Asar + 180. Both are
		// taken modulo 1440 to give a minute of the day, so Asar at 1380 would give 1390 and 120.
		assertEquals("On", shadowOf(alarm(13).operation).getSavedIntent().getStringExtra("mode"));
		assertEquals((asr + 10) % 1440, minuteOf(alarm(13)));
		assertEquals("OFF", shadowOf(alarm(103).operation).getSavedIntent().getStringExtra("mode"));
		assertEquals((asr + 180) % 1440, minuteOf(alarm(103)));
	}

	NamazAlarmActivty alarmScreen(String type, int code) {
		// Every media source is reported as 60 s long so ShadowMediaPlayer has media info for the
		// sound; code 2 and the message make this a Zuhar screen.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = new Intent(app, NamazAlarmActivty.class).putExtra("Alarm", type).putExtra("Code", code)
				.putExtra("Namaz", "Its Zuhar Prayer time.");
		return Robolectric.buildActivity(NamazAlarmActivty.class, intent).setup().get();
	}

	static MediaPlayer player(Object screen) throws Exception {
		// The screen keeps its MediaPlayer in a private field named player, read by reflection.
		Field f = screen.getClass().getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(screen);
	}

	@Test
	public void prayerAlarmScreenPlaysSnoozesAndSetsTomorrow() throws Exception {
		NamazAlarmActivty adhan = alarmScreen("adhan", 2);
		// The adhan type plays azan_cut once; the alarm type plays the prayer's own sound, zohar
		// for code 2, on a loop.
		assertEquals(R.raw.azan_cut, shadowOf(player(adhan)).getSourceResId());
		assertFalse(player(adhan).isLooping());

		NamazAlarmActivty screen = alarmScreen("alarm", 2);
		assertEquals("Its Zuhar Prayer time.", text(screen, R.id.massage));
		assertEquals(R.raw.zohar, shadowOf(player(screen)).getSourceResId());
		assertTrue(player(screen).isLooping());
		assertTrue(player(screen).isPlaying());

		long now = System.currentTimeMillis();
		screen.findViewById(R.id.snooze).performClick();
		// Snooze sets code 52 five minutes (300000 ms) ahead, within 5 s for the time the click
		// takes, carries the same message and stops the sound.
		assertEquals(now + 300000, alarm(52).triggerAtTime, 5000);
		assertEquals("Its Zuhar Prayer time.", shadowOf(alarm(52).operation).getSavedIntent().getStringExtra("Namaz"));
		assertFalse(player(screen).isPlaying());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String zuhar = new PrayTime().getDatePrayerTimes(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
				tomorrow.get(Calendar.DATE), 24.8607, 67.0011, 5)[2];
		// Dismiss sets code 2 again for tomorrow's Zuhar, at the minute PrayTime gives for
		// tomorrow and under 24 hours away.
		alarmScreen("alarm", 2).findViewById(R.id.dismiss).performClick();
		assertEquals(minutes(zuhar), minuteOf(alarm(2)));
		assertTrue(alarm(2).triggerAtTime - System.currentTimeMillis() < 24 * 3600 * 1000L);
		// Without a fix the saved location is used.
		noFix();
		alarmScreen("alarm", 2).findViewById(R.id.dismiss).performClick();
		assertEquals(minutes(zuhar), minuteOf(alarm(2)));
	}

	@Test
	public void tabsSwitchPagesWithSlides() {
		PrayerTimeActivity a = startAgain();
		// The tapped tab's page slides in with a TranslateAnimation while the other page is
		// hidden, and the tab icons switch between pressed and plain drawables.
		View time = a.findViewById(R.id.main_layout), home = a.findViewById(R.id.ramzan_layout);
		a.findViewById(R.id.timeLayout).performClick();
		assertTrue(time.getAnimation() instanceof TranslateAnimation);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(R.drawable.time_btn_p, shadowOf(((ImageView) a.findViewById(R.id.timeImage)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.home_btn, shadowOf(((ImageView) a.findViewById(R.id.homeImage)).getDrawable()).getCreatedFromResId());
		click(a, R.id.duaLayout);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dua_layout).getVisibility());
		a.findViewById(R.id.homeLayout).performClick();
		assertTrue(home.getAnimation() instanceof TranslateAnimation);
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.dua_layout).getVisibility());
	}

	@Test
	public void backAsksForRatingThenExits() {
		PrayerTimeActivity a = timeTab();
		// Back does not finish at once; it shows a rating dialog with Rate App and More Apps
		// buttons.
		a.onBackPressed();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate App", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("More Apps", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertFalse(a.isFinishing());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the looper runs, Rate App has started a market URI for the app's package and the
		// activity is finishing.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.lordara.ramadan2015", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void locationUpdatesAreStoredAndEndWithTheTimersWhenTheScreenCloses() {
		ActivityController<PrayerTimeActivity> screen = Robolectric.buildActivity(PrayerTimeActivity.class).setup();
		screen.windowFocusChanged(true);
		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(21.4225);
		moved.setLongitude(39.8262);
		// A network location delivered to the listener is stored under the latitude and longitude
		// keys as decimal strings.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(moved);
		ShadowLooper.idleMainLooper();
		assertEquals("21.4225", stored(Keys.LatitudeKey));
		assertEquals("39.8262", stored(Keys.LongitudeKey));
		// Destroying the activity must remove its location listener and leave no task on the main
		// looper a second later; a Duration of zero means none is scheduled.
		screen.destroy();
		assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
