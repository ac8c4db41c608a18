/*
 * Stores search counts with their dates in a single SQLite table and reports how many rows exist
 * and which date was stored last. Each write method opens a writable database and closes it
 * afterwards, while the read methods close only their cursor. Server compares getDate with a date
 * fetched from the network and calls delete when they differ, so the table only keeps rows stored
 * since the last date change seen.
 */
package galvaVia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

 private static final int DATABASE_VERSION = 1;

 private static final String DATABASE_NAME = "contactsManager";

 private static final String TABLE_CONTACTS = "count_of_search";

 private static final String KEY_ID = "id";
 private static final String KEY_NAME = "count";
 private static final String KEY_DATE = "date";

 public DatabaseHandler(Context context) {
  super(context, DATABASE_NAME, null, DATABASE_VERSION);
 }

 @Override
 public void onCreate(SQLiteDatabase db) {
  // The count column is declared TEXT, so the int passed to addCount is stored under text
  // affinity; neither column accepts null.
  String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"

  + KEY_NAME + " TEXT NOT NULL,"+ KEY_DATE+" TEXT NOT NULL )";

  db.execSQL(CREATE_CONTACTS_TABLE);

 }

 // Upgrading database
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

  onCreate(db);
 }

 public void addCount(int numberSearch,String date) {
  SQLiteDatabase db = this.getWritableDatabase();

  ContentValues values = new ContentValues();

  values.put(KEY_NAME, numberSearch); // Search count

  values.put(KEY_DATE, date); // Search date
  db.insert(TABLE_CONTACTS, null, values);
  db.close(); // Closing database connection
 }
 
 public void delete() {
	 SQLiteDatabase db=this.getWritableDatabase();
	 db.delete(TABLE_CONTACTS,null, null);
 
	  db.close();
 }




 /**
  * Returns the number of rows, not the sum of the stored counts; -1 is returned only if the query
  * yields no row at all.
  */
 public int getContactsCount() {
  String countQuery = "SELECT COUNT(*) FROM " + TABLE_CONTACTS;
  SQLiteDatabase db = this.getReadableDatabase();
  Cursor cursor = db.rawQuery(countQuery, null);
  int count=-1;
  if (cursor.moveToFirst()) {
	  count=(cursor.getInt(0));
	}
  cursor.close();


  // return count
  return count;
 }
 public String getDate() {
	  String dateQuery = "SELECT " + KEY_DATE + " FROM " + TABLE_CONTACTS;
	  SQLiteDatabase db = this.getReadableDatabase();
	  Cursor cursor = db.rawQuery(dateQuery, null);
	  String date = "";
	  // With no ORDER BY, the last row of the cursor is taken as the most recent one; an empty
	  // table leaves the empty string.
	  if(cursor.moveToLast())
	  date = cursor.getString(0);
	  cursor.close();


	  // return the most recently stored date
	  return date;
	 }


}
