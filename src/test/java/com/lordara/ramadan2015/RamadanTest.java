/*
 * Each test writes preferences with store, then ramadan starts a fresh launch past the first-start
 * screens. So the table, the countdown and the alarms that start schedules reflect what was
 * stored. Expected times come from PrayTime at the Karachi fix. Alarms are found by request code:
 * 500 and 501 ring before Sehri and Iftari, 600 and 601 at them, and 550 is the snooze. Tests that
 * compare with the clock retry until the minute stays the same while they read.
 */
package com.lordara.ramadan2015;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Ramadan tab, its settings screen and its alarm screen. */
public class RamadanTest extends AppTest {
	/**
	 * Messages of lead alarms 500 and 501 for the 30- and 90-minute leads that allAlarmsOn stores.
	 */
	static final String SEHRI_30 = "30 minutes Remains in Sehri end time.Wake up and Make your Sehri Ready.";
	static final String IFTARI_90 = "1 hour and 30 minutes Remains in Iftari.Make your Iftari Ready.";
	PrayerTimeActivity activity;

	/** Starts the app on the Ramadan tab. */
	View ramadan() {
		// Every call builds a new activity, so preferences stored since the last call take effect.
		activity = startAgain();
		return activity.findViewById(R.id.ramzan_layout);
	}

	/** Row i as the list draws it: fast number, date, Sehri, Iftari. */
	static String[] row(View page, int i) {
		ListView list = page.findViewById(R.id.dataList);
		// The adapter builds the row directly, with no recycled view, so rows off the screen can
		// be read too.
		View v = list.getAdapter().getView(i, null, list);
		return new String[] { text(v, R.id.fastNo).trim(), text(v, R.id.date), text(v, R.id.sehariTime),
				text(v, R.id.aftariTime) };
	}

	/** The row the tab takes for today: the one of today's date, else the first. */
	static int today(View page) {
		// Today in the default time zone and in the table's format, for example "Thu 18, June".
		String date = new SimpleDateFormat("EEE d, MMMM", Locale.ENGLISH).format(new Date());
		for (int i = 0; i < 31; i++)
			if (row(page, i)[1].equals(date))
				return i;
		return 0;
	}

	static int minuteNow() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	/** Karachi's times with the default settings. */
	static String[] times(int year, int month, int day) {
		// The rules the table is expected to use: Umm al-Qura, Shafii and PrayTime's default
		// angle-based high-latitude rule, at the Karachi fix.
		PrayTime p = new PrayTime();
		p.setCalcMethod(3);
		p.setAsrMethod(0);
		return p.getDatePrayerTimes(year, month, day, 24.8607, 67.0011, 5);
	}

	void allAlarmsOn() {
		// Turns on both lead alarms, with leads of 30 and 90 minutes, and both at-time
		// notifications.
		store(Keys.CheckSehriKey, "1");
		store(Keys.BeforAlarmSehriKey, "30");
		store(Keys.CheckAftarKey, "1");
		store(Keys.BeforAlarmAftarKey, "90");
		store(Keys.SehriNotificationKey, "1");
		store(Keys.AftarNotificationKey, "1");
	}

	/** The alarm under code fires next at minute of the day m, carrying its sound and message. */
	void firesAt(int code, int m, long before, String sound, String message) {
		ScheduledAlarm a = alarm(code);
		assertNotNull("alarm " + code, a);
		// floorMod wraps a lead back past midnight. Sehri at 00:20 less 30 minutes is −10, which
		// is expected as 1430 (23:50).
		assertEquals(Math.floorMod(m, 1440), minuteOf(a));
		// The trigger must fall on a whole minute.
		assertEquals(0, a.triggerAtTime % 60000);
		// The alarm must be the next one: after the test began and within a day.
		assertTrue(a.triggerAtTime > before && a.triggerAtTime <= System.currentTimeMillis() + 86400000);
		// The intent must open the alarm screen, carrying its sound under "Alarm", its request
		// code under "Code" and its message under "Namaz".
		Intent i = shadowOf(a.operation).getSavedIntent();
		assertEquals(RamzanAlarmActivty.class.getName(), i.getComponent().getClassName());
		assertEquals(sound, i.getStringExtra("Alarm"));
		assertEquals(code, i.getIntExtra("Code", 0));
		assertEquals(message, i.getStringExtra("Namaz"));
	}

	long[] triggers() {
		// Throws NullPointerException if any of the four alarms is missing.
		return new long[] { alarm(500).triggerAtTime, alarm(501).triggerAtTime, alarm(600).triggerAtTime,
				alarm(601).triggerAtTime };
	}

	void cancelAlarms() {
		AlarmManager am = app.getSystemService(AlarmManager.class);
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			am.cancel(a.operation);
	}

	CalenderSetting settings() {
		click(ramadan(), R.id.settingBtn);
		// Robolectric only records the started intent, so the settings activity is built from that
		// intent here.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalenderSetting.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CalenderSetting.class, next).setup().get();
	}

	RamzanAlarmActivty ring(Intent alarm) {
		// Builds the alarm screen from an intent, as the fired alarm would deliver it.
		return Robolectric.buildActivity(RamzanAlarmActivty.class, alarm).setup().get();
	}

	static void checked(View dialog, boolean... azanToneNone) {
		int[] ids = { R.id.azanRb, R.id.toneRb, R.id.noneRb };
		// The azan, tone and none boxes must be checked exactly as given, in that order.
		for (int i = 0; i < 3; i++)
			assertEquals(azanToneNone[i], ((CheckBox) dialog.findViewById(ids[i])).isChecked());
	}

	@Test
	public void tableListsThirtyOneDaysFromJune18MovedByTheDayAdjustment() {
		View page = ramadan();
		assertEquals(31, ((ListView) page.findViewById(R.id.dataList)).getAdapter().getCount());
		String[] t = times(2015, 6, 18);
		// Row 0 is fast 1 on 18 June 2015. The Sehri column is Fajr (t[0]) and the Iftari column
		// is Maghrib (t[5]).
		assertArrayEquals(new String[] { "1", "Thu 18, June", t[0], t[5] }, row(page, 0));
		t = times(2015, 7, 18);
		assertArrayEquals(new String[] { "31", "Sat 18, July", t[0], t[5] }, row(page, 30));
		// A day adjustment of 1 moves the whole table one day later.
		store(Keys.dayAdjustmentKey, "1");
		t = times(2015, 6, 19);
		assertArrayEquals(new String[] { "1", "Fri 19, June", t[0], t[5] }, row(ramadan(), 0));
	}

	@Test
	public void countdownNamesTheNextEventAndInfoShowsTheLocationAndMethod() {
		store(Keys.CalculationMethodKey, "0");
		store(Keys.JuristicKey, "1");
		View page;
		String shown;
		int now;
		// Retries until the minute is the same before and after reading, so the expected text uses
		// the minute the screen used.
		do {
			now = minuteNow();
			page = ramadan();
			shown = text(page, R.id.remainTime);
		} while (now != minuteNow());
		String[] day = row(page, today(page));
		int sehri = minutes(day[2]), iftari = minutes(day[3]);
		// After Sehri and up to Iftari the countdown is to Iftari. Otherwise it is to the next
		// Sehri, wrapping past midnight.
		boolean isIftari = now > sehri && now <= iftari;
		int wait = Math.floorMod((isIftari ? iftari : sehri) - now, 1440), h = wait / 60, m = wait % 60;
		String name = isIftari ? "Iftari" : "Sehari";
		// For example, 75 minutes shows "Iftari After 1 Hour  and 15 mins", 60 shows "Iftari After
		// 1 Hour " and 0 shows "Its Iftari Time".
		assertEquals(wait == 0 ? "Its " + name + " Time"
				: name + " After " + (h == 0 ? m + " mins" : m == 0 ? h + " Hour " : h + " Hour  and " + m + " mins"),
				shown);

		click(page, R.id.infoBtn);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		View v = info.getWindow().getDecorView();
		// The info dialog shows the @Before fix, the zone offset in hours, and the names for
		// stored method 0 and juristic value 1.
		assertEquals("24.8607", text(v, R.id.latitudeInfo));
		assertEquals("67.0011", text(v, R.id.longitudeInfo));
		assertEquals("5.0", text(v, R.id.timeZoneInfo));
		assertEquals("University of Islamic Sciences,Karachi", text(v, R.id.calMethodInfo));
		assertEquals("Hanfi", text(v, R.id.juristicMethodInfo));
	}

	@Test
	public void alarmsFireAtTheRowTimeLessTheLeadMinutesOnlyWhileOn() {
		allAlarmsOn();
		store(Keys.AftariAlarmKey, "alarm");
		long before = System.currentTimeMillis();
		View page = ramadan();
		String[] day = row(page, today(page));
		// Lead alarms ring their lead before the row's time, and at-time alarms ring at it. With
		// no Sehri sound stored, code 600 carries "adhan", and the others carry the stored
		// "alarm".
		firesAt(500, minutes(day[2]) - 30, before, "alarm", SEHRI_30);
		firesAt(501, minutes(day[3]) - 90, before, "alarm", IFTARI_90);
		firesAt(600, minutes(day[2]), before, "adhan", "Its Sehri Time.Stop Eating...");
		firesAt(601, minutes(day[3]), before, "alarm", "Its Iftari Time.Start Eating...");

		// Turning off the Sehri lead alarm and the Iftari notification must remove alarms 500 and
		// 601 on the next start, while 501 and 600 remain.
		store(Keys.CheckSehriKey, "0");
		store(Keys.AftarNotificationKey, "0");
		ramadan();
		assertNull(alarm(500));
		assertNull(alarm(601));
		assertNotNull(alarm(501));
		assertNotNull(alarm(600));
	}

	/** Issue 8: 12-hour times once broke the main screen, the alarms and the countdown. */
	@Test
	public void twelveHourTableKeepsTheAlarmTimesAndTheCountdown() {
		allAlarmsOn();
		String[] day24, day12;
		String wait24, wait12;
		long[] at24, at12;
		int now;
		do {
			now = minuteNow();
			store(Keys.TimeFormateKey, "24");
			View page = ramadan();
			day24 = row(page, today(page));
			wait24 = text(page, R.id.remainTime);
			at24 = triggers();
			// Clearing all alarms between the two starts makes the 12-hour start schedule its own,
			// which the null check confirms.
			cancelAlarms();
			assertNull(alarm(500));
			store(Keys.TimeFormateKey, "12");
			page = ramadan();
			day12 = row(page, today(page));
			wait12 = text(page, R.id.remainTime);
			at12 = triggers();
		} while (now != minuteNow());
		// 12-hour rows show Sehri as AM and Iftari as PM, each with a two-digit hour.
		assertTrue(day12[2] + day12[3], (day12[2] + day12[3]).matches("\\d\\d:\\d\\dAM\\d\\d:\\d\\dPM"));
		assertEquals(minutes(day24[2]), minutes(day12[2]));
		assertEquals(minutes(day24[3]), minutes(day12[3]));
		// Both formats must give the same triggers and the same countdown text.
		assertArrayEquals(at24, at12);
		assertEquals(wait24, wait12);
	}

	@Test
	public void settingsKeepTheAdjustmentWithinThreeDaysAndRefuseBadLeadMinutes() {
		store(Keys.dayAdjustmentKey, "2");
		store(Keys.TimeFormateKey, "12");
		store(Keys.AftarNotificationKey, "1");
		store(Keys.CheckAftarKey, "1");
		store(Keys.BeforAlarmAftarKey, "45");
		// An empty Sehri sound is stored, and it must come back unchanged on save.
		store(Keys.bSehriAlarmKey, "");
		CalenderSetting s = settings();
		View root = s.getWindow().getDecorView();
		EditText days = s.findViewById(R.id.adjustmentEt), mins = s.findViewById(R.id.sheriMinsEt);
		assertEquals("2", days.getText().toString());
		assertTrue(((RadioButton) s.findViewById(R.id.timeFor12)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.aftarNotification)).isChecked());
		assertEquals("45", text(root, R.id.aftarMinEt));
		// With no Sehri lead alarm stored, its minutes row stays hidden until its checkbox is
		// clicked.
		assertEquals(View.GONE, s.findViewById(R.id.sehriAlarmLayout).getVisibility());
		// Two presses up from 2 stop at 3, seven presses down stop at −3, and one more up leaves
		// −2, the saved value.
		for (int i = 0; i < 2; i++)
			click(root, R.id.plusImage);
		assertEquals("3", days.getText().toString());
		for (int i = 0; i < 7; i++)
			click(root, R.id.minusImage);
		assertEquals("-3", days.getText().toString());
		click(root, R.id.plusImage);
		click(root, R.id.timeFor24);
		click(root, R.id.sehriNotification);
		click(root, R.id.aftarNotification);
		click(root, R.id.sheriAlarmCb);
		assertEquals(View.VISIBLE, s.findViewById(R.id.sehriAlarmLayout).getVisibility());

		click(root, R.id.saveBtn);
		// An empty lead is refused with a toast, and the screen stays open.
		assertEquals("Enter Sehri Alarm Before time ", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		mins.setText("121");
		click(root, R.id.saveBtn);
		assertEquals("Sehri Alarm Before time must be less then 120", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// 120 is accepted, so the limit includes 120.
		mins.setText("120");
		click(root, R.id.saveBtn);
		assertTrue(s.isFinishing());
		assertEquals("-2", stored(Keys.dayAdjustmentKey));
		assertEquals("24", stored(Keys.TimeFormateKey));
		assertEquals("1", stored(Keys.SehriNotificationKey));
		assertEquals("0", stored(Keys.AftarNotificationKey));
		assertEquals("1", stored(Keys.CheckSehriKey));
		assertEquals("120", stored(Keys.BeforAlarmSehriKey));
		assertEquals("1", stored(Keys.CheckAftarKey));
		assertEquals("45", stored(Keys.BeforAlarmAftarKey));
		assertEquals("", stored(Keys.bSehriAlarmKey));
	}

	@Test
	public void soundDialogsPickOneSoundAndBackSavesUnlessRefused() {
		// Every source gets a 1000 ms length, so the dialogs' sample sounds can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		CalenderSetting s = settings();
		View root = s.getWindow().getDecorView();
		click(root, R.id.sehriBAlarmImage);
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d.getWindow().getDecorView();
		assertEquals("Sehri Wakeup Alarm", text(v, R.id.title));
		// The Sehri wake-up dialog opens on tone, and each pick clears the other two boxes.
		checked(v, false, true, false);
		click(v, R.id.noneRb);
		checked(v, false, false, true);
		click(v, R.id.azanRb);
		checked(v, true, false, false);
		click(v, R.id.saveBtn);
		assertFalse(d.isShowing());
		click(root, R.id.aftarAlarmImage);
		v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Iftari Aftar", text(v, R.id.title));
		// The Iftari dialog opens on azan.
		checked(v, true, false, false);
		click(v, R.id.toneRb);
		checked(v, false, true, false);
		click(v, R.id.saveBtn);

		click(root, R.id.aftarAlarmCb);
		// With the Iftari lead alarm checked but its minutes empty, back does not close the
		// screen. Once 15 is entered, back saves and closes.
		s.onBackPressed();
		assertFalse(s.isFinishing());
		((EditText) s.findViewById(R.id.aftarMinEt)).setText("15");
		s.onBackPressed();
		assertTrue(s.isFinishing());
		// Azan is stored as "adhan" and tone as "alarm".
		assertEquals("adhan", stored(Keys.bSehriAlarmKey));
		assertEquals("alarm", stored(Keys.AftariAlarmKey));
		assertEquals("15", stored(Keys.BeforAlarmAftarKey));
	}

	@Test
	public void alarmScreenShowsItsMessageAndPlaysTheSoundOfItsCode() throws Exception {
		// Asset descriptors become data sources named by their offset, so each asset gives its own
		// key to match against.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer the alarm screen creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Each case gives the sound, the request code and the asset that must play. "adhan" on
		// code 601 plays the cut azan, and "alarm" plays a file chosen by the code.
		String[][] cases = { { "adhan", "601", "azan_cut.mp3" }, { "alarm", "500", "sehri_before.mp3" },
				{ "alarm", "501", "iftar_before.mp3" }, { "alarm", "600", "sehri.mp3" }, { "alarm", "601", "iftar.mp3" } };
		for (String[] c : cases) {
			AssetFileDescriptor afd = app.getAssets().openFd(c[2]);
			DataSource sound = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			ShadowMediaPlayer.addMediaInfo(sound, new MediaInfo(1000, 0));
			players.clear();
			RamzanAlarmActivty a = ring(new Intent(app, RamzanAlarmActivty.class).putExtra("Alarm", c[0])
					.putExtra("Code", Integer.parseInt(c[1])).putExtra("Namaz", "Message " + c[1]));
			assertEquals("Message " + c[1], text(a, R.id.massage));
			// Exactly one player must exist, set to that asset and already started.
			assertEquals(c[2], 1, players.size());
			assertEquals(c[2], sound, players.get(0).getDataSource());
			assertEquals(c[2], ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		}
	}

	@Test
	public void snoozeRingsAgainInFiveMinutesAndDismissSetsTomorrowsAlarm() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		allAlarmsOn();
		ramadan();
		// The lead alarms' intents are kept and every alarm is then cleared, so whatever is found
		// later was set by snooze or dismiss.
		Intent sehri = shadowOf(alarm(500).operation).getSavedIntent();
		Intent iftari = shadowOf(alarm(501).operation).getSavedIntent();
		cancelAlarms();

		RamzanAlarmActivty a = ring(sehri);
		long before = System.currentTimeMillis();
		click(a, R.id.snooze);
		ScheduledAlarm snooze = alarm(550);
		// Snooze sets code 550 five minutes (300000 ms) ahead, carrying code 500, and closes the
		// screen.
		assertTrue(snooze.triggerAtTime >= before + 300000 && snooze.triggerAtTime <= System.currentTimeMillis() + 300000);
		assertEquals(500, shadowOf(snooze.operation).getSavedIntent().getIntExtra("Code", 0));
		assertTrue(a.isFinishing());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Dismiss schedules tomorrow's alarm under the same code, at tomorrow's Fajr or Maghrib
		// less the lead.
		String[] t = times(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
		before = System.currentTimeMillis();
		a = ring(sehri);
		click(a, R.id.dismiss);
		assertTrue(a.isFinishing());
		firesAt(500, minutes(t[0]) - 30, before, "alarm", SEHRI_30);
		click(ring(iftari), R.id.dismiss);
		firesAt(501, minutes(t[5]) - 90, before, "alarm", IFTARI_90);
		// Without a fix the saved location is used.
		noFix();
		click(ring(iftari), R.id.dismiss);
		firesAt(501, minutes(t[5]) - 90, before, "alarm", IFTARI_90);
		// Summer time counts: a zone an hour ahead of its +4 all year is on Karachi's clock.
		TimeZone.setDefault(new SimpleTimeZone(4 * 3600000, "Summer", Calendar.JANUARY, 1, 0, 0,
				Calendar.DECEMBER, 31, 0, 24 * 3600000, 3600000));
		// minuteOf reads the same default zone, so equal minutes show the app uses the offset with
		// the saving included.
		click(ring(sehri), R.id.dismiss);
		firesAt(500, minutes(t[0]) - 30, before, "alarm", SEHRI_30);
	}
}
