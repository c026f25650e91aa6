package com.cyneria.lefft.eytes.agan.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * track activity start and stop
 *
 */
public class TrackedActivity extends Activity {

	private static final String tag = TrackedActivity.class.getSimpleName();
	protected static int startedCount = 0;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;

	}

}
