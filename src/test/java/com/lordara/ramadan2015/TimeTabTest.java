package com.lordara.ramadan2015;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

public class TimeTabTest extends AppTest {

	@Test
	public void timeTabShowsTodaysTimes() {
		PrayerTimeActivity a = start();
		click(a.getWindow().getDecorView(), R.id.timeLayout);
		TextView fajr = a.findViewById(R.id.fajarTime);
		System.out.println(fajr.getText() + " " + ((TextView) a.findViewById(R.id.fajarAM)).getText()+ " " + ((TextView) a.findViewById(R.id.remainTime)).getText());
	}
}
