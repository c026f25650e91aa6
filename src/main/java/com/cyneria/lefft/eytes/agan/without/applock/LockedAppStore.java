/*
 * Keeps locked package names in a private SQLite table and reads them back as a list. Each method
 * opens the database through LockDbHelper and closes it before returning. Add and remove then post
 * a change notification on a URI built from this class's name, so observers of that URI can
 * reload.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import tap.ads.StringDecoder;

public class LockedAppStore {
	
	private Context context;
	private LockDbHelper dbHelper;
	public LockedAppStore(Context context) {
		this.context = context;
		dbHelper = new LockDbHelper(context);
	}
	
	public List<String> getLockedPackages() {
		List<String> packages = new ArrayList<String>();
		String sql = StringDecoder.decode("");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[0]);
		// Takes one name per row from the named column; an empty table gives an empty list.
		while(cursor.moveToNext()) {
			packages.add(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
		}
		cursor.close();
		db.close();
		return packages;
	}
	
	public void addPackage(String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();  
		values.put(StringDecoder.decode(""), packageName);  
		// insert returns -1 on failure instead of throwing, so the notification below is sent
		// either way.
		db.insert(StringDecoder.decode(""), "", values); 
		db.close();
		
		Uri uri = Uri.parse(StringDecoder.decode("")+LockedAppStore.class.getName());
		context.getContentResolver().notifyChange(uri, null);
	}
	
	public void removePackage(String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The package name is bound as the only selection argument; a name not in the table
		// deletes nothing and still notifies.
		db.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{packageName});  
		db.close();
		
		Uri uri = Uri.parse(StringDecoder.decode("")+LockedAppStore.class.getName());
		context.getContentResolver().notifyChange(uri, null);
	}

	private class LockDbHelper extends SQLiteOpenHelper {

		public LockDbHelper(Context context) {
			// The file name comes from the app package name with one substring removed plus a
			// suffix; the schema version is 1.
			super(context, AppHelper.getAppPackageName().replace(StringDecoder.decode(""), "") + StringDecoder.decode(""), null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StringDecoder.decode(""));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion > oldVersion) {
				db.needUpgrade(newVersion);
			}
		}
	}
}
