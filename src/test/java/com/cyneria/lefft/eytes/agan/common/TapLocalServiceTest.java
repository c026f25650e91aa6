/*
 * Tests that TapLocalService, after it builds its label map on creation, changes that map when its
 * registered AppChangeReceiver gets a package broadcast. The test waits on isReady and looks up
 * the filter the receiver was registered with. It then sends a broadcast built from that filter's
 * first action and scheme with this app's package, and checks that the map differs from a snapshot
 * taken before.
 */
package com.cyneria.lefft.eytes.agan.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TapLocalServiceTest {

    @Test
    public void packageRemovedBroadcastReachesTheLabelMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<TapLocalService> controller = Robolectric.buildService(TapLocalService.class).create();
        TapLocalService service = controller.get();
        // The map is ready only after work that finishes outside this call, so the test polls up
        // to 100 times at 20 ms, about 2 seconds.
        for (int i = 0; i < 100 && !service.isReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue(service.isReady());

        // The receiver's actions and data scheme are hidden (TapLocalService.java:127-129), so the system's
        // package broadcasts never match; this sends the broadcast its filter does match. Its package name is
        // then split on a hidden separator (AppChangeReceiver.java:18, 21), which keys the map by one letter.
        IntentFilter filter = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // If no AppChangeReceiver is registered, filter stays null and the send below throws a
            // NullPointerException.
            if (wrapper.getBroadcastReceiver() instanceof AppChangeReceiver) {
                filter = wrapper.getIntentFilter();
            }
        }
        // A copy is compared, so the check is against the contents before the broadcast, not
        // against an object that might change with it.
        Map before = new HashMap(service.getLabelMap());
        app.sendBroadcast(new Intent(filter.getAction(0), Uri.parse(filter.getDataScheme(0) + ":" + app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, service.getLabelMap());
        // Destroying the service ends its lifecycle before the next test.
        controller.destroy();
    }
}
