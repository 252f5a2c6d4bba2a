/*
 * Reuses CalMethodSpinner's popup list and only redirects the value and the width. getValue and
 * setValue use Setting.fajIshaAngleValue, and getPopupWidth returns this class's own static width,
 * which hides the parent's field of the same name.
 */
package com.lordara.ramadan2015;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drop-down of the Fajr/Isha high-latitude rule. Picking an item hands its index to
 * Setting.fajIshaAngleValue, which Save stores.
 */
public class FajarIshaSpinner extends CalMethodSpinner {
	/** Kept equal to the spinner's measured width by Setting. */
	public static int popupWidth = 0;

	public FajarIshaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getValue() {
		return Setting.fajIshaAngleValue;
	}

	@Override
	public void setValue(int index) {
		Setting.fajIshaAngleValue = index;
	}

	@Override
	public int getPopupWidth() {
		return popupWidth;
	}
}
