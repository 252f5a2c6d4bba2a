package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: a plain View that layouts can hold. No ad service is
 * reached, so a request loads nothing and the view stays empty.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The body is empty here, while the real AdView requests an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
