/*
 * Keeps the game's trophy records in a local SQLite table of rows holding a title, an achieved
 * flag and a secret flag, keyed by an integer _ID, and shows a popup when a trophy is earned. The
 * inner helper opens the database through the main activity's application context as soon as it is
 * built, and on first use that runs onCreate to make the table. isDatabaseEmpty tells whether any
 * row exists, and addAllTropies fills the table in a fixed order, so on a fresh table the rows get
 * _IDs 1, 2, 3 and so on. updateTrophy sets a row's achieved flag and hands a popup to
 * TrophyManager, while the three getters each read one column of one row by _ID.
 */
package com.brinovia.gearsoftime;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import org.andengine.entity.text.Text;

public class SecondReaderContract {
    public SecondReaderContract() {}

    /* Inner class that defines the table contents */
    public static abstract class FeedEntry implements BaseColumns {
        /**
         * Table and column names shared by the create statement and every query below; _ID comes
         * from BaseColumns.
         */
        public static final String TABLE_NAME = "achievements";
        public static final String COLUMN_NAME_ACHIEVEMENT_TITLE = "title";
        public static final String COLUMN_NAME_ACHIEVEMENT_ACHIEVED = "achieved";
        public static final String COLUMN_NAME_ACHIEVEMENT_SECRET = "secret";
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String FLOAT_TYPE = " FLOAT";
    private static final String COMMA_SEP = ",";
    /**
     * Declaring _ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert that leaves
     * it out gets one more than the largest existing _ID, starting at 1 on an empty table.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FeedEntry.TABLE_NAME + " (" +
                    FeedEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_TITLE + TEXT_TYPE + COMMA_SEP +
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_ACHIEVED + INTEGER_TYPE + COMMA_SEP +
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_SECRET + INTEGER_TYPE +
                    " )";

    /**
     * Non-static inner class, so an instance needs an enclosing SecondReaderContract; it keeps one
     * open handle in db and swaps it between read and write modes as each method needs.
     */
    public class SecondReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "GearsOfTimeTrophies.db";
        public SQLiteDatabase db;
        /**
         * MainActivity.mainAcc must be set before this runs; calling getReadableDatabase here
         * creates the file and table on first run rather than on the first query.
         */
        public SecondReaderDbHelper() {
            super(MainActivity.mainAcc.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
            db = getReadableDatabase();
        }
        /**
         * Runs only when the database file does not exist yet and makes the empty achievements
         * table; filling it is left to addAllTropies.
         */
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);
        }
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
        /**
         * SQLiteOpenHelper's default onDowngrade throws, so overriding it makes a lower version
         * number take the same path as an upgrade.
         */
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }
        /**
         * Returns true when the table has no rows, judged from a query of just the _ID column; the
         * finally closes the cursor even if counting throws.
         */
        public boolean isDatabaseEmpty()
        {
            // A writable handle is swapped for whatever getReadableDatabase returns, and a
            // read-only one is kept.
            if(!db.isReadOnly()) db = getReadableDatabase();
            String[] projection = {
                    FeedEntry._ID ,
            };

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,             // The columns to return
                    null,                   // The columns for the WHERE clause
                    null,                   // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );
            try {
                if(c.getCount() == 0)
                    return true;
                else
                    return false;
            } finally {
                c.close();
            }
        }
        /**
         * Inserts the fixed trophy list in order, each row unachieved, with the third argument as
         * the secret flag. TrophyPage reads _IDs 1 to 31 by this numbering. Calling this on a
         * table that already has rows adds a second set with higher _IDs rather than replacing the
         * first.
         */
        public void addAllTropies()
        {
		/*general*/		addTrophy("Share a level completion.", 0, 0);//1
			/*comp*/		addTrophy("Purchase the DLC.", 0, 1);//2
						addTrophy("Rate us on Google Play.", 0, 1);//3
						addTrophy("Click an advert.", 0, 1);//4
		/*Completion*/	addTrophy("Complete 1 level.", 0, 0);//5
						addTrophy("Complete 10 levels.", 0, 0);//6
						addTrophy("Complete 40 levels.", 0, 0);//7
						addTrophy("Complete 80 levels.", 0, 0);//8
						addTrophy("Complete the tutorial.", 0, 0);//9
						addTrophy("Complete 2 levels in 5 minutes.", 0, 0);//10
						addTrophy("Complete 5 levels in 5 minutes.", 0, 0);//11
		/*TIME*/		addTrophy("Complete a level in half time par.", 0, 0);//12
		/*PAR*/			addTrophy("Complete a level under par.", 0, 0);//13
		/*PERFECTION*/	addTrophy("Complete a level double par.", 0, 0);//14
						// The embedded newline splits this title over two lines wherever it is
						// drawn.
						addTrophy("Complete a level without using \nall resources.", 0, 0);//15
		/*Col*/			addTrophy("Collect all time trophies.", 0, 0);//16
						addTrophy("Collect all par trophies.", 0, 0);//17
						addTrophy("Collect all perfection trophies.", 0, 0);//18
						addTrophy("Collect all other trophies.", 0, 0);//19
		/*SECRET*/		addTrophy("Complete a level quadrupple par.", 0, 1);//20
						addTrophy("Slice a rope with a knife.", 0, 1);//21
						addTrophy("Slice a chain with a knife.", 0, 1);//22
						addTrophy("Slice 5 ropes/chains within 5 seconds.", 0, 1);//23
						addTrophy("Break a gear.", 0, 1);//24
						addTrophy("Snap a chain.", 0, 1);//25
						addTrophy("Attach 5 ropes/chains to the same gear.", 0, 1);//26
						addTrophy("Complete a level with a broken gear.", 0, 1);//27
						addTrophy("Complete a level with only one test.", 0, 1);//28
						addTrophy("Complete a level with over 10 tests.", 0, 1);//29
						addTrophy("Complete a level with over 50 tests.", 0, 1);//30
						addTrophy("Use the reset button.", 0, 1);//31
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
						addTrophy("", 0, 0);
        }
        /**
         * Sets achieved to 1 on the row whose _ID matches row, then queues a "TROPHY ACHIEVED!"
         * popup with the title in quotes, shown at (20, 30) by TrophyManager. The popup is queued
         * on every call, whether or not the row was already achieved.
         */
        public void updateTrophy(int row)
        {
            if(!db.isReadOnly()) db = getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(FeedEntry.COLUMN_NAME_ACHIEVEMENT_ACHIEVED, 1);

            // Which row to update, based on the ID
            String selection = FeedEntry._ID + " LIKE ?";
            // The pattern is just the digits of row, with no % or _, so LIKE matches only that
            // exact _ID: 5 matches _ID 5 but not 15. If no row matches, nothing is updated.
            String[] selectionArgs = { String.valueOf(row) };

            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
			ArrayList<Text> p = new ArrayList<Text>();
			// The title is read back from the database, so if no row has this _ID, getTrophyTitle
			// throws before any popup is queued.
			p.add(new Text(0,0,MainActivity.mainAcc.mEngravedSmall,"TROPHY ACHIEVED!\n \"" + getTrophyTitle(row) + ".\"", MainActivity.mainAcc.getVertexBufferObjectManager()));
			TrophyManager.Trophy_Manager.AddParam(20, 30, p);
        }
        /**
         * Inserts one row after switching to a writable handle; SQLiteDatabase.insert returns -1
         * on failure, which becomes false here.
         */
        private boolean addTrophy(String title, int achieved, int secret)
        {
            if(db.isReadOnly()) db = getWritableDatabase();
            // Gets the data repository in write mode
            ContentValues values = new ContentValues();
            values.put(FeedEntry.COLUMN_NAME_ACHIEVEMENT_TITLE, title);
            values.put(FeedEntry.COLUMN_NAME_ACHIEVEMENT_ACHIEVED, achieved);
            values.put(FeedEntry.COLUMN_NAME_ACHIEVEMENT_SECRET, secret);
            // Insert the new row, returning the primary key value of the new row
            long newRowId = db.insert(FeedEntry.TABLE_NAME, null, values);
            return (newRowId != -1);
        }
        /**
         * If no row matches, moveToFirst leaves the cursor before the first row and getString
         * throws; the finally still closes the cursor.
         */
        public String getTrophyTitle(int row)
        {
            String title;
            if(!db.isReadOnly()) db = getReadableDatabase();
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_TITLE
            };
            String selection = FeedEntry._ID + "=?";
            String[] selectionArgs = { String.valueOf(row) };
            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,             // The columns to return
                    selection,                   // The columns for the WHERE clause
                    selectionArgs,                   // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );
            try {
                c.getCount();
                c.moveToFirst();
                title = c.getString( c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_ACHIEVEMENT_TITLE));
                return title;
            } finally {
                c.close();
            }
        }
        /**
         * Any non-zero achieved value counts as earned, so the 1 written by updateTrophy gives
         * true; it throws like getTrophyTitle when the _ID is absent.
         */
        public boolean getTrophyAchieved(int row)
        {
            int achieved;
            if(!db.isReadOnly()) db = getReadableDatabase();
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_ACHIEVED
            };
            String selection = FeedEntry._ID + "=?";
            String[] selectionArgs = { String.valueOf(row) };
            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,             // The columns to return
                    selection,                   // The columns for the WHERE clause
                    selectionArgs,                   // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );
            try {
                c.moveToFirst();
                achieved = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_ACHIEVEMENT_ACHIEVED));
                if(achieved == 0)
                    return false;
                else
                    return true;
            } finally {
                c.close();
            }
        }
        /**
         * Same lookup as getTrophyAchieved but on the secret column; TrophyPage combines the two
         * to decide whether to hide a title.
         */
        public boolean getTrophySecret(int row)
        {
            int secret;
            if(!db.isReadOnly()) db = getReadableDatabase();
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_ACHIEVEMENT_SECRET
            };
            String selection = FeedEntry._ID + "=?";
            String[] selectionArgs = { String.valueOf(row) };
            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,             // The columns to return
                    selection,                   // The columns for the WHERE clause
                    selectionArgs,                   // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );
            try {
                c.moveToFirst();
                secret = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_ACHIEVEMENT_SECRET));
                if(secret == 0)
                    return false;
                else
                    return true;
            } finally {
                c.close();
            }
        }
    }
}
