package com.brinovia.gearsoftime;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Schema and helper for the per-level statistics table. Nothing in the schema stops two rows from
 * having the same level number.
 */
public class FeedReaderContract {



    /**
     * Each type string begins with a space so it can be appended straight after a column name.
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String FLOAT_TYPE = " FLOAT";
    private static final String COMMA_SEP = ",";
    /**
     * Perfect timing, goal time and goal moves are stored as INTEGER 0 or 1. levelno has no UNIQUE
     * constraint.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FeedEntry.TABLE_NAME + " (" +
                    FeedEntry._ID + " INTEGER PRIMARY KEY," +
                    FeedEntry.COLUMN_NAME_LEVEL_NO + INTEGER_TYPE + COMMA_SEP +
                    FeedEntry.COLUMN_NAME_FASTEST_TIME + FLOAT_TYPE+  COMMA_SEP +
                    FeedEntry.COLUMN_NAME_LOWEST_MOVES + INTEGER_TYPE +COMMA_SEP +
                    FeedEntry.COLUMN_NAME_PERFECT_TIMING + INTEGER_TYPE +COMMA_SEP +
                    FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED + INTEGER_TYPE +COMMA_SEP +
                    FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED + INTEGER_TYPE +" )";
    /* Inner class that defines the table contents */
    public abstract static class FeedEntry implements BaseColumns {
        public static final String TABLE_NAME = "statistics";
        public static final String COLUMN_NAME_LEVEL_NO= "levelno";
        public static final String COLUMN_NAME_FASTEST_TIME = "fastesttime";
        public static final String COLUMN_NAME_LOWEST_MOVES = "lowestmoves";
        public static final String COLUMN_NAME_PERFECT_TIMING = "perfecttiming";
        public static final String COLUMN_NAME_GOAL_TIME_ACHIEVED = "goaltimeachieved";
        public static final String COLUMN_NAME_GOAL_MOVES_ACHIEVED = "goalmovesachieved";
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing FeedReaderContract. The
     * constructor reads MainActivity.mainAcc, which must already be set.
     */
    public class FeedReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "GearsOfTimeStats.db";

        public SQLiteDatabase db;

        /**
         * Runs only when the database file does not exist yet, on the first getReadableDatabase or
         * getWritableDatabase call.
         */
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);


        }
        /**
         * Opens the database immediately. Building the helper therefore creates the table on first
         * run and may do disk I/O on the calling thread.
         */
        public FeedReaderDbHelper() {
            super(MainActivity.mainAcc.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
            db = this.getReadableDatabase();

        }
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
        /**
         * SQLiteOpenHelper's default onDowngrade throws. Overriding it sends a lower
         * DATABASE_VERSION through onUpgrade instead.
         */
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }



        /**
         * True when at least one row has this level number. Several matching rows also give true.
         */
        public boolean isLevelInDatabase(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_FASTEST_TIME
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};


            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                if (c.getCount() > 0) {
                    return true;}
                else {
                    return false;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Always inserts a new row. For a level that already exists, check isLevelInDatabase first
         * and use the update methods. Otherwise the level gets a second row, and the getters read
         * whichever row the query returns first.
         */
        public boolean putLevelInDatabase(int levelNo, float qTime, int lowestMoves, boolean perfection, boolean goalTime, boolean goalMoves) {
            if (db.isReadOnly()) {
                db = getWritableDatabase();
            }
            // t stays true unless insert reports failure by returning -1.
            boolean t = true;
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(FeedEntry.COLUMN_NAME_LEVEL_NO, levelNo);
            values.put(FeedEntry.COLUMN_NAME_FASTEST_TIME, qTime);
            values.put(FeedEntry.COLUMN_NAME_LOWEST_MOVES, lowestMoves);
            // Booleans become 1 or 0 to match the INTEGER columns the getters read back.
            if (perfection) {
                values.put(FeedEntry.COLUMN_NAME_PERFECT_TIMING, 1);
            } else {
                values.put(FeedEntry.COLUMN_NAME_PERFECT_TIMING, 0);
            }
            if (goalTime) {
                values.put(FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED, 1);
            } else {
                values.put(FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED, 0);
            }
            if (goalMoves) {
                values.put(FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED, 1);
            } else {
                values.put(FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED, 0);
            }

            long newRowId;

            newRowId = db.insert(
                    FeedEntry.TABLE_NAME,
                    null,
                    values);
            if (newRowId == -1) {
                t = false;
            }
            return t;
        }

        /**
         * Precondition: the level already has a row. On an empty result moveToFirst returns false
         * and getFloat throws. With duplicate rows the first row returned wins, since no sort
         * order is given.
         */
        public float getFastestTime(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_FASTEST_TIME
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};


            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                c.moveToFirst();
                float temp = c.getFloat(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_FASTEST_TIME));
                return temp;
            } finally {
                c.close();
            }
        }

        /**
         * Same precondition and duplicate-row rule as getFastestTime.
         */
        public int getLowestMoves(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_LOWEST_MOVES
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};


            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                c.moveToFirst();
                int temp = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_LOWEST_MOVES));
                return temp;
            } finally {
                c.close();
            }
        }

        /**
         * Any nonzero stored value reads as true. Same precondition as getFastestTime.
         */
        public boolean getPerfectTiming(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_PERFECT_TIMING
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};


            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                c.moveToFirst();
                int temp = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_PERFECT_TIMING));
                if (temp == 0) {
                    return false;
                }
                else {
                    return true;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Any nonzero stored value reads as true. Same precondition as getFastestTime.
         */
        public boolean getGoalTimingAchieved(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                c.moveToFirst();
                int temp = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED));
                if (temp == 0) {
                    return false;
                }
                else {
                    return true;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Any nonzero stored value reads as true. Same precondition as getFastestTime.
         */
        public boolean getGoalMovesAchieved(int levelNo) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_LEVEL_NO,
                    FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED
            };

            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + "=?";
            String[] selectionArgs = {String.valueOf(levelNo)};

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                c.moveToFirst();
                int temp = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED));
                if (temp == 0) {
                    return false;
                }
                else {
                    return true;
                }
            } finally {
                c.close();
            }
        }

        /**
         * True only when exactly 100 rows have goal time set. Both 99 and 101 give false, and
         * duplicate rows for one level are counted separately.
         */
        public boolean hasAllTimingTrophies() {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED
            };

            String selection = FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED + "=?";
            String[] selectionArgs = {String.valueOf(1)};

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                // The count is of rows, not distinct levels. For example, 98 levels plus two
                // duplicated rows also reach 100.
                if (c.getCount() == 100) {
                    return true;
                }
                else {
                    return false;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Same exact-100-rows rule as hasAllTimingTrophies, applied to goal moves.
         */
        public boolean hasAllMovesTrophies() {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED
            };

            String selection = FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED + "=?";
            String[] selectionArgs = {String.valueOf(1)};

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                if (c.getCount() == 100) {
                    return true;
                }
                else {
                    return false;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Same exact-100-rows rule as hasAllTimingTrophies, applied to perfect timing.
         */
        public boolean hasAllPerfectionTrophies() {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FeedEntry._ID,
                    FeedEntry.COLUMN_NAME_PERFECT_TIMING
            };

            String selection = FeedEntry.COLUMN_NAME_PERFECT_TIMING + "=?";
            String[] selectionArgs = {String.valueOf(1)};

            Cursor c = db.query(
                    FeedEntry.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    selection,             // The columns for the WHERE clause
                    selectionArgs,         // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null              // The sort order
            );
            try {
                if (c.getCount() == 100) {
                    return true;
                }
                else {
                    return false;
                }
            } finally {
                c.close();
            }
        }

        /**
         * Updates every row whose level number matches. Does nothing when none matches, and
         * returns no row count.
         */
        public void updateFastestTime(int levelNo, float time) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // New value for one column
            ContentValues values = new ContentValues();
            values.put(FeedEntry.COLUMN_NAME_FASTEST_TIME, time);
            // Which row to update, based on the level number
            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + " LIKE ?";
            String[] selectionArgs = { String.valueOf(levelNo) };

            // LIKE with no wildcard in the argument compares levelno as text. For example, "5"
            // matches 5 but not 15.
            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
        }

        /**
         * Stores 1 or 0. Rows are matched the same way as in updateFastestTime.
         */
        public void updateGoalTimeAchieved(int levelNo, boolean goalTime) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // New value for one column
            ContentValues values = new ContentValues();
            if (goalTime) {
                values.put(FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED, 1);}
            else {
                values.put(FeedEntry.COLUMN_NAME_GOAL_TIME_ACHIEVED, 0); }
            // Which row to update, based on the level number
            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + " LIKE ?";
            String[] selectionArgs = { String.valueOf(levelNo) };

            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
        }

        /**
         * Stores 1 or 0. Rows are matched the same way as in updateFastestTime.
         */
        public void updateGoalMovesAchieved(int levelNo, boolean goalMoves) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // New value for one column
            ContentValues values = new ContentValues();
            if (goalMoves) {
                values.put(FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED, 1);}
            else {
                values.put(FeedEntry.COLUMN_NAME_GOAL_MOVES_ACHIEVED, 0); }
            // Which row to update, based on the level number
            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + " LIKE ?";
            String[] selectionArgs = { String.valueOf(levelNo) };

            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
        }

        /**
         * Rows are matched the same way as in updateFastestTime. The new value replaces the old
         * one without any comparison.
         */
        public void updateLowestMoves(int levelNo, int moves) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // New value for one column
            ContentValues values = new ContentValues();
            values.put(FeedEntry.COLUMN_NAME_LOWEST_MOVES, moves);
            // Which row to update, based on the level number
            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + " LIKE ?";
            String[] selectionArgs = { String.valueOf(levelNo) };

            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
        }

        /**
         * Stores 1 or 0. Rows are matched the same way as in updateFastestTime.
         */
        public void updatePerfectTiming(int levelNo, boolean perfection) {
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
            // New value for one column
            ContentValues values = new ContentValues();
            if (perfection) {
                values.put(FeedEntry.COLUMN_NAME_PERFECT_TIMING, 1);}
            else {
                values.put(FeedEntry.COLUMN_NAME_PERFECT_TIMING, 0); }
            // Which row to update, based on the level number
            String selection = FeedEntry.COLUMN_NAME_LEVEL_NO + " LIKE ?";
            String[] selectionArgs = { String.valueOf(levelNo) };

            db.update(
                    FeedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
        }
    }
}
