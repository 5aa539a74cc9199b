package com.torreto.gh.speakersvoice.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.Noficationz;

import java.util.StringTokenizer;

/**
 * Handles incoming SMS, but only from the fixed sender list below. Messages from any other address
 * pass through untouched.
 */
public class smsRcv extends BroadcastReceiver{
		
	@Override
	public void onReceive(Context context, Intent intent) {
		String[] keywrds={"WHYTE:","JOE:","DEI:","EASTWOOD:","JERRY:","MC:",
				"ISLAM:","PENT:","CATH:","SPORTS:","HYGIENE:","ECONS:","Whyte:",
				"Joe:","Dei:","Eastwood:","Jerry:","Mc:",
				"Islam:","Pent:","Cath:","Sports:","Hygiene:","Econs:"};
		
		 Bundle bundle = intent.getExtras();  
         if (bundle != null) { 
        	 Object[] pdus = (Object[]) bundle.get("pdus");  
             for (int i = 0; i < pdus.length; i++) { 
            	 SmsMessage sms=SmsMessage.createFromPdu((byte[])pdus[i]);
            	 String str = sms.getMessageBody();
            	String num= sms.getOriginatingAddress();
            	     // Sender must match one of these exact strings. The broadcast is aborted only
            	     // for these senders.
            	     if(num.equals("+233200000000")||num.equals("60601")||num.equals("60602")||num.equals("60603") ||num.equals("60604")||num.equals("6060")||num.equals("+6060")||num.equals("8060")||num.equals("1591")){
		                for(int e=0;e<keywrds.length;e++){
		                	// contains() is case-sensitive, which is why both spellings are
		                	// listed. The parse does not depend on e, so SmsBase starts once, for
		                	// the first keyword found, and the search stops there.
		                	if(str.contains(keywrds[e])){
		                		
		                	 // message format: "SPEAKER:body.rest" - speaker before ':', body up to the first '.'
		                	 StringTokenizer tokens = new StringTokenizer(sms.getMessageBody(), ":");
		                	 // continue moves on to the next keyword, not the next PDU.
		                	 if (tokens.countTokens() < 2) {
		                		 continue;
		                	 }
				             String first = tokens.nextToken();
				            String second = tokens.nextToken();
				             // Example: "JOE:Hello there.Bye" gives first "JOE" and body "Hello
				             // there". A body without a '.' is skipped. StringTokenizer drops
				             // empty tokens, and anything after a second ':' is ignored.
				             StringTokenizer sectoken = new StringTokenizer(second, ".");
				             if (sectoken.countTokens() < 2) {
				            	 continue;
				             }
				             String body=sectoken.nextToken();
				             sectoken.nextToken();
		              Intent inte = new Intent(context, SmsBase.class);  
		              inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		              inte.putExtra("speaker", first);
		              inte.putExtra("msgbody",body);
		              context.startActivity(inte); 
		              break;
		                	
		                	}
		             }
		                // Runs for every listed sender, whether or not a keyword matched.
		                abortBroadcast();
		                String msg=sms.getMessageBody();
		    			// Case variants are spelled out because contains() is case-sensitive.
		    			if(msg.contains("Welcome")||msg.contains("welcome")||msg.contains("Y'ello")||msg.contains("y'ello")){
		    				Intent notify = new Intent(context, Noficationz.class);
		    				notify.putExtra("notifymsg", msg);
		    			notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    		      context.startActivity(notify);
		    		      
		    			}else{
		    				
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		    			
		    		
		    		}
            	     }
                
             }  
          } 
		 
	}
	
	public String splitMsgHead(String str) {
		String sep = ":";
		return str.split(sep)[0];
	}

	/**
	 * split() takes a regex; ":" is literal. It throws ArrayIndexOutOfBoundsException when nothing
	 * non-empty follows the first ':'.
	 */
	public String splitMsgBody(String str) {
		String sep = ":";
		return str.split(sep)[1];
	}


}
