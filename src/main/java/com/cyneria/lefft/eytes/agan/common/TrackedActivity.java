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

	/** The activity a flow runs in; the unlock-clean flow and its shortcut override these four. */
	protected TrackedActivity getHost() {
		return this;
	}

	/** The analytics event the flow logs. */
	protected String getEventName() {
		return null;
	}

	/** Simple name of the screen the flow ends on. */
	protected String getEndActivityName() {
		return null;
	}

	/** The flow's source type (finish type of its result screen). */
	protected int getSourceType() {
		return 0;
	}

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
