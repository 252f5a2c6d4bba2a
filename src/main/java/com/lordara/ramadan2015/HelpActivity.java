/*
 * Shows a title-less screen with the help layout. The no-title feature is requested before
 * setContentView, as Android requires.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the help text on the settings, opened by the Help button of the settings tab.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}
}
