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
    private static String dataDir = "";
    private static DatabaseManager instance = null;
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseManager(Context mContext) {
        this.context = mContext;
        dataDir = mContext.getFilesDir().getAbsolutePath().toString() + StringDecoder.decode("");
    }

    private boolean copyAsset(String str, String str2) {
        try {
            InputStream inputStream = this.context.getAssets().open(str);
            OutputStream outputStream;
            try {
                outputStream = new FileOutputStream(str2);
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
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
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
                    outputStream.write(bArr, 0, read);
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

    public final SQLiteDatabase openDatabase(String str) {
        if (this.context != null) {
            String buildDataDir = buildDataDir();
            migrateLegacyData();
            String str3 = buildDataDir() + StringDecoder.decode("") + str;
            new File(str3);
            File file = new File(buildDataDir);
            if (file.exists() || file.mkdirs()) {
                if (copyAsset(str, str3)) {
                    SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(str3, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    if (openDatabase != null) {
                        this.databases.put(str, openDatabase);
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

    public final void migrateLegacyData() {
        String str = this.context.getFilesDir().getPath() + StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("");
        File file = new File(StringDecoder.decode(""));
        File file2 = new File(dataDir + StringDecoder.decode(""));
        if (!file.exists() && file2.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file2.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(str);
                byte[] bArr = new byte[1444];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.close();
                file2.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
