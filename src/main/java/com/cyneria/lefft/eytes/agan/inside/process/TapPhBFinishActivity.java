/*
 * Sets up the shared finish screen for memory cleaning, with the memory title string and finish
 * type 3.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.FinishBaseActivity;

public class TapPhBFinishActivity extends FinishBaseActivity {

    @Override
    public int getTitleResId() {
        return R.string.memory_text;
    }

    @Override
    public int getFinishType() {
        return 3;
    }

}
