/*
 * Checks which source AdSwitchChecker trusts when local switches and saved server configs
 * disagree. A saved "0" or "1" decides on its own. A value that reads as the "none" state defers
 * to the local switch.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AdSwitchCheckerTest {

    @Test
    public void theServerStateOverridesTheSwitchUnlessItHoldsNone() {
        Context context = RuntimeEnvironment.getApplication();
        // The local switches are set opposite to the server values saved next, so each assertion
        // shows which side won.
        SettingsStore.setPowerEnabled(context, true);
        SettingsStore.setNotificationEnabled(context, false);

        SettingsStore.saveConfig(context, SettingsStore.BOOST_CHARGE_CONFIG, "0");
        SettingsStore.saveConfig(context, SettingsStore.NOTIFICATION_CONFIG, "1");
        assertFalse(AdSwitchChecker.isBoostChargeEnabled(context));
        assertTrue(AdSwitchChecker.isNotificationEnabled(context));

        // "no state" reads as state 2, and the local power switch (true) then decides;
        // notification "2" falls back to its local false.
        SettingsStore.saveConfig(context, SettingsStore.BOOST_CHARGE_CONFIG, "no state");
        SettingsStore.saveConfig(context, SettingsStore.NOTIFICATION_CONFIG, "2");
        assertEquals(2, AdSwitchChecker.getBoostChargeState(context));
        assertTrue(AdSwitchChecker.isBoostChargeEnabled(context));
        assertFalse(AdSwitchChecker.isNotificationEnabled(context));
        // No unlock config was saved, yet the state still reads 2.
        assertEquals(2, AdSwitchChecker.getUnlockState(context));
        assertTrue(AdSwitchChecker.isOneTimeAdShown(context));
    }
}
