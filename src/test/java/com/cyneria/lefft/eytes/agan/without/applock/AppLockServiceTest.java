/*
 * Installs a fake package, sets a PIN through the set-password screen and starts AppLockService.
 * It then opens the lock screen with the same intent the service uses over a locked app. A wrong
 * PIN shows the mistake toast and keeps the screen open; the right one finishes it. A usage event
 * then moves the package to the foreground while the service runs.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    /**
     * Used both as the installed package and as the lock screen's extra, so the two must match.
     */
    private static final String LOCKED = "com.example.locked";

    /**
     * Records a foreground event stamped `ago` ms before now, then advances the clock 1 s so
     * scheduled checks on the main looper run.
     */
    private static void toForeground(String packageName, long ago) {
        UsageStatsManager usageStats = (UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(packageName, System.currentTimeMillis() - ago,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightPinOnTheLockScreenLetsTheLockedAppThrough() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo locked = new PackageInfo();
        locked.packageName = LOCKED;
        locked.applicationInfo = new ApplicationInfo();
        locked.applicationInfo.packageName = LOCKED;
        // Installing lets PackageManager resolve the package by name.
        shadowOf(app.getPackageManager()).installPackage(locked);
        // Goes through the real set-password screen, entry and confirmation, so the PIN is stored
        // where the lock screen reads it.
        TapSetPasswActivityTest.setPassword("1234");
        // startCommand(0, 1) delivers one start with no flags and start id 1, as a normal
        // startService would.
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);

        // the lock screen as AppLockService starts it over a locked app
        Intent cover = new Intent(app, TapAppPassVerifyActivity.class).putExtra(AppLockKeys.packageKey, LOCKED);
        TapAppPassVerifyActivity lockScreen = Robolectric.buildActivity(TapAppPassVerifyActivity.class, cover)
                .setup().get();
        TapSetPasswActivityTest.type(lockScreen, "0000");
        assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        assertFalse(lockScreen.isFinishing());
        TapSetPasswActivityTest.type(lockScreen, "1234");
        assertTrue(lockScreen.isFinishing());

        // unlocked by the broadcast: the service lets the app through without asking the locked store
        toForeground(LOCKED, 2000);
    }
}
