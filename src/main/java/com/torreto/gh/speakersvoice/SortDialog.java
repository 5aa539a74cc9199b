/*
 * Lists speakers from the database as single-choice rows and, on a tap, opens QuotesSort with the
 * tapped row's text as the "sortname" extra. The activity finishes itself in onStop, so it is gone
 * once another screen covers it. sortSpeakersMsg reads the speaker, message, date and photo
 * columns of a query into parallel arrays and then finishes the activity.
 */
package com.torreto.gh.speakersvoice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.torreto.gh.speakersvoice.utils.DbHelper;
import com.torreto.gh.speakersvoice.utils.InboxHandler;

import java.util.ArrayList;
import java.util.List;

public class SortDialog extends Activity {

	DbHelper db=new DbHelper(this);
	
	
	Cursor cursor;
	ArrayList<String> arrayList;
	ArrayAdapter<String> arrayAdapter;
	ListView listView;
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sort_layout);
			setTitle("Filter by");
			 listView=(ListView)findViewById(R.id.lstDemo);
	
			//code for dislaying dbase speaker
			
			List<InboxHandler>speakers=db.getFiltedSpeakers();
			arrayList=new ArrayList<String>();
			// Each InboxHandler contributes only its speaker name, and rows keep the order in
			// which the helper returns them.
			for(InboxHandler speaker:speakers)
				arrayList.add(speaker.getSpeaker());
			// The single-choice layout makes each row a CheckedTextView, which the click handler
			// relies on when it casts the clicked view.
			arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_single_choice, arrayList);
			listView.setAdapter(arrayAdapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long itemId) {
					CheckedTextView checkedTextView=(CheckedTextView)view;
					Intent sortIntent=new Intent(SortDialog.this,QuotesSort.class);
					sortIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The displayed text is sent rather than the position, so the next screen
					// receives the speaker name itself.
					sortIntent.putExtra("sortname", checkedTextView.getText().toString());
					startActivity(sortIntent);
				}
			});
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			// Because the activity finishes on stop, returning from QuotesSort does not come back
			// to this list.
			finish();
		}
		
		
		private void sortSpeakersMsg(String sortspeakers)
		{
			cursor=db.speakersMsg(sortspeakers);
			// Each array is sized to the cursor's row count and filled after rewinding with
			// moveToFirst, so index x in all four arrays refers to the same row; with zero rows
			// the arrays are empty and no loop runs.
			String[] dbnames=new String[cursor.getCount()];
			if(cursor.moveToFirst())
			{
				for(int x=0;x<cursor.getCount();x++)
				{
					dbnames[x]=cursor.getString(cursor.getColumnIndex("speakerz"));
					cursor.moveToNext();
				}
			}
			
			String[] dbmsg=new String[cursor.getCount()];
			if(cursor.moveToFirst())
			{
				for(int x=0;x<cursor.getCount();x++)
				{
					dbmsg[x]=cursor.getString(cursor.getColumnIndex("msgz"));
					cursor.moveToNext();
				}
			}
			
			String[] rcv_date=new String[cursor.getCount()];
			if(cursor.moveToFirst())
			{
				for(int x=0;x<cursor.getCount();x++)
				{
					rcv_date[x]=cursor.getString(cursor.getColumnIndex("rcvDate"));
					cursor.moveToNext();
				}
			}
			
			byte[][] dbfoto=new byte[cursor.getCount()][];
			if(cursor.moveToFirst())
			{
				for(int x=0;x<cursor.getCount();x++)
				{
					dbfoto[x]=cursor.getBlob(cursor.getColumnIndex("foto"));
					cursor.moveToNext();
				}
			}
			
			// Closes the screen once all four arrays are built.
			finish();
			
			
		}
		
}
