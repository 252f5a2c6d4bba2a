/*
 * Checks the code against Java's list of two-letter ISO countries and, on a match, asks a Locale
 * for that country's English display name.
 */
package com.lordara.ramadan2015;

import java.util.Arrays;
import java.util.Locale;

/**
 * Turns the SIM's ISO country code into the country's English name.
 */
public class Country {

	/**
	 * Example: "PK" gives "Pakistan". A code that names no country gives "--------", the placeholder
	 * that hides the country line.
	 */
	public String getCountryFromCode(String code) {
		// The match is exact and the list is upper case, so "pk" gives the placeholder.
		if (!Arrays.asList(Locale.getISOCountries()).contains(code))
			return "--------";
		return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
	}
}
