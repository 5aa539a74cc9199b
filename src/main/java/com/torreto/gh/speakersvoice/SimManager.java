/*
 * Compares stored SIM and subscription records with the current state and, after a one-second
 * delay on a background thread, opens a follow-up screen. doImsiCheck opens ChangeContact when the
 * first stored row's imsi differs from the one passed in. doSubscription opens Servicez and shows
 * a toast when no subscription row exists. Each method closes its cursor right after starting the
 * thread, which never reads from it.
 */
package com.torreto.gh.speakersvoice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.DbHelper;

public class SimManager extends Activity{
	
	DbHelper db=new DbHelper(this);
	
	public void doImsiCheck(String imsi)
	{
         Cursor curs=db.getAllSimInfo();
         // Only the first row is compared; an empty table starts no thread at all.
         if(curs.moveToFirst() && !curs.getString(curs.getColumnIndex("imsi")).equals(imsi))
         {
        	 Thread timer=new Thread(){
        		 public void run()
        		 {
        			 try{
        				 sleep(1000);
        			 } catch (InterruptedException e) {
        				 e.printStackTrace();
        			 }
        			 finally
        			 {
        				 // This runs inside finally, so the screen still opens if the sleep is
        				 // interrupted.
        				 Intent chngnum=new Intent(SimManager.this.getBaseContext(),ChangeContact.class);
        				 chngnum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				 startActivity(chngnum);
        			 }
        		 }
        	 };
        	 
        	 timer.start();
         }
         curs.close();
	}
	
	public void doSubscription()
	{
         Cursor curs=db.doSubcheck();
           // An empty result means no subscription is recorded, which is the only case that leads
           // to the subscription screen.
           if(!curs.moveToFirst() ){
        	   
        	   Thread timer=new Thread(){
        		   public void run()
        		   {
        			   try{
        				   sleep(1000);
        			   }catch(InterruptedException e)
        			   {
        				   e.printStackTrace();
        			   }
        			   finally
        			   {
        				   Intent sub=new Intent(SimManager.this.getBaseContext(),Servicez.class);
        				   sub.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				   startActivity(sub);
        				   // A toast needs a Looper, which this thread lacks, so it is shown on the UI thread.
        				   runOnUiThread(new Runnable() {
        					   public void run() {
        						   Toast.makeText(SimManager.this.getBaseContext(), "Please Subscribe to any of the Services", Toast.LENGTH_SHORT).show();
        					   }
        				   });
        			   }
        		   }
        	   };
        	   
        	   timer.start();
           }
           curs.close();
           
	}

}
