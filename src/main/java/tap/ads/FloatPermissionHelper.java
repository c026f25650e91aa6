/*
 * Single shared helper for the permission to draw over other apps. On Android M and later the
 * answer comes from Settings.canDrawOverlays, and earlier versions always count as allowed.
 * ensureOverlayPermission shows an explanation dialog, and only its OK button opens the system
 * settings screen for this package through requestPermission. The helper keeps one dialog, and
 * each new request dismisses the previous one first.
 */
package tap.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cyneria.lefft.eytes.agan.R;

public class FloatPermissionHelper {
    /**
     * Created lazily on first use and kept for the life of the process.
     */
    private static FloatPermissionHelper instance = null;
    private AlertDialog dialog;

    private FloatPermissionHelper() {
    }

    public static FloatPermissionHelper getInstance() {
        if (instance == null) {
            instance = new FloatPermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public void requestPermission(Context context) {
        // Also ensures the settings action, which exists only from M on, is never sent on older
        // versions.
        if (hasPermission(context)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The settings screen may be missing on some devices; the failure is only logged, so the
        // call returns quietly.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void ensureOverlayPermission(final Activity activity) {
        if (hasPermission(activity)) {
            return;
        }
        // Closing any earlier dialog keeps repeated calls from stacking dialogs.
        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.float_permission_tip)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        requestPermission(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the old activity's
        // dialog is not kept.
        dialog = null;
    }
}
