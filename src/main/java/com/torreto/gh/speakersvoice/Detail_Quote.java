/*
 * Shows one speaker's message, picked by the "position" extra from the "msgs" and "speaker"
 * string-array extras, with the speaker name as title. onCreate opens a cursor over that speaker's
 * rows from speakersMsg and decodes its "foto" blob into the action bar icon. The same cursor is
 * then used by the next and previous items, which swap in its "msgz" text with a fade. Share and
 * fav act on whatever text is on screen. The cursor lives until onDestroy closes it.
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

public class Detail_Quote extends ActionBarActivity implements Animation.AnimationListener 
{
	/**
	 * Built at field init with the activity as context; onCreate queries through it, and the fav
	 * item writes through it later.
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
		
		// The fade_in animation is loaded once and replayed on the text view at each next or
		// previous step.
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		animFadein.setAnimationListener(this);

		txtdailymsg = (TextView) findViewById(R.id.dailymsgs);
		Intent i = getIntent();

		// position must be a valid index into both the "speaker" and "msgs" arrays; for position 2
		// each array needs at least three elements.
		position = i.getExtras().getInt("position");
		msg = i.getStringArrayExtra("msgs");
		names = i.getStringArrayExtra("speaker");
		rcv_date = i.getStringArrayExtra("rcv_date");
		img = i.getByteArrayExtra("imgs");

		setTitle(names[position]);
		txtdailymsg.setText(msg[position]);
			// cursor is kept as a field because the nex and prev items move through it after
			// onCreate. The photo is read from whichever row it points at here.
			cursor = db.speakersMsg(names[position]);
			photo = cursor.getBlob(cursor.getColumnIndex("foto"));
			db.close();
			// The blob bytes are decoded into a Bitmap and wrapped as a drawable so it can serve
			// as the action bar icon.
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
			// Returns true at once, so the superclass handler is skipped. Only the text view
			// changes and names[position] and msg[position] stay fixed, so share and fav take the
			// shown text.
			if (cursor.moveToNext()) {
				txtdailymsg.startAnimation(animFadein);
				txtdailymsg.setText(cursor.getString(cursor.getColumnIndex("msgz")));
			} else {
				Toast.makeText(this, "no more messages", Toast.LENGTH_SHORT)
						.show();
			}
			return true;
		case R.id.prev:
			// moveToPrevious returns false on the first row, so stepping back past the start only
			// shows the toast; like next, it returns true without reaching the superclass.
			if (cursor.moveToPrevious()) {
				txtdailymsg.startAnimation(animFadein);
				txtdailymsg.setText(cursor.getString(cursor.getColumnIndex("msgz")));
			} else {
				Toast.makeText(this, "no more previous messages",Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.share: {
			// Example: shown text "Be kind" from speaker "Speaker" gives "Be kind-Speaker"
			// followed by a newline and the store link.
			Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							txtdailymsg.getText().toString()
									+ "-"
									+ names[position]
									+ "\n https://play.google.com/store/apps/details?id=com.torreto.gh.speakersvoice");

			// The chooser lets the user pick which app receives the plain-text message.
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			break;
		}
		case R.id.fav: {
			// Saves the speaker from the extras together with the currently displayed text, which
			// may come from a row reached by next or previous.
			db.setFav(names[position], txtdailymsg.getText().toString());
			Toast.makeText(this, "added successfully to favorites",
					Toast.LENGTH_SHORT).show();
			break;
		}

		case android.R.id.home:
		    // The up arrow behaves like the back key.
		    onBackPressed();
		  break;
		default:
			break;
		}
		// Share, fav, home and unknown items all end here and return the superclass result.
		return super.onOptionsItemSelected(item);

	}
	@Override
	protected void onDestroy() {
		// Closes the cursor opened in onCreate, which stayed open for the whole life of the
		// screen.
		cursor.close();
		super.onDestroy();
	}

	 /**
	  * Empty, as the listener interface requires; the fade needs no start, end or repeat handling.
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
