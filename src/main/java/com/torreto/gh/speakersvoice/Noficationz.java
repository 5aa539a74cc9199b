/*
 * Shows the text passed in the intent extra "notifymsg" in the txtnotificationz view of the
 * notificationz layout.
 */
package com.torreto.gh.speakersvoice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Noficationz extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	setContentView(R.layout.notificationz);

	String msg=getIntent().getStringExtra("notifymsg");
		TextView tv=(TextView)findViewById(R.id.txtnotificationz);
		tv.setText(msg);
	}
}
