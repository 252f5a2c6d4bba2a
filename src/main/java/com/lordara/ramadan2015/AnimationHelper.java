/*
 * Builds the four slide animations used on tab changes. Each public method passes a start and end
 * offset to slide, which moves the view sideways in widths of itself over 300 ms.
 */
package com.lordara.ramadan2015;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a page in or out by its own width when the tabs change.
 */
public class AnimationHelper {

	/**
	 * Starts one width to the right (1) and ends in place (0). The other three methods differ only
	 * in their two offsets.
	 */
	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	/** from and to are in widths of the page itself: 1 is one width to the right. */
	static Animation slide(float from, float to) {
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(300);
		// AccelerateInterpolator starts slowly and speeds up, so the page moves fastest at the end
		// of its slide.
		slide.setInterpolator(new AccelerateInterpolator());
		return slide;
	}
}
