/*
 * Shows every saved message as a list whose rows are built from five parallel arrays: speaker,
 * message text, received date, image bytes and favorite flag. displayListView fills these arrays
 * from DbHelper and hands the same arrays to the inner QuotesAdapter. The click listener and the
 * context menu later index those fields by adapter position. Tapping a row opens Detail_Quote. A
 * long press lets the user delete the entry or toggle its favorite flag through DbHelper, and the
 * list is then rebuilt by another displayListView call. The options menu starts other screens.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists every saved message in the order getAllMsgDesc returns them, and rereads them each time
 * the screen resumes and after a message or favorite changes.
 */
public class Quotes extends ActionBarActivity {

	/**
	 * Parallel arrays: index i is cursor row i in each of them. displayListView replaces all of
	 * them together, so they always have the same length.
	 */
	String[] dbnames;
	String[] dbmsg;
	String[] rcv_date;
	int[] fav;
    byte[][] dbfoto;

	/**
	 * Created with this activity as context when the instance is built. displayListView closes it
	 * after each read, and the delete and favorite paths go through the same object afterwards.
	 */
	DbHelper db = new DbHelper(this);
	
	ListView listView;
	QuotesAdapter adap;
	List<InboxHandler> handla;

	Cursor cursor;

	/**
	 * Only the static layout is set up here; the rows are loaded in onResume, so they are reread
	 * on each return to this screen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quotes_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Daily Quotes");
		
		listView = (ListView) findViewById(R.id.listQuotes);
		// A long press on a row now calls onCreateContextMenu, and choosing an item calls
		// onContextItemSelected.
		registerForContextMenu(listView);

	}

	protected void onResume() {
		super.onResume();

		displayListView();

		
	}

	/**
	 * Each column is read in its own pass, rewinding with moveToFirst each time. On an empty
	 * result moveToFirst returns false, so every array stays at length 0 and the list is empty.
	 * With 3 rows, each array gets length 3, and dbnames[2], dbmsg[2] and fav[2] all come from the
	 * third row.
	 */
	private void displayListView() {

		cursor = db.getAllMsgDesc();
		dbnames = new String[cursor.getCount()];
		int i = 0;
		if (cursor.moveToFirst()) {
			for (i = 0; i < cursor.getCount(); i++) {
				dbnames[i] = cursor.getString(cursor
						.getColumnIndex("speakerz"));
				cursor.moveToNext();
			}
		}

		dbmsg = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (i = 0; i < cursor.getCount(); i++) {
				dbmsg[i] = cursor.getString(cursor
						.getColumnIndex("msgz"));
				cursor.moveToNext();
			}
		}
		rcv_date = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (i = 0; i < cursor.getCount(); i++) {
				rcv_date[i] = cursor.getString(cursor
						.getColumnIndex("rcvDate"));
				cursor.moveToNext();
			}
		}
		dbfoto = new byte[cursor.getCount()][];
		if (cursor.moveToFirst()) {
			for (i = 0; i < cursor.getCount(); i++) {
				dbfoto[i] = cursor.getBlob(cursor
						.getColumnIndex("foto"));
				cursor.moveToNext();
			}
		}

		fav = new int[cursor.getCount()];
		if (cursor.moveToFirst()) {
			for (i = 0; i < cursor.getCount(); i++) {
				fav[i] = cursor.getInt(cursor
						.getColumnIndex("isfav"));
				cursor.moveToNext();
			}
		}

		// The adapter keeps the same array references as these fields, so what is displayed at a
		// position matches what the click and menu handlers read there.
		adap = new QuotesAdapter(this, dbnames, dbmsg, rcv_date, dbfoto, fav);
		listView.setAdapter(adap);
		// Closed only after every pass has finished, because each pass reads from the open cursor.
		cursor.close();
		db.close();

		// The listener reads dbmsg, dbnames, rcv_date and dbfoto as fields when the tap happens,
		// so it always sees the arrays from the most recent refresh.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				Intent detailintent = new Intent(Quotes.this,
						Detail_Quote.class);
				detailintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Detail_Quote receives the text arrays plus the tapped position and indexes them
				// itself; of the images only the tapped row's goes along, so the extras stay small.
				detailintent.putExtra("position", position);
				detailintent.putExtra("msgs", dbmsg);
				detailintent.putExtra("speaker", dbnames);
				detailintent.putExtra("rcv_date", rcv_date);
				detailintent.putExtra("imgs", dbfoto[position]);
				startActivity(detailintent);
			}
		});
	}

	// delete a saved message

	@SuppressLint("NewApi")
	private void deleteMsgs(final String msg) {
		// Nothing is deleted until the Delete button is pressed; Ignore has a null listener and
		// only dismisses the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Delete?");
		alert.setMessage("This will permanently delete all messages for this entry");
		alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int button) {
				AsyncTask<String, Object, Object> deleteTask = new AsyncTask<String, Object, Object>() {

					@Override
					protected Void doInBackground(String... params) {
						// Runs on a background thread; the argument is the message text taken from
						// dbmsg.
						db.deletemsgs(params[0]);
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						// onPostExecute runs on the UI thread, which is where the adapter can be
						// replaced.
						displayListView();
						Toast.makeText(Quotes.this, msg + " messages deleted",
								Toast.LENGTH_SHORT).show();
					}
				};
				deleteTask.execute(msg);
			}
		});

		alert.setNegativeButton("Ignore", null).show();
	}

	// quotesAdapter class
	public class QuotesAdapter extends BaseAdapter {

		Context context;
		String[] speaker_name;
		String[] msg_body;
		String[] rcv_date;
        byte[][] foto;
		int[] fav;

		public QuotesAdapter(Context context, String[] speaker_name,
				String[] msg_body, String[] rcv_date,byte[][] foto, int[] fav) {

			this.context = context;
			this.speaker_name = speaker_name;
			this.msg_body = msg_body;
			this.rcv_date = rcv_date;
            this.foto = foto;
			this.fav = fav;
		}

		@Override
		public int getCount() {
			return speaker_name.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each call inflates a new row and fills it from the five arrays at the same position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.list_quotes, parent,
					false);

			TextView txtmsg = (TextView) itemView.findViewById(R.id.txtlist);
			TextView txtname = (TextView) itemView.findViewById(R.id.txtname);
			ImageView imagez = (ImageView) itemView.findViewById(R.id.image);
			ImageView favimage = (ImageView) itemView.findViewById(R.id.favimage);
			TextView txtdate = (TextView) itemView.findViewById(R.id.tvdate);

			txtname.setText(speaker_name[position]);
			txtmsg.setText(msg_body[position]);

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

			// "Today" appears only when the stored text exactly equals today's date in dd/MM/yyyy
			// form; any other stored text is shown unchanged.
			if (rcv_date[position].equals(sdf.format(new Date()))) {

				txtdate.setText("Today");
			} else {
				txtdate.setText(rcv_date[position]);
			}
			
			// Only the value 1 sets the favorite icon; any other value leaves the layout's default
			// image.
			if (fav[position] == 1) {
				favimage.setImageResource(R.drawable.fav_icon);
			}
			favimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent favshort = new Intent(Quotes.this,
							FavActivity.class);
					favshort.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(favshort);
				}
			});
			GraphicsUtil grau = new GraphicsUtil();

            byte[] outImage=foto[position];
            // The stored bytes are decoded into a Bitmap, which is then given rounded corners
            // before display.
            ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
            Bitmap bmap = BitmapFactory.decodeStream(imageStream);
            imagez.setImageBitmap(grau.getRoundedCornerBitmap(bmap));

			return itemView;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_quotes, menu);
		return true;
	}

	/**
	 * Up acts as Back; each of the other items starts its screen with FLAG_ACTIVITY_NEW_TASK.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.q_home:
			Intent intent = new Intent(this, Index.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.q_service:
			Intent sintent = new Intent(this, Servicez.class);
			sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sintent);
			break;

		case R.id.q_fav:
			Intent fav = new Intent(this, FavActivity.class);
			fav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(fav);
			break;
		case R.id.q_sort:
			
			Intent sort = new Intent(this, SortDialog.class);
			sort.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sort);
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// All items share the list's view id, so onContextItemSelected tells them apart only by
		// title. The second item depends on the row's flag: 0 gives "Add to Favorites", and any
		// other value gives "Delete Favorite".
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Delete message");
		if (fav[info.position] == 0) {
			menu.add(Menu.NONE, v.getId(), Menu.NONE, "Add to Favorites");
		} else {			
			menu.add(Menu.NONE, v.getId(), Menu.NONE, "Delete Favorite");
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	// get context Menu Item
	public boolean onContextItemSelected(MenuItem item) {

		// Dispatch is by title, and any title other than the first two reaches the last branch.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (item.getTitle() == "Delete message") {

			// deleteMsgs only opens the dialog; the rows are reread later, in the task's
			// onPostExecute.
			deleteMsgs(dbmsg[info.position]);
			adap.notifyDataSetChanged();

		} else if (item.getTitle() == "Add to Favorites") {
			
			// The row is identified by speaker and message text. The reread afterwards updates
			// fav, so the icon and the next context menu show the new state.
			db.setFav(dbnames[info.position], dbmsg[info.position]);
			displayListView();
			Toast.makeText(this, "added successfully to favorites",
					Toast.LENGTH_SHORT).show();

		} else {
			db.deltFav(dbnames[info.position], dbmsg[info.position]);
			displayListView();
			Toast.makeText(this, "removed from favorites", Toast.LENGTH_SHORT)
					.show();
		}

		listView.invalidateViews();
		return super.onContextItemSelected(item);

	}
}
