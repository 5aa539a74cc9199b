/*
 * Feeds hand-built SMS PDUs through the SMS_RECEIVED broadcast and checks what the app does with
 * each. A speaker's message from a known shortcode starts SmsBase, which files it with a photo,
 * marks that speaker's service subscribed and posts a notification that opens Quotes. A welcome
 * text opens Noficationz, and a text from an international number is only toasted. Texts from an
 * unlisted number, or without the expected body, start nothing.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.torreto.gh.speakersvoice.sms.SmsBase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Jobs 7 and 15: messages that arrive by SMS, and the notice that a welcome text opens. */
public class IncomingSmsTest extends AppTestBase {

	/** The operator delivers a text: an SMS-DELIVER PDU in UCS-2, through SMS_RECEIVED. */
	void receive(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		String number = sender.replace("+", "");
		// The length field counts address digits, not bytes: for 1591 it is 4.
		pdu.write(number.length());
		pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two to a byte with the nibbles swapped, padded with F when the count
		// is odd: 60601 becomes 60601F and is written as 0x06, 0x06, 0xF1.
		String digits = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] {0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
		// The single length byte counts bytes, and each UTF-16BE character takes two, so the text
		// must stay within 127 characters.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
		// Sent as an ordered broadcast with no permission; idling the looper delivers it to the
		// receiver.
		app.sendOrderedBroadcast(sms, null);
		idle();
	}

	@Test
	public void aSpeakersMessageIsFiledWithPhotoSubscribedAndNotified() throws Exception {
		registered("62001");
		// The keyword before the colon becomes the speaker extra, and the text up to the full stop
		// becomes the message; what follows the stop is dropped.
		receive("1591", "WHYTE:Keep going.Bye");
		Intent filing = shadowOf(app).getNextStartedActivity();
		assertEquals("WHYTE", filing.getStringExtra("speaker"));
		assertEquals("Keep going", filing.getStringExtra("msgbody"));

		open(SmsBase.class, filing);
		// waitAsync lets SmsBase's background filing finish before the inbox is read.
		waitAsync();
		Cursor inbox = query("select speakerz, msgz, rcvDate, foto from tblmsg_inbox");
		assertEquals(1, inbox.getCount());
		assertEquals("Ebo Whyte", inbox.getString(0));
		assertEquals("Keep going", inbox.getString(1));
		assertEquals(TODAY, inbox.getString(2));
		// Only the first two bytes of the stored photo are compared.
		assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(inbox.getBlob(3), 2));
		// The keyword's service row on network id 1 is now marked subscribed.
		assertEquals(1, query("select isSubscribed from services_tbl where keyword='Whyte' "
				+ "and net_id='1'").getInt(0));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(1);
		assertEquals("Keep going", shadowOf(posted).getContentText().toString());
		// The tap target is read from the notification PendingIntent's saved intent.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntents()[0];
		assertEquals("com.torreto.gh.speakersvoice.Quotes", tap.getComponent().getClassName());
	}

	@Test
	public void anUnknownSpeakerIsFiledAsEconomics() throws Exception {
		registered("62001");
		// An ECONS keyword from 60601 is filed under Economics and subscribes the Econs service.
		receive("60601", "ECONS:Save first.x");
		open(SmsBase.class, shadowOf(app).getNextStartedActivity());
		waitAsync();
		assertEquals("Economics", query("select speakerz from tblmsg_inbox").getString(0));
		assertEquals(1, query("select isSubscribed from services_tbl where keyword='Econs' "
				+ "and net_id='1'").getInt(0));
	}

	@Test
	public void aWelcomeTextOpensTheNoticeAndOtherTextsAreToasted() {
		// No registration is needed here; openNext asserts that Noficationz was the screen
		// started.
		receive("8060", "Welcome to Speakers Voice");
		Noficationz notice = openNext(Noficationz.class);
		assertEquals("Welcome to Speakers Voice",
				((TextView) notice.findViewById(R.id.txtnotificationz)).getText().toString());

		// An international-format sender only gets its text toasted, and no screen is started.
		receive("+233200000000", "Your balance is low");
		assertEquals("Your balance is low", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void textsFromOtherSendersAndWithoutABodyAreLeftAlone() {
		// An unlisted number gets no toast and starts no screen, even with a well-formed body.
		receive("5555", "WHYTE:Keep going.Bye");
		assertNull(toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A known shortcode with no full stop in the body still starts nothing.
		receive("1591", "WHYTE:no full stop");
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
