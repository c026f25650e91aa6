/*
 * TapUnLockActivity runs a timed cleaning sequence. With SETTING_ONE saved as "1", it ends by
 * hiding its container and showing a dialog. Dismissing that dialog finishes the activity. If the
 * activity is destroyed mid-sequence, nothing may be started later. A third test calls
 * ChannelUtil.killProcesses directly with one process.
 */
package com.cyneria.lefft.eytes.agan.without.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.ChannelUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TapUnLockActivityTest {

    @Before
    public void framesFollowTheClock() {
        // With the choreographer paused, animation frames run only as the fake clock advances, so
        // animations end on the schedule runFor sets.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Advances seconds × 10 steps of 100 ms, so runFor(5) takes 50 steps; small steps let
     * callbacks posted by earlier callbacks run in order instead of in one jump.
     */
    private static void runFor(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void withSettingOneTheCleaningEndsOnTheAdDialog() {
        // Saved before the activity is built, so its onCreate already sees the setting.
        SettingsStore.saveConfig(RuntimeEnvironment.getApplication(), SettingsStore.SETTING_ONE, "1");
        TapUnLockActivity activity = Robolectric.buildActivity(TapUnLockActivity.class).setup().get();
        runFor(5);
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        runFor(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheCleaningEndsOpensNothingAfterwards() {
        ActivityController<TapUnLockActivity> controller = Robolectric.buildActivity(TapUnLockActivity.class).setup();
        runFor(1);
        // Pauses, stops and destroys after 1 s; the next 4 s cover the rest of the 5 s sequence,
        // so any launch it still scheduled would show up.
        controller.pause().stop().destroy();
        runFor(4);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void cleanKillsEachProcessByItsPackageAndSumsItsMemory() {
        Application app = RuntimeEnvironment.getApplication();
        RunningProcessBean process = new RunningProcessBean();
        process.setLabel("Busy App");
        process.setPackageName("com.example.busy");
        // 3 × 1024 × 1024 = 3,145,728 bytes.
        process.setMemory(3 * 1024 * 1024);
        String freed = ChannelUtil.killProcesses(Collections.singletonList(process), app);
        // The result is the summed memory run through Formatter.formatFileSize; a single
        // 3,145,728-byte process gives the same text formatFileSize gives for it.
        assertEquals(Formatter.formatFileSize(app, 3 * 1024 * 1024), freed);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses, so the
        // process was killed by package name, not by pid.
        assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());
    }
}
