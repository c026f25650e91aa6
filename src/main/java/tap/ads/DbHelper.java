/*
 * Opens a single-table SQLite database at schema version 1. It builds the CREATE statement from
 * decoded fragments joined with the column-name constants, and RecordDao uses the same constants
 * for its queries and inserts.
 */
package tap.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String databaseName = StringDecoder.decode("");
    static final String tableName = StringDecoder.decode("");
    static final String idColumn = StringDecoder.decode("");
    static final String nameColumn = StringDecoder.decode("");
    static final String whereColumn = StringDecoder.decode("");
    static final String typeColumn = StringDecoder.decode("");
    static final String countColumn = StringDecoder.decode("");
    static final String orderColumn = StringDecoder.decode("");

    public DbHelper(Context context) {
        // The null cursor factory selects the default cursor. Version 1 means onUpgrade is reached
        // only after this number is raised.
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declares six columns in fixed order. RecordDao.resetTable calls this directly on an
        // already open database after running its own statement on the table.
        db.execSQL(StringDecoder.decode("") + tableName + StringDecoder.decode("")
                + idColumn + StringDecoder.decode("")
                + nameColumn + StringDecoder.decode("")
                + whereColumn + StringDecoder.decode("")
                + typeColumn + StringDecoder.decode("")
                + countColumn + StringDecoder.decode("")
                + orderColumn + StringDecoder.decode("")
                + StringDecoder.decode(""));
    }

    /**
     * Empty, so raising the version passed to super would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
