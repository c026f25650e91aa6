/*
 * Copies a bundled asset database into the app's files area and opens it with SQLiteDatabase. Each
 * opened handle is kept in a map keyed by asset name. The constructor builds a dataDir format
 * string from the files directory, and buildDataDir fills it with the package name. openDatabase
 * first runs migrateLegacyData, then makes sure the directory exists, copies the asset over the
 * target path and opens the result. Any failure along the way returns null.
 */
package tap.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static String dirSuffix = StringDecoder.decode("");
    /**
     * Static, so every instance sees the value set by the most recent constructor; buildDataDir
     * uses it as a String.format pattern.
     */
    private static String dataDir = "";
    private static DatabaseManager instance = null;
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseManager(Context mContext) {
        this.context = mContext;
        dataDir = mContext.getFilesDir().getAbsolutePath().toString() + StringDecoder.decode("");
    }

    /**
     * Streams the named asset into destPath in 1024-byte chunks, overwriting any existing file.
     * Returns true only when the whole asset was copied and the output was closed; an open or
     * write failure returns false.
     */
    private boolean copyAsset(String assetName, String destPath) {
        try {
            InputStream inputStream = this.context.getAssets().open(assetName);
            OutputStream outputStream;
            try {
                outputStream = new FileOutputStream(destPath);
            } catch (Exception e) {
                e.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // End of stream (read returns -1) closes both streams and reports success.
                    if (read <= 0) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        outputStream.close();
                        return true;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                throw th;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    private String buildDataDir() {
        return String.format(dataDir, this.context.getApplicationInfo().packageName);
    }

    /**
     * Returns null when there is no context, the directory can't be created, the copy fails or
     * opening fails; otherwise the handle is remembered under name. The asset is copied on every
     * call, so any earlier copy on disk is replaced before opening.
     */
    public final SQLiteDatabase openDatabase(String name) {
        if (this.context != null) {
            String dataPath = buildDataDir();
            // Runs on every open, before the directory check and the asset copy.
            migrateLegacyData();
            String dbPath = buildDataDir() + StringDecoder.decode("") + name;
            new File(dbPath);
            File file = new File(dataPath);
            // mkdirs also creates missing parent folders; false from both calls means the folder
            // can't be made.
            if (file.exists() || file.mkdirs()) {
                if (copyAsset(name, dbPath)) {
                    // NO_LOCALIZED_COLLATORS alone opens the file read-write without setting up
                    // locale collators.
                    SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    if (openDatabase != null) {
                        this.databases.put(name, openDatabase);
                        return openDatabase;
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Copies the legacy file to the target path in 1444-byte chunks and then deletes it. This
     * happens only when the checked file is absent and the legacy file exists. I/O errors are
     * printed and leave the legacy file in place.
     */
    public final void migrateLegacyData() {
        String targetPath = this.context.getFilesDir().getPath() + StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("");
        File file = new File(StringDecoder.decode(""));
        File legacyFile = new File(dataDir + StringDecoder.decode(""));
        if (!file.exists() && legacyFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(legacyFile.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1444];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.close();
                // Deleted only after both streams are closed, so a failed copy never removes the
                // source.
                legacyFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
