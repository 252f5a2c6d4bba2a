package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request. No ad service is reached, so it carries nothing.
 */
public class AdRequest {

	public static class Builder {

		/** The id may be null, as TelephonyManager.getDeviceId() gives on a phone without one. */
		public Builder addTestDevice(String deviceId) {
			// The id is ignored here, while the real builder records it as a test device.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
