/*
 * Splash screen that hides the action bar and, on a background thread, waits 4000 ms before
 * choosing the next screen. The my_first_time flag in MyPrefsFile defaults to true, so the first
 * launch opens InputContact and then commits false; every later launch opens Index. Finishing in
 * onStop keeps the splash out of the back stack.
 */
package com.torreto.gh.speakersvoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.torreto.gh.speakersvoice.utils.DbHelper;

public class MainActivity extends ActionBarActivity {
   Thread timer;
   DbHelper db;
   final String PREFS_NAME="MyPrefsFile";
	
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main);
       ActionBar bar=getSupportActionBar();
       bar.hide();
       bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       
       final SharedPreferences settings=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
       
       db=new DbHelper(this);
       
	   timer = new Thread(){
		   public void run(){
		       try {
	            sleep(4000); }
	              catch (InterruptedException e) {
		 		e.printStackTrace();}

	              finally{
	     	        // The branch is chosen in the finally block, so an interrupted sleep still
	     	        // moves on to the next screen.
	     	        if (settings.getBoolean("my_first_time", true)){
		 		       // the app is being launched for first time
		  
		 		     //open this page
		 		        Intent subactivity = new Intent(MainActivity.this,InputContact.class);
		 		        startActivity(subactivity);		
		 // record the fact that the app has been started at least once
		                settings.edit().putBoolean("my_first_time", false).commit();
		 	 }else{
		 	 	  // open the main page
		 	       Intent openactivity = new Intent(MainActivity.this,Index.class);
		 		   startActivity(openactivity);	
		 		   
		 	 	    }	                     		
	                  }
	 	  }
	     };
	     timer.start();  
   }
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // Once the next screen covers the splash, the splash finishes, so Back cannot return to
	    // it.
	    finish();
	   }
	
	public void promptMsisdn(){
	
	}
 	
}
