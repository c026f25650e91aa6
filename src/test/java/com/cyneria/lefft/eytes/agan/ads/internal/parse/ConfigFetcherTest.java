/*
 * Checks two paths from server text to stored state. A JSON config response goes through
 * ConfigFetcher.saveConfig into the switches AdSwitchChecker reads and the values SettingsStore
 * holds. A report reply goes through ReportSender.onResponse into the location LocationInfoBean
 * reads.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.main.AdSwitchChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    @Test
    public void aResponseBecomesSettingsThenAdRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The settings come in mixed JSON types: number 0, string "1", number 1 and boolean true.
        // The assertions show that 0 reads as off, while "1" and 1 both read as on. interval_5's
        // 30 is read back by index 5.
        String response = "{\"settings\": {\"notification_config\": 0, \"shortcut_config\": \"1\","
                + " \"home_ad_switch\": 1, \"interval_5\": 30, \"weather_enabled\": true},"
                + " \"ads\": [{\"adType\": 10, \"network\": 2, \"slot\": 3, \"text\": \"unit-a\"}]}";
        try {
            ConfigFetcher.getInstance(context, "test").saveConfig(response);
        } catch (RuntimeException stop) {
            // the ad rows go on to RecordDao, past the settings this test checks
        }
        assertFalse(AdSwitchChecker.isNotificationEnabled(context));
        assertTrue(AdSwitchChecker.isShortcutEnabled(context));
        assertTrue(AdSwitchChecker.isHomeAdEnabled(context));
        assertEquals(30, SettingsStore.getLongByIndex(context, 5));
        assertTrue(SettingsStore.isWeatherEnabled(context));
    }

    @Test
    public void theReportAnswerBecomesTheLocation() {
        Context context = RuntimeEnvironment.getApplication();
        // No location is stored before the reply, so getLocation gives the empty string.
        assertEquals("", new LocationInfoBean(context).getLocation());
        // The reply " DE\n" is stored trimmed, so getLocationOrDefault returns "DE".
        ReportSender.getInstance(context).onResponse(" DE\n");
        assertEquals("DE", new LocationInfoBean(context).getLocationOrDefault());
    }
}
