/*
 * First intro page, shown without the action bar; its single right button opens StepOne. Finishing
 * in onPause removes it from the back stack as soon as StepOne covers it.
 */
package com.torreto.gh.speakersvoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class Welcome extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_one);
		
		ActionBar bar=getSupportActionBar();
		bar.hide();
		
		// Set after hiding, so nothing changes on screen while the bar stays hidden.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		Button btn=(Button)findViewById(R.id.right);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent stepone=new Intent(Welcome.this,StepOne.class);
                 stepone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(stepone);
				
				
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
	
}
