/*
 * A result screen that gives FinishBaseActivity its title string resource and finish type 6.
 */
package com.cyneria.lefft.eytes.agan.common;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.FinishBaseActivity;

/**
 * Quick finish after clean.
 * 
 *
 */
public class QuickFinishActivity extends FinishBaseActivity {
	
	@Override
	public int getTitleResId() {
		return R.string.boost_finish_clean;
	}
	
	@Override
	public int getFinishType() {
		return 6;
	}

	
}
