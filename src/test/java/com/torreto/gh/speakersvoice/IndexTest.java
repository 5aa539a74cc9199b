/*
 * Checks Index. It shows the logo chosen by operator code and the five newest inbox messages with
 * rounded photos, and tapping a message opens a dialog. It toasts a reminder while no service is
 * subscribed, and on an unsupported network it shows a dialog that closes the screen. It also
 * makes a one-time, delayed move to Servicez on first open and has a menu to the other screens.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Job 4: the home screen. */
public class IndexTest extends AppTestBase {

	/**
	 * Reads back which drawable resource the logo ImageView was given.
	 */
	static int logo(Index home) {
		return shadowOf(((ImageView) home.findViewById(R.id.webimage)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsTheLogoAndTheNewestMessagesAndMarksTheNetworkActive() {
		registered("62001");
		db.setActiveNetwork("62001");
		// Six messages are seeded but only five are listed, with Message 6 first.
		for (int i = 1; i <= 6; i++) {
			message("Ebo Whyte", "Message " + i, "0" + i + "/01/2026");
		}
		Index home = open(Index.class);

		assertEquals(R.drawable.sv_mtn, logo(home));
		ListView list = (ListView) home.findViewById(R.id.listView1);
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Ebo Whyte", text(first, R.id.txtname));
		assertEquals("Message 6", text(first, R.id.txtlist));
		Bitmap photo = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.image)).getDrawable())
				.getBitmap();
		// GraphicsUtil rounds the photo's corners: the corner is clear, the middle is not.
		assertEquals(0, photo.getPixel(0, 0) >>> 24);
		assertEquals(0xff, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2) >>> 24);

		tap(list, 0);
		assertEquals("Message 6", dialogText(R.id.txtabt_speaker));
		// The active network has twelve services and none is subscribed, which is when the
		// reminder toast appears.
		assertEquals(12, db.getServicePerNetwork().getCount());
		assertEquals("Please Subscribe to any of the Services", toast());
	}

	@Test
	public void eachOperatorHasItsLogo() {
		// Each code is paired with the logo at the same index; 99999 gets elcuto.
		String[] codes = {"62002", "62003", "62004", "62006", "99999"};
		int[] logos = {R.drawable.sv_voda, R.drawable.sv_tigo, R.drawable.sv_xpres,
				R.drawable.sv_air, R.drawable.elcuto};
		for (int i = 0; i < codes.length; i++) {
			// info_tbl is cleared first so that registered() leaves only this operator's row.
			db.clearTblInfo();
			registered(codes[i]);
			assertEquals(codes[i], logos[i], logo(open(Index.class)));
		}
	}

	@Test
	public void anUnsupportedNetworkIsToldAndClosed() {
		registered("99999");
		Index home = open(Index.class);
		assertEquals("Sorry the app does not support your network.",
				shadowOf(dialog()).getMessage().toString());
		// Confirming the dialog finishes Index.
		dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void firstOpenMovesToServicesOnceASecondLater() throws Exception {
		registered("62001");
		// Clearing TO_SERVIS undoes registered()'s flag, so this open counts as a first open.
		app.getSharedPreferences("TO_SERVIS", Context.MODE_PRIVATE).edit().clear().commit();
		open(Index.class);
		// Nothing is started at once; after 1.5 s of real time Servicez has been started, and a
		// second open starts nothing because the flag is now set.
		assertNull(nextScreen());
		Thread.sleep(1500);
		assertEquals("Servicez", nextScreen());

		open(Index.class);
		Thread.sleep(1500);
		assertNull(nextScreen());
	}

	@Test
	public void simManagersReminderIsShownOnTheMainThread() throws Exception {
		// SimManager is built with no registration; idle() runs what doSubscription posts to the
		// main thread after its delay.
		SimManager checks = Robolectric.buildActivity(SimManager.class).setup().get();
		checks.doSubscription();
		Thread.sleep(1500);
		idle();
		assertEquals("Servicez", nextScreen());
		assertEquals("Please Subscribe to any of the Services", toast());
	}

	@Test
	public void aSubscriptionStopsTheReminderAndTheMenuOpensEachScreen() {
		registered("62001");
		// One subscribed service on network id 1 is enough to stop the reminder toast.
		db.alreadySubscriber("1", "Whyte");
		Index home = open(Index.class);
		assertNull(toast());

		menu(home, new int[] {R.id.barquotes, R.id.barservice, R.id.barsettings},
				"Quotes", "Servicez", "Settingz");
	}
}
