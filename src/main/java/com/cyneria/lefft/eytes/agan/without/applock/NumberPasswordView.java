/*
 * Builds a four-dot, twelve-key keypad in code and collects up to four digits. In setup mode, used
 * when a completed listener is set, the first entry is kept and the second must match before the
 * password is stored. In check mode, used when only a finish-input listener is set, each full
 * entry is passed on together with a running count. If both listeners are set, setup mode wins.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

/**
 * four-digit keypad: with a completed listener it sets the password (enter and confirm),
 * with a finish-input listener it hands each entry on to be checked
 */
public class NumberPasswordView extends LinearLayout implements View.OnClickListener {
    private static final int LENGTH = 4;
    private static final String DELETE = "delete";
    /**
     * Twelve keys make four rows of three, and the empty key is a disabled spacer in the
     * bottom-left corner.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private TextView promptText;
    private TextView dotsText;
    private StringBuilder input = new StringBuilder();
    private String firstInput;
    /**
     * Counts every entry handed on in check mode, correct ones included, and is never reset inside
     * this class.
     */
    private int failCount = 0;
    private OnCompletedListener completedListener;
    private OnFinishInputListener finishInputListener;

    public interface OnCompletedListener {
        void onCompleted(boolean isFinished);
    }

    public interface OnFinishInputListener {
        void onFinishInput(String password, int failCount);
    }

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        promptText = new TextView(context);
        promptText.setText(R.string.password_enter);
        addView(promptText);
        dotsText = new TextView(context);
        dotsText.setTextSize(28);
        addView(dotsText);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setTag(KEYS[i]);
            if (DELETE.equals(KEYS[i])) {
                key.setText(R.string.password_delete);
            } else {
                key.setText(KEYS[i]);
            }
            key.setEnabled(KEYS[i].length() > 0);
            key.setOnClickListener(this);
            // Zero width with weight 1 splits each row evenly among its three keys.
            row.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showDots();
    }

    public void setCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnFinishInput(OnFinishInputListener listener) {
        finishInputListener = listener;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            // Delete on empty input does nothing, and digits beyond the fourth are ignored.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < LENGTH) {
            input.append(key);
        }
        showDots();
        // Pressing 1, 2, 3, 4 fills all four dots, but the input is cleared and shown empty before
        // the listener runs, so the next entry starts fresh.
        if (input.length() == LENGTH) {
            String password = input.toString();
            input.setLength(0);
            showDots();
            finishInput(password);
        }
    }

    private void finishInput(String password) {
        if (completedListener != null) {
            // The first entry moves the prompt to confirm. A match stores the password and clears
            // the tip flag; a mismatch discards the first entry so setup starts over. After a
            // match firstInput stays set, so any later entry is compared with it.
            if (firstInput == null) {
                firstInput = password;
                promptText.setText(R.string.password_confirm);
            } else if (firstInput.equals(password)) {
                AppHelper.putConfigBoolean(getContext(), AppLockKeys.tipKey, false);
                AppHelper.putConfigString(getContext(), AppLockKeys.passwordKey, password);
                completedListener.onCompleted(true);
            } else {
                firstInput = null;
                promptText.setText(R.string.password_not_match);
                completedListener.onCompleted(false);
            }
        } else if (finishInputListener != null) {
            failCount += 1;
            finishInputListener.onFinishInput(password, failCount);
        }
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < input.length() ? "\u25CF" : "\u25CB");
        }
        dotsText.setText(dots);
    }
}
