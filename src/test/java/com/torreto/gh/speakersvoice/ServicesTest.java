/*
 * Checks Servicez, which lists the active network's services and, after a confirm dialog,
 * subscribes or unsubscribes one by SMS to its shortcode. Also checks Help, which opens a blog
 * page or sends Help by SMS. A service row's status and date, and services_tbl, change only when
 * the app's sent or delivery report arrives, which smsResult fakes. The text sent and the
 * shortcode depend on the operator.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

/** Jobs 6 and 13: subscribing to services by SMS, and asking for help by SMS. */
public class ServicesTest extends AppTestBase {

	/**
	 * isSubscribed is column 0 and subDate column 1 of the matching row.
	 */
	Cursor service(String keyword, String netId) {
		return query("select isSubscribed, subDate from services_tbl where keyword=? and net_id=?",
				keyword, netId);
	}

	@Test
	public void subscribingSendsTheKeywordAndMarksTheServiceWhenSent() throws Exception {
		registered("62001");
		Servicez screen = open(Servicez.class);
		// No service is subscribed yet, so opening Servicez toasts the reminder.
		assertEquals("Please Subscribe to any of the Services", toast());
		ListView list = (ListView) screen.findViewById(R.id.listServices);
		assertEquals(12, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Uncle Ebo Whyte", text(row, R.id.txtname_serv));
		assertNotNull(((ImageView) row.findViewById(R.id.image_serv)).getDrawable());

		tap(list, 0);
		assertEquals("Allow app to send Whyte to shortcode 1591 to activate this service. "
				+ "\nYou'll receive daily messages @ 20gp per day.",
				shadowOf(dialog()).getMessage().toString());
		confirm();
		// On 62001 the bare keyword is sent; other networks prefix Start or Stop, as tested below.
		assertEquals("1591", lastSms().getDestinationAddress());
		assertEquals("Whyte", lastSms().getText());
		// The row shows Subscribing until a report arrives.
		assertEquals("Subscribing", text(row, R.id.txtstatus_serv));

		// On this network a sent report with RESULT_OK is enough: the row and services_tbl get
		// Subscribed and today's date.
		smsResult(false, Activity.RESULT_OK);
		assertEquals("Subscribed", text(row, R.id.txtstatus_serv));
		assertEquals(TODAY, text(row, R.id.tvdate_serv));
		assertEquals("SMS Sent", toast());
		Cursor whyte = service("Whyte", "1");
		assertEquals(1, whyte.getInt(0));
		assertEquals(TODAY, whyte.getString(1));
	}

	@Test
	public void aFailedSendLeavesTheServiceUnsubscribed() throws Exception {
		registered("62001");
		Servicez screen = open(Servicez.class);
		tap((ListView) screen.findViewById(R.id.listServices), 1);
		confirm();
		// Any other result code toasts SMS not Sent and leaves isSubscribed at 0.
		smsResult(false, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("SMS not Sent", toast());
		assertEquals(0, service("Dei", "1").getInt(0));
	}

	@Test
	public void otherNetworksSendStartAndUnsubscribingWaitsForDelivery() throws Exception {
		registered("62002");
		// The third service is marked subscribed on network id 2 with a fixed date, which its row
		// then shows.
		db.setIsSubscribed("1", "Joe", "2", "01/02/2026");
		Servicez screen = open(Servicez.class);
		// One subscribed service is enough to suppress the reminder toast.
		assertNull(toast());
		ListView list = (ListView) screen.findViewById(R.id.listServices);
		View joe = row(list, 2);
		assertEquals("Subscribed", text(joe, R.id.txtstatus_serv));
		assertEquals("01/02/2026", text(joe, R.id.tvdate_serv));

		tap(list, 2);
		confirm();
		assertEquals("6060", lastSms().getDestinationAddress());
		assertEquals("Stop Joe", lastSms().getText());
		// Unsubscribing waits for the delivery report: after the sent report alone isSubscribed is
		// still 1; after delivery it is 0 and the status is cleared.
		smsResult(false, Activity.RESULT_OK);
		assertEquals(1, service("Joe", "2").getInt(0));
		smsResult(true, Activity.RESULT_OK);
		assertEquals(0, service("Joe", "2").getInt(0));
		assertEquals("", text(joe, R.id.txtstatus_serv));

		tap(list, 0);
		confirm();
		// An unsubscribed row sends Start followed by the keyword.
		assertEquals("Start Whyte", lastSms().getText());
	}

	@Test
	public void anUnsupportedNetworkListsNoServices() {
		registered("99999");
		Servicez screen = open(Servicez.class);
		// Operator 99999 lists no services, yet the reminder toast is still shown.
		assertEquals(0, ((ListView) screen.findViewById(R.id.listServices)).getAdapter().getCount());
		assertEquals("Please Subscribe to any of the Services", toast());
	}

	@Test
	public void longPressTellsAboutTheServiceAndTheMenuOpensEachScreen() {
		registered("62006");
		Servicez screen = open(Servicez.class);
		ListView list = (ListView) screen.findViewById(R.id.listServices);
		AdapterView.OnItemLongClickListener about = list.getOnItemLongClickListener();
		// The long-click listener is called directly with a null view; the dialog title names the
		// service at that position.
		about.onItemLongClick(list, null, 1, 0);
		assertEquals("Dei Tumi", shadowOf(dialog()).getTitle().toString());
		about.onItemLongClick(list, null, 11, 0);
		assertEquals("Hygiene", shadowOf(dialog()).getTitle().toString());

		menu(screen, new int[] {R.id.s_home, R.id.s_quotes, R.id.s_settings},
				"Index", "Quotes", "Settingz");
	}

	@Test
	public void helpOpensTheBlogOrAsksForHelpByTheNetworksShortcode() throws Exception {
		registered("62001");
		Help help = open(Help.class);
		ListView rows = (ListView) help.findViewById(android.R.id.list);
		// Row 0 opens the blog page through a VIEW intent.
		tap(rows, 0);
		Intent blog = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, blog.getAction());
		assertEquals("http://www.app-maker.example/index.php/blog", blog.getDataString());

		// Row 1 asks to text Help to the network's shortcode, 1591 on 62001, and toasts the sent
		// result as subscribing does.
		tap(rows, 1);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("shortcode 1591."));
		confirm();
		assertEquals("1591", lastSms().getDestinationAddress());
		assertEquals("Help", lastSms().getText());
		smsResult(false, Activity.RESULT_OK);
		assertEquals("SMS Sent", toast());
	}

	@Test
	public void helpsShortcodeIs8060OnAirtelAnd6060Elsewhere() {
		String[] codes = {"62006", "62003", "99999"};
		// 62006 uses 8060, while 62003 and the unsupported 99999 both use 6060.
		String[] shortcodes = {"8060", "6060", "6060"};
		for (int i = 0; i < codes.length; i++) {
			// The network table is cleared so that registered() seeds it afresh for each operator.
			db.clearTblNetwork();
			registered(codes[i]);
			Help help = open(Help.class);
			tap((ListView) help.findViewById(android.R.id.list), 1);
			assertTrue(shadowOf(dialog()).getMessage().toString()
					.contains("shortcode " + shortcodes[i] + "."));
		}
	}
}
