/*
 * The AppTest @Before hook first sets Karachi. Then opensTheLauncher overrides the zone and the
 * location from system properties before start builds the activity, so the app reads the
 * overridden values. print walks the window's visible text. draw lays the window, and any dialog
 * still showing over it, into one 480 × 800 bitmap.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app on Robolectric's phone: sets the last known location (-Dlat, -Dlng) and the time
 * zone (-Dtz), opens the launcher activity from the manifest's launcher intent, lets the clock run,
 * prints the texts on the screen and saves it as target/start.png. Run by the README's start
 * command, not by the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void opensTheLauncher() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("tz", "Asia/Karachi")));
		phoneAt(Double.parseDouble(System.getProperty("lat", "24.8607")), Double.parseDouble(System.getProperty("lng", "67.0011")));
		Activity activity = start();
		// Runs the main-looper tasks due within three seconds, moving the clock on, so delayed
		// work such as a first-start dialog can appear.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		System.out.println("== " + activity.getClass().getSimpleName());
		View screen = activity.getWindow().getDecorView();
		print(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is used, and only while it still shows.
		View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (top != null) {
			System.out.println("== dialog");
			print(top);
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(screen, canvas, 480, 800);
		if (top != null) {
			// The dialog is drawn 24 px in from each side (432 = 480 − 2 × 24) and 200 px down, at
			// its own height.
			canvas.translate(24, 200);
			draw(top, canvas, 432, View.MeasureSpec.UNSPECIFIED);
		}
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved target/start.png");
	}

	static void print(View view) {
		// Hidden views and their children are skipped, so only what the screen shows is printed,
		// depth first.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	static void draw(View view, Canvas canvas, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				height == View.MeasureSpec.UNSPECIFIED ? height : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, view.getMeasuredHeight());
		view.draw(canvas);
	}
}
