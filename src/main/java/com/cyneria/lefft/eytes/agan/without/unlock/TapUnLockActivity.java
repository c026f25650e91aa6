package com.cyneria.lefft.eytes.agan.without.unlock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.ChannelUtil;
import com.cyneria.lefft.eytes.agan.main.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.ScreenMonitor;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

/**
 * 解锁清理activity
 */
public class TapUnLockActivity extends TrackedActivity {
	
	@Override
	protected TrackedActivity getHost() {
		return this;
	}

	@Override
	protected String getEventName() {
		return PrefKeys.KEY_31;
	}

	@Override
	protected String getEndActivityName() {
		return TapUnLockEndActivity.class.getSimpleName();
	}

	@Override
	protected int getSourceType() {
		return 9;
	}
	
	private Intent launchIntent;

	private ImageView innerRing;// 内环

	private ImageView bottomCircle;// 底部暗圈

	private AnimatorSet animatorSet;
	private Dialog dialog;
	private LocationInfoBean locationInfo;

	Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			proceedAfterAnimation(1);
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};
	private View dialogView = null;

	private void proceedAfterAnimation(int from) {
		if (SettingsStore.isSettingOne(getApplicationContext())
				&& getSourceType()==9 ) {
			findViewById(R.id.container).setVisibility(View.GONE);
			showDialog("", 1);
		} else {
			if (launchIntent != null) {
				startActivity(launchIntent);
			}
			finish();
		}
	}

	private void showDialog(String size, int from) {
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_unlock_clean, null);
		
		TapGgService.showAdInto(9, (ViewGroup) dialogView.findViewById(R.id.advertisement));
		
		if (dialogView != null) {
			dialog.setContentView(dialogView);
			dialog.getWindow().setWindowAnimations(R.style.mystyle); // 设置窗口弹出动画
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			params.width = AppHelper.getScreenSize(this)[0];
			dialog.getWindow().setAttributes(params);
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

	}

	public void initDialog() {

		dialog = new Dialog(this, R.style.dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ScreenMonitor.isScreenLocked(this)) {
			finish();
			return;
		}
		try {
			SettingsStore.saveLongDefault2(getApplicationContext(),
					System.currentTimeMillis());
			SettingsStore.saveLongDefault3(getApplicationContext(),
					System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unlock_clean);
		
		// 加载广告
		TapGgService.loadAd(9);
		
		locationInfo = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
		MobclickAgent.onEvent(getHost(), getEventName(), map);
		
		String clearing = ChannelUtil.killProcesses(
				ChannelUtil.getRunningProcesses(this), this);
		launchIntent = new Intent(this, SplashActivity.class);
		launchIntent.putExtra(StringDecoder.decode(""), clearing);
		launchIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		launchIntent.putExtra(StringDecoder.decode(""), getEndActivityName());
		launchIntent.putExtra(StringDecoder.decode(""), getSourceType());

		initDialog();

		final TextView progressText = (TextView) findViewById(R.id.tv_progress_val);

		innerRing = (ImageView) findViewById(R.id.iv_enternal_oval);
		bottomCircle = (ImageView) findViewById(R.id.iv_circle_bottom);

		float[] keys = new float[10];

		for (int i = 0; i < keys.length; i++) {
			keys[i] = i * 360 - 1;
		}

		ObjectAnimator bottomCircleAnim = ObjectAnimator.ofFloat(bottomCircle,
				View.ROTATION, keys);// 底部圈圈 旋转动画

		ObjectAnimator ringAnim = ObjectAnimator.ofFloat(innerRing,
				View.ROTATION, 0, 1); // 中间内环

		ringAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float percent = (Float) animation.getAnimatedValue();
				progressText.setText(Math.round(percent * 100)
						+ StringDecoder.decode(""));
			}
		});

		try {
			animatorSet = new AnimatorSet();
			animatorSet.playTogether(ringAnim, bottomCircleAnim);
			animatorSet.setDuration(4 * 1000);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.addListener(animatorEndListener);
			animatorSet.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 释放广告
		TapGgService.releaseAd(9);
		
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}

		if (animatorSet != null) {
			animatorSet.removeListener(animatorEndListener);
			animatorSet.cancel();
		}
	}

}
