/*
 * Shows a list of speakers, their messages and photos read from DbHelper, plus a logo chosen from
 * the stored net_code. onCreate loads the helper's XML data once. Each onResume rebuilds the list
 * and logo, then looks up the stored net_code with checkNetwork. If that lookup returns a row, the
 * code marks the network active, compares the stored imsi with the device subscriber ID, warns
 * when doSubcheck is empty, and sends a first-time visitor to Servicez. If it returns no row, a
 * dialog ends the activity. The options menu opens Quotes, Servicez or Settingz.
 */
package com.torreto.gh.speakersvoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.DbHelper;
import com.torreto.gh.speakersvoice.utils.GraphicsUtil;

import java.io.ByteArrayInputStream;

public class Index extends ActionBarActivity {
	ListView listView;
	IndexsAdapter adap;
	DbHelper db;
	TelephonyManager tmanager;
    boolean yess=true;
    ImageView netImage;
	String netcode;
	/**
	 * Photo blobs for the rows now listed, indexed by list position in step with the name and
	 * message arrays; displayListView refills it on every resume.
	 */
	byte[][]dbfoto;
	/**
	 * Preferences file "TO_SERVIS"; it holds only the index_first_open flag that toServis reads
	 * and clears.
	 */
	SharedPreferences moveServis;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		
		tmanager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		//shared preference to move user to servis page first time this activity runs
		moveServis=getSharedPreferences("TO_SERVIS",MODE_PRIVATE);
        
		netImage=(ImageView)findViewById(R.id.webimage);
		db=new DbHelper(this);
		// Both XML loaders run on each creation, before onResume makes its first query through the
		// helper.
		db.networksXml();
		db.servicesXml();
		listView=(ListView)findViewById(R.id.listView1);
		}
	@Override
	protected void onResume() {
		super.onResume();
		// The list and the logo are rebuilt every time the activity returns to the foreground,
		// whether or not the network turns out to be supported.
		displayListView();
		switchNetImage();
	
		
		
		Cursor cur=db.getAllSimInfo();
		// The net_code from getAllSimInfo is looked up with checkNetwork, and a first row in that
		// result decides which branch runs.
		Cursor netCursor=db.checkNetwork(cur.getString(cur.getColumnIndex("net_code")));
		if(netCursor.moveToFirst()){
		db.setActiveNetwork(cur.getString(cur.getColumnIndex("net_code")));
	    // The current subscriber ID is passed in so doImsiCheck can compare it with the stored
	    // imsi column.
	    doImsiCheck(tmanager.getSubscriberId());
		doSubscription();//Notify user if he or she is not subscribed
		// This runs last, so the delayed jump to Servicez starts only after the ChangeContact
		// check and the subscription reminder.
		toServis();
		
		}else {
			AlertDialog.Builder alert = new AlertDialog.Builder(Index.this);
			alert.setTitle("Notice");
				alert.setMessage("Sorry the app does not support your network.");
				// A cancelled dialog only closes itself; the activity ends only when OK is
				// pressed.
				alert.setCancelable(true);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
	              public void onClick(DialogInterface dialog, int which) {
		    	Index.this.finish();
		    	                              }
		       });	
            alert.show();					           
			}		
		// Both cursors are closed after either branch.
		cur.close();
		netCursor.close();
		}
	@Override
    public void onBackPressed() {
	Index.this.finish();
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
	super.onCreateOptionsMenu(menu);	
	MenuInflater mi = getMenuInflater();
    mi.inflate(R.menu.main, menu);
	return true;
	 	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent qintent;
		Intent sintent;
		Intent setintent;
		// Each menu branch starts its screen with FLAG_ACTIVITY_NEW_TASK, and every case,
		// including the default, falls through to the superclass result.
		switch (item.getItemId()) {
		
		case R.id.barquotes:
			 qintent=new Intent(Index.this, Quotes.class);
			 qintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     startActivity(qintent);
			    break;
         case R.id.barservice:
        	   sintent=new Intent(Index.this,Servicez.class);
        	   sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		          startActivity(sintent);
			    break;
         case R.id.barsettings:
        	   setintent=new Intent(Index.this,Settingz.class);
        	   setintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		          startActivity(setintent);
			    break;
         default:
			    break;
		}
				
		return super.onOptionsItemSelected(item);
	}
	
   /**
    * Reads net_code from the SIM info cursor and compares it, ignoring case, with five fixed
    * codes, each tied to its own drawable. Any other value, including an unlisted code, shows the
    * elcuto drawable.
    */
   public void switchNetImage() {
   Cursor cur=db.getAllSimInfo();
   netcode=cur.getString(cur.getColumnIndex("net_code"));
   cur.close();
   Log.i("Nettt", netcode);

     if(netcode.equalsIgnoreCase("62001")){
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.sv_mtn));}
    else if(netcode.equalsIgnoreCase("62002")){
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.sv_voda));}
     else if(netcode.equalsIgnoreCase("62003")){
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.sv_tigo));}
     else if(netcode.equalsIgnoreCase("62004")){
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.sv_xpres));}
     else if(netcode.equalsIgnoreCase("62006")){
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.sv_air));}
     else{
     netImage.setImageDrawable(getResources().getDrawable(R.drawable.elcuto)
    	);}	
	}	
                     
   public void toServis(){
	   // After a 1000 ms sleep, the finally block runs even if the thread was interrupted. With no
	   // saved flag the default is true, so the first call opens Servicez and commits false. Later
	   // resumes read false and stay on this screen.
	   Thread timer = new Thread(){
	      public void run(){
	       try {
            sleep(1000); }
              catch (InterruptedException e) {
	 		e.printStackTrace();}
               finally{
               if(moveServis.getBoolean("index_first_open", true)){
	 	       Intent servisactivity = new Intent(Index.this, Servicez.class);
	 		   startActivity(servisactivity);
               moveServis.edit().putBoolean("index_first_open",false).commit();}
	 		    }
	 	  }
	     };
	     timer.start();	
	   }
   
   
   public void doSubscription(){
       
	   // A first row means a subscription exists; an empty result triggers the reminder.
	   Cursor curs=db.doSubcheck();
	   if(curs.moveToFirst()){
		   //do nothing when subscribed
	   }else{
         // The same short toast is queued twice, so the reminder stays visible for two short
         // durations in a row.
         for(int i=0;i<2;i++){
        	 Toast.makeText(Index.this, "Please Subscribe to any of the Services", Toast.LENGTH_SHORT).show();  
         }
	   }
	   curs.close();
	   db.close();
   }
   
   public void doImsiCheck(String imsi){
	   Cursor curs=db.getAllSimInfo();
	   // A mismatch opens ChangeContact. If no row is stored, nothing happens. A null subscriber
	   // ID never equals the stored string, so it also opens ChangeContact.
	   if(curs.moveToFirst()){
		   if(!curs.getString(curs.getColumnIndex("imsi")).equals(imsi)){
			   Intent chngnum=new Intent(getBaseContext(),ChangeContact.class);
			   chngnum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   startActivity(chngnum);
		   }
	   }
	   curs.close();
	   db.close();
   }
   
   /**
    * Shows one message in a dialog built from the abtspeaker layout. The layout is inflated
    * without a parent, so the dialog itself hosts the view.
    */
   private void loadMsg(String msg){
		
		LayoutInflater inflater = getLayoutInflater();
		View messageView = inflater.inflate(R.layout.abtspeaker, null, false);
				      
		TextView textView=(TextView)messageView.findViewById(R.id.txtabt_speaker);
		int defaultColor = textView.getTextColors().getDefaultColor();
		textView.setTextColor(defaultColor);//set text color to be in the theme
		textView.setText(msg);
						
	    AlertDialog.Builder builder = new AlertDialog.Builder(Index.this);
		builder.setView(messageView);
		builder.create();
		builder.show();
	}
    
   
   /**
    * Walks the cursor three times, once per column, rewinding with moveToFirst each time so the
    * three arrays line up by index. For example, with 3 rows each array has length 3, and index 1
    * holds the second row's speaker, message and photo. An empty cursor gives zero-length arrays
    * and an empty list.
    */
   private void displayListView() {

	  Cursor cursor=db.getMsgLimit();
      final String[] dbnames=new String[cursor.getCount()];
      if(cursor.moveToFirst()){
      for(int i=0;i<cursor.getCount();i++){
      dbnames[i]=cursor.getString(cursor.getColumnIndex("speakerz"));
      cursor.moveToNext();
    	  }
          }
      final String[] dbmsg=new String[cursor.getCount()];
      if(cursor.moveToFirst()){
      for(int i=0;i<cursor.getCount();i++){
      dbmsg[i]=cursor.getString(cursor.getColumnIndex("msgz"));
      cursor.moveToNext();
    	  }
          }
      dbfoto=new byte[cursor.getCount()][];
      if(cursor.moveToFirst()){
      for(int i=0;i<cursor.getCount();i++){
 	 dbfoto[i] = cursor.getBlob(cursor.getColumnIndex("foto"));
 	  cursor.moveToNext();
 		    }
       }  
     
  	cursor.close();
  	adap =new IndexsAdapter(this, dbnames,dbmsg,dbfoto);
    listView.setAdapter(adap);   
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		   // The captured dbmsg array is indexed by the clicked position, which matches the
		   // adapter's row order.
		   loadMsg(dbmsg[position]);
		 }  });   
  }
   /**
    * Serves list rows from parallel arrays passed in by displayListView; the row count comes from
    * the speaker-name array, so all arrays must be at least that long.
    */
   public class IndexsAdapter extends BaseAdapter{
		   Context context;
		   
		   
		   String [] speaker_name;
		   String [] msg_body;
		   String []rcv_date;
		   byte [][]foto;
		   
		   public IndexsAdapter(Context context, String[] speaker_name,String[] msg_body, byte[][]foto) {
		   this.context=context;
		   this.speaker_name=speaker_name;
		   this.msg_body=msg_body;
		   this.foto=foto;
		   
		   }

		@Override
		public int getCount() {
			return speaker_name.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read by position straight from the arrays, so no item object or distinct id
			// is supplied.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a new list_quotes row, using the parent for layout parameters
			// without attaching the row to it.
			View itemView=inflater.inflate(R.layout.list_quotes, parent, false);
			TextView txtmsg=(TextView)itemView.findViewById(R.id.txtlist);
			TextView txtname=(TextView)itemView.findViewById(R.id.txtname);
			ImageView imagez=(ImageView)itemView.findViewById(R.id.image);
			
			txtname.setText(speaker_name[position]);
			txtmsg.setText(msg_body[position]);
						
			  GraphicsUtil grau=new GraphicsUtil();
			  
			byte[] outImage=foto[position];
		      ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
		      // The stored bytes are decoded with BitmapFactory, then rounded by GraphicsUtil
		      // before being shown.
		      Bitmap bmap = BitmapFactory.decodeStream(imageStream);
		      imagez.setImageBitmap(grau.getRoundedCornerBitmap(bmap));
			
			return itemView;
				}
		    }
   
   
}
