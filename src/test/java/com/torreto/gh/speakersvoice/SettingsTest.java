/*
 * Checks that Settingz lists three rows, each with its icon. Help opens the Help screen, About
 * opens About with its title and text, and the third row starts a Tell a friend share chooser.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

/** Jobs 12 and 14: the settings and the about screen. */
public class SettingsTest extends AppTestBase {

	@Test
	public void settingsOpenHelpAboutAndTellAFriend() {
		ListView rows = (ListView) open(Settingz.class).findViewById(android.R.id.list);
		int[] icons = {R.drawable.action_help, R.drawable.action_about, R.drawable.social_add_person};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], shadowOf(((ImageView) row(rows, i).findViewById(R.id.settimages))
					.getDrawable()).getCreatedFromResId());
		}
		tap(rows, 0);
		assertEquals("Help", nextScreen());
		tap(rows, 1);
		// nextScreen() would pop the intent, so openNext both checks the started screen and builds
		// About from that intent.
		About about = openNext(About.class);
		assertEquals("About", about.getTitle().toString());
		assertTrue(text(about.getWindow().getDecorView(), R.id.txtnotificationz)
				.startsWith("Speakers Voice"));

		tap(rows, 2);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals("Tell a friend", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out Speakers Voice"));
	}
}
