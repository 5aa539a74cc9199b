/*
 * Clicking the button first checks that the number field is not blank, then runs the clear, reseed
 * and save sequence on the DbHelper and closes the screen. The TelephonyManager is fetched once in
 * onCreate and read only at click time. The clearing steps sit in a try whose finally block holds
 * the reseed and save, so those run whether or not a clear throws.
 */
package com.torreto.gh.speakersvoice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.Contact;
import com.torreto.gh.speakersvoice.utils.DbHelper;

/**
 * Replaces the stored contact. It clears the info, network and services tables, seeds the network
 * and services tables again, then saves one entry built from the operator, the subscriber id and
 * the typed number.
 */
public class ChangeContact extends Activity 
{
	DbHelper db; 
	TextView  alert;
	EditText  phoneEntry; 
	TelephonyManager tmanager; 
	Button  bttnInfo;
	TextView  phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changenum);
		setTitle("Input Phone No.");
		
		db = new DbHelper(this);
		// Kept as a field so the click handler can read the network operator and subscriber id
		// when the entry is saved.
		tmanager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		alert = (TextView) findViewById(R.id.notifychng);
		phoneEntry    = (EditText)  findViewById(R.id.chngphonentry);
		bttnInfo = (Button)  findViewById(R.id.chngbttn);
		bttnInfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The blank test uses the trimmed text, but the stored number is the untrimmed
				// text, so " 0241 " passes and is saved with its spaces.
				if(phoneEntry.getText().toString().trim().length() > 0){
					// A failure in any clear only prints its stack trace and skips the clears
					// after it.
					try {
						db.clearTblInfo();
						db.clearTblNetwork();
						db.clearTblServices();
					} catch (Exception e) 
					{e.printStackTrace();}
				
					finally{
						// In finally, so the tables are reseeded and the new entry saved even when
						// a clear above threw.
						db.networksXml();
						db.servicesXml();
						db.fillInfo(new Contact(tmanager.getNetworkOperator(),
								tmanager.getSubscriberId(), phoneEntry.getText().toString()));

						// The screen closes only after fillInfo has returned.
						ChangeContact.this.finish();
					}
				}
				
				else{
					// A blank or all-space entry leaves the tables untouched and only shows this
					// toast.
					Toast.makeText(getBaseContext(), "Please Enter Phone Number",Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
}
