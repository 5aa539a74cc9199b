/*
 * Drives a cold start from end to end. It fakes the SIM, builds whatever activity the package's
 * launch intent names, and lets the splash delay pass. It then builds the activity that was
 * started next and prints the text, or the hint, of every visible text view. It asserts nothing:
 * the output is read by eye.
 */
package com.torreto.gh.speakersvoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, run in Robolectric as a phone would run it: the launcher activity on a SIM of
 * operator 62001, then, once the 4 s splash has run out, the screen it opens and the texts shown.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Both SIM values are set before the launcher is built, so its onCreate already sees this
		// SIM.
		shadowOf(tm).setNetworkOperator("62001");
		shadowOf(tm).setSubscriberId("620011234567890");

		// The class comes from the launch intent, so the test follows whichever launcher activity
		// the manifest names.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Launched " + splash.getLocalClassName());
		// Real time has to pass before the delayed start is due, and draining the main looper
		// afterwards runs it.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();

		// If the splash started nothing this is null, and the next line throws.
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("Screen: " + screen.getLocalClassName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView tv = (TextView) view;
			// An empty text view prints its hint in brackets, so empty input fields still show up
			// in the output.
			String text = tv.getText().length() > 0 ? tv.getText().toString() : "[" + tv.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
		}
		// Recurses depth first through the view tree, so the texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
