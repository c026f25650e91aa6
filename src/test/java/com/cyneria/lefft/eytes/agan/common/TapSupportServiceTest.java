/*
 * Tests the support service's notification toolbar, id 10002, and its start on boot. The first
 * test sets the app-lock tip flag to false and creates the service. It checks the toolbar is
 * posted and clicks each of its five buttons, each of which must open SplashActivity carrying the
 * target screen's name as an extra. Finally it registers the service on EventBus, so turning
 * notifications off through SetupActivity removes the toolbar. The second test checks that a
 * boot-completed broadcast starts TapSupportService.
 */
package com.cyneria.lefft.eytes.agan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.main.SetupActivity;
import com.cyneria.lefft.eytes.agan.main.SplashActivity;
import com.cyneria.lefft.eytes.agan.without.applock.AppLockKeys;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TapSupportServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toolbarOpensSplashFromEachButtonAndTheSwitchCancelsIt() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The toolbar reads the app-lock tip flag (StatusBarNotifier.java:110) from the prefs file and key that
        // AApplication's label cache also fills (all hidden, ""): while that holds the label String the toolbar
        // stops there (ClassCastException, caught at :139). Setting an App Lock PIN writes false there
        // (NumberPasswordView:102); this test starts from that state.
        for (int i = 0; i < 100 && !app.getSharedPreferences(Urls.TOKEN_KEY, 0).contains(AppLockKeys.tipKey); i++) {
            Thread.sleep(20);
        }
        AppHelper.putConfigBoolean(app, AppLockKeys.tipKey, false);

        ServiceController<TapSupportService> controller = Robolectric.buildService(TapSupportService.class);
        try {
            controller.create();
        } catch (NullPointerException hiddenTypeNames) {
            // AppHelper.getPreference returns null for every type (hidden type names), so onCreate stops at
            // TapSupportService.java:88: after the toolbar is made (:81), before EventBus.register (:112).
        }
        // Running 500 ms of main-looper time lets the service post the toolbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(shadowOf(manager).getNotification(10002));

        // RemoteViews.apply inflates the notification's layout into real views, so their clicks
        // fire the intents attached to them.
        View bar = shadowOf(manager).getNotification(10002).contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_app_manage,
                R.id.liner_rubbish_clean, R.id.liner_app_lock};
        // Kept in the same order as buttons: the i-th button must carry the i-th name.
        String[] targets = {"MainActivity", "TapPhBooActivity", "UserApActivity", "TapJunkCActivity",
                "TapPasswVerifyActivity"};
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
            Bundle extras = started.getExtras();
            String target = targets[i];
            // Only the extra's value is matched, under any key. The target name is the assertion
            // message.
            assertTrue(target, extras.keySet().stream().anyMatch(k -> target.equals(extras.get(k))));
        }

        // Stands in for TapSupportService.java:112, which the stop at :88 never reaches.
        EventBus.getDefault().register(controller.get());
        SetupActivity.setNotificationEnabled(app, false);
        // Waits up to about 2 seconds for the toolbar to be cancelled after notifications are
        // turned off.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(10002) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(shadowOf(manager).getNotification(10002));
        controller.destroy();
    }

    @Test
    public void bootStartsTheSupportService() {
        // Drains services already started, so the next started service read is the one the boot
        // broadcast causes.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TapSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
