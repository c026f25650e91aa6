/*
 * Shows the unlock toast each time the user unlocks the device, provided the unlock switch in
 * SettingsStore is on. The first getInstance call creates the single monitor, which registers a
 * receiver for ACTION_USER_PRESENT on that context. release unregisters the receiver and clears
 * the instance, so the next getInstance registers afresh. isScreenLocked is a static check
 * independent of that state.
 */
package tap.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.cyneria.lefft.eytes.agan.without.unlock.UnlockToastManager;

public class ScreenMonitor {
    private static final int TOAST_DURATION_MS = 5000;
    private static ScreenMonitor instance = null;
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The switch is read on every unlock, so turning it off takes effect without
            // re-registering.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
                    && SettingsStore.isUnlockEnabled(context)) {
                UnlockToastManager.getInstance(context, TOAST_DURATION_MS).show();
            }
        }
    };

    private ScreenMonitor(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    /**
     * Later calls ignore their context argument and return the monitor bound to the first one.
     */
    public static ScreenMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenMonitor(context);
        }
        return instance;
    }

    public static boolean isScreenLocked(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Counts as locked when the screen is off, or when the screen is on but the keyguard is
        // showing.
        return !powerManager.isScreenOn() || LockStateChecker.isKeyguardLocked(context);
    }

    public void release() {
        // Unregistering a receiver that is not registered throws; the exception is swallowed so
        // the instance is still cleared.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        instance = null;
    }
}
