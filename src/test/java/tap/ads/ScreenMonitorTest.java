/*
 * Checks under Robolectric that a user-present broadcast, sent while a ScreenMonitor instance
 * exists, adds no view through the window manager.
 */
package tap.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

    @Test
    public void unlockShowsNoToastWhileTheUnlockSettingIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records every view added through this window manager, so an empty list means
        // nothing was put on screen.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        ScreenMonitor monitor = ScreenMonitor.getInstance(app);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // sendBroadcast only queues delivery on the main looper; idle() runs it, and anything it
        // posts, before the views are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windows.getViews().size());
        monitor.release();
    }
}
