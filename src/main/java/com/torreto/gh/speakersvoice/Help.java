/*
 * Shows a help list from the helpz string array. The first entry opens a web page. The second
 * reads the network id from getServicePerNetwork, picks a shortcode from it and passes it to
 * sendHelp. sendHelp asks for confirmation, sends the SMS "Help" on a background task, then
 * registers a one-shot receiver for the "SMS_SENT" broadcast to toast the outcome.
 */
package com.torreto.gh.speakersvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.DbHelper;

public class Help extends ActionBarActivity {

	private CursorAdapter conAdapter;
	private ListView lview;
	DbHelper db;
	/**
	 * Kept across clicks, so a later query with no rows reuses the id found earlier.
	 */
	String netId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settz);
		setTitle("Help");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		db = new DbHelper(this);

		lview = (ListView) findViewById(android.R.id.list);
		// MyAdapter takes the helpz array, but its getView reads the text from the resource again
		// for each row.
		lview.setAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1, 
					R.id.txtsettings, getResources().getStringArray(R.array.helpz)));
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			  if(position ==0){
				  // Position 0 opens the page in whatever app handles ACTION_VIEW for the URI.
				  Uri uri = Uri.parse("http://www.app-maker.example/index.php/blog");
				  startActivity(new Intent(Intent.ACTION_VIEW,uri));
			  }
			 else if(position ==1){
				 // netId is read from the first row only; with no rows it keeps its earlier value,
				 // empty at first.
				 Cursor cursor = db.getServicePerNetwork();
					if(cursor.moveToFirst()){
						netId = cursor.getString(cursor.getColumnIndex("net_id"));
					}
					cursor.close();
					// Id "6" selects 8060, id "1" selects 1591, and any other id, including the
					// initial empty value, selects 6060.
					if(netId.equals("6")){
						sendHelp("8060");
					}else if(netId.equals("1")){
						sendHelp("1591");
					}else{
						sendHelp("6060");
					}
			  } 
			}
		});
	
			
	}
	
	
	/**
	 * Sends nothing unless the user taps ok; cancel only closes the dialog.
	 */
	public void sendHelp(final String shortcode) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Notice");
		alert.setMessage("Allow app to request Help from shortcode "+shortcode+". You will not be charged for this transaction.");
		alert.setCancelable(true);
		alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AsyncTask<String, Void, Void> sendTask = new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						// The shortcode passed to execute is the destination number, and the body
						// is always "Help".
						sendKeywrd(params[0], "Help");
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// The receiver is registered after the send call returns; its filter
						// matches the action of the sent PendingIntent in sendKeywrd.
						registerReceiver(new BroadcastReceiver() {
							// sent intent
							@Override
							public void onReceive(Context context, Intent intent) {
								// one-shot receiver for this request
								unregisterReceiver(this);
								if (getResultCode() != Activity.RESULT_OK) {
									// The loop shows the failure toast twice.
									for (int i = 0; i < 2; i++) {
										Toast.makeText(getBaseContext(),"SMS not Sent",Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(getBaseContext(),"SMS Sent",Toast.LENGTH_SHORT).show();
								}
							}
						}, new IntentFilter("SMS_SENT"));
					}
				};
				sendTask.execute(shortcode);

			}
		});

		alert.setNegativeButton("cancel", null);
		alert.show();

	}
	
	/**
	 * Builds broadcast PendingIntents with the actions "SMS_SENT" and "SMS_DELIVERED", both with
	 * request code 0, and hands them to SmsManager, which fires them when the message is sent and
	 * delivered.
	 */
	private void sendKeywrd(String phoneNumber, String message) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		    onBackPressed();
		  break;
		 }
		// The home case and any other item both return the superclass result.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each getView call inflates a new settings_list row into the shared row field and sets its
	 * text from helpz at that position.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, int resource, int textViewResourceId,
				String[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		View row;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.settings_list, parent, false);
			String[] items = getResources().getStringArray(R.array.helpz);
			TextView tv = (TextView) row.findViewById(R.id.txtsettings);
			tv.setText(items[position]);
			return row;

		}
	}

}
