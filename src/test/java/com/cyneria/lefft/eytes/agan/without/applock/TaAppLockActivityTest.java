package com.cyneria.lefft.eytes.agan.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaAppLockActivityTest {

    // hidden strings: the locked store's table is created by execSQL("") (LockedAppStore.java:67),
    // so the worker that reads the locked apps (TaAppLockActivity.java:101) dies and the list never fills
    @Test
    public void lockListStopsAtTheLockedStoreAndOpensItsSettings() throws Exception {
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch died = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (Arrays.toString(e.getStackTrace()).contains("TaAppLockActivity")) {
                failure[0] = e;
                died.countDown();
            }
        });
        try {
            TaAppLockActivity activity = Robolectric.setupActivity(TaAppLockActivity.class);
            assertEquals(activity.getString(R.string.app_lock_permission_error), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loading).getVisibility());
            assertTrue(died.await(20, TimeUnit.SECONDS));
            assertTrue(failure[0] instanceof SQLiteException);
            assertNull(((ExpandableListView) activity.findViewById(R.id.el_listview)).getExpandableListAdapter());

            ArrayList<View> settings = new ArrayList<View>();
            activity.getWindow().getDecorView().findViewsWithText(settings,
                    activity.getString(R.string.app_lock_settings), View.FIND_VIEWS_WITH_TEXT);
            settings.get(0).performClick();
            assertEquals(TapAppLockSetActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void lockSettingsStartTheServiceAndResetThePassword() {
        TapAppLockSetActivity activity = Robolectric.setupActivity(TapAppLockSetActivity.class);
        activity.findViewById(R.id.rl_lock_service).performClick();
        Intent started = null;
        for (Intent service = shadowOf(activity).getNextStartedService(); service != null;
                service = shadowOf(activity).getNextStartedService()) {
            started = service;
        }
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.switch_on, shadowOf(((android.widget.ImageView)
                activity.findViewById(R.id.iv_applock)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(TapSetPasswActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
