/*
 * Covers Quotes (all inbox messages), Detail_Quote and Detail_QuoteNotify (one message at a time),
 * FavActivity (favourites), and SortDialog with QuotesSort (one speaker's messages). Each test
 * seeds tblmsg_inbox, opens a screen, drives taps, long presses and menu items, and checks both
 * the views and the rows they change. The lists hand the detail screens a position and parallel
 * arrays of messages, speakers and photos.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Jobs 8 to 11: the messages, their detail, the favourites and the filter by speaker. */
public class MessagesTest extends AppTestBase {

	/**
	 * Quotes, FavActivity and QuotesSort all use the listQuotes id for their list.
	 */
	static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.listQuotes);
	}

	/** Long-presses a row and picks the context menu item with this title. */
	static void longPress(ListView list, int position, String item) {
		// The context menu shows as an AlertDialog whose list holds MenuItem entries, so items are
		// found by title rather than by position; a missing title fails with the list of titles
		// offered.
		row(list, position).performLongClick();
		idle();
		ListAdapter items = dialog().getListView().getAdapter();
		List<CharSequence> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(((MenuItem) items.getItem(i)).getTitle());
		}
		assertTrue(item + " in " + titles, titles.contains(item));
		shadowOf(dialog()).clickOnItem(titles.indexOf(item));
		idle();
	}

	int favourites() {
		return db.getFav().getCount();
	}

	/**
	 * The query has no order, so the tests keep at most one favourite when they read it.
	 */
	String favourite() {
		return query("select msgz from tblmsg_inbox where isfav=1").getString(0);
	}

	@Test
	public void messagesAreListedNewestFirstWithTodayAndTheirStar() {
		// The old message is added first, yet it lists second, because the newest comes first.
		message("Dei Tumi", "Old one", "01/01/2020");
		message("Ebo Whyte", "New one", TODAY);
		db.setFav("Dei Tumi", "Old one");
		Quotes quotes = open(Quotes.class);
		ListView list = list(quotes);
		View first = row(list, 0), second = row(list, 1);
		assertEquals("New one", text(first, R.id.txtlist));
		// A message dated today shows Today in place of its date.
		assertEquals("Today", text(first, R.id.tvdate));
		assertEquals("01/01/2020", text(second, R.id.tvdate));
		// A favourite shows fav_icon in its star.
		assertEquals(R.drawable.fav_icon, shadowOf(((ImageView) second.findViewById(R.id.favimage))
				.getDrawable()).getCreatedFromResId());

		// Clicking a row's star opens FavActivity rather than the message.
		first.findViewById(R.id.favimage).performClick();
		assertEquals("FavActivity", nextScreen());
		tap(list, 1);
		Intent detail = shadowOf(app).getNextStartedActivity();
		// Tapping row 1 passes its position and the whole array of list messages, so the detail
		// can step through them; the photo passed is that row's own blob.
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals("Old one", detail.getStringArrayExtra("msgs")[1]);
		assertArrayEquals(query("select foto from tblmsg_inbox where msgz=?", "Old one").getBlob(0),
				detail.getByteArrayExtra("imgs"));

		// Quotes and QuotesSort share the same four menu items.
		menu(quotes, new int[] {R.id.q_home, R.id.q_service, R.id.q_fav, R.id.q_sort},
				"Index", "Servicez", "FavActivity", "SortDialog");
	}

	@Test
	public void longPressAddsAndRemovesAFavouriteAndDeletesAMessage() throws Exception {
		message("Ebo Whyte", "Keep going", TODAY);
		// Two speakers share one text, and deleting one row removes every message with that text,
		// which takes the count from 3 to 1.
		message("Dei Tumi", "Keep going", TODAY);
		message("Dei Tumi", "Stay", TODAY);
		ListView list = list(open(Quotes.class));
		// The context menu offers Add to Favorites while a row is unmarked, and Delete Favorite
		// once it is marked.
		longPress(list, 2, "Add to Favorites");
		assertEquals("added successfully to favorites", toast());
		assertEquals(1, favourites());

		longPress(list, 2, "Delete Favorite");
		assertEquals(0, favourites());

		longPress(list, 0, "Delete message");
		confirm();
		assertEquals("Keep going messages deleted", toast());
		assertEquals(1, db.getAllMsgDesc().getCount());
		// The open list's adapter shrinks too, without the screen being reopened.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void detailStepsThroughTheSpeakersMessagesSharesAndMarksAFavourite() {
		message("Ebo Whyte", "First", TODAY);
		message("Ebo Whyte", "Second", TODAY);
		// The extras mirror what Quotes passes: a starting position and parallel arrays of
		// messages and speakers.
		Intent extras = new Intent(app, Detail_Quote.class)
				.putExtra("position", 1)
				.putExtra("msgs", new String[] {"First", "Second"})
				.putExtra("speaker", new String[] {"Ebo Whyte", "Ebo Whyte"});
		Detail_Quote detail = open(Detail_Quote.class, extras);
		// The title is the speaker at the starting position.
		assertEquals("Ebo Whyte", detail.getTitle().toString());
		assertEquals("Second", text(detail.getWindow().getDecorView(), R.id.dailymsgs));

		// From position 1, the last, Next leaves Second shown and only toasts on the next press;
		// two Prev presses then go back to First.
		shadowOf(detail).clickMenuItem(R.id.nex);
		assertEquals("Second", text(detail.getWindow().getDecorView(), R.id.dailymsgs));
		shadowOf(detail).clickMenuItem(R.id.nex);
		assertEquals("no more messages", toast());
		shadowOf(detail).clickMenuItem(R.id.prev);
		shadowOf(detail).clickMenuItem(R.id.prev);
		assertEquals("First", text(detail.getWindow().getDecorView(), R.id.dailymsgs));

		shadowOf(detail).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps a send intent in a chooser whose text begins with the message, a dash and
		// the speaker.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT).startsWith("First-Ebo Whyte"));

		shadowOf(detail).clickMenuItem(R.id.fav);
		assertEquals("First", favourite());

		// First is unmarked so that favourite() below reads only Second.
		db.deltFav("Ebo Whyte", "First");
		// Detail_QuoteNotify takes the same extras plus rcv_date; starting at 0 and stepping once
		// lands on Second.
		Detail_QuoteNotify notify = open(Detail_QuoteNotify.class,
				extras.setClass(app, Detail_QuoteNotify.class).putExtra("position", 0)
						.putExtra("rcv_date", new String[] {TODAY, TODAY}));
		shadowOf(notify).clickMenuItem(R.id.nex);
		shadowOf(notify).clickMenuItem(R.id.fav);
		assertEquals(1, favourites());
		assertEquals("Second", favourite());
	}

	@Test
	public void favouritesListOnlyFavouritesAndDeleteUnmarksOne() throws Exception {
		message("Ebo Whyte", "Kept", TODAY);
		message("Dei Tumi", "Not kept", TODAY);
		db.setFav("Ebo Whyte", "Kept");
		FavActivity favs = open(FavActivity.class);
		ListView list = list(favs);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Kept", text(row(list, 0), R.id.txtlist_fav));
		// Tapping a favourite shows its text in a dialog rather than opening a detail screen.
		tap(list, 0);
		assertEquals("Kept", dialogText(R.id.txtabt_speaker));

		menu(favs, new int[] {R.id.f_home, R.id.f_service}, "Index", "Servicez");

		// Delete on a favourite only unmarks it: both messages stay in the inbox.
		longPress(list, 0, "Delete");
		confirm();
		assertEquals(0, favourites());
		assertEquals(2, db.getAllMsgDesc().getCount());
	}

	@Test
	public void filterListsOneSpeakersMessagesAndRemovesOneOfThem() throws Exception {
		message("Ebo Whyte", "One", TODAY);
		message("Dei Tumi", "Two", TODAY);
		message("Dei Tumi", "Three", TODAY);
		SortDialog sort = open(SortDialog.class);
		ListView speakers = (ListView) sort.findViewById(R.id.lstDemo);
		assertEquals(2, speakers.getAdapter().getCount());
		// Row 1 picks the speaker with two messages, and that name goes out as the sortname extra.
		tap(speakers, 1);
		Intent picked = shadowOf(app).getNextStartedActivity();
		assertEquals("Dei Tumi", picked.getStringExtra("sortname"));

		// The picked intent is reused with its class switched, so QuotesSort receives the same
		// sortname.
		QuotesSort theirs = open(QuotesSort.class, picked.setClass(app, QuotesSort.class));
		ListView list = list(theirs);
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);
		assertEquals("Three", shadowOf(app).getNextStartedActivity().getStringArrayExtra("msgs")[1]);

		menu(theirs, new int[] {R.id.q_home, R.id.q_service, R.id.q_fav, R.id.q_sort},
				"Index", "Servicez", "FavActivity", "SortDialog");

		// Remove message deletes only that row's message, leaving the speaker's other message and
		// the other speaker's untouched.
		longPress(list, 0, "Remove message");
		confirm();
		assertEquals(1, db.speakersMsg("Dei Tumi").getCount());
		// Column 2 of the speakersMsg cursor holds the message text.
		assertEquals("Three", db.speakersMsg("Dei Tumi").getString(2));
		assertEquals(1, db.speakersMsg("Ebo Whyte").getCount());
	}

	@Test
	public void filterAddsLoadMoreAboveFifteenRows() {
		// Fifteen messages give no footer, and a sixteenth adds one load-more footer.
		for (int i = 0; i < 15; i++) {
			message("Dei Tumi", "Message " + i, TODAY);
		}
		Intent dei = new Intent(app, QuotesSort.class).putExtra("sortname", "Dei Tumi");
		assertEquals(0, list(open(QuotesSort.class, dei)).getFooterViewsCount());
		message("Dei Tumi", "Message 15", TODAY);
		// A new activity is built once the sixteenth message exists, and the footer is counted
		// after a pause and resume.
		ActivityController<QuotesSort> sixteen = Robolectric.buildActivity(QuotesSort.class, dei).setup();
		sixteen.pause().resume();
		assertEquals(1, list(sixteen.get()).getFooterViewsCount());
	}
}
