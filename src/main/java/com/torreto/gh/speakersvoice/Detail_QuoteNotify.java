/*
 * Shows the message at the "position" index of the "msgs" array extra, titled with the matching
 * entry of the "speaker" extra. onCreate opens the speaker's rows through speakersMsg and turns
 * the "foto" blob into the action bar icon. The cursor stays open for the next and previous items,
 * which fade in each row's "msgz" text. onDestroy closes it.
 */
package com.torreto.gh.speakersvoice;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.torreto.gh.speakersvoice.utils.DbHelper;

import java.io.ByteArrayInputStream;

/**
 * Same screen as Detail_Quote, with the same extras, cursor stepping and fav item.
 */
public class Detail_QuoteNotify extends ActionBarActivity implements Animation.AnimationListener 
{
	/**
	 * Created with the activity as context at construction, before onCreate runs; the fav item
	 * writes through it after the query.
	 */
	DbHelper db = new DbHelper(this);
	private TextView txtdailymsg;
	int position;
	String[] names, msg, rcv_date;
	String speak;
	byte[] photo;
	Bitmap bmap;
	Cursor cursor;
	BitmapDrawable icon;
	ByteArrayInputStream imageStream;
	byte[] img;
	Animation animFadein;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_layout);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Loaded once and restarted on each next or previous step.
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		animFadein.setAnimationListener(this);

		txtdailymsg = (TextView) findViewById(R.id.dailymsgs);
		Intent i = getIntent();

		// names and msg must both hold an element at position, or the title and text lines fail.
		position = i.getExtras().getInt("position");
		msg = i.getStringArrayExtra("msgs");
		names = i.getStringArrayExtra("speaker");
		rcv_date = i.getStringArrayExtra("rcv_date");
		img = i.getByteArrayExtra("imgs");

		setTitle(names[position]);
		txtdailymsg.setText(msg[position]);
			cursor = db.speakersMsg(names[position]);
			photo = cursor.getBlob(cursor.getColumnIndex("foto"));
			db.close();
			// The photo bytes are decoded into a bitmap, wrapped in a drawable and set as the
			// action bar icon.
			imageStream = new ByteArrayInputStream(photo);
			bmap = BitmapFactory.decodeStream(imageStream);
			icon = new BitmapDrawable(getResources(), bmap);
			
			actionBar.setIcon(icon);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		    case R.id.nex:
			    // moveToNext is false on the last row, so the text stays and a toast reports the
			    // end; the item returns true either way.
			    if (cursor.moveToNext()) {
				 txtdailymsg.startAnimation(animFadein);
				 txtdailymsg.setText(cursor.getString(cursor.getColumnIndex("msgz")));
			    }else{
				 Toast.makeText(this, "no more messages",Toast.LENGTH_SHORT).show(); }
			    return true;
		    case R.id.prev:
		       // At the first row, moveToPrevious fails and only the toast appears.
		       if (cursor.moveToPrevious()) {
				txtdailymsg.startAnimation(animFadein);
				txtdailymsg.setText(cursor.getString(cursor.getColumnIndex("msgz"))); } 
			   else {	  
				Toast.makeText(this, "no more previous messages", Toast.LENGTH_SHORT).show();
			   }
			return true;
			
		case R.id.share: {
			// The shared text joins the displayed message, a hyphen, the speaker name from the
			// extras, a newline and the store link.
			Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							txtdailymsg.getText().toString()
									+ "-"
									+ names[position]+ "\n https://play.google.com/store/apps/details?id=com.torreto.gh.speakersvoice");
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			break;
		}
		case R.id.fav: {
			// The second argument is the text on screen, which next and previous may have changed.
			db.setFav(names[position], txtdailymsg.getText().toString());
			Toast.makeText(this, "added successfully to favorites", Toast.LENGTH_SHORT).show();
			
			break;
		}

		case android.R.id.home:
		    // The home arrow acts as back.
		    onBackPressed();
		  break;
		  
		default:
			break;
		}
		// Every case that uses break, including unknown items, returns the superclass result.
		return super.onOptionsItemSelected(item);

	}
	@Override
	protected void onDestroy() {
		// Releases the cursor that next and previous kept using since onCreate.
		cursor.close();
		super.onDestroy();
	}

	 /**
	  * No-op callbacks that the AnimationListener interface requires.
	  */
	 @Override
	  public void onAnimationEnd(Animation animation) {
	  }

	  @Override
	  public void onAnimationRepeat(Animation animation) {
	  }

	  @Override
	  public void onAnimationStart(Animation animation) {
	  }

	
}
