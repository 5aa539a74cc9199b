/*
 * Last intro page with the action bar hidden: the right button opens Index and the left button
 * goes back. Finishing in onPause keeps this page off the back stack once Index opens.
 */
package com.torreto.gh.speakersvoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class StepTwo extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_end);
		
		ActionBar bar=getSupportActionBar();
		bar.hide();
		
		// Has no visible effect while the bar stays hidden.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
     
		
		Button btnex=(Button)findViewById(R.id.right);
		Button btnprev=(Button)findViewById(R.id.left);
		btnex.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent home=new Intent(StepTwo.this,Index.class);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
			
				
			}});
		
		btnprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// StepOne finished itself in its onPause, so Back skips past it to whatever lay
				// below the intro pages.
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
	
}
