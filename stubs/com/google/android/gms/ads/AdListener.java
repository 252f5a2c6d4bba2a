package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. With no ad service no ad is ever shown, so nothing calls
 * it.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
