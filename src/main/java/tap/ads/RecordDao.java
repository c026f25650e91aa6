/*
 * Persists AdRequest records to the DbHelper table and reads them back, converting each record to
 * and from ContentValues using DbHelper's column constants. Each public operation opens the
 * writable database, does its work and closes it before returning, so no connection is held
 * between calls. Instances come only from getInstance, which needs Config.appContext to be set
 * first.
 */
package tap.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecordDao {

    private Context context;
    private DbHelper helper;

    /**
     * Keeps the application context rather than the caller's, so the helper outlives any single
     * Activity.
     */
    private RecordDao(Context context) {
        this.context = context.getApplicationContext();
        helper = new DbHelper(this.context);
    }

    private ContentValues toContentValues(AdRequest record) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.nameColumn, record.text);
        values.put(DbHelper.whereColumn, record.adType);
        values.put(DbHelper.typeColumn, record.network);
        values.put(DbHelper.countColumn, record.slot);
        values.put(DbHelper.orderColumn, record.order);
        return values;
    }

    /**
     * Reads the same five columns that toContentValues writes. The id column is never read, so the
     * returned record carries no row id.
     */
    private AdRequest fromCursor(Cursor cursor) {
        AdRequest record = new AdRequest();
        record.text = cursor.getString(cursor.getColumnIndex(DbHelper.nameColumn));
        record.adType = cursor.getInt(cursor.getColumnIndex(DbHelper.whereColumn));
        record.network = cursor.getInt(cursor.getColumnIndex(DbHelper.typeColumn));
        record.slot = cursor.getInt(cursor.getColumnIndex(DbHelper.countColumn));
        record.order = cursor.getInt(cursor.getColumnIndex(DbHelper.orderColumn));
        return record;
    }

    /**
     * Builds a new RecordDao and a new DbHelper on every call instead of caching one.
     */
    public static RecordDao getInstance() {
        return new RecordDao(Config.appContext);
    }

    /**
     * Returns the rows whose where column matches the given value, sorted by the order column, or
     * an empty list when none match. Exactly one selection argument is bound, so the decoded
     * selection fragment must hold exactly one placeholder.
     */
    public List<AdRequest> queryByValue(int where) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(DbHelper.tableName, null, DbHelper.whereColumn + StringDecoder.decode(""), new String[]{String.valueOf(where)}, null, null, DbHelper.orderColumn);
        // The column count only sets the initial capacity, and the list grows as rows are added.
        List<AdRequest> list = new ArrayList<AdRequest>(cursor.getColumnCount());
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Inserts every record in one transaction. If any insert throws SQLException,
     * setTransactionSuccessful is skipped, endTransaction rolls back all earlier inserts, and the
     * error goes to analytics instead of the caller. An empty list commits an empty transaction.
     */
    public void saveAll(List<AdRequest> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (AdRequest record : records) {
                ContentValues values = toContentValues(record);
                db.insertOrThrow(DbHelper.tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            MobclickAgent.reportError(context, e);
            // The finally block still runs after this return, ending the transaction and closing
            // the database.
            return;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Runs a decoded statement against the table, then rebuilds the table through
     * DbHelper.onCreate on the same open database before closing it.
     */
    public void resetTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(StringDecoder.decode("") + DbHelper.tableName);
        helper.onCreate(db);
        db.close();
    }

}
