/*
 * Opens a SQLite database through SQLiteOpenHelper; creating it also sets the static directory
 * path DatabaseManager uses to locate database files.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tap.ads.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseManager manager;
    public int openState;

    public DatabaseHelper(DatabaseManager manager, Context context, String fileName, int version) {
        super(context, fileName, null, version);
        this.manager = manager;
        openState = -1;

        // Must run before DatabaseManager.openDatabase builds its File path, which reads
        // databaseDir.
        DatabaseManager.databaseDir = context.getApplicationInfo().dataDir + StringDecoder.decode("");
    }

    public final synchronized SQLiteDatabase openDatabaseFile(String fileName) {
        // Opens the file directly, bypassing the helper, so onCreate and onUpgrade do not run on
        // this path.
        return SQLiteDatabase.openDatabase(manager.databaseDir + fileName, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String delete = StringDecoder.decode("");
        db.execSQL(delete);

        String create = StringDecoder.decode("");
        db.execSQL(create);

        create = StringDecoder.decode("");
        db.execSQL(create);
    }
}
