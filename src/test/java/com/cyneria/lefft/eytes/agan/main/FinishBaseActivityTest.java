/*
 * Exercises two finish screens that share FinishBaseActivity. QuickFinishActivity shows the size
 * string from its intent under the clean title, collapses its completion layout after a delay, and
 * returns to MainActivity. MAppCleFiAc shows its phone-boost card, and its junk card opens
 * TapJunkCActivity. Each navigation also finishes the screen it leaves.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.QuickFinishActivity;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.without.apkclean.MAppCleFiAc;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishBaseActivityTest {

    @Test
    public void quickFinishShowsTheHandedSizeThenGoesHome() {
        // The size travels under a hidden extra key (FinishBaseActivity:135): "" at run time.
        Intent intent = new Intent().putExtra("", "12 MB");
        QuickFinishActivity finish = Robolectric.buildActivity(QuickFinishActivity.class, intent).setup().get();
        assertEquals("12 MB", ((TextView) finish.findViewById(R.id.scan_junk_size)).getText().toString());
        assertEquals(finish.getString(R.string.boost_finish_clean), ((TextView) finish.findViewById(R.id.txtTitle)).getText().toString());

        // Advancing the paused main looper 3 s runs the delayed step that hides completed_layout;
        // checked any earlier, it would still be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, finish.findViewById(R.id.completed_layout).getVisibility());

        // The click both starts MainActivity and finishes this screen, so both are checked on the
        // same tap.
        finish.findViewById(R.id.return_home_page).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(finish.isFinishing());
    }

    @Test
    public void apkCleanFinishKeepsBothCardsAndItsJunkCardOpensJunkClean() {
        // Built without extras, so no size string is handed in; the test checks only the cards.
        MAppCleFiAc finish = Robolectric.buildActivity(MAppCleFiAc.class).setup().get();
        assertEquals(View.VISIBLE, finish.findViewById(R.id.phone_boost_layout).getVisibility());
        finish.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertEquals(TapJunkCActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(finish.isFinishing());
    }
}
