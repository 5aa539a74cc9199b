/*
 * Asks the user for a phone number. The button and the Enter or DPAD-center keys on the text field
 * all call getNumber. A non-blank entry is saved through DbHelper.fillInfo as a Contact, built
 * from the network operator, the subscriber ID and the number with "233" put in front; Welcome
 * then opens. A blank entry only shows a toast. The activity finishes on pause, so it never stays
 * in the back stack.
 */
package com.torreto.gh.speakersvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.Contact;
import com.torreto.gh.speakersvoice.utils.DbHelper;

public class InputContact extends ActionBarActivity {
  TextView phoneNo;
  Button bttnInfo;
  EditText phoneEntry;
  TelephonyManager tmanager;
  DbHelper db;
  
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputno_layout);
        ActionBar bar=getSupportActionBar();
        bar.hide();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		db=new DbHelper(this);
		tmanager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		phoneNo=(TextView)findViewById(R.id.txtphone);
		phoneEntry=(EditText)findViewById(R.id.phonentry);
		bttnInfo=(Button)findViewById(R.id.bttn);
		bttnInfo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	getNumber();	                    
            }
        });

		phoneEntry.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Returning true for Enter or center consumes
                // the key, and every other key returns false so the field still receives typed
                // characters.
                if(event.getAction() == KeyEvent.ACTION_DOWN) 
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                           //get Number
                        	getNumber();
                            return true;
                      default :
                       break;
                    }
                }
                return false;
            }
        });
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause ends this screen as soon as Welcome, or anything else, covers
		// it.
		finish();
	}
    public void getNumber(){
	String num=phoneEntry.getText().toString();
	// The trimmed length only rejects blank input; the untrimmed text is what gets stored. For
	// example, typing 241234567 saves 233241234567.
	if(num.trim().length()>0){
    	try{
    	    Contact contact=new Contact(tmanager.getNetworkOperator(),
    			tmanager.getSubscriberId(),"233"+num);
	    db.fillInfo(contact);
    	}catch(Exception es){ 
    		es.printStackTrace();
    	}finally{
    	 Intent wel=new Intent(this,Welcome.class);
    	 wel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	 startActivity(wel);	
    	}
      }else{
    	    Toast.makeText(getBaseContext(), "Please Enter Phone Number", Toast.LENGTH_SHORT).show();
      }
   }
}
