/*
 * Shows a fixed description of the app in a reused text layout, and lets the action bar's up arrow
 * close the screen.
 */
package com.torreto.gh.speakersvoice;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * About screen opened from Settingz: a short text about the app.
 */
public class About extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the notificationz layout; its txtnotificationz view is the one filled with the
		// text below.
		setContentView(R.layout.notificationz);
		setTitle("About");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView tv = (TextView) findViewById(R.id.txtnotificationz);
		tv.setText("Speakers Voice brings you daily inspiring messages from the speakers you "
				+ "subscribe to, by SMS on your network. Read them, share them with friends, "
				+ "keep your favourites and filter them by speaker.");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow acts as Back and closes this screen, and the event still goes on to the
		// superclass.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
