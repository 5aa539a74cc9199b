/*
 * Stores an incoming message in the local inbox, then posts a notification that opens Quotes.
 * onCreate starts AsynDb and finishes at once, so the user sees only the notification. The task
 * reads "speaker" and "msgbody" from the launching intent and matches the speaker code against a
 * fixed list. It stores the message with a display name, the current date and a JPEG of the
 * matching drawable, then records the subscription under the current network's id. onPostExecute
 * builds the notification from the raw extras, and getNetId maps the operator code to a net_id
 * row.
 */
package com.torreto.gh.speakersvoice.sms;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;

import com.torreto.gh.speakersvoice.Quotes;
import com.torreto.gh.speakersvoice.R;
import com.torreto.gh.speakersvoice.utils.DbHelper;
import com.torreto.gh.speakersvoice.utils.InboxHandler;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsBase extends Activity {

	/**
	 * Built with the activity as its context during field setup; AsynDb and getNetId both use this
	 * one helper.
	 */
	DbHelper db=new DbHelper(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("SmsBae");
		
		// The null cast passes no parameters, because doInBackground takes all its input from the
		// launching intent.
		new AsynDb().execute((Object[]) null);
		// Finishing right away leaves no screen showing; the task goes on and reports only through
		// the notification.
		finish();
	}

	public class AsynDb extends AsyncTask<Object, Void, Void>
	{	
		/**
		 * Kept as fields rather than locals so onPostExecute can reuse the values read in
		 * doInBackground for the notification title and text.
		 */
		String speaker="",msgbody="";
		@Override
		protected Void doInBackground(Object... params) {
			Intent intent = SmsBase.this.getIntent();
			speaker=intent.getStringExtra("speaker");
			msgbody=intent.getStringExtra("msgbody");
			// Day/month/year with no time part, so all messages from the same day share one date
			// string.
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			
			// Codes match ignoring case, so "whyte" and "WHYTE" take the same branch, and a code
			// not in the list reaches the final else. If the intent has no "speaker" extra,
			// speaker is null and this call throws.
			if (speaker.equalsIgnoreCase("WHYTE")) {
				// Every branch repeats the same steps: decode a drawable, compress it to JPEG at
				// quality 100, store the bytes as the inbox photo under a display name, then
				// record the subscription under a shorter key. The name and the key differ; for
				// example "CATH" is stored as "Catholic" but subscribed as "Cath".
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.ebowyt);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Ebo Whyte", msgbody,sdf.format(new Date()), imageInByte));
				// getNetId queries TelephonyManager and the database on this background thread; if
				// no operator matches, the subscription is recorded with an empty id.
				db.alreadySubscriber(getNetId(),"Whyte");
			} else if (speaker.equalsIgnoreCase("JOE")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.joeb);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Joe Beechem", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Joe");
			} else if (speaker.equalsIgnoreCase("DEI")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.dei);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Dei Tumi", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Dei");
			} else if (speaker.equalsIgnoreCase("EASTWOOD")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.easta);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Eastwood", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Eastwood");
			} else if (speaker.equalsIgnoreCase("ISLAM")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.chief_imam);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Islam", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Islam");
			} else if (speaker.equalsIgnoreCase("CATH")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.revpius);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Catholic", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Cath");
			}else if (speaker.equalsIgnoreCase("PENT")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.pent);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Pentecost", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Pent");
			}else if (speaker.equalsIgnoreCase("HYGIENE")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.hygie);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Hygiene", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Hygiene");
			}else if (speaker.equalsIgnoreCase("SPORTS")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.soccer);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Sports", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Sports");
			}
			else if (speaker.equalsIgnoreCase("MC") || speaker.equalsIgnoreCase("MARRIAGE")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.marriage);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Marriage", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Mc");
			}			
			else if (speaker.equalsIgnoreCase("JERRY")) {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.ecl);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Jerry", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Jerry");
			} else {
				Bitmap image = BitmapFactory.decodeResource(SmsBase.this.getResources(), R.drawable.econs);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] imageInByte = stream.toByteArray();

				db.fillInbox(new InboxHandler("Economics", msgbody,sdf.format(new Date()), imageInByte));
				db.alreadySubscriber(getNetId(),"Econs");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// Title and text come from the raw extras, so the notification shows the code as it
			// was sent, e.g. "JOE", not the display name stored in the inbox.
			NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(SmsBase.this)
			      .setSmallIcon(R.drawable.ic_svoice)
			      .setAutoCancel(true)
			      .setContentTitle(speaker)
			      .setContentText(msgbody);
			
			Intent resultIntent=new Intent(SmsBase.this,Quotes.class);
			
			// addParentStack puts Quotes' declared parent beneath it, so pressing Back from the
			// notification's screen goes to that parent instead of leaving the app.
			TaskStackBuilder stackBuilder=TaskStackBuilder.create(SmsBase.this);
			stackBuilder.addParentStack(Quotes.class);
			
			stackBuilder.addNextIntent(resultIntent);
			
			// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes
			// it on each message.
			PendingIntent resultPendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			
			NotificationManager mNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new message replace the previous notification instead of
			// adding another one.
			mNotificationManager.notify(1,mBuilder.build());
			
		}
	}
	
	//look up the net id of the current network operator
		public String getNetId() {
			TelephonyManager telephonyManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator code is the numeric MCC+MNC string of the registered network, and it
			// can be empty when no network is registered.
			String netcode=telephonyManager.getNetworkOperator();
			Cursor curs=db.getNetIds(netcode); //get the netids from the dbase
			String netid="";
			// With no matching row the method returns the empty string set above.
			if(curs.moveToFirst())
			{
			 netid=curs.getString(curs.getColumnIndex("net_id"));
			}
			// The cursor is closed before returning, so callers receive only the string.
			curs.close();
			return netid;
		}
	
}
