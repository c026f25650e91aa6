/*
 * Keeps one shared ServiceHelper, created on the first call; synchronized so concurrent first
 * calls still create only one.
 */
package tap.core;

import android.content.Context;

public class ServiceHelper {
    private static ServiceHelper instance = null;

    private ServiceHelper() {
    }

    public static synchronized ServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }
}
