/*
 * Lists the SMS subscription services stored for the current network and lets the user subscribe
 * or unsubscribe by texting a keyword to the service's shortcode. displayServices copies the
 * DbHelper rows into parallel arrays indexed by list position, builds the adapter, and installs
 * one of two tap handlers, chosen by the network id. onResume adds the long-press about dialogs
 * and warns when no subscription is found. A confirmed tap sends the SMS on an AsyncTask, then
 * registers a receiver for that exact text. Only a successful result changes the row and writes
 * the new flag to the database.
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
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Servicez extends ActionBarActivity implements Animation.AnimationListener{

	ActionBar actionBar;
	String titles[];
	String descriptions[];
	/**
	 * Network id copied from the first service row. It stays empty when the query returns no rows,
	 * which selects the fallback icon array and the Start-prefixed tap handler.
	 */
	String netId = "";
	ServicezAdapter adapter;
	ListView listView;
	/**
	 * service_name[i] and keyword[i] belong to list row i. shortcode is read from the first row
	 * only, so every service in the list is texted at that one number.
	 */
	String service_name[], keyword[], cost, shortcode;
	int imageIds[];
	DbHelper db;
	String carrierName;
	TelephonyManager telephonyManager;
	/**
	 * Blinks a row's status text while a request is pending. This activity is its listener, and
	 * its three callbacks are empty.
	 */
	Animation animBlink;
	String stateNames[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.services_layout);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle("Select Service");
		db = new DbHelper(Servicez.this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		carrierName = telephonyManager.getNetworkOperator();
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
		animBlink.setAnimationListener(Servicez.this);
		listView = (ListView) findViewById(R.id.listServices);

		// Runs after listView is looked up, because it sets both the adapter and the tap handler
		// on that view.
		displayServices();

	}

	protected void onResume() {
		super.onResume();
		// The long-press handler is set again on every resume. Setting it replaces the previous
		// listener rather than adding another.
		abtService();
		doSubscription();
		
	}

	public boolean onCreateOptionsMenu(Menu menuIn) {
		super.onCreateOptionsMenu(menuIn);
		getMenuInflater().inflate(R.menu.menu_services, menuIn);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem menuSel) {
		switch (menuSel.getItemId()) {
		// The Up arrow acts like Back. The other items open their screens with
		// FLAG_ACTIVITY_NEW_TASK, and every case still returns the superclass result.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.s_home:
			Intent intent = new Intent(Servicez.this, Index.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.s_quotes:
			Intent qintent = new Intent(Servicez.this, Quotes.class);
			qintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(qintent);
			break;
		case R.id.s_settings:
			Intent setintent = new Intent(Servicez.this, Settingz.class);
			setintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setintent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(menuSel);
	}

	public void doSubscription() {
		// An empty result, meaning moveToFirst fails, is taken as no active subscription. The
		// cursor and the helper are closed whether or not the warning shows.
		Cursor subCursor = db.doSubcheck();
		if (!subCursor.moveToFirst()) {
			// The same short toast is queued twice, so the message stays up for two toast
			// durations.
			for (int j = 0; j < 2; j++) {
				Toast.makeText(getBaseContext(),
						"Please Subscribe to any of the Services",
						Toast.LENGTH_SHORT).show();
			}

		}
		subCursor.close();
		db.close();
	}

	public void displayServices() {
		// Each column is read in its own pass, rewinding with moveToFirst, so index i in every
		// array holds row i. With an empty cursor, every array has length zero and every loop is
		// skipped.
		Cursor cursor = db.getServicePerNetwork();

		service_name = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				service_name[i] = cursor.getString(cursor
						.getColumnIndex("service_name"));
				cursor.moveToNext();
			}
		}
		keyword = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				keyword[i] = cursor.getString(cursor.getColumnIndex("keyword"));
				cursor.moveToNext();
			}
		}
		// isSubscribed and rcv_date go only to the adapter, where a value of 1 marks a subscribed
		// row.
		int isSubscribed[] = new int[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				isSubscribed[i] = cursor.getInt(cursor
						.getColumnIndex("isSubscribed"));
				cursor.moveToNext();
			}
		}
		// The per-row mt_charge is shown in the subscribe prompt as cost[position] followed by "gp
		// per day".
		String costt[] = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				costt[i] = cursor.getString(cursor
						.getColumnIndex("mt_charge"));
				cursor.moveToNext();
			}
		}
		String rcv_date[] = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				rcv_date[i] = cursor.getString(cursor
						.getColumnIndex("subDate"));
				cursor.moveToNext();
			}
		}
		// shortcode and net_id come from the first row only. With no rows, both keep their earlier
		// values: null for shortcode and empty for netId.
		if (cursor.moveToFirst()) {
			shortcode = cursor.getString(cursor.getColumnIndex("shortcode"));
		}
		if (cursor.moveToFirst()) {
			netId = cursor.getString(cursor.getColumnIndex("net_id"));
		}
		// each network has its own set of service icons
		if (netId.equals("6")) {
			// Ids "6" and "1" each pick their own array. Any other id, including the empty
			// default, falls to the third array.
			TypedArray typedArray = getResources().obtainTypedArray(
					R.array.airtel);
			// getResourceId with default 0 turns each array entry into a drawable id, and the
			// adapter shows imageIds[i] on row i.
			imageIds = new int[typedArray.length()];
			for (int i = 0; i < typedArray.length(); i++) {
				imageIds[i] = typedArray.getResourceId(i, 0);
			}
			adapter = new ServicezAdapter(Servicez.this, service_name,
					imageIds, isSubscribed, rcv_date);
		} else if (netId.equals("1")) {
			TypedArray typedArray = getResources().obtainTypedArray(
					R.array.mtn);
			imageIds = new int[typedArray.length()];
			for (int i = 0; i < typedArray.length(); i++) {
				imageIds[i] = typedArray.getResourceId(i, 0);
			}
			adapter = new ServicezAdapter(Servicez.this, service_name,
					imageIds, isSubscribed, rcv_date);
		} else {
			TypedArray typedArray = getResources().obtainTypedArray(
					R.array.tigo);
			imageIds = new int[typedArray.length()];
			for (int i = 0; i < typedArray.length(); i++) {
				imageIds[i] = typedArray.getResourceId(i, 0);
			}
			adapter = new ServicezAdapter(Servicez.this, service_name,
					imageIds, isSubscribed, rcv_date);
		}
		// The cursor is closed only after every value has been copied out, because the adapter
		// holds those arrays and not the cursor.
		cursor.close();
		db.close();
		listView.setAdapter(adapter);
		// Ids "1" and "3" text the bare keyword to subscribe, and any other id texts "Start " plus
		// the keyword. Both handlers text "Stop " plus the keyword to unsubscribe. For keyword X
		// on network "6", the subscribe text is "Start X".
		if (netId.equals("1") || netId.equals("3")) {
			SubscribeUnsubscribe(shortcode, costt);
		} else {
			SubscribeUnsubscribeNew(shortcode, costt);
		}
	}

	/**
	 * Shows a dialog with the given icon, title and body text. An empty description leaves only
	 * the icon and the title meaningful.
	 */
	private void loadAbout(String title, int imageIcon, String description) {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.abtspeaker, null, false);

		TextView aboutView = (TextView) v.findViewById(R.id.txtabt_speaker);
		int txtColor = aboutView.getTextColors().getDefaultColor();

		aboutView.setTextColor(txtColor);
		aboutView.setText(description);

		AlertDialog.Builder builder = new AlertDialog.Builder(Servicez.this);
		builder.setIcon(imageIcon);
		builder.setTitle(title);
		builder.setView(v);
		builder.create();
		builder.show();
	}

	public void abtService() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The mapping from position to speaker is fixed here, so it lines up with the list
				// only while the database returns services in this order. Positions 0 to 2 have
				// descriptions, and any position above 10 opens the last dialog.
				if (position == 0) {
					loadAbout(
							"Uncle Ebo Whyte",
							R.drawable.ebowyt,
							"This service allows u to receive inspiring and motivational msgs from uncle ebo whyte daily.");
				} else if (position == 1) {
					loadAbout(
							"Dei Tumi",
							R.drawable.dei,
							"This service allows u to receive inspiring and motivational msgs from Dei Tumi daily.");
				} else if (position == 2) {
					loadAbout(
							"Joe Beechem",
							R.drawable.joeb,
							"This service allows u to receive inspiring and motivational msgs from Joe Beechem daily.");
				} else if (position == 3) {
					loadAbout("Eastwood Anaba", R.drawable.easta, "");
				} else if (position == 4) {
					loadAbout("Kwame Boateng", R.drawable.ecl, "");
				} else if (position == 5) {
					loadAbout("Marriage Counselling", R.drawable.marriage, "");
				} else if (position == 6) {
					loadAbout("Islam", R.drawable.chief_imam, "");
				} else if (position == 7) {
					loadAbout("Pentecost", R.drawable.pent, "");
				} else if (position == 8) {
					loadAbout("Catholic", R.drawable.revpius, "");
				} else if (position == 9) {
					loadAbout("Economics", R.drawable.econs, "");
				} else if (position == 10) {
					loadAbout("Sports Archive", R.drawable.soccer, "");
				} else {
					loadAbout("Hygiene", R.drawable.hygie, "");
				}
				// Returning true consumes the long press, so it does not also count as a tap.
				return true;
			}
		});
	}

	/**
	 * Called from doInBackground, so it runs on the task's worker thread.
	 */
	private void sendKeywrd(String destinationAddr, String text) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// Both intents use request code 0, and the text is part of each action, so every text has
		// its own broadcasts and only the receiver registered for that text hears its result.
		PendingIntent sentPI = PendingIntent.getBroadcast(Servicez.this, 0,
				new Intent(SENT + text), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(Servicez.this,
				0, new Intent(DELIVERED + text), 0);
		// The sent intent fires when the send attempt finishes, and the delivered intent fires
		// when a delivery report arrives. For the text "Stop X", their actions are "SMS_SENTStop
		// X" and "SMS_DELIVEREDStop X".
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(destinationAddr, null, text, sentPI, deliveredPI);
	}

	/**
	 * Returns today's date as a two-digit day and month and a four-digit year, separated by
	 * slashes. This is the format the tap handlers store with each flag change.
	 */
	private String getDaysTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * Tap handler for network ids "1" and "3". The row's status text alone decides the action:
	 * "Subscribed" offers Stop. Any other text, including "Subscribing" while a request is
	 * pending, offers subscribe again.
	 */
	private void SubscribeUnsubscribe(final String shortcode, final String cost[]) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The tapped row's views are kept in final locals, so the SMS callbacks update this
				// row even after a tap on another.
				final TextView statusView = (TextView) view.findViewById(R.id.txtstatus_serv);
				final TextView descriptionView = (TextView) view
						.findViewById(R.id.txtlist_serv);
				final TextView dateView = (TextView) view.findViewById(R.id.tvdate_serv);
				final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				// The text comparison is exact, so it matches only the "Subscribed" string set by
				// the adapter or by a successful receiver.
				if (!statusView.getText().equals("Subscribed")) {
					final AlertDialog.Builder alert = new AlertDialog.Builder(
							Servicez.this);
					alert.setTitle("Notice");
					// position indexes the arrays that displayServices built, so keyword and
					// charge come from the tapped row.
					alert.setMessage("Allow app to send "
							+ keyword[position]
									+ " to shortcode "
									+ shortcode
									+ " to activate this service. \nYou'll receive daily messages @ "
									+ cost[position] + "gp per day.");
					alert.setCancelable(true);
					alert.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The send runs off the main thread. onPostExecute runs back
									// on the main thread, where it can update views and register
									// the receiver.
									AsyncTask<String, Void, Void> sendTask = new AsyncTask<String, Void, Void>() {

										@Override
										protected Void doInBackground(String... str) {
											sendKeywrd(str[0], keyword[position]);
											return null;
										}

										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											descriptionView
													.setText("Please wait...");
											statusView.setText("Subscribing");
											statusView.startAnimation(animBlink);
											// wait for confirmation before
											// changing status to subscribed
											registerReceiver(
													new BroadcastReceiver() {
														// The filter action is "SMS_SENT" plus the bare
														// keyword, which equals the sent action that
														// sendKeywrd built for this text. The receiver
														// therefore reacts to the send result, not to
														// delivery.
														@Override
														public void onReceive(
																Context arg0,
																Intent arg1) {
															// one-shot receiver for this message
															unregisterReceiver(this);
															// getResultCode carries the status that SmsManager
															// attached to the sent broadcast. On any failure,
															// only the toasts run, and the row keeps its
															// "Subscribing" text and the blink.
															if (getResultCode() != Activity.RESULT_OK) {
																for (int j = 0; j < 2; j++) {
																	Toast.makeText(
																			getBaseContext(),
																			"SMS not Sent",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} else {
																statusView
																		.setText("Subscribed");
																descriptionView
																		.setText("click to unSubscribe");
																dateView.setText(sdf
																		.format(new Date()));
																// Stores flag "1" with today's date for this keyword
																// and network, so the next list load shows the row
																// as subscribed.
																db.setIsSubscribed(
																		"1",
																		keyword[position],
																		netId,  getDaysTime());
																Toast.makeText(
																		getBaseContext(),
																		"SMS Sent",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}
													}, new IntentFilter(
															"SMS_SENT" + keyword[position]));
										}

									};
									// The shortcode is passed as the task argument and arrives in
									// doInBackground as str[0].
									sendTask.execute(shortcode);

								}
							});
					alert.setNegativeButton("cancel", null);
					alert.show();
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							Servicez.this);
					alert.setTitle("Notice");
					// Taken only when the row currently reads "Subscribed".
					alert.setMessage("Allow app to send Stop "
							+ keyword[position] + " to shortcode " + shortcode
							+ " to deactivate this service");
					alert.setCancelable(true);
					alert.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									AsyncTask<String, Void, Void> sendTask = new AsyncTask<String, Void, Void>() {

										@Override
										protected Void doInBackground(String... str) {

											// The unsubscribe text is "Stop " plus the keyword in
											// both handlers. For keyword X, it sends "Stop X".
											sendKeywrd(str[0], "Stop "
													+ keyword[position]);
											return null;
										}

										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											descriptionView
													.setText("Please wait...");
											statusView.setText("Unsubscribing");
											statusView.startAnimation(animBlink);
											// wait for confimation before
											// changing status to unsubscribed
											registerReceiver(
													new BroadcastReceiver() {
														// The filter action is "SMS_DELIVERED" + "Stop " +
														// keyword, so unsubscribe waits for the delivery
														// report, not the send result.
														@Override
														public void onReceive(
																Context arg0,
																Intent arg1) {
															// one-shot receiver for this message
															unregisterReceiver(this);
															// On failure, the row keeps "Unsubscribing" and
															// "Please wait...", and the database is left
															// unchanged.
															if (getResultCode() != Activity.RESULT_OK) {
																Toast.makeText(
																		getBaseContext(),
																		"SMS not delivered",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																statusView
																		.setText("");
																descriptionView
																		.setText("click to Subscribe");
																// Stores flag "0" for this keyword and network. The
																// date argument is still today's date.
																db.setIsSubscribed(
																		"0",
																		keyword[position],
																		netId,  getDaysTime());
															}
														}
													}, new IntentFilter(
															"SMS_DELIVERED" + "Stop " + keyword[position]));

										}

									};
									sendTask.execute(shortcode);

								}
							});
					alert.setNegativeButton("cancel", null);
					alert.show();
				}
			}
		});
	}

	/**
	 * Tap handler for every network id other than "1" and "3". It follows the same flow as
	 * SubscribeUnsubscribe, except that the subscribe text is "Start " plus the keyword.
	 */
	private void SubscribeUnsubscribeNew(final String shortcode, final String cost[]) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final TextView statusView = (TextView) view.findViewById(R.id.txtstatus_serv);
				final TextView descriptionView = (TextView) view
						.findViewById(R.id.txtlist_serv);
				final TextView dateView = (TextView) view.findViewById(R.id.tvdate_serv);
				final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				if (!statusView.getText().equals("Subscribed")) {
					final AlertDialog.Builder alert = new AlertDialog.Builder(
							Servicez.this);
					alert.setTitle("Notice");
					alert.setMessage("Allow app to send "
							+ keyword[position]
									+ " to shortcode "
									+ shortcode
									+ " to activate this service. \nYou'll receive daily messages @ "
									+ cost[position] + "gp per day.");
					alert.setCancelable(true);
					alert.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AsyncTask<String, Void, Void> sendTask = new AsyncTask<String, Void, Void>() {

										@Override
										protected Void doInBackground(String... str) {
											// For keyword X, this sends "Start X", so the sent
											// action becomes "SMS_SENTStart X".
											sendKeywrd(str[0], "Start "
													+ keyword[position]);
											return null;
										}

										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											descriptionView
													.setText("Please wait...");
											statusView.setText("Subscribing");
											statusView.startAnimation(animBlink);
											// wait for confimation before
											// changing status to subscribed
											registerReceiver(
													new BroadcastReceiver() {
														// The filter action is "SMS_SENT" + "Start " +
														// keyword, matching the text sent above. A filter on
														// the bare keyword would never fire here.
														@Override
														public void onReceive(
																Context arg0,
																Intent arg1) {
															// one-shot receiver for this message
															unregisterReceiver(this);
															// Any result other than RESULT_OK shows two failure
															// toasts and leaves the row in its pending state.
															if (getResultCode() != Activity.RESULT_OK) {
																for (int j = 0; j < 2; j++) {
																	Toast.makeText(
																			getBaseContext(),
																			"SMS not Sent",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} else {
																statusView
																		.setText("Subscribed");
																descriptionView
																		.setText("click to unSubscribe");
																dateView.setText(sdf
																		.format(new Date()));
																// Records the subscription with today's date, the
																// same write as in the other handler.
																db.setIsSubscribed(
																		"1",
																		keyword[position],
																		netId,  getDaysTime());
																Toast.makeText(
																		getBaseContext(),
																		"SMS Sent",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}
													}, new IntentFilter(
															"SMS_SENT" + "Start " + keyword[position]));
										}

									};
									sendTask.execute(shortcode);

								}
							});
					alert.setNegativeButton("cancel", null);
					alert.show();
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							Servicez.this);
					alert.setTitle("Notice");
					alert.setMessage("Allow app to send Stop "
							+ keyword[position] + " to shortcode " + shortcode
							+ " to deactivate this service");
					alert.setCancelable(true);
					alert.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									AsyncTask<String, Void, Void> sendTask = new AsyncTask<String, Void, Void>() {

										@Override
										protected Void doInBackground(String... str) {

											sendKeywrd(str[0], "Stop "
													+ keyword[position]);
											return null;
										}

										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											descriptionView
													.setText("Please wait...");
											statusView.setText("Unsubscribing");
											statusView.startAnimation(animBlink);
											// wait for confimation before
											// changing status to unsubscribed
											registerReceiver(
													new BroadcastReceiver() {
														// The filter action is "SMS_DELIVERED" + "Stop " +
														// keyword, so the row clears only after the network
														// reports delivery.
														@Override
														public void onReceive(
																Context arg0,
																Intent arg1) {
															// one-shot receiver for this message
															unregisterReceiver(this);
															if (getResultCode() != Activity.RESULT_OK) {
																Toast.makeText(
																		getBaseContext(),
																		"SMS not delivered",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																statusView
																		.setText("");
																descriptionView
																		.setText("click to Subscribe");
																// Clears the flag so the next load shows the row as
																// unsubscribed.
																db.setIsSubscribed(
																		"0",
																		keyword[position],
																		netId,  getDaysTime());
															}
														}
													}, new IntentFilter(
															"SMS_DELIVERED" + "Stop " + keyword[position]));

										}

									};
									sendTask.execute(shortcode);

								}
							});
					alert.setNegativeButton("cancel", null);
					alert.show();
				}
			}
		});
	}

	/**
	 * The blink animation uses this activity as its listener. No animation event needs handling.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
