/*
 * Covers the app-lock list and its settings screen. On opening, the list shows the
 * permission-error toast and keeps its loading view visible. Its settings entry opens
 * TapAppLockSetActivity. The settings screen starts AppLockService and turns its switch on when
 * the service row is tapped. Its reset row opens TapSetPasswActivity.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaAppLockActivityTest {

    @Test
    public void lockListShowsLoadingAndOpensItsSettings() {
        TaAppLockActivity activity = Robolectric.setupActivity(TaAppLockActivity.class);
        assertEquals(activity.getString(R.string.app_lock_permission_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loading).getVisibility());

        // The settings entry is reached by its visible text across the whole decor view, with no
        // view id; get(0) throws if that text is absent.
        ArrayList<View> settings = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(settings,
                activity.getString(R.string.app_lock_settings), View.FIND_VIEWS_WITH_TEXT);
        settings.get(0).performClick();
        assertEquals(TapAppLockSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockSettingsStartTheServiceAndResetThePassword() {
        TapAppLockSetActivity activity = Robolectric.setupActivity(TapAppLockSetActivity.class);
        activity.findViewById(R.id.rl_lock_service).performClick();
        Intent started = null;
        // Drains the started-service queue and keeps the last intent, since other services may
        // start earlier; if none started, `started` stays null and the next line throws.
        for (Intent service = shadowOf(activity).getNextStartedService(); service != null;
                service = shadowOf(activity).getNextStartedService()) {
            started = service;
        }
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
        // getCreatedFromResId reports which drawable resource the icon was last set from.
        assertEquals(R.drawable.switch_on, shadowOf(((android.widget.ImageView)
                activity.findViewById(R.id.iv_applock)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(TapSetPasswActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
