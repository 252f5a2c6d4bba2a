package com.eAlim.utils;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Replacement for the outside Arabic reshaping helper: joins Arabic letters into their
 * presentation forms so that they connect in a font without shaping, leaving other text as it is.
 * The work is done by ICU4J.
 */
public class ArabicUtilities {

	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
