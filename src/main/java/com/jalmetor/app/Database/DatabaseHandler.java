/*
 * Keeps seen statement ids in one SQLite table named notification, with an autoincrement key and a
 * unique text column. addNotification inserts an id, and getAllNotifications reads every id back
 * in insertion order as DatabaseModel objects.
 */
package com.jalmetor.app.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalmetor.app.Model.DatabaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the statements the user has seen: one row per statement id. The statements
 * badge counts the server's statements minus these rows.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which drops the table and every id recorded in it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "jalmetor";
    private static final String TABLE_NOTIFICATION = "notification";
    private static final String KEY_ID = "id";
    private static final String KEY_NOTIFICATION = "notification";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on the text column is what lets addNotification ignore repeats.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NOTIFICATION + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * Records one seen statement; a statement already recorded is left as it is.
     */
    public void addNotification(DatabaseModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NOTIFICATION, model.getNotification());
        // CONFLICT_IGNORE turns a second insert of the same id into a no-op rather than an error,
        // so the same statements can be recorded on every load; adding "7" twice leaves one row.
        db.insertWithOnConflict(TABLE_NOTIFICATION, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<DatabaseModel> getAllNotifications() {
        List<DatabaseModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by the autoincrement key returns ids in the order they were first inserted.
        Cursor cursor = db.query(TABLE_NOTIFICATION, new String[]{KEY_NOTIFICATION}, null, null, null, null, KEY_ID);
        try {
            while (cursor.moveToNext()) {
                list.add(new DatabaseModel(cursor.getString(0)));
            }
        } finally {
            // Closed in finally so that the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
