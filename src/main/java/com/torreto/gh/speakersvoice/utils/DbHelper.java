/*
 * Stores SMS inbox messages, service and network catalogues, and SIM details in one SQLite
 * database. The service and network tables are filled from bundled XML resources, but only while
 * they are empty, so repeated calls add no duplicates. Inbox rows go in through fillInbox and come
 * back as InboxHandler lists or as raw cursors. Favourites are not a separate store: they are the
 * isfav flag on inbox rows. Each write method closes the database it opened, while each
 * cursor-returning method leaves closing the cursor to the caller.
 */
package com.torreto.gh.speakersvoice.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torreto.gh.speakersvoice.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DbHelper extends SQLiteOpenHelper{

	private static final String db_name="speakerzvoice.db";
	/**
	 * Raising this number runs onUpgrade on existing installs. That drops and rebuilds only the
	 * services table, so its subscription flags are lost and the other tables keep their rows.
	 */
	private static final int db_ver=3;
	private SQLiteDatabase sdb;
	private static final String tbl_speakerz_inbox="tblmsg_inbox";
	private static final String tbl_speakerz_fav="tblmsg_fav";
	private static final String tbl_services="services_tbl";
	private static final String tbl_networks="network_tbl";
	private static final String tbl_subinfo="info_tbl";
	/**
	 * Kept so that servicesXml and networksXml can open the XML resources long after the
	 * constructor returns.
	 */
	Context fcontext;
		
	 public DbHelper(Context context) {
			
		super(context, db_name, null, db_ver);
		fcontext=context;
		
	}
	
	/**
	 * getAllSpeakers reads columns by position (1 speakerz, 2 msgz, 3 rcvDate, 4 foto), so
	 * reordering these columns breaks it. Because rcvDate is NOT NULL, an insert with a null date
	 * fails, and insert then returns -1 instead of throwing.
	 */
	private static final String createInbox="CREATE TABLE "+tbl_speakerz_inbox+
			" (_id integer primary key autoincrement," +
			"speakerz text," +
			"msgz text," +
			"rcvDate text NOT NULL," +
			"foto BLOB," +
			"isfav Integer DEFAULT 0"+
			");";
	
	 private static final String createFav="CREATE TABLE "+tbl_speakerz_fav+
			   " (_id integer primary key autoincrement," +
			   "speakerz text," +
			   "msgz text," +
			   "foto BLOB" +
			   ");";
  
	 /**
	  * mo_charge, mt_charge and subDate have no declared type, so SQLite stores whatever is
	  * written. setIsSubscribed writes subDate and isSubscribed as text.
	  */
	 private static final String createService="CREATE TABLE "+tbl_services+
				 " (_id integer primary key autoincrement," +
			   	 "service_id text," +
				 "service_name text," +
				 "keyword text," +
				 "net_id text," +
				 "shortcode text," +
				 "mo_charge," +
				 "mt_charge," +
				 "service_state Integer DEFAULT 0," +
				 "isSubscribed Integer DEFAULT 0,"+
				 "subDate"+
				 ");";
	 
	 /**
	  * With no key or unique constraint, duplicates are prevented only by networksXml seeding an
	  * empty table. setActiveNetwork never clears earlier flags, so several networks can have
	  * active = 1 at once.
	  */
	 private static final String createNetworks="CREATE TABLE "+tbl_networks+
				 " (net_id text," +
			   	 "net_code text," +
				 "net_name text," +
				 "net_iso," +
				 "active Integer Default 0"+
				 ");";
	 
	 private static final String createSubInfo="CREATE TABLE "+tbl_subinfo+
			 " (net_code text," +
		   	 "imsi text," +
			 "msisdn text" +
			 ");";
	 
	/**
	 * Runs only when the database file is first created, leaving services and networks empty until
	 * servicesXml and networksXml run.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
				
	
		db.execSQL(createInbox);
       db.execSQL(createService);
       db.execSQL(createNetworks);
       db.execSQL(createSubInfo);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tbl_services);
        db.execSQL(createService);
		
	}
	
	
	 /**
	  * isfav is not set, so new messages start with its default of 0 (not a favourite).
	  */
	 public void fillInbox(InboxHandler handla){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 ContentValues cv=new ContentValues();
			cv.put("speakerz", handla.getSpeaker());
			cv.put("msgz", handla.getMsg());
			cv.put("rcvDate", handla.getRcvdate());
			cv.put("foto", handla.getPhoto());
			db.insert(tbl_speakerz_inbox, null, cv);
			db.close();
		}
	 
	 
	 /**
	  * The empty-table check makes seeding run only once. With three record elements in the
	  * resource, the first call inserts three rows and later calls insert none. A parse error is
	  * swallowed, and any rows inserted before it stay in the table.
	  */
	 public void servicesXml(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 String sel="Select * from "+tbl_services;
			  Cursor cursor=db.rawQuery(sel, null);
			 if(cursor.getCount()==0){
				 ContentValues newCon=new ContentValues();
		 XmlResourceParser parser=fcontext.getResources().getXml(R.xml.services_tbl);
		 try{
		 int eventType = parser.getEventType();
		 
			 while(eventType!=XmlPullParser.END_DOCUMENT){
				 // One ContentValues object is reused, but all seven keys are overwritten for each
				 // record. A missing attribute therefore becomes null rather than carrying over
				 // the previous record's value.
				 if(eventType==XmlPullParser.START_TAG && parser.getName().equals("record")){
					 
					 newCon.put("service_id",parser.getAttributeValue(null, "service_id"));
					 newCon.put("service_name", parser.getAttributeValue(null, "service_name"));
					newCon.put("keyword",parser.getAttributeValue(null, "keyword"));
					newCon.put("net_id", parser.getAttributeValue(null, "net_id"));
					newCon.put("shortcode", parser.getAttributeValue(null, "shortcode"));
					newCon.put("mo_charge", parser.getAttributeValue(null, "mo_charge"));
					newCon.put("mt_charge", parser.getAttributeValue(null, "mt_charge"));
					
					db.insert(tbl_services, null, newCon);
				}eventType = parser.next();
			}
		   
		 }catch(XmlPullParserException | IOException e){
			 
		 }finally{
			 parser.close();
		 }
		 
			 }
			 
			 cursor.close();
			 db.close();
		 
	 }
	 
	 /**
	  * Follows the same seed-once pattern as servicesXml. The active flag is left at its default
	  * of 0 until setActiveNetwork runs.
	  */
	 public void networksXml(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 String sel="Select * from "+tbl_networks;
			  Cursor cursor=db.rawQuery(sel, null);
			 if(cursor.getCount()==0){
		 ContentValues netCon=new ContentValues();
		 XmlResourceParser parser=fcontext.getResources().getXml(R.xml.network_tbl);
		 try{
		 int eventType = parser.getEventType();
		 
			 while(eventType!=XmlPullParser.END_DOCUMENT){
				 if(eventType==XmlPullParser.START_TAG && parser.getName().equals("record")){
					 
					 netCon.put("net_id",parser.getAttributeValue(null, "net_id"));
					 netCon.put("net_code", parser.getAttributeValue(null, "net_code"));
					netCon.put("net_name",parser.getAttributeValue(null, "net_name"));
					netCon.put("net_iso", parser.getAttributeValue(null, "net_iso"));
				
					
					db.insert(tbl_networks, null, netCon);
				}eventType = parser.next();
			}
		   
		 }catch(XmlPullParserException | IOException e){
			 
		 }finally{
			 parser.close();
		 }
		 
			 }
			 
			 cursor.close();
			 db.close();
		 
	 }
	 
	 /**
	  * Appends a row every time it is called. A caller that wants a single SIM record must call
	  * clearTblInfo first.
	  */
	 public void fillInfo(Contact contact){
		 SQLiteDatabase db = this.getWritableDatabase();
		ContentValues info=new ContentValues();
					 
					 info.put("net_code",contact.getNet_code());
					 info.put("imsi", contact.getImsi());
					 info.put("msisdn",contact.getMsisdn());
					 
					db.insert(tbl_subinfo, null, info);
					db.close();
		 
	 }
	 
	 
	 /**
	  * Matches on both speaker and text, so every identical message from that speaker is flagged.
	  * String.valueOf turns a null argument into the text "null", which then matches only literal
	  * "null" values.
	  */
	 public void setFav(String name,String msg){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_speakerz_inbox+" set isfav = 1"+" where speakerz= ? and msgz= ?",
				 new Object[]{String.valueOf(name), String.valueOf(msg)});
		 db.close();
	 }
	 
	 public void deltFav(String name,String msg){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_speakerz_inbox+" set isfav = 0"+" where speakerz= ? and msgz= ?",
				 new Object[]{String.valueOf(name), String.valueOf(msg)});
		 db.close();
	 }
	 
	 public void setActiveNetwork(String netcode){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_networks+" set active = 1"+" where net_code= ?",
				 new Object[]{String.valueOf(netcode)});
		 db.close();
	 }
	 
	 /**
	  * Updates every service row with this keyword on this network, writing val and dat as
	  * strings.
	  */
	 public void setIsSubscribed(String val,String keywrd,String netid,String dat){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_services+" set subDate= ?"+",isSubscribed = ?"+" where keyword= ? and net_id= ?",
				 new Object[]{String.valueOf(dat), String.valueOf(val), String.valueOf(keywrd), String.valueOf(netid)});
		 db.close();
	 }
	 
	 public void alreadySubscriber(String netid,String Keyword){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_services+" set isSubscribed = 1"+" where keyword= ? and net_id= ?",
				 new Object[]{String.valueOf(Keyword), String.valueOf(netid)});
		 db.close();
	 }
	 
	 /**
	  * Runs the same query as checkNetwork. The returned cursor keeps the database open until the
	  * caller closes it.
	  */
	 public Cursor getNetIds(String netcode){
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cur=db.rawQuery("Select * from "+tbl_networks+" where net_code=?", new String[]{String.valueOf(netcode)});
		 return cur;
	 }
	 
	 /**
	  * Loads every inbox row in table order and returns an empty list when there are none. The _id
	  * and isfav columns are not copied.
	  */
	 public List<InboxHandler> getAllSpeakers() {
			List<InboxHandler> inboxList = new ArrayList<>();
			String selectQuery = "SELECT  * FROM " + tbl_speakerz_inbox;
			
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					InboxHandler handla = new InboxHandler();
					handla.setSpeaker(cursor.getString(1));
					handla.setMsg(cursor.getString(2));
					handla.setRcvdate(cursor.getString(3));
					handla.setPhoto(cursor.getBlob(4));
					inboxList.add(handla);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return inboxList;
		}
	 
	 
	 /**
	  * Each returned handler carries only a speaker name, one per distinct value, and its message,
	  * date and photo are null.
	  */
	 public List<InboxHandler> getFiltedSpeakers() {
			List<InboxHandler> inboxList = new ArrayList<>();
			SQLiteDatabase db = this.getWritableDatabase();
		
			String selectQuery = "SELECT distinct speakerz from "+tbl_speakerz_inbox;
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					InboxHandler handla = new InboxHandler();
					handla.setSpeaker(cursor.getString(cursor.getColumnIndex("speakerz")));
					inboxList.add(handla);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return inboxList;
		}
	 
	 /**
	  * Returns all rows already positioned on the first. rcvDate is text, so "desc" sorts by
	  * character order, and newest-first holds only if dates are stored in a sortable format.
	  */
	 public Cursor getAllMsgs(String rcvDate) {
			
			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.query(tbl_speakerz_inbox,new String[] { "speakerz",
					"msgz", "rcvDate" }, null, null,
					null, null, "rcvDate desc");

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}
	 
	 public Cursor getAllMsgDesc(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 Cursor cursor= db.query(true,tbl_speakerz_inbox,new String[] { "_id","speakerz",
					"msgz", "rcvDate","foto","isfav" },  
					null, null, null, null, 
					"rcvDate desc", null);
		 return cursor;
	 }
	 
	 


	 /**
	  * Groups by msgz, so identical message texts collapse into one row, and SQLite picks which
	  * row's _id, date and flag represent the group.
	  */
	 public Cursor getAllMsgDescSort(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		
		 Cursor cursor= db.query(true,tbl_speakerz_inbox,new String[] { "_id","speakerz",
					"msgz", "rcvDate","foto","isfav" },  
					null, null, "msgz", null, 
					"rcvDate desc", null);
		 return cursor;
	 }
	 
	 
	 /**
	  * Returns every favourite in table order. No sort is applied.
	  */
	 public Cursor getFav(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		
		 Cursor cursor= db.query(tbl_speakerz_inbox,new String[] { "_id","speakerz",
					"msgz", "rcvDate","foto","isfav" },  
					"isfav =1", null, null, null,null);
		 return cursor;
	 }
	 
	 /**
	  * Yields at most five rows, one per distinct message text, ordered by rcvDate descending.
	  */
	 public Cursor getMsgLimit(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 Cursor cursor= db.query(true,tbl_speakerz_inbox,new String[] { "_id","speakerz",
					"msgz", "rcvDate","foto"},  
					null, null,"msgz", null, 
					"rcvDate desc", "5");
		 if (cursor != null) {
				cursor.moveToFirst();
			}
		 return cursor;
	 }
	 
	 public Cursor speakersMsg(String speak){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery = "SELECT * FROM " + tbl_speakerz_inbox+" where speakerz= ?";
		 Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(speak)});
		
		 if (cursor != null) {
				cursor.moveToFirst();
			}
		 return cursor;
	 }
	 
	 
	 public Cursor getAllSimInfo(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 Cursor cur=db.query(tbl_subinfo, new String[]{"net_code","imsi","msisdn"}, null, null, null, null,null);
		 if (cur != null) {
				cur.moveToFirst();
			}
		 return cur;
	 }
	 
	 public Cursor checkNetwork(String netcode){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String query="select * from "+tbl_networks+" where net_code= ?";
		 Cursor cur=db.rawQuery(query, new String[]{String.valueOf(netcode)});
		 return cur;
	 }
	 
	 
	 /**
	  * The subquery limits the result to services whose net_id belongs to any network currently
	  * flagged active.
	  */
	 public Cursor getServicePerNetwork(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String query="Select * from "+tbl_services+" where net_id in (Select net_id from "+tbl_networks+" where active = 1)";
		
		 Cursor cursor=db.rawQuery(query, null);
		 return cursor;
	 }
	 
	 public Cursor doSubcheck(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String query="Select * from "+tbl_services+" where isSubscribed = 1";
		 Cursor cursor=db.rawQuery(query, null);
		 return cursor;
	 }
	 
	 /**
	  * Deletes by text alone, so the same message from different speakers is removed as well.
	  * deletemsg targets a single row by _id.
	  */
	 public void deletemsgs(String  msgz) {
		 SQLiteDatabase db = this.getWritableDatabase();
			 db.delete(tbl_speakerz_inbox," msgz = ?", new String[]{String.valueOf(msgz)});
			 
			 db.close();
		 
	 }
	 
	 public void deletemsg(String  _id) {
		 SQLiteDatabase db = this.getWritableDatabase();
			 db.delete(tbl_speakerz_inbox," _id = ?", new String[]{String.valueOf(_id)});
			 
			 db.close();
		 
	 }
	 
	 /**
	  * Clears the favourite flag on every row with this text, whichever speaker sent it, unlike
	  * deltFav, which also matches the speaker.
	  */
	 public void deletefavmsgs(String  msg) {
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("update "+tbl_speakerz_inbox+" set isfav = 0 "+" where msgz= ?",
				 new Object[]{String.valueOf(msg)});
		 db.close();
	 }
	 
	 
	 public void clearTblInfo(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.delete(tbl_subinfo, null, null);
		 db.close();
	 }
	 
	 /**
	  * Leaves the table empty, so the next servicesXml call reseeds it from the resource.
	  */
	 public void clearTblServices(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.delete(tbl_services, null, null);
		 db.close();
	 }
	 
	 
	 public void clearTblNetwork(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.delete(tbl_networks, null, null);
		 db.close();
	 }
}
