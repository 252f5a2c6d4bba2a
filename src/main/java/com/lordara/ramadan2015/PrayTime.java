/*
 * getDatePrayerTimes stores the latitude and the Julian date of local sun midnight in fields that
 * the private helpers read. computeTimes then finds each time from the sun's declination and
 * equation of time at a guessed hour. adjustHighLats bounds Fajr and Isha by the night, and the
 * whole pass runs twice. The setters must come before getDatePrayerTimes. The static extra minutes
 * are read on every call, so they act on every instance.
 */
package com.lordara.ramadan2015;

/**
 * Computes one day's prayer times from the sun's position. Times are worked out in hours of
 * local sun time and moved to the time zone at the end.
 */
public class PrayTime {

	// Minutes added to each entry; static, so callers set them before each call.
	public static int fajarExtraMin = 0;
	public static int sunRiceExtraMin = 0;
	public static int dhuharExtraMin = 0;
	public static int asarExtraMin = 0;
	public static int sunSetExtraMin = 0;
	public static int maghribExtraMin = 0;
	public static int ishaExtraMin = 0;

	// Fajr and Isha angles in the order of Setting.mehtods: Karachi, ISNA, MWL, Umm al-Qura,
	// Egypt. Umm al-Qura's Isha is 90 minutes after Maghrib instead of an angle.
	private static final double[] FAJR_ANGLE = {18, 15, 18, 18.5, 19.5};
	private static final double[] ISHA_ANGLE = {18, 15, 17, 0, 17.5};
	private static final int UMM_AL_QURA = 3;
	// Sun's upper edge at the horizon, refraction included.
	private static final double RISE_ANGLE = 0.833;

	/**
	 * With no setter calls, an instance uses Umm al-Qura, Shafii Asr and the angle-based rule.
	 */
	private int calcMethod = UMM_AL_QURA;
	private int asrMethod = 0;
	private int highLatsMethod = 3;
	private double lat;
	private double jDate;

	/** 0 Karachi, 1 ISNA, 2 Muslim World League, 3 Umm al-Qura, 4 Egyptian. */
	public void setCalcMethod(int method) {
		calcMethod = method;
	}

	/** 0 Shafii (shadow factor 1), 1 Hanafi (2). */
	public void setAsrMethod(int method) {
		asrMethod = method;
	}

	/** 0 none, 1 middle of the night, 2 one-seventh of the night, 3 angle-based. */
	public void setHighLatsMethod(int method) {
		highLatsMethod = method;
	}

	/**
	 * Returns Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha as "HH:mm" (24 hours).
	 * month is 1-12, timeZone in hours east of GMT.
	 */
	public String[] getDatePrayerTimes(int year, int month, int day, double latitude,
			double longitude, double timeZone) {
		lat = latitude;
		// Julian date of local midnight (sun time)
		jDate = julianDate(year, month, day) - longitude / (15 * 24);

		// First guesses; the second pass uses the first pass's times as day fractions.
		double[] t = {5, 6, 12, 13, 18, 18, 18};
		// Each pass evaluates the sun at the previous pass's times, so the second pass is closer.
		// The high-latitude bounds are applied in both passes.
		for (int i = 0; i < 2; i++)
			t = adjustHighLats(computeTimes(t));

		int[] extra = {fajarExtraMin, sunRiceExtraMin, dhuharExtraMin, asarExtraMin,
				sunSetExtraMin, maghribExtraMin, ishaExtraMin};
		String[] result = new String[7];
		for (int i = 0; i < 7; i++)
			result[i] = format(t[i] + timeZone - longitude / 15 + extra[i] / 60.0);
		return result;
	}

	private double[] computeTimes(double[] t) {
		double[] r = new double[7];
		// Fajr and Isha are not clamped, so a depth the sun never reaches gives NaN, which
		// adjustHighLats then replaces.
		r[0] = sunAngleTime(FAJR_ANGLE[calcMethod], t[0], true, false);
		r[1] = sunAngleTime(RISE_ANGLE, t[1], true, true);
		r[2] = midDay(t[2]);
		r[3] = sunAngleTime(asrAngle(t[3]), t[3], false, true);
		r[4] = sunAngleTime(RISE_ANGLE, t[4], false, true);
		r[5] = r[4];
		// Umm al-Qura's Isha is a fixed offset, so it uses no angle and later skips the
		// high-latitude bound.
		r[6] = calcMethod == UMM_AL_QURA ? r[5] + 1.5
				: sunAngleTime(ISHA_ANGLE[calcMethod], t[6], false, false);
		return r;
	}

	// Keeps Fajr and Isha within their part of the night (sunset to next sunrise), and sets
	// them from it when the sun never gets that low.
	private double[] adjustHighLats(double[] t) {
		// Sunset at 21.3 h and sunrise at 4.7 h give a night of 24 + 4.7 − 21.3 = 7.4 h.
		double night = 24 + t[1] - t[4];
		t[0] = adjust(t[0], t[1], FAJR_ANGLE[calcMethod], night, true);
		if (calcMethod != UMM_AL_QURA)
			t[6] = adjust(t[6], t[4], ISHA_ANGLE[calcMethod], night, false);
		return t;
	}

	private double adjust(double time, double base, double angle, double night, boolean before) {
		double max = nightPortion(angle) * night;
		double diff = before ? base - time : time - base;
		// With rule 0 only a NaN time is replaced. Otherwise a time further from its base than its
		// portion is pulled back to that limit. For example, angle 18 and a 7.4 h night allow at
		// most 0.3 × 7.4 = 2.22 h.
		if (Double.isNaN(time) || (highLatsMethod != 0 && diff > max))
			time = before ? base - max : base + max;
		return time;
	}

	// With no rule set, the angle-based portion is used only for undefined times.
	private double nightPortion(double angle) {
		if (highLatsMethod == 1) return 0.5;
		if (highLatsMethod == 2) return 1 / 7.0;
		return angle / 60;
	}

	// Time the sun is angle degrees below the horizon, before (ccw) or after noon; NaN when it
	// never gets there, unless clamped: then with no sunset the sun "sets" at midnight, and
	// with no sunrise it rises and sets at noon.
	private double sunAngleTime(double angle, double t, boolean ccw, boolean clamp) {
		double decl = sunPosition(jDate + t / 24)[0];
		// c is the cosine of the hour angle. Outside −1..1 it has no arccosine, so acos gives NaN.
		// London at 51.5° with declination 23.4° and angle 18 gives c ≈ −1.09.
		double c = (-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat));
		if (clamp)
			c = Math.max(-1, Math.min(1, c));
		// Hour-angle degrees become hours at 15 degrees per hour.
		double hours = Math.toDegrees(Math.acos(c)) / 15;
		return midDay(t) + (ccw ? -hours : hours);
	}

	// Asr: shadow is (factor + tan|lat - decl|) times the object's length.
	private double asrAngle(double t) {
		double decl = sunPosition(jDate + t / 24)[0];
		// Karachi on 18 June gives |24.86 − 23.4| ≈ 1.5° and tan ≈ 0.026. Shafii then gives an
		// altitude near 44.3° and Hanafi (x ≈ 2.026) near 26.3°. The result is negated because
		// sunAngleTime takes a depth below the horizon.
		double x = asrMethod + 1 + Math.tan(Math.toRadians(Math.abs(lat - decl)));
		return -Math.toDegrees(Math.atan(1 / x));
	}

	private double midDay(double t) {
		// Sun-time noon moves by the equation of time, in hours.
		return 12 - sunPosition(jDate + t / 24)[1];
	}

	// Returns {declination in degrees, equation of time in hours}.
	private static double[] sunPosition(double jd) {
		// Days since the J2000 noon. g is the mean anomaly, q the mean longitude, l the ecliptic
		// longitude and e the obliquity, all in degrees.
		double d = jd - 2451545.0;
		double g = 357.529 + 0.98560028 * d;
		double q = 280.459 + 0.98564736 * d;
		double l = q + 1.915 * dsin(g) + 0.020 * dsin(2 * g);
		double e = 23.439 - 0.00000036 * d;
		// atan2 keeps the right ascension in the quadrant of l, and dividing by 15 gives it in
		// hours.
		double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
		double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
		double eqt = q / 15 - ra;
		// Wraps the equation of time into −12..12 h, so that 23.9 becomes −0.1.
		eqt -= 24 * Math.round(eqt / 24);
		return new double[] {decl, eqt};
	}

	private static double julianDate(int year, int month, int day) {
		// January and February count as months 13 and 14 of the previous year, and b is the
		// Gregorian correction. For 1 Jan 2000 this gives a = 19, b = −13 and 2451544.5, the
		// midnight before the J2000 noon.
		if (month <= 2) {
			year--;
			month += 12;
		}
		int a = year / 100;
		int b = 2 - a + a / 4;
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b
				- 1524.5;
	}

	// Nearest minute, wrapped into 00:00..23:59 (NaN rounds to 0).
	private static String format(double time) {
		long min = Math.round(time * 60);
		// The double modulo keeps negatives in range: −15 minutes becomes 1425, which shows as
		// 23:45.
		min = ((min % 1440) + 1440) % 1440;
		// min < 600 means an hour below 10, which gets a leading zero.
		return (min < 600 ? "0" : "") + min / 60 + (min % 60 < 10 ? ":0" : ":") + min % 60;
	}

	private static double dsin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private static double dcos(double d) {
		return Math.cos(Math.toRadians(d));
	}
}
