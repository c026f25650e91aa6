package com.cyneria.lefft.eytes.agan.without.unlock;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.FinishBaseActivity;

import tap.ads.StringDecoder;

/**
 * 解锁清理result
 */
public class TapUnLockEndActivity extends FinishBaseActivity {

	@Override
	public int getTitleResId() {
		return R.string.finish_unlock_clean;
	}
	
	@Override
	public int getFinishType() {
		return getIntent().getIntExtra(StringDecoder.decode(""), 9);
	}
	
}
