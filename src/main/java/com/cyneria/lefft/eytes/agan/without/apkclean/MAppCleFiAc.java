/*
 * Result screen whose finish type comes from the launching intent's finish_type extra and falls
 * back to 8 when the extra is missing.
 */
package com.cyneria.lefft.eytes.agan.without.apkclean;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.FinishBaseActivity;

/**
 * APK clean result
 */
public class MAppCleFiAc extends FinishBaseActivity {

	public static final String EXTRA_FINISH_TYPE = "finish_type";

	@Override
	public int getTitleResId() {
		return R.string.apk_clean_finish;
	}

	@Override
	public int getFinishType() {
		return getIntent().getIntExtra(EXTRA_FINISH_TYPE, 8);
	}

}
