/*
 * Shows long toasts from the application context, keeping only the latest one in a static field.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.widget.Toast;

import com.cyneria.lefft.eytes.agan.main.AApplication;

public final class ToastUtils {
    static Toast toast;

    public static void showToast(int resId) {
        // Cancels the previous toast first, so quick repeated calls replace it instead of queueing
        // behind it.
        if(toast != null)
            toast.cancel();

        toast = Toast.makeText(AApplication.sContext, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToast(String content) {
        if(toast != null)
            toast.cancel();

        toast = Toast.makeText(AApplication.sContext, content, Toast.LENGTH_LONG);
        toast.show();
    }
}
