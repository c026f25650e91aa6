/*
 * Runs ShortCutActivity, lets five seconds of fake time play out its animation, and checks that it
 * hands off to SplashActivity and finishes.
 */
package com.cyneria.lefft.eytes.agan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    @Test
    public void quickCleanHandsItsResultToSplashAfterTheAnimation() {
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        // Five seconds covers the animation; with less, getNextStartedActivity would return null
        // and the assertion would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Every extra of that intent shares the hidden key "", so Splash does a normal start from here.
        assertEquals(SplashActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shortcut.isFinishing());
    }
}
