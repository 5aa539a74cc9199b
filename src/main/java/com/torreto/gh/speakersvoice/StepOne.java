/*
 * Second intro page, shown with the action bar hidden: the right button opens StepTwo and the left
 * button goes back. The activity finishes in onPause, so it leaves the back stack as soon as
 * another screen covers it.
 */
package com.torreto.gh.speakersvoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class StepOne extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_two);
		
		ActionBar bar=getSupportActionBar();
		bar.hide();
		
		// Set after the bar is hidden, so it has no visible effect while the bar stays hidden.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
     
		
		Button btnex=(Button)findViewById(R.id.right);
		Button btnprev=(Button)findViewById(R.id.left);
		btnex.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent steptwo=new Intent(StepOne.this,StepTwo.class);
				steptwo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(steptwo);
			
				
			}});
		
		btnprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Welcome finished itself in onPause, so Back here returns to whatever was below
				// it rather than to Welcome.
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
