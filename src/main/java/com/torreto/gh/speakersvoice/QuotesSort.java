/*
 * Lists the saved messages of the one speaker named in the launching intent's "sortname" extra,
 * using DbHelper.speakersMsg. The list is rebuilt each time the screen resumes. Besides the
 * display arrays it keeps each row's _id, so a long press removes exactly one entry by id. After a
 * deletion the activity is recreated: onCreate reads the same intent again and onResume reloads
 * the rows. A "Load More" footer is attached when the speaker has more than 15 rows. The options
 * menu starts the same screens as the full list.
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
import android.widget.Button;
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

public class QuotesSort extends ActionBarActivity {

    /**
     * dbnames, dbids and dbfoto are fields, while the message, date and favorite arrays are locals
     * of displayListView. The context menu therefore reaches only dbids among the per-row arrays.
     */
    String[] dbnames;
    String[] dbids;
    byte[][] dbfoto;
    List<InboxHandler> handla;
    /**
     * Set in onCreate and read by every displayListView, which the lifecycle always runs later, in
     * onResume. If the extra is absent, the title shows the text "null" after the dash.
     */
    String speaker;
    DbHelper db = new DbHelper(this);

    ListView listView;
    QuotesAdapter adap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quotes_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        speaker = intent.getStringExtra("sortname");

        setTitle("Daily Quotes-" + speaker);
        listView = (ListView) findViewById(R.id.listQuotes);
        registerForContextMenu(listView);

    }

    protected void onResume() {
        super.onResume();

        displayListView();

    }

    // onbackpressed super
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_quotes, menu);
        return true;
    }

    /**
     * Up acts as Back; every other item starts its screen with FLAG_ACTIVITY_NEW_TASK.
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

    private void displayListView() {

        // Rows come only for this speaker; each column is read in its own pass, so index i is row i
        // in every array and all have cursor.getCount() entries.
        Cursor cursor = db.speakersMsg(speaker);
        dbnames = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            for (i = 0; i < cursor.getCount(); i++) {
                dbnames[i] = cursor.getString(cursor
                        .getColumnIndex("speakerz"));
                cursor.moveToNext();
            }
        }

        // Declared final so the click listener can capture them; each refresh's listener holds the
        // arrays from its own read.
        final String[] dbmsg = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            for (i = 0; i < cursor.getCount(); i++) {
                dbmsg[i] = cursor.getString(cursor
                        .getColumnIndex("msgz"));
                cursor.moveToNext();
            }
        }
        final String[] rcv_date = new String[cursor.getCount()];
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

        // Primary keys as strings, kept in the same row order as the display arrays. They are what
        // deleteMsgs receives.
        dbids = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            for (i = 0; i < cursor.getCount(); i++) {
                dbids[i] = cursor.getString(cursor.getColumnIndex("_id"));
                cursor.moveToNext();
            }
        }

        int[] fav = new int[cursor.getCount()];
        if (cursor.moveToFirst()) {
            for (i = 0; i < cursor.getCount(); i++) {
                fav[i] = cursor.getInt(cursor
                        .getColumnIndex("isfav"));
                cursor.moveToNext();
            }
        }

        adap = new QuotesAdapter(this, dbnames, dbmsg, rcv_date, dbfoto, fav);
        // The Load More footer is added only above 15 rows: 16 rows get one, 15 do not, and a
        // resume adds none to a list that has it. It goes in before setAdapter, which older
        // ListView versions require.
        if (adap.getCount() > 15 && listView.getFooterViewsCount() == 0) {
            Button btnLoadMore = new Button(this);
            btnLoadMore.setText("Load More");
            listView.addFooterView(btnLoadMore);
        }
        // Runs after the footer check, so a footer added in this pass is already attached when the
        // adapter is set.
        listView.setAdapter(adap);
        // Closed only after all six passes have read from it.
        cursor.close();
        db.close();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                Intent detailintent = new Intent(QuotesSort.this,
                        Detail_Quote.class);
                detailintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Detail_Quote gets the tapped position, both text arrays and only the tapped
                // row's image bytes.
                detailintent.putExtra("position", position);
                detailintent.putExtra("msgs", dbmsg);
                detailintent.putExtra("speaker", dbnames);
                detailintent.putExtra("imgs", dbfoto[position]);
                startActivity(detailintent);
            }
        });
    }

    // delete a saved message

    @SuppressLint("NewApi")
    private void deleteMsgs(final String id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Delete?");
        alert.setMessage("This entry will be deleted");
        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int button) {
                AsyncTask<String, Object, Object> deleteTask = new AsyncTask<String, Object, Object>() {

                    @Override
                    protected Void doInBackground(String... params) {
                        db.deletemsg(params[0]);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // recreate() builds a new activity instance with a new ListView, so its
                        // footer count starts at 0. onResume then rereads the speaker's rows, and
                        // the footer is added again only if more than 15 remain.
                        recreate();
                        Toast.makeText(QuotesSort.this, " message deleted",
                                Toast.LENGTH_SHORT).show();
                    }
                };
                deleteTask.execute(id);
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
         * Builds a new row on each call, indexing the five arrays by position.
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

            // "Today" appears only when the stored text exactly equals today's date formatted as
            // dd/MM/yyyy; any other text is shown as stored.
            if (rcv_date[position].equals(sdf.format(new Date()))) {

                txtdate.setText("Today");
            } else {
                txtdate.setText(rcv_date[position]);
            }

            // Only the value 1 switches in the favorite icon.
            if (fav[position] == 1) {

                favimage.setImageResource(R.drawable.fav_icon);
            }

            favimage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent favshort = new Intent(QuotesSort.this,
                            FavActivity.class);
                    favshort.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(favshort);
                }
            });

            GraphicsUtil grau = new GraphicsUtil();


            byte[] outImage=foto[position];
            // The blob is decoded into a Bitmap and given rounded corners before display.
            ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
            Bitmap bmap = BitmapFactory.decodeStream(imageStream);
            imagez.setImageBitmap(grau.getRoundedCornerBitmap(bmap));

            return itemView;
        }
    }

    /**
     * The menu has a single entry, so onContextItemSelected treats every selection as a delete
     * request.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Remove message");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    // get context Menu Item
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // info.position indexes dbids in the same order as the adapter's arrays, so the selected
        // row's own _id is passed on.
        deleteMsgs(dbids[info.position]);

        return super.onContextItemSelected(item);

    }
}
