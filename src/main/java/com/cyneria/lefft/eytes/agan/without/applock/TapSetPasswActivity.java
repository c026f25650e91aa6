/*
 * Screen where the user sets the lock password through NumberPasswordView. When the view reports
 * completion, it opens TaAppLockActivity with CLEAR_TOP, passes on the source extra and finishes.
 * On creation it sets firstLaunchKey to true, the reverse of what TapPasswVerifyActivity writes,
 * and logs an analytics event.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.StringDecoder;

public class TapSetPasswActivity extends TrackedActivity implements View.OnClickListener {
	private String sourceFrom = "";
	private int step = 1;
	private NumberPasswordView passwordView;


	@Override
    public void onBackPressed() {
		// Same rule as the verify screen: only the two matched source values route to MainActivity
		// before the normal back.
		if(StringDecoder.decode("").equals(sourceFrom)||StringDecoder.decode("").equals(sourceFrom)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Tapping the title bar behaves like pressing back.
		case R.id.rl_title:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock_password_set);
		// If the extra is absent, sourceFrom becomes null; the back check still works because
		// equals is called on the decoded constant.
		sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
		try{
			AppHelper.putConfigBoolean(this, AppLockKeys.firstLaunchKey, true);
		}catch(Exception e) {}
		findViewById(R.id.rl_title).setOnClickListener(this);
		passwordView = (NumberPasswordView)findViewById(R.id.cv_password);
		passwordView.setCompletedListener(new NumberPasswordView.OnCompletedListener() {
			@Override
			public void onCompleted(boolean isFinished) {
				// Only a finished report navigates; false keeps the user on this screen.
				if(isFinished == true){
					Intent intent = new Intent(TapSetPasswActivity.this, TaAppLockActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(StringDecoder.decode(""), TapSetPasswActivity.this.sourceFrom);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// Analytics errors are printed and swallowed so setup continues.
		try{
			LocationInfoBean info = new LocationInfoBean(this);
			HashMap<String ,String> map = new HashMap<String, String>();
			map.put(StringDecoder.decode(""), info.getLocationOrDefault());
			MobclickAgent.onEvent(this, PrefKeys.KEY_41, map);
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
