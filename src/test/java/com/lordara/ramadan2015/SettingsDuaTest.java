/*
 * Drives the prayer app's screens through Robolectric as a user would: tapping views, picking
 * spinner entries, and reading back both the shown text and the values stored under Keys. The
 * settings tests save choices, start the activity again, and check that the saved choices and the
 * Time tab follow them. The Dua test compares the list and the detail screen against the bundled
 * header.txt and data.txt assets. The last two tests fire scheduled alarms to check the ringer,
 * and walk the file picker's list to its result. The helpers at the end open spinners, turn shown
 * times into minutes, compare a dua screen and read assets.
 */
package com.lordara.ramadan2015;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eAlim.utils.ArabicUtilities;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Settings tab, the Dua tab, the auto-silence receiver and the file picker of the Ramadan settings. */
public class SettingsDuaTest extends AppTest {

	@Test
	public void settingsTabSavesTheChoicesAndShowsThemOnTheNextStart() {
		// The first start opens on the Settings page with the info dialog up, and the dialog is
		// closed before the page is used.
		PrayerTimeActivity a = start();
		View s = a.findViewById(R.id.setting_layout);
		assertEquals(View.VISIBLE, s.getVisibility());
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		click(info, R.id.okBtn);
		assertFalse(info.isShowing());
		CheckBox daylight = s.findViewById(R.id.dnCheckBox);
		EditText minutes = s.findViewById(R.id.dnEditText);
		// Defaults on a first run are the Shafi rule, the day-night adjustment off with its
		// minutes field disabled, the Umm al-Qura method and the angle-based rule.
		assertTrue(((RadioButton) s.findViewById(R.id.radShafi)).isChecked());
		assertFalse(daylight.isChecked() || minutes.isEnabled());
		assertEquals("Umm al-Qura,Makkah", text(s, R.id.my_spinner3));
		assertEquals("DEFAULT(ANGLE BASED)", text(s, R.id.angle_spinner));

		click(s, R.id.radhanfi);
		click(s, R.id.dnCheckBox);
		// Ticking the day-night box enables the minutes field, and unticking it further down
		// disables it again.
		assertTrue(minutes.isEnabled());
		minutes.setText("15");
		pick(s, R.id.my_spinner3, 1);
		pick(s, R.id.angle_spinner, 1);
		assertEquals("Islamic Society of North America", text(s, R.id.my_spinner3));
		assertEquals("MIDNIGHT", text(s, R.id.angle_spinner));
		// Saving stores each choice as a string: the Hanafi radio as "1", the typed minutes as
		// they are, ISNA at spinner position 1 as "1" and MIDNIGHT as "1".
		click(s, R.id.saveBtn);
		assertEquals("1", stored(Keys.JuristicKey));
		assertEquals("15", stored(Keys.DayNightKey));
		assertEquals("1", stored(Keys.CalculationMethodKey));
		assertEquals("1", stored(Keys.FajarIshaAngle));

		// Only the class of the started intent is checked; the help screen itself is never built.
		click(s, R.id.helpBtn);
		assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A pick left unsaved is gone on the next start, which opens on Ramadan and shows the saved choices.
		pick(s, R.id.my_spinner3, 4);
		a = start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ramzan_layout).getVisibility());
		click(a, R.id.settingLayout);
		s = a.findViewById(R.id.setting_layout);
		daylight = s.findViewById(R.id.dnCheckBox);
		minutes = s.findViewById(R.id.dnEditText);
		assertTrue(((RadioButton) s.findViewById(R.id.radhanfi)).isChecked());
		assertTrue(daylight.isChecked() && minutes.isEnabled());
		assertEquals("15", minutes.getText().toString());
		assertEquals("Islamic Society of North America", text(s, R.id.my_spinner3));
		assertEquals("MIDNIGHT", text(s, R.id.angle_spinner));
		// 99999999999 is past the int range of 2147483647, and after saving, the stored minutes
		// stay at the earlier 15.
		minutes.setText("99999999999");
		click(s, R.id.saveBtn);
		assertEquals("15", stored(Keys.DayNightKey));

		click(s, R.id.radShafi);
		click(s, R.id.dnCheckBox);
		assertFalse(minutes.isEnabled());
		pick(s, R.id.angle_spinner, 0);
		click(s, R.id.saveBtn);
		// With Shafi chosen and the box unticked, both the juristic choice and the day-night value
		// are stored as "0".
		assertEquals("0", stored(Keys.JuristicKey));
		assertEquals("0", stored(Keys.DayNightKey));
		// Angle position 0 is stored as "3", not "0", while position 1 gives "1" and position 2
		// gives "2", as the next test checks.
		assertEquals("3", stored(Keys.FajarIshaAngle));
	}

	@Test
	public void savedMethodAndRuleMoveTheTimeTab() {
		PrayerTimeActivity a = start();
		View root = a.getWindow().getDecorView();
		click(root, R.id.timeLayout);
		// Fajr and Isha in minutes from midnight under the default method, the baseline for the
		// comparisons below.
		int fajr = minutes(a, R.id.fajarTime, R.id.fajarAM), isha = minutes(a, R.id.ishaTime, R.id.ishaAM);
		click(root, R.id.settingLayout);
		pick(root, R.id.my_spinner3, 1);
		click(root, R.id.saveBtn);
		// Returning to the Time tab after saving shows times recomputed with the new method in the
		// same activity, with no restart.
		click(root, R.id.timeLayout);
		// ISNA: Fajr at 15 degrees instead of 18.5, Isha at 15 degrees instead of 90 minutes after Maghrib.
		assertTrue(minutes(a, R.id.fajarTime, R.id.fajarAM) > fajr);
		assertTrue(minutes(a, R.id.ishaTime, R.id.ishaAM) < isha);

		// Khanty-Mansiysk (61 N): one seventh of the night holds Fajr closer to sunrise all year.
		phoneAt(61.0, 69.0);
		a = start();
		root = a.getWindow().getDecorView();
		click(root, R.id.settingLayout);
		// Method position 3 is saved first so that only the angle rule differs between the two
		// Fajr readings.
		pick(root, R.id.my_spinner3, 3);
		click(root, R.id.saveBtn);
		click(root, R.id.timeLayout);
		fajr = minutes(a, R.id.fajarTime, R.id.fajarAM);
		click(root, R.id.settingLayout);
		pick(root, R.id.angle_spinner, 2);
		click(root, R.id.saveBtn);
		assertEquals("2", stored(Keys.FajarIshaAngle));
		click(root, R.id.timeLayout);
		// Fajr is checked only to be later, not by a set number of minutes.
		assertTrue(minutes(a, R.id.fajarTime, R.id.fajarAM) > fajr);
	}

	@Test
	public void duaTabListsTheDuasAndShowsTheTappedOne() throws Exception {
		String[] header = asset("header.txt").split("\n");
		// The entries of data.txt are split on the ##### separator, and duas[i] belongs to header
		// line i + 1.
		String[] duas = asset("data.txt").split("#####");
		PrayerTimeActivity a = start();
		click(a, R.id.duaLayout);
		ListView list = a.findViewById(R.id.dua_layout).findViewById(R.id.dataList);
		ListAdapter rows = list.getAdapter();
		// The first line of header.txt is not a dua, so row i shows line i + 1 and there is one
		// row fewer than lines.
		assertEquals(header.length - 1, rows.getCount());
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			// Each header line is the English title, a colon, then the Arabic-script title.
			String[] titles = header[i + 1].split(":");
			assertEquals(titles[0], text(row, R.id.duaEng));
			assertEquals(ArabicUtilities.reshape(titles[1]), text(row, R.id.duaUrdu));
			// With the line above, this needs reshaping to change the title, so a row showing the
			// raw title cannot pass.
			assertNotEquals(titles[1], text(row, R.id.duaUrdu));
		}

		int last = rows.getCount() - 1;
		// Tapping the last row lets the arrows below be checked at both ends of the list.
		list.performItemClick(null, last, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DuaDisplayActivity.class.getName(), open.getComponent().getClassName());
		// The started intent is what builds DuaDisplayActivity, so its extras decide which dua
		// opens.
		Activity d = Robolectric.buildActivity(DuaDisplayActivity.class, open).setup().get();
		assertEquals(header[last + 1].split(":")[0], text(d, R.id.duaTitle));
		shows(d, duas[last]);
		// Next from the last dua wraps to the first, previous from the first wraps back to the
		// last, and a further previous steps to the one before it.
		click(d, R.id.nextImage);
		shows(d, duas[0]);
		click(d, R.id.preImage);
		shows(d, duas[last]);
		click(d, R.id.preImage);
		shows(d, duas[last - 1]);
	}

	@Test
	public void silenceWindowAlarmsSilenceAndRestoreTheRinger() {
		PrayerTimeActivity a = start();
		View root = a.getWindow().getDecorView();
		click(root, R.id.timeLayout);
		click(root, R.id.fajarRow);
		click(ShadowDialog.getLatestDialog(), R.id.silenceBtn);
		// The silence button on the row dialog opens the window dialog, now the latest one, where
		// the window is set to start 5 and end 20 minutes after Fajr.
		View silence = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) silence.findViewById(R.id.startTimeEt)).setText("5");
		((EditText) silence.findViewById(R.id.endTimeEt)).setText("20");
		click(silence, R.id.oKBtn);

		AudioManager audio = app.getSystemService(AudioManager.class);
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// The ringer stays normal until an alarm fires.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Request code 10 is the Fajr window's start and 100 its end; the Asar window in
		// TimeTabTest uses 13 and 103, so the prayer's position is added to each. Idling the main
		// looper lets the delivered broadcast run.
		shadowOf(alarms).fireAlarm(alarm(10));
		ShadowLooper.idleMainLooper();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Silencing also vibrates for 800 ms.
		assertEquals(800, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		shadowOf(alarms).fireAlarm(alarm(100));
		ShadowLooper.idleMainLooper();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void browseFileReturnsThePickedFile() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Adhan");
		File file = new File(folder, "makkah.mp3");
		// Both calls return true only when the folder and the file did not exist yet.
		assertTrue(folder.mkdirs() && file.createNewFile());
		CalenderSetting setting = Robolectric.buildActivity(CalenderSetting.class).setup().get();
		setting.browseFile();
		// The picker intent is captured rather than run, then used to build FileBrowserActivity.
		IntentForResult browse = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals("ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION", browse.intent.getAction());
		// The default of true makes this fail when the extra is missing, so the extra must be
		// present and false, asking the picker to hide unreadable files.
		assertFalse(browse.intent.getBooleanExtra("ua.com.vassiliev.androidfilebrowser.showCannotRead", true));
		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse.intent).setup().get();
		ListView list = browser.getListView();
		// Folders are listed with a trailing slash; the first tap enters Adhan, and the second
		// picks the file and ends the picker with its path as a file Uri.
		list.performItemClick(null, position(list, "Adhan/"), 0);
		list.performItemClick(null, position(list, "makkah.mp3"), 0);
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		assertEquals(Uri.fromFile(file), shadowOf(browser).getResultIntent().getData());
	}

	/** Taps the spinner and the item at index in the list it drops down. */
	void pick(View root, int spinner, int index) {
		click(root, spinner);
		// The drop-down list is the content of the latest popup window the app opened.
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		list.performItemClick(null, index, 0);
		// Runs what the selection posted to the main looper before the caller reads the spinner.
		ShadowLooper.idleMainLooper();
	}

	/** A time shown on the Time tab as minutes from midnight. */
	int minutes(Activity a, int time, int ampm) {
		// The time and AM/PM texts are joined, for example "05:12" and "AM" into "05:12AM", before
		// conversion.
		return minutes(text(a, time) + text(a, ampm));
	}

	/** Title, Arabic, transliteration, English and Urdu of a data.txt entry. */
	void shows(Activity d, String dua) {
		// The second and fifth lines are Arabic script, so they are compared after reshaping and
		// the rest as they are.
		String[] lines = dua.split("\n");
		assertEquals(lines[0], text(d, R.id.duaTitle));
		assertEquals(ArabicUtilities.reshape(lines[1]), text(d, R.id.arabicText));
		assertEquals(lines[2], text(d, R.id.translateText));
		assertEquals(lines[3], text(d, R.id.EnglishText));
		assertEquals(ArabicUtilities.reshape(lines[4]), text(d, R.id.urduText));
	}

	/**
	 * Finds a row by the adapter's item, which equals the shown name; a missing name fails with an
	 * AssertionError instead of a click at -1.
	 */
	int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).equals(name))
				return i;
		throw new AssertionError(name + " not listed");
	}

	String asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			// Carriage returns are removed so that splitting on "\n" leaves no trailing "\r" to
			// break the comparisons.
			return new String(in.readAllBytes(), UTF_8).replace("\r", "");
		}
	}
}
