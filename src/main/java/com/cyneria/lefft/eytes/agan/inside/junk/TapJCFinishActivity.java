/*
 * Result screen that passes a fixed title and the fixed finish type 4 to FinishBaseActivity.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.FinishBaseActivity;

public class TapJCFinishActivity extends FinishBaseActivity {

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getFinishType() {
        return 4;
    }

}
