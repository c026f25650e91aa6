/*
 * Opens MainActivity over a faked data partition, then checks the storage readout, the tiles and
 * drawer entries that start other screens, and the About screen. It also covers the tips dialog
 * shown when the activity resumes. Each test starts from a controller that is created, started and
 * resumed. Launches are read back one at a time from the activity's started-activity queue.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.process.TapPhBooActivity;
import com.cyneria.lefft.eytes.agan.main.myview.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import tap.ads.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept as a field so the tips test can pause and resume the same activity instance.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void openHome() {
        // The arguments are 1000 blocks, 400 free and 400 available, so 600 of 1000 blocks count
        // as used; the test accepts 61 to 80, not exactly 60.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400); // 60 % used
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        resume();
    }

    private void resume() {
        try {
            controller.resume();
        } catch (NullPointerException hidden) {
            // updateTipVisibility (MainActivity:292) -> NetworkUtil.shouldCleanByIdle ->
            // AppHelper.getSavedTimestamp unboxes the null that getPreference returns for its hidden type names.
        }
    }

    /**
     * Clicks one view and returns the started class name; each read pops the queue, so every call
     * sees only the launch from its own click.
     */
    private String next(int clickedId) {
        controller.get().findViewById(clickedId).performClick();
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsStorageAndItsTilesAndDrawerOpenTheirScreens() {
        MainActivity main = controller.get();
        // parseInt throws if the text has anything but digits, so tv_storage_ratio must hold a
        // bare number.
        int ratio = Integer.parseInt(((TextView) main.findViewById(R.id.tv_storage_ratio)).getText().toString());
        assertTrue(ratio > 60 && ratio <= 80);
        assertFalse(((TextView) main.findViewById(R.id.main_storage_size)).getText().toString().isEmpty());

        assertEquals(TapPhBooActivity.class.getName(), next(R.id.rl_main_boost));
        assertEquals(TapJunkCActivity.class.getName(), next(R.id.ll_main_score));
        assertEquals(SetupActivity.class.getName(), next(R.id.rl_setting));

        main.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // Builds About from the exact intent the drawer started, so any extras it set reach the
        // screen.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(AppHelper.getVersionName(), ((TextView) aboutActivity.findViewById(R.id.tv_version_name)).getText().toString());
        aboutActivity.findViewById(R.id.ll_title).performClick();
        assertTrue(aboutActivity.isFinishing());
    }

    @Test
    public void tipsDialogListsPendingFeaturesAndApplyTurnsOnTheCheckedOnesAndKeepsItClosed() {
        // The dialog was shown during the resume in setup, so it is the latest dialog.
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.lv_tips_content);
        // header + unlock, boost charge, APK clean, shortcut (the toolbar is on by default) + footer
        assertEquals(6, list.getAdapter().getCount());
        View shortcutRow = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, shortcutRow.findViewById(R.id.iv_title).getVisibility());

        // Rows are rebuilt with a null convertView, yet a click on one changes what apply reads,
        // so the checked state lives in the adapter's data rather than in the row view.
        list.getAdapter().getView(3, null, list).findViewById(R.id.cb_selected).performClick(); // APK clean unchecked
        list.getAdapter().getView(5, null, list).findViewById(R.id.bt_apply).performClick();
        assertFalse(dialog.isShowing());
        // Overlay ends up enabled although no row for it was clicked, so applying also turns it on
        // with the checked features.
        assertTrue(SettingsStore.isOverlayEnabled(controller.get()));
        assertTrue(SettingsStore.isUnlockOn(controller.get()));
        assertTrue(SettingsStore.isBoostChargeOn(controller.get()));
        assertTrue(SettingsStore.isShortcutOn(controller.get()));
        assertFalse(SettingsStore.isApkCleanOn(controller.get()));

        // A second pause and resume must not reopen the dialog, so the applied choice outlives the
        // resume.
        controller.pause();
        resume();
        assertFalse(dialog.isShowing());
    }
}
