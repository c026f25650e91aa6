/*
 * On ACTION_USER_PRESENT, the ScreenMonitor has UnlockToastManager add a banner showing one
 * unlock_clean_tip string. The banner slides away after a delay. The next unlock shows the next
 * tip in the array. Tapping the banner starts TapUnLockActivity in a new task and removes it. The
 * test finds the banner among the views added to the shadow window manager. It resets the
 * manager's shown flag before each test and releases the monitor after.
 */
package com.cyneria.lefft.eytes.agan.without.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import tap.ads.ScreenMonitor;
import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class UnlockToastManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ScreenMonitor monitor;

    /**
     * The shadow lists views added through WindowManager; a removed view drops out, which is how
     * the slide-away is detected.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Sends the broadcast, idles so the receiver adds the banner, then returns the window that
     * holds R.id.container, or null if none was added.
     */
    private View unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : windows()) {
            if (view.findViewById(R.id.container) != null) {
                // An exact 480 px width with unspecified height gives the banner a measured size
                // before its children are read or clicked.
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                return view;
            }
        }
        return null;
    }

    @Before
    public void noBannerLeftShowingByAnEarlierTest() throws Exception {
        // one manager per process: a banner an earlier test left up (its slide-out went with that test's looper)
        // would keep show() from showing
        Field instance = UnlockToastManager.class.getDeclaredField("INSTANCE");
        // Both INSTANCE (read with get(null), so static) and shown are private and set through
        // reflection; shown is cleared so show() will display again.
        Field shown = UnlockToastManager.class.getDeclaredField("shown");
        instance.setAccessible(true);
        shown.setAccessible(true);
        shown.setBoolean(instance.get(null), false);
    }

    @After
    public void releaseTheMonitor() {
        // Releases the monitor the test built so its receiver does not carry over.
        monitor.release();
    }

    @Test
    public void unlockShowsATipBannerThatSlidesAwayOrOpensTheCleaningWhenTapped() {
        // Releases any existing monitor first so getInstance builds a new one on this test's
        // application.
        ScreenMonitor.getInstance(app).release(); // a monitor left from an earlier test holds an old context
        monitor = ScreenMonitor.getInstance(app);
        // Turned on so the user-present broadcast leads to a banner.
        SettingsStore.setUnlockEnabled(app, true);
        List<String> tips = Arrays.asList(app.getResources().getStringArray(R.array.unlock_clean_tip));

        View banner = unlock();
        int first = tips.indexOf(((TextView) banner.findViewById(R.id.tv_tip_content)).getText().toString());
        assertTrue(first >= 0);
        // Seven seconds covers the display time and slide-out, after which the banner is no longer
        // among the windows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(windows().contains(banner));

        banner = unlock(); // the next unlock shows the next tip
        TextView tip = banner.findViewById(R.id.tv_tip_content);
        // The array holds three tips and the index wraps, so if `first` is 2 the next tip is index
        // 0.
        assertEquals(tips.get((first + 1) % 3), tip.getText().toString());
        ((View) tip.getParent()).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TapUnLockActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(windows().contains(banner));
    }
}
