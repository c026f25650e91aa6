/*
 * Process-wide registry of open SQLite databases keyed by file name. The first getInstance call
 * opens one database at version 1; later opens add or replace map entries.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tap.ads.StringDecoder;

public class DatabaseManager {

    private static String databaseName = StringDecoder.decode("");
    private static DatabaseManager instance = null;
    // set by DatabaseHelper when it is created
    public static String databaseDir = "";
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseManager(Context context) {
        this.context = context;

        // The helper created inside openDatabase sets databaseDir, so the path is known before the
        // file check.
        openDatabase(this.context, StringDecoder.decode(""), 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Returns null for any name whose open failed or never ran.
     */
    public final SQLiteDatabase getDatabase(String fileName) {
        SQLiteDatabase db = null;

        if (databases.get(fileName) != null) {
            db = (SQLiteDatabase) databases.get(fileName);
        }

        return db;
    }

    /**
     * If the file already exists it is opened directly, so no schema callbacks run; otherwise
     * getWritableDatabase creates it and runs onCreate. Any exception is swallowed and nothing is
     * stored.
     */
    public final void openDatabase(Context context, String fileName, int version) {
        DatabaseHelper helper = new DatabaseHelper(this, context, fileName, version);
        SQLiteDatabase db = null;
        try {
            File file = new File(databaseDir + fileName);
            boolean exists = file.exists();
            if (exists == true) {
                db = helper.openDatabaseFile(fileName);
            } else {
                db = helper.getWritableDatabase();
            }
        } catch (Exception e) {
        }

        if (db != null) {
            // Opening the same name again replaces the earlier handle in the map.
            databases.put(fileName, db);
        }
    }
}
