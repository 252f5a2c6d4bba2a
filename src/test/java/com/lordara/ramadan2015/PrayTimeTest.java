/*
 * Tests PrayTime without Android. times builds a fresh instance with the three rules, and min
 * turns its "HH:mm" strings into minutes of the day for comparison. The extra minutes are static
 * and shared by every instance, so the @After hook sets all seven back to 0 after each test.
 */
package com.lordara.ramadan2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class PrayTimeTest {

	@After
	public void resetExtraMinutes() {
		setExtra(0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Needs seven values, in the order of the returned times.
	 */
	private static void setExtra(int... m) {
		PrayTime.fajarExtraMin = m[0];
		PrayTime.sunRiceExtraMin = m[1];
		PrayTime.dhuharExtraMin = m[2];
		PrayTime.asarExtraMin = m[3];
		PrayTime.sunSetExtraMin = m[4];
		PrayTime.maghribExtraMin = m[5];
		PrayTime.ishaExtraMin = m[6];
	}

	private static int min(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	private static String[] times(int calc, int asr, int highLats, int y, int m, int d,
			double lat, double lng, double tz) {
		PrayTime p = new PrayTime();
		p.setCalcMethod(calc);
		p.setAsrMethod(asr);
		p.setHighLatsMethod(highLats);
		return p.getDatePrayerTimes(y, m, d, lat, lng, tz);
	}

	private static String[] karachi(int calc, int asr) {
		// Karachi on 18 June 2015, zone +5, with the angle-based high-latitude rule.
		return times(calc, asr, 3, 2015, 6, 18, 24.8607, 67.0011, 5);
	}

	@Test
	public void matchesPublishedTimetables() {
		// Karachi method, Shafii; then Makkah, Umm al-Qura (the default method)
		String[] k = {"04:13", "05:42", "12:33", "15:55", "19:23", "19:23", "20:53"};
		String[] m = {"04:11", "05:39", "12:22", "15:41", "19:05", "19:05", "20:35"};
		String[] kc = karachi(0, 0);
		// A PrayTime with no setter calls uses its defaults: Umm al-Qura, Shafii and the
		// angle-based rule.
		String[] mc = new PrayTime().getDatePrayerTimes(2015, 6, 18, 21.4225, 39.8262, 3);
		for (int i = 0; i < 7; i++) {
			// Each time may differ from the table by up to two minutes, allowing for rounding.
			assertTrue(i + " " + kc[i], Math.abs(min(kc[i]) - min(k[i])) <= 2);
			assertTrue(i + " " + mc[i], Math.abs(min(mc[i]) - min(m[i])) <= 2);
		}
	}

	@Test
	public void methodsAsrAndExtraMinutes() {
		String[] kar = karachi(0, 0), isna = karachi(1, 0), mwl = karachi(2, 0);
		String[] uq = karachi(3, 0), egypt = karachi(4, 0), hanafi = karachi(0, 1);
		// A smaller angle (ISNA 15° against Karachi's 18°) gives a later Fajr and an earlier Isha.
		// A larger one (Egypt's 19.5°) gives an earlier Fajr.
		assertTrue(min(isna[0]) > min(kar[0]) && min(isna[6]) < min(kar[6]));
		assertTrue(min(egypt[0]) < min(kar[0]) && min(mwl[6]) < min(kar[6]));
		assertEquals(min(uq[5]) + 90, min(uq[6]));
		// A shadow factor of 2 puts Hanafi Asr over an hour after Shafii at this latitude, while
		// Dhuhr is unchanged.
		assertTrue(min(hanafi[3]) > min(kar[3]) + 60);
		assertEquals(kar[2], hanafi[2]);
		assertEquals(kar[5], kar[4]);

		setExtra(1, 2, 3, 4, 5, 6, 7);
		String[] moved = karachi(0, 0);
		for (int i = 0; i < 7; i++)
			assertEquals(min(kar[i]) + i + 1, min(moved[i]));
	}

	@Test
	public void highLatitudesGiveValidTimes() {
		// London, 21 June: the sun never reaches 18 degrees below, so Fajr comes from the rule
		String[] mid = times(2, 0, 1, 2015, 6, 21, 51.5074, -0.1278, 1);
		String[] seventh = times(2, 0, 2, 2015, 6, 21, 51.5074, -0.1278, 1);
		String[] angle = times(2, 0, 3, 2015, 6, 21, 51.5074, -0.1278, 1);
		int night = 24 * 60 + min(angle[1]) - min(angle[4]);
		// Middle of the night puts Fajr half a night before sunrise and Isha half a night after
		// sunset, which is the same instant.
		assertEquals(mid[0], mid[6]);
		assertEquals(min(seventh[1]) - night / 7.0, min(seventh[0]), 1);
		// Angle-based Fajr sits 18/60 of the night before sunrise, within a minute of rounding.
		assertEquals(min(angle[1]) - night * 18 / 60.0, min(angle[0]), 1);
		assertNotEquals(angle[0], seventh[0]);
		assertNotEquals(angle[6], seventh[6]);
		assertNotEquals(angle[6], mid[6]);

		// rule % 2 * 3 alternates Karachi and Umm al-Qura. Polar latitudes at both solstices must
		// still give well-formed 24-hour times.
		for (int rule = 0; rule < 4; rule++)
			for (double lat : new double[] {51.5, 70, 89, -80})
				for (int month : new int[] {6, 12})
					for (String t : times(rule % 2 * 3, 0, rule, 2015, month, 21, lat, 10, 1))
						assertTrue(t, t.matches("([01]\\d|2[0-3]):[0-5]\\d"));
	}
}
