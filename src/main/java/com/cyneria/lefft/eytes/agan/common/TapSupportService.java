/*
 * Long-running support service. On creation it logs a location analytics event, starts the gg and
 * weather services when stored settings allow, creates the screen monitor, notifier and call
 * monitor, and subscribes to NotifyEvent. Each start command rebuilds the status bar notification
 * after one second when notifications are enabled, asks AppLockManager to restore its lock service
 * and returns START_NOT_STICKY. onDestroy leaves the foreground state and releases the monitors,
 * the notifier and the event bus registration.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.phone.CallMonitor;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.ads.internal.weather.WeaSe;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.TextHelper;
import com.cyneria.lefft.eytes.agan.main.AdSwitchChecker;
import com.cyneria.lefft.eytes.agan.without.applock.AppLockManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tap.ads.NotifyEvent;
import tap.ads.ScreenMonitor;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class TapSupportService extends Service {

	private String tag = TapSupportService.class.getSimpleName();
	private StatusBarNotifier notifier;
	private ScreenMonitor screenMonitor;
	private long intervalMs;
	private LocationInfoBean locationInfo;

	/**
	 * Only below API 18 (JELLY_BEAN_MR2) does this call startForeground, passing a null
	 * notification; on later versions it does nothing, and any exception is swallowed.
	 */
	private void startForegroundCompat() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForeground(9527518, null);
			}
		} catch (Exception e) {
		}
	}

	public void setEnabled(boolean enabled) {
		notifier.setNotificationEnabled(enabled);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		locationInfo = new LocationInfoBean(this);
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// A failure while building or sending the analytics event is printed and does not stop
			// onCreate.
			map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
			MobclickAgent.onEvent(this, PrefKeys.KEY_26, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int ggType = SettingsStore.getGgServiceMode(this);
		// Only mode 1 starts TapGgService.
		if(ggType == 1){
			Intent intent = new Intent(this, TapGgService.class);
			startService(intent);
		}

		if (SettingsStore.isWeatherEnabled(this)) {
			Intent weatherIntent = new Intent(this,WeaSe.class);
			startService(weatherIntent);
		}

		screenMonitor = ScreenMonitor.getInstance(this);
		notifier = StatusBarNotifier.getInstance(this);
		
		AppLockManager.getInstance().setContext(getApplicationContext());
		
		// The preference reads share the file key KEY_01 and differ in entry key, type and default
		// value.
		String dateStr = (String) AppHelper.getPreference(TapSupportService.this,
				PrefKeys.KEY_01, StringDecoder.decode(""), String.class, "");
		String today = AppHelper.getCurrentDate();
		int clickNum = (Integer) AppHelper.getPreference(TapSupportService.this,
				PrefKeys.KEY_01, StringDecoder.decode(""), Integer.class, 0);
		boolean isShowed = (Boolean) AppHelper.getPreference(TapSupportService.this,
				PrefKeys.KEY_01, StringDecoder.decode(""), Boolean.class, true);
		
		// The default interval is 10 s; a positive stored value at index 5 counts as seconds, for
		// example 30 gives 30000 ms.
		intervalMs = 10000L;
		long lockInterval = SettingsStore.getLongByIndex(this, 5);
		if(lockInterval > 0){
			intervalMs = lockInterval * 1000L;
		}
		long curTime = (Long) AppHelper.getPreference(TapSupportService.this,
				PrefKeys.KEY_01, StringDecoder.decode(""), Long.class, 0);
		// With no stored time the default 0 makes the elapsed time the whole current epoch time,
		// so the check passes on the first run.
		if(System.currentTimeMillis() - curTime >= intervalMs){
			// isShowed becomes false when there are fewer than 3 clicks, the stored date is empty,
			// or it differs from today.
			if (clickNum<3||TextHelper.isEmptyText(dateStr) || !dateStr.equals(today)) {
				isShowed = false;
			}
			if(!isShowed){
			}
		}
		

		startForegroundCompat();
		
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		MobclickAgent.onResume(this);
		
		phoneMonitor = CallMonitor.getInstance(this);
		phoneMonitor.register();
		
	}
	
	/**
	 * Declared after onCreate but assigned there, so it stays null until onCreate runs; onDestroy
	 * checks it for null.
	 */
	private CallMonitor phoneMonitor;

	@Override
	public void onDestroy() {
		// Passing true also removes the foreground notification.
		stopForeground(true);
		if (screenMonitor != null) {
			screenMonitor.release();
		}
		if(notifier!=null){
			notifier.destroy();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if(phoneMonitor!=null){
			phoneMonitor.unregister();
		}

		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(NotifyEvent ev) {

		try {
			// Runs on an EventBus background thread; a failure from the notifier is printed, so
			// the bus thread is not interrupted.
			notifier.setNotificationEnabled(ev.isEnabled());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		boolean enabled = AdSwitchChecker.isNotificationEnabled(this);
		if (enabled) {
			// The Handler is bound to the thread that calls onStartCommand; turning notifications
			// off and then on rebuilds them 1000 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setEnabled(false);
					setEnabled(true);
				}
			}, 1000);
		}
		
		AppLockManager.getInstance().restoreLockService();
		
		// After the process is killed, the system does not recreate the service until a new start
		// request arrives.
		return START_NOT_STICKY;
	}

}
