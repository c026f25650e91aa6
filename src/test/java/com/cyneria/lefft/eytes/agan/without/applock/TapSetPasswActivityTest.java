/*
 * Shared keypad helpers used by the other app-lock tests, plus tests of the set-password and
 * verify screens. Setting a PIN takes an entry and then a confirmation. A mismatch starts nothing
 * and goes back to asking for an entry. A match stores the PIN under passwordKey, opens
 * TaAppLockActivity and finishes the screen.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapSetPasswActivityTest {

    /**
     * Each key is found by a tag equal to its digit, so "1234" clicks the tags "1", "2", "3" and
     * "4"; a digit with no matching tag yields null and a NullPointerException.
     */
    static void type(Activity activity, String digits) {
        View keypad = activity.findViewById(R.id.cv_password);
        for (char digit : digits.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /**
     * Types the PIN twice, once as entry and once as confirmation; the activity is returned so
     * callers can inspect it.
     */
    static Activity setPassword(String pin) {
        Activity activity = Robolectric.setupActivity(TapSetPasswActivity.class);
        type(activity, pin);
        type(activity, pin);
        return activity;
    }

    @Test
    public void pinEnteredTwiceIsStoredAndOpensTheLockList() {
        Activity activity = Robolectric.setupActivity(TapSetPasswActivity.class);
        type(activity, "1234");
        type(activity, "9999");
        // "1234" then "9999" is a mismatched confirmation, so nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After the mismatch a full fresh pair is accepted, which shows the mismatch sent the
        // screen back to the entry step.
        type(activity, "1234");
        type(activity, "1234");
        // The "" default is what comes back when nothing is stored, so a missed save fails here.
        assertEquals("1234", AppHelper.getConfigString(activity, AppLockKeys.passwordKey, ""));
        assertEquals(TaAppLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // hidden strings: the verify screen writes firstLaunchKey (a Boolean, TapPasswVerifyActivity.java:149)
    // into the one preference slot that also holds the password, so reading it back (:96) fails
    @Test
    public void verifyScreenStopsWhereItReadsThePassword() {
        setPassword("1234");
        Activity verify = Robolectric.setupActivity(TapPasswVerifyActivity.class);
        assertThrows(ClassCastException.class, () -> type(verify, "1234"));
    }
}
