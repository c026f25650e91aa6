/*
 * Runs with Robolectric, which creates AApplication before each test body, so the first test
 * inspects what start-up already did. Start-up registers the instance, sets Config.appContext,
 * records a first-launch time and starts two services in a fixed order. It also caches the
 * advertising id later, off the test thread. The second test runs AdIdTask directly and expects
 * the same id back.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyneria.lefft.eytes.agan.common.TapSupportService;
import com.cyneria.lefft.eytes.agan.receiver.TapNotifyBgService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tap.ads.AdIdTask;
import tap.ads.Config;
import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AApplicationTest {

    @Test
    public void startUpInitialisesAndStartsTheServices() throws Exception {
        AApplication app = (AApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AApplication.getInstance());
        assertNotNull(Config.appContext);
        assertTrue(SettingsStore.getFirstLaunchTime(app) > 0);
        // getNextStartedService pops intents in start order, so the first call must return
        // TapSupportService and the second TapNotifyBgService.
        Intent first = Shadows.shadowOf(app).getNextStartedService();
        Intent second = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(TapSupportService.class.getName(), first.getComponent().getClassName());
        assertEquals(TapNotifyBgService.class.getName(), second.getComponent().getClassName());
        String id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // The id arrives asynchronously, so this polls up to 100 times at 50 ms, about 5 s, and
        // drains the main looper each round so a posted result can land; it stops as soon as the
        // cached id matches.
        for (int i = 0; i < 100 && !id.equals(SettingsStore.getCachedId(app)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(id, SettingsStore.getCachedId(app));
    }

    @Test
    public void adIdTaskStartedWithoutArgumentsGivesTheId() throws Exception {
        AApplication app = (AApplication) RuntimeEnvironment.getApplication();
        AdIdTask task = new AdIdTask(app);
        // Executed with no arguments; get gives up after 5 s with a TimeoutException instead of
        // hanging the run.
        task.execute();
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), task.get(5, TimeUnit.SECONDS));
    }
}
