/*
 * Robolectric tests for the app's start flow. The splash screen picks number entry or Index from a
 * first-launch preference, number entry saves one SIM row, onboarding moves forward and back, and
 * Index sends a changed SIM to ChangeContact. Each test opens activities through base-class
 * helpers, clicks their views, then checks the next screen, toasts and database rows.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 2, 3 and 5: launch, entering the number, onboarding, changing the number. */
public class StartTest extends AppTestBase {

	@Test
	public void splashOpensInputContactOnFirstLaunchAndIndexLater() throws Exception {
		// Joining the splash timer thread makes sure its delayed navigation has run before the
		// next screen is read.
		open(MainActivity.class).timer.join();
		assertEquals("InputContact", nextScreen());
		assertFalse(app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.getBoolean("my_first_time", true));

		// A second launch sees the preference written by the first one and goes straight to Index.
		open(MainActivity.class).timer.join();
		assertEquals("Index", nextScreen());
	}

	@Test
	public void enteredNumberIsStoredWithTheSimThenWelcomeOpens() {
		InputContact screen = open(InputContact.class);
		((EditText) screen.findViewById(R.id.phonentry)).setText("241234567");
		screen.findViewById(R.id.bttn).performClick();

		Cursor info = db.getAllSimInfo();
		assertEquals(1, info.getCount());
		// Columns 0, 1 and 2 hold the network code, the IMSI and the number, so the typed
		// "241234567" is expected back as "233241234567".
		assertEquals("62001", info.getString(0));
		assertEquals(IMSI, info.getString(1));
		assertEquals("233241234567", info.getString(2));
		assertEquals("Welcome", nextScreen());
	}

	@Test
	public void enterKeySubmitsAndABlankNumberIsRefused() {
		InputContact screen = open(InputContact.class);
		EditText entry = (EditText) screen.findViewById(R.id.phonentry);
		// Spaces alone count as blank, so the submit shows a toast, opens nothing and saves no
		// row.
		entry.setText("  ");
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Please Enter Phone Number", toast());
		assertNull(nextScreen());
		assertEquals(0, db.getAllSimInfo().getCount());

		entry.setText("241234567");
		// DPAD_CENTER submits just as ENTER does.
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals("Welcome", nextScreen());
	}

	@Test
	public void onboardingStepsThroughToIndex() {
		open(Welcome.class).findViewById(R.id.right).performClick();
		StepOne one = openNext(StepOne.class);
		one.findViewById(R.id.right).performClick();
		StepTwo two = openNext(StepTwo.class);
		two.findViewById(R.id.right).performClick();
		assertEquals("Index", nextScreen());

		// Each left button finishes its own step, which goes back one screen.
		two.findViewById(R.id.left).performClick();
		one.findViewById(R.id.left).performClick();
		assertTrue(two.isFinishing());
		assertTrue(one.isFinishing());
	}

	@Test
	public void changedSimStoresTheNewContactAndIndexStaysOnItsNetwork() {
		// The SIM keeps network 62001 but brings a different IMSI, so Index opens ChangeContact.
		registered("62001");
		sim("62001", "620019999999999");
		ActivityController<Index> home = Robolectric.buildActivity(Index.class).setup();
		idle();
		ChangeContact change = openNext(ChangeContact.class);

		change.findViewById(R.id.chngbttn).performClick();
		assertEquals("Please Enter Phone Number", toast());
		assertFalse(change.isFinishing());

		((EditText) change.findViewById(R.id.chngphonentry)).setText("0277777777");
		// Unlike first entry, this number is expected to be stored as typed, with no 233 prefix.
		change.findViewById(R.id.chngbttn).performClick();
		assertTrue(change.isFinishing());
		Cursor info = db.getAllSimInfo();
		assertEquals(1, info.getCount());
		assertEquals("620019999999999", info.getString(1));
		assertEquals("0277777777", info.getString(2));

		// Back on Index, under ChangeContact: the network is known again and the screen stays.
		home.pause().resume();
		idle();
		// With the network known again, Index shows no dialog and lists its 12 services.
		assertNull(dialog());
		assertFalse(home.get().isFinishing());
		assertEquals(12, db.getServicePerNetwork().getCount());
	}
}
