/*
 * Shows a settings list whose rows come from the setz string array, drawn by an inner adapter that
 * picks each row's icon from its text. Tapping a row opens a help screen, an about screen, or a
 * share chooser, chosen by the row's position. The array's row order and the listener's position
 * checks must agree, because the adapter matches rows by text while the listener matches them by
 * index.
 */
package com.torreto.gh.speakersvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Settingz extends ActionBarActivity {
    
    private ListView lview;
	private CursorAdapter conAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settz);
		setTitle("Settings");	
		// Shows the up arrow; tapping it reaches onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		lview=(ListView)findViewById(android.R.id.list);
		// The adapter is given simple_list_item_1, but its getView inflates settings_list itself,
		// so the layout passed here is not the one drawn.
		lview.setAdapter(new MyAdapter(this,android.R.layout.simple_list_item_1, R.id.txtsettings,getResources().getStringArray(R.array.setz)));
		
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Position 0 opens Help and 1 opens About; every other position, including any
				// extra rows added to the array, falls through to sharing.
				if(position==0)
				{
				Intent hlpintent=new Intent(Settingz.this,Help.class);
				hlpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(hlpintent);
				}
				
				else if(position==1)
				{
					Intent abtintent=new Intent(Settingz.this,About.class);
					abtintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(abtintent);
				}
				else 
				{
					// A plain-text ACTION_SEND wrapped in a chooser lets the user pick which app
					// sends the message.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "Check out Speakers Voice for andriod. Download it today from \n https://play.google.com/store/apps/details?id=com.torreto.gh.speakersvoice";
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Tell a friend"));
				}
			}});
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:
			// Up behaves like Back and closes this screen; the call then still falls through to
			// the superclass.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	private class MyAdapter extends ArrayAdapter<String>
	{

		public MyAdapter(Context context, int resource, int textViewResourceId,
				String[] objects) {
			super(context, resource, textViewResourceId, objects);
			
		}
		
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call and the array is reread, so items[position]
			// lines up with the adapter's data only while both come from R.array.setz.
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row=inflater.inflate(R.layout.settings_list, parent, false);
			
			String[] items=getResources().getStringArray(R.array.setz);
			ImageView iv=(ImageView)row.findViewById(R.id.settimages);
			TextView tv=(TextView)row.findViewById(R.id.txtsettings);
			tv.setText(items[position]);
			
			// Matching is by text, ignoring case: "Help" and "About" get their own icons, and any
			// other row gets the add-person icon.
			if(items[position].equalsIgnoreCase("Help"))
			{
				iv.setImageResource(R.drawable.action_help);
			}
			
			else if(items[position].equalsIgnoreCase("About"))
			{
				iv.setImageResource(R.drawable.action_about);
			}
			
			else 
			{
				iv.setImageResource(R.drawable.social_add_person);
			}
			return row;
			
		}
		
		
	}

}
