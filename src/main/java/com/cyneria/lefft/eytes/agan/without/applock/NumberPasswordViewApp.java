/*
 * Keypad variant used by the lock screen over a locked app. It adds nothing to NumberPasswordView,
 * so its mode depends only on which listener the caller sets.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * the keypad of the lock screen over a locked app; it only checks entries (setOnFinishInput)
 */
public class NumberPasswordViewApp extends NumberPasswordView {

    public NumberPasswordViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
