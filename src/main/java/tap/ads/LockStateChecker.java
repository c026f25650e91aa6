/*
 * Reports whether the keyguard is currently locked by asking the system KeyguardManager;
 * ScreenMonitor combines this with the screen-on state.
 */
package tap.ads;

import android.app.KeyguardManager;
import android.content.Context;

public class LockStateChecker {

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
