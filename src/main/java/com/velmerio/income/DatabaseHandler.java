/*
 * Manages a local SQLite database with a contacts table, a messages table, and two tables
 * (frequests and notifications) that share one user-record schema. onCreate creates all four with
 * IF NOT EXISTS, while onUpgrade drops and rebuilds only contacts. addNode writes messages rows
 * from VendorBean getters, and getAllNotifications and getAllMessages read them back by column
 * position into VendorBean setters. Because of that, the column order in the messages CREATE
 * statement and the getter and setter pairing have to stay in step. Seen state is the text 'Y' or
 * 'N' in SeenStatus. Some methods close the database after use and others leave it open for the
 * helper to hand out again.
 */
package com.velmerio.income;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	private static final int DATABASE_VERSION = 1;
	/**
	 * Database file name passed to SQLiteOpenHelper; raising DATABASE_VERSION makes onUpgrade run
	 * on the next open.
	 */
	private static final String DATABASE_NAME = "MilnaaDB";
	private static final String TABLE_CONTACTS = "contacts";
	private static final String TABLE_FREQUEST = "frequests";
	private static final String TABLE_MESSAGES = "messages";
	private static final String TABLE_NOTIFICATION = "notifications";
	private static final String TABLE_NODE_USER = "node_user";
	/**
	 * Name of the INTEGER PRIMARY KEY column, which is the same in every table.
	 */
	private static final String KEY_ID = "ID";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	public static final String mypreference = "mypref";
	public static long lastIdFreq=0L;
	public static long lastIdNotify=0L;
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column positions for contacts: ID 0, UserId 1, AuthorName 2, AvatarPath 3, CreationDate
		// 4, ImagePath 5, LikeStaus 6, Title 7.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "UserId" + " VARCHAR," 
				+ "AuthorName" + " VARCHAR," 
				+ "AvatarPath" + " VARCHAR," 
				+ "CreationDate" + " VARCHAR," 
				+ "ImagePath" + " VARCHAR," 
				+ "LikeStaus" + " VARCHAR," 
				+ "Title" + " VARCHAR" + ");";

		// Despite the variable name, this builds the messages table. Positions: ID 0, note_id 1,
		// title 2, message 3, image_url 4, expire_date 5, posted_date 6, guid 7, buy_url 8,
		// couponcode 9, discount 10, type 11, timestamp 12, SeenStatus 13, IsAccepted 14.
		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGES + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "note_id" + " VARCHAR,"
				+ "title" + " VARCHAR," 
				+ "message" + " VARCHAR," 
				+ "image_url" + " VARCHAR," 
				+ "expire_date" + " VARCHAR," 
				+ "posted_date" + " VARCHAR," 
				+ "guid" + " VARCHAR," 
				+ "buy_url" + " VARCHAR," 
				+ "couponcode" + " VARCHAR," 
				+ "discount" + " VARCHAR," 
				+ "type" + " VARCHAR," 
				+ "timestamp" + " VARCHAR," 
				+ "SeenStatus" + " VARCHAR," 
				+ "IsAccepted" + " VARCHAR" + ");";

		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_NOTIFICATION_TABLE);
		// frequests and notifications have identical columns, so one statement is issued for each
		// name.
		for (String table : new String[] { TABLE_FREQUEST, TABLE_NOTIFICATION }) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(ID INTEGER PRIMARY KEY,UserId VARCHAR,UserFullName VARCHAR,"
					+ "ProfilePicture VARCHAR,UserName VARCHAR,Country VARCHAR,Gender VARCHAR,SeenStatus VARCHAR,IsAccepted VARCHAR);");
		}
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

		// Create tables again
		onCreate(db);
	}


	// Deleting single contact 
	public void deleteContact(Contact contact) { 
	SQLiteDatabase db = this.getWritableDatabase(); 
	// The ID is bound as a string argument; if no row has that ID, nothing is deleted and no error
	// is raised.
	db.delete(TABLE_CONTACTS, KEY_ID + " = ?", 
	new String[] { String.valueOf(contact.getID()) }); 
	db.close(); 
	} 
	 
	// Getting contacts Count 
	public int getContactsCount() { 
	// Counts by fetching every row and reading the cursor size, so the cost grows with the table.
	String countQuery = "SELECT  * FROM " + TABLE_CONTACTS; 
	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(countQuery, null); 
	int count = cursor.getCount(); 
	cursor.close(); 
	return count; 
	} 
	 
	// Checking whether a contact exists 
	public boolean ifExists(String _id) { 
	SQLiteDatabase db = this.getWritableDatabase(); 
	 
	// Only the ID column is fetched, because existence is all that is checked.
	Cursor cursor = db.query(TABLE_CONTACTS, 
	new String[] { KEY_ID }, KEY_ID + "=?", 
	new String[] { _id }, null, null, null, null);
	if (cursor.getCount()>0){
		cursor.close();
		return true;
		}
	cursor.close();
	return false; 
	} 

	// Updating single contact 
	public int updateContact(Contact contact) { 
	SQLiteDatabase db = this.getWritableDatabase(); 
	ContentValues values = new ContentValues(); 
	values.put("UserId", contact.getUserId());
	values.put("AuthorName", contact.getAuthorName());
	values.put("AvatarPath", contact.getAvatarPath());
	values.put("CreationDate", contact.getCreationDate());
	values.put("ImagePath", contact.getImagePath());
	values.put("LikeStaus", contact.getLikeStaus());
	values.put("Title", contact.getTitle());
	// Returns the number of rows changed. 0 means no contact has that ID, and no row is inserted
	// in that case.
	return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?", 
	new String[] { String.valueOf(contact.getID()) }); 
	} 

	public ArrayList<VendorBean> getAllNotifications() { 
	ArrayList<VendorBean> labellist = new ArrayList<VendorBean>(); 
	// Select All Query 
	String selectQuery = "SELECT  * FROM " + TABLE_MESSAGES + " ORDER BY ID DESC"; 
	 
	SQLiteDatabase db = this.getWritableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null); 
	 
	// looping through all rows and adding to list 
	if (cursor.moveToFirst()) { 
	do { 
		VendorBean entidadeUsuario = new VendorBean(); 
		// Each index below mirrors the column that addNode fills from the matching getter. For
		// example, expire_date at 5 comes from getFlag, so it goes back into setFlag, and
		// image_url at 4 goes back into setStats.
		entidadeUsuario.setRank(cursor.getString(1)); 
		entidadeUsuario.setCountry(cursor.getString(2)); 
		entidadeUsuario.setPopulation(cursor.getString(3));
		entidadeUsuario.setFlag(cursor.getString(5));
		entidadeUsuario.setStats(cursor.getString(4));
		entidadeUsuario.setUidno(cursor.getString(6));
		entidadeUsuario.setImage(cursor.getString(7));
		entidadeUsuario.setLikes(cursor.getString(8));
		entidadeUsuario.setLikscount(cursor.getString(9));
		entidadeUsuario.setFollowstatus(cursor.getString(10));
		entidadeUsuario.setComments(cursor.getString(12));
		entidadeUsuario.setEnttitle(cursor.getString(11));
		// SeenStatus at column 13 is not read; every bean returned here is marked "N".
		entidadeUsuario.setLikstatus("N");
	labellist.add(entidadeUsuario); 
	} while (cursor.moveToNext()); 
	} 
	cursor.close();
	 
	return labellist; 
	} 
	

	public void updateSeenStatus() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Flips every unseen message at once; rows with any SeenStatus other than exactly 'N' are
		// left as they are.
		db.execSQL("UPDATE messages" + " SET SeenStatus = 'Y'" + " WHERE SeenStatus = 'N'");
		db.close();
	}

	public void updateSeenSingle(String id) { 
	SQLiteDatabase db = this.getWritableDatabase(); 
	// Marks every messages row sharing this note_id as seen, with the id bound as a parameter.
	db.execSQL("UPDATE messages"+ " SET SeenStatus = 'Y' WHERE note_id = ?", new Object[] { id }); 
	db.close(); 
	} 

	/**
	 * Same test as ifExists, but against the full row and with the database closed before
	 * returning.
	 */
	public boolean ifNoExists(String id) { 
	SQLiteDatabase db = this.getWritableDatabase(); 
	Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_CONTACTS+" WHERE ID = ?", new String[] { id }); 
	 
	     if(cursor.getCount() > 0) 
	     { 
	    	 cursor.close(); 
		     db.close(); 
	      return true; 
	     } 
	  else 
	  { 
		    cursor.close(); 
	      db.close(); 
	      return false; 
	  } 
	} 
	 
	/**
	 * Drops and recreates contacts, frequests and notifications with the same schemas as onCreate,
	 * so those tables end up empty. The messages table is not touched and keeps its rows.
	 */
	public void resetDatabase() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FREQUEST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
		String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "UserId" + " VARCHAR," 
				+ "AuthorName" + " VARCHAR," 
				+ "AvatarPath" + " VARCHAR," 
				+ "CreationDate" + " VARCHAR," 
				+ "ImagePath" + " VARCHAR," 
				+ "LikeStaus" + " VARCHAR," 
				+ "Title" + " VARCHAR" + ");";
		String CREATE_FREQUEST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FREQUEST + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "UserId" + " VARCHAR," 
				+ "UserFullName" + " VARCHAR," 
				+ "ProfilePicture" + " VARCHAR," 
				+ "UserName" + " VARCHAR," 
				+ "Country" + " VARCHAR," 
				+ "Gender" + " VARCHAR,"
				+ "SeenStatus" + " VARCHAR,"
				+ "IsAccepted" + " VARCHAR" + ");";
		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "UserId" + " VARCHAR," 
				+ "UserFullName" + " VARCHAR," 
				+ "ProfilePicture" + " VARCHAR," 
				+ "UserName" + " VARCHAR," 
				+ "Country" + " VARCHAR," 
				+ "Gender" + " VARCHAR," 
				+ "SeenStatus" + " VARCHAR," 
				+ "IsAccepted" + " VARCHAR" + ");";
		db.execSQL(CREATE_CONTACTS_TABLE); 
		db.execSQL(CREATE_FREQUEST_TABLE); 
		db.execSQL(CREATE_NOTIFICATION_TABLE);
		db.close();
	}
	
	/**
	 * Returns every message for one note_id, oldest first.
	 */
	public ArrayList<VendorBean> getAllMessages(String link_id) 
	{ 
	ArrayList<VendorBean> labellist = new ArrayList<VendorBean>(); 
	// Select All Query 
	String selectQuery = "SELECT  * FROM " + TABLE_MESSAGES + " WHERE note_id = ? ORDER BY ID ASC"; 
	 
	SQLiteDatabase db = this.getWritableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, new String[] { link_id }); 
	 
	// looping through all rows and adding to list 
	if (cursor.moveToFirst()) { 
	do { 
		VendorBean entidadeUsuario = new VendorBean(); 
		// The mapping differs from getAllNotifications. Rank and country both take ID, and the
		// next seven setters take columns 1 through 7 (note_id through guid) in order.
		entidadeUsuario.setRank(cursor.getString(0)); 
		entidadeUsuario.setCountry(cursor.getString(0)); 
		entidadeUsuario.setPopulation(cursor.getString(1)); 
		entidadeUsuario.setFlag(cursor.getString(2)); 
		entidadeUsuario.setStats(cursor.getString(3)); 
		entidadeUsuario.setUidno(cursor.getString(4)); 
		entidadeUsuario.setImage(cursor.getString(5)); 
		entidadeUsuario.setLikes(cursor.getString(6)); 
		entidadeUsuario.setComments(cursor.getString(7)); 
	labellist.add(entidadeUsuario); 
	} while (cursor.moveToNext()); 
	} 
	cursor.close();
	 
	return labellist; 
	} 
	
	/**
	 * Inserts one messages row and returns its new row id as text. SQLiteDatabase.insert returns
	 * -1 on failure, so the result is then "-1".
	 */
	public String addNode(VendorBean contact) {  
	    SQLiteDatabase db = this.getWritableDatabase(); 
	 
	    ContentValues values = new ContentValues(); 
	    // Ensures the messages table exists before inserting, using the same column list as
	    // onCreate.
	    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGES + "("
				+ "ID" + " INTEGER PRIMARY KEY," 
				+ "note_id" + " VARCHAR,"
				+ "title" + " VARCHAR," 
				+ "message" + " VARCHAR," 
				+ "image_url" + " VARCHAR," 
				+ "expire_date" + " VARCHAR," 
				+ "posted_date" + " VARCHAR," 
				+ "guid" + " VARCHAR," 
				+ "buy_url" + " VARCHAR," 
				+ "couponcode" + " VARCHAR," 
				+ "discount" + " VARCHAR," 
				+ "type" + " VARCHAR," 
				+ "timestamp" + " VARCHAR," 
				+ "SeenStatus" + " VARCHAR," 
				+ "IsAccepted" + " VARCHAR" + ");");
	    // The bean-to-column pairing here is the one getAllNotifications reverses, so changing one
	    // side requires changing the other.
	    values.put("note_id", contact.getRank());
	    values.put("title", contact.getCountry());
	    values.put("message", contact.getPopulation());
	    values.put("image_url", contact.getStats());
	    values.put("expire_date", contact.getFlag());
	    values.put("posted_date", contact.getUidno());
	    values.put("guid", contact.getImage());
	    values.put("buy_url", contact.getLikes());
	    values.put("couponcode", contact.getLikscount());
	    values.put("discount", contact.getFollowstatus());
	    values.put("type", contact.getEnttitle());
	    values.put("timestamp", contact.getComments());
	    // SeenStatus takes whatever getLikstatus holds, so only beans carrying "N" count toward
	    // getUnseenCount.
	    values.put("SeenStatus", contact.getLikstatus());
	    // IsAccepted is always stored as an empty string.
	    values.put("IsAccepted", "");
	    long rowId = db.insert(TABLE_MESSAGES, null, values);
	    db.close();
	    return String.valueOf(rowId);
	} 
	/**
	 * Walks all frequests rows in ascending ID order and keeps the last ID seen, which is the
	 * largest. For example, IDs 3, 7 and 12 give "12"; an empty table gives "".
	 */
	public String getLastFreqId() {
		String lastId="";
		 
		String selectQuery = "SELECT  * FROM " + TABLE_FREQUEST + " ORDER BY ID ASC"; 
		 
		SQLiteDatabase db = this.getWritableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null); 
		 
		// looping through all rows and adding to list 
		if (cursor.moveToFirst()) { 
		do { 
			lastId=cursor.getString(0);
		} while (cursor.moveToNext()); 
		}
		cursor.close();


		return lastId;
		}
	/**
	 * Same walk over the notifications table, giving the largest ID as text or "" when there are
	 * no rows.
	 */
	public String getLastNotifyId() {
		String lastId="";
		 
		String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " ORDER BY ID ASC"; 
		 
		SQLiteDatabase db = this.getWritableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null); 
		 
		// looping through all rows and adding to list 
		if (cursor.moveToFirst()) { 
		do { 
			lastId=cursor.getString(0);
		} while (cursor.moveToNext()); 
		}
		cursor.close();


		return lastId;
		}
	public int getUnseenCount(){
		// Counts only rows whose SeenStatus is exactly 'N'; NULL or 'Y' rows are not included.
		String query="SELECT  * FROM " + TABLE_MESSAGES + " WHERE SeenStatus = 'N'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor=db.rawQuery(query, null);
		int count=cursor.getCount();
		cursor.close();
		return count;
	}
}
