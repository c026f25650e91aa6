/*
 * Opens TapWebActivity with no extras and checks that its settings button is gone and that its
 * back button finishes the screen.
 */
package com.cyneria.lefft.eytes.agan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapWebActivityTest {

    @Test
    public void privacyPageShowsItsBarAndBackCloses() {
        // Nothing in the app starts this page; its policy URL is never loaded (the extra it reads and the value it matches are hidden, TapWebActivity.java:44, 57).
        TapWebActivity web = Robolectric.buildActivity(TapWebActivity.class).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.ib_setting).getVisibility());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
