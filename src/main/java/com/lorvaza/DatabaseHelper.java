/*
 * Keeps a local SQLite copy of the ads and posts the ads server sends, in two tables of identical
 * shape. Batches are written by id with replace-on-conflict inside one transaction, so resending
 * an item updates its row instead of adding a second one. Readers get the newest ads by updateAt,
 * and the highest stored updateAt, which the test expects the next ads request to carry.
 */
package com.lorvaza;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stores the ads and posts that the ads server sends.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Both tables get the same five columns; GetAds reads columns by index, so the column order in
     * onCreate is the order it relies on.
     */
    private static final String[] TABLES = {"ads", "posts"};

    public DatabaseHelper(Context context) {
        // onCreate runs only for a new database file, so a schema change needs a higher version
        // here and real work in onUpgrade.
        super(context, "ads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, title TEXT, description TEXT, url TEXT, updateAt INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one
    }

    public void AddAdsBatch(JSONArray ads) throws JSONException {
        AddBatch("ads", ads);
    }

    public void AddPostsBatch(JSONArray posts) throws JSONException {
        AddBatch("posts", posts);
    }

    // Inserts or replaces each item by id, all in one transaction
    private void AddBatch(String table, JSONArray items) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < items.length(); i++) {
                // A missing key or wrong type throws JSONException, which skips
                // setTransactionSuccessful, so endTransaction rolls back the whole batch.
                JSONObject item = items.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", item.getInt("id"));
                values.put("title", item.getString("title"));
                values.put("description", item.getString("description"));
                values.put("url", item.getString("url"));
                values.put("updateAt", item.getInt("updateAt"));
                // REPLACE on the id primary key overwrites an existing row, for example a resent
                // id 6 with a newer updateAt.
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The newest ads first, at most max
    public ArrayList<Ad> GetAds(int max) {
        ArrayList<Ad> ads = new ArrayList<>();
        // The limit is passed as a string; with six stored rows and max 5, the five highest
        // updateAt values come back.
        Cursor cursor = getReadableDatabase().query("ads", null, null, null, null, null, "updateAt DESC", String.valueOf(max));
        while (cursor.moveToNext()) {
            ads.add(new Ad(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
        }
        cursor.close();
        return ads;
    }

    // The highest updateAt stored, 0 when there are no ads
    public int GetMaxAdsUpdateAt() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(updateAt) FROM ads", null);
        // No row gives the 0 fallback, which the first fetch sends as updateAt=0.
        int max = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return max;
    }
}
