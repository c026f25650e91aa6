/*
 * Checks that SetupActivity shows the version name and the notification row. Tapping its
 * notification, boost-charge and APK-clean switches must change what AdSwitchChecker reports. The
 * screen therefore writes to the same settings the checker reads.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tap.ads.FloatPermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * FloatPermissionHelper is a singleton, so the guide it opens here would otherwise stay in it
     * for the next test.
     */
    @After
    public void dismissTheOverlayGuide() {
        FloatPermissionHelper.getInstance().dismissDialog();
    }

    @Test
    public void switchesChangeWhatAdSwitchCheckerReads() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(AppHelper.getVersionName(), ((TextView) setup.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.rl_notification_on_off).getVisibility());

        // Notification starts on and boost charge starts off; each click flips exactly one of
        // them.
        assertTrue(AdSwitchChecker.isNotificationEnabled(setup));
        setup.findViewById(R.id.img_notification_off_on).performClick();
        assertFalse(AdSwitchChecker.isNotificationEnabled(setup));

        assertFalse(AdSwitchChecker.isBoostChargeEnabled(setup));
        setup.findViewById(R.id.img_off_on).performClick();
        assertTrue(AdSwitchChecker.isBoostChargeEnabled(setup));

        // Only the state after the click is asserted for APK clean.
        setup.findViewById(R.id.f1_appclean_img_off_on).performClick();
        assertTrue(AdSwitchChecker.isApkCleanEnabled(setup));
    }
}
