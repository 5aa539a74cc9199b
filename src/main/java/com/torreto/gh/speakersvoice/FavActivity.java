/*
 * Lists saved favorites. Each time the screen resumes, it reloads them from getFav into three
 * parallel arrays of speaker, message and photo, and hands those arrays to QuotesAdapter. Tapping
 * a row opens a dialog with its message. A long press offers Delete, which asks for confirmation,
 * removes the message on a background task and then recreates the activity, so onResume runs and
 * rebuilds the list. The menu opens the Index and Servicez screens.
 */
package com.torreto.gh.speakersvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.torreto.gh.speakersvoice.utils.InboxHandler;

import java.io.ByteArrayInputStream;
import java.util.List;

public class FavActivity extends ActionBarActivity {
	ListView listView;
	DbHelper db = new DbHelper(this);
	QuotesAdapter adap;

	/**
	 * dbnames, dbmsg and dbfoto are parallel: index i in each comes from the same cursor row, and
	 * row clicks and deletes index dbmsg by list position.
	 */
	String[] dbnames;
	String[] dbmsg;
	byte[][] dbfoto;

	String[] fvmsgs;

	List<InboxHandler> handla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quotes_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Favorites");

		listView = (ListView) findViewById(R.id.listQuotes);
		// Registering the list lets a long press on a row open the context menu built in
		// onCreateContextMenu.
		registerForContextMenu(listView);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not in onCreate, means the list is rebuilt whenever the screen returns
		// to the front, including after recreate.
		displayListView();
	}

	/**
	 * Shows the full message text in a dialog built from the abtspeaker layout.
	 */
	private void loadMsg(String msg) {

		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.abtspeaker, null, false);
		TextView tx = (TextView) v.findViewById(R.id.txtabt_speaker);

		int textColor = tx.getTextColors().getDefaultColor();
		tx.setTextColor(textColor);
		tx.setText(msg);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(v);
		alertDialog.create();

		alertDialog.show();
	}

	private void displayListView() {
		Cursor cr = db.getFav();

		// Each array is sized by getCount and filled by its own pass from moveToFirst; with no
		// favorites, moveToFirst is false and all three arrays stay at length zero, giving an
		// empty list.
		dbnames = new String[cr.getCount()];
		if (cr.moveToFirst()) {
			for (int i = 0; i < cr.getCount(); i++) {
				dbnames[i] = cr.getString(cr.getColumnIndex("speakerz"));
				cr.moveToNext();
			}

		}

		dbmsg = new String[cr.getCount()];
		if (cr.moveToFirst()) {
			for (int i = 0; i < cr.getCount(); i++) {
				dbmsg[i] = cr.getString(cr.getColumnIndex("msgz"));
				cr.moveToNext();
			}

		}
		dbfoto = new byte[cr.getCount()][];
		if (cr.moveToFirst()) {
			for (int i = 0; i < cr.getCount(); i++) {
				dbfoto[i] = cr.getBlob(cr.getColumnIndex("foto"));
				cr.moveToNext();
			}

		}
		// Cursor and helper are closed once the data is copied, so the adapter works only from the
		// arrays.
		cr.close();
		db.close();
		adap = new QuotesAdapter(FavActivity.this, dbnames, dbmsg, dbfoto);
		listView.setAdapter(adap);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				// The list position indexes dbmsg directly, since the adapter shows rows in the
				// same order.
				loadMsg(dbmsg[position]);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_fav, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.f_home: {
			// NEW_TASK is added to both screen launches from this menu.
			Intent i = new Intent(this, Index.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		}
		case R.id.f_service: {
			Intent si = new Intent(this, Servicez.class);
			si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(si);
			break;
		}
		}
		// Every case, including home, also returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The single item has the title "Delete" and uses the long-pressed view's id as its item
		// id.
		menu.add(0, v.getId(), 0, "Delete");

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		if (item.getTitle() == "Delete") {
			// info.position is the long-pressed row, so the message at that index is the one
			// offered for deletion.
			deleteMsgs(dbmsg[info.position]);
		}

		return super.onContextItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void deleteMsgs(final String msg) {

		AlertDialog.Builder delete = new AlertDialog.Builder(this);
		delete.setTitle("Delete?");
		delete.setMessage("Remove this message from you favorites?");

		delete.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						AsyncTask<String, Object, Object> deleteTask = new AsyncTask<String, Object, Object>() {

							@Override
							protected Void doInBackground(String... params) {
								// The database delete runs off the UI thread with the message text
								// passed to execute.
								db.deletefavmsgs(params[0]);

								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								// Back on the UI thread, recreate restarts the activity, and its
								// onResume reloads the shortened list.
								recreate();
								Toast.makeText(FavActivity.this,  msg + " deleted from favorites", Toast.LENGTH_SHORT)
										.show();
							}

						};
						deleteTask.execute(msg);
					}
				});
		// "Ignore" has no listener, so it only dismisses the dialog.
		delete.setNegativeButton("Ignore", null)

		.show();
	}

	
	/**
	 * Adapter over the arrays built in displayListView; the row count comes from speaker_name, so
	 * the message and photo arrays must be at least as long.
	 */
	public class QuotesAdapter extends BaseAdapter {
		String[] speaker_name;
		byte[][] foto;
		String[] msg_body;
		String[] rcv_date;
		Context context;

		public QuotesAdapter(Context context, String[] speaker_name,
				String[] msg_body, byte[][] foto) {

			this.context = context;
			this.speaker_name = speaker_name;
			this.msg_body = msg_body;
			this.foto = foto;
		}

		@Override
		public int getCount() {
			return speaker_name.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the click and delete paths use the
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh fav_layout row and fills it from the arrays at position.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View quotes = inflater.inflate(R.layout.fav_layout, parent, false);
			TextView msgs = (TextView) quotes.findViewById(R.id.txtlist_fav);
			TextView names = (TextView) quotes.findViewById(R.id.txtname_fav);

			ImageView imagez = (ImageView) quotes.findViewById(R.id.image_fav);

			names.setText(speaker_name[position]);
			msgs.setText(msg_body[position]);
			GraphicsUtil grau = new GraphicsUtil();
			// The stored photo bytes are decoded and then drawn with rounded corners by
			// GraphicsUtil.
			byte[] outImage = foto[position];
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					outImage);
			Bitmap bmap = BitmapFactory.decodeStream(imageStream);

			imagez.setImageBitmap(grau.getRoundedCornerBitmap(bmap));

			return quotes;
		}

	}
}
