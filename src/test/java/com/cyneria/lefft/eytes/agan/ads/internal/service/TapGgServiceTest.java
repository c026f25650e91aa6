/*
 * Tests ad placements in TapGgService, with RecordDao.queryByValue shadowed so that placements
 * read the rows a test adds through row(). Loading a slot and then showing it gives one of three
 * results: a banner view placed into a container, an interstitial whose dismissal reaches the
 * listener, or a full-screen native window closed by its skip button. A placement with no row
 * shows nothing. Loads finish asynchronously, so tests poll with idleUntil. The last test creates
 * the service and drives its receiver WiRe until it starts WiAc.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.wifi.WiAc;
import com.cyneria.lefft.eytes.agan.ads.internal.wifi.WiRe;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import tap.ads.AdManager;
import tap.ads.AdRequest;
import tap.ads.RecordDao;
import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapGgServiceTest.ShadowRecordDao.class,
        instrumentedPackages = "tap.ads")
public class TapGgServiceTest {

    /** The ad config rows a placement reads; RecordDao cannot open its database: its name, table and columns are hidden (DbHelper.java:9-16). */
    @Implements(RecordDao.class)
    public static class ShadowRecordDao {
        /**
         * Static so that the shadow instance, which Robolectric creates itself, and the test share
         * one list. setUp replaces it before each test, so rows never carry over.
         */
        static List<AdRequest> rows = new ArrayList<>();

        @Implementation
        protected List<AdRequest> queryByValue(int where) {
            // The argument is ignored and every query returns all rows, so each test adds only the
            // rows of the placement it loads.
            return rows;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the listener's onDismiss and read by the polling assertions.
     */
    private boolean dismissed;

    private final AdManager.OnDismissListener listener = new AdManager.OnDismissListener() {
        @Override
        public void onDismiss() {
            dismissed = true;
        }
    };

    @Before
    public void setUp() {
        ShadowRecordDao.rows = new ArrayList<>();
    }

    private static void row(int placement, int network, int style, String unitId) {
        // The constructor takes placement, network and style in that order. text carries the ad
        // unit id.
        AdRequest row = new AdRequest(placement, network, style);
        row.text = unitId;
        ShadowRecordDao.rows.add(row);
    }

    /**
     * Polls up to 500 times, each time draining the main looper, checking, then sleeping 10 ms,
     * which is about 5 seconds in all. It returns false on time-out, so the assertion fails
     * instead of hanging. The sleep gives work on other threads time to post back to the main
     * looper.
     */
    private static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void loadedSlotIsShownInTheContainer() throws Exception {
        row(1, 11, 2, "unit-1");
        final FrameLayout container = new FrameLayout(app);
        TapGgService.loadAd(1);
        // showAdInto is called before the load has finished, and the container only gets its child
        // afterwards.
        TapGgService.showAdInto(1, container);

        // The container's first child is a layout whose ad_container holds the AdView.
        assertTrue(idleUntil(() -> container.getChildCount() > 0));
        ViewGroup adContainer = container.getChildAt(0).findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialDismissReachesTheListener() throws Exception {
        // Placement 10 with network 2 and style 4 is shown as an interstitial in this test.
        row(10, 2, 4, "unit-10");
        TapGgService.loadAd(10);

        // showAd returns false until the ad has loaded, so it is retried inside idleUntil. Its
        // first true return is also the call that shows it.
        assertTrue(idleUntil(() -> TapGgService.showAd(10, app, listener)));
        assertTrue(idleUntil(() -> dismissed));
    }

    @Test
    public void nativeAdShowsFullScreenUntilSkipped() throws Exception {
        // The same network with style 1 shows as a native full-screen window instead.
        row(12, 2, 1, "unit-12");
        TapGgService.loadAd(12);

        assertTrue(idleUntil(() -> TapGgService.showAd(12, app, listener)));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // The native ad is added through WindowManager, and the last view added is taken as the ad
        // window.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(window.findViewById(R.id.ad_title) != null);
        // A skip click both calls the listener and removes the window, as the next two assertions
        // show.
        window.findViewById(R.id.ad_skip).performClick();
        assertTrue(dismissed);
        assertFalse(windows.getViews().contains(window));
    }

    @Test
    public void showAdIsFalseWhenNoKeyHasAnId() throws Exception {
        // Placement 11 has no row, so nothing can load.
        TapGgService.loadAd(11);
        // A fixed 200 ms wait and one idle give the failed load time to finish before showAd is
        // asked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(TapGgService.showAd(11, app, listener));
    }

    @Test
    public void serviceRegistersWiReThatOpensWiAcOnAConnectedWifi() throws Exception {
        // The wifi launch switch is set to "1" before the service is created, so onCreate
        // registers WiRe.
        SettingsStore.saveConfig(app, SettingsStore.WIFI_LAUNCH_ENABLED, "1");
        Robolectric.buildService(TapGgService.class).create();
        BroadcastReceiver receiver = null;
        // If several WiRe instances are registered, the last one found is kept.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof WiRe) {
                receiver = wrapper.broadcastReceiver;
            }
        }
        // A connected Wi-Fi network is made the active one, so the receiver sees Wi-Fi as up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Thread.sleep(5);
        // WiRe's filter action is hidden (WiRe.java:44), so no broadcast reaches it: deliver the connectivity change here
        receiver.onReceive(app, new Intent());
        // Runs up to 3 seconds of delayed main-looper work, so the receiver's posted start of WiAc
        // happens.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent started = shadowOf(app).getNextStartedActivity();
        // WiAc is built from the exact intent the receiver started. Its tv_number must show the
        // SSID WifiManager reports.
        WiAc activity = Robolectric.buildActivity(WiAc.class, started).setup().get();
        String ssid = app.getSystemService(WifiManager.class).getConnectionInfo().getSSID();
        assertEquals(ssid, ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        // close(null) finishes the activity.
        activity.close(null);
        assertTrue(activity.isFinishing());
    }
}
