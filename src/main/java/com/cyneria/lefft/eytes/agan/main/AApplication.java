/*
 * Sets up the app process: it publishes itself and the application context through static fields,
 * then starts the ad, analytics and social SDKs, and finally starts two background services. Ad
 * configuration runs only in the process whose name equals the package name, so the app's other
 * processes skip it. The first launch time is written only once, the first time the stored value
 * is 0. The analytics tracker is built lazily under the instance lock and reused by
 * sendScreenView.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.appnext.base.Appnext;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.parse.ConfigFetcher;
import com.cyneria.lefft.eytes.agan.ads.internal.parse.ReportSender;
import com.cyneria.lefft.eytes.agan.common.TapSupportService;
import com.cyneria.lefft.eytes.agan.common.Urls;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.DataRecord;
import com.cyneria.lefft.eytes.agan.common.util.LocationHolder;
import com.cyneria.lefft.eytes.agan.common.util.TextHelper;
import com.cyneria.lefft.eytes.agan.receiver.TapNotifyBgService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tap.ads.SdkInitializer;
import tap.ads.SettingsStore;
import tap.ads.StartEvent;
import tap.ads.StringDecoder;

public class AApplication extends Application {
	/**
	 * sContext and sAppContext both hold the application context from onCreate on; they are null
	 * until then.
	 */
	public static Context sContext;
	public static Context sAppContext;
	public static boolean isReady;
	public static String tempFilePath;
	public static ArrayList<RunningProcessBean> runningProcesses;
	public static int launchCount;
	public static int displayCount;
	private long lastTick = 0;
	private long lastTime = 0;
	private long delayMs = 3000L;
	private Tracker tracker;
	private boolean foreground, debugMode;
	/**
	 * Built on first use by getSeen; that method is not synchronized.
	 */
	private HashSet seen;
	private long startTime;
	private Map<String, List<DataRecord>> recordMap;
	private Set selected;
	public static AApplication instance;

	public static AApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return sContext;
	}

	/**
	 * Runs last in onCreate, so both services start after every SDK above is set up.
	 */
	private void startServices() {
		startService(new Intent(sContext, TapSupportService.class));
		startService(new Intent(sContext, TapNotifyBgService.class));
	}

	/**
	 * Catching NoClassDefFoundError lets the app still start when the Umeng classes cannot be
	 * loaded at runtime; the remaining Umeng settings are then skipped.
	 */
	private void initUmeng() {
		// 友盟统计
		try {
			MobclickAgent.setScenarioType(sContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.enableEncrypt(true);
			MobclickAgent.setCatchUncaughtExceptions(false);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no stored location, it sends a report first and fetches config 500 ms later; otherwise
	 * it fetches at once. The ad-init flag reset and the label caching below run straight away in
	 * both cases, so they come before the delayed fetch. The fetcher key is the simple name of the
	 * application class.
	 */
	private static void initAds(final Context ctx) {
		LocationInfoBean locationInfoBean = new LocationInfoBean(ctx);
		if (TextHelper.isEmptyText(locationInfoBean.getLocation())) {
			ReportSender.getInstance(ctx).reportAsync();
			// A Handler made with no argument binds to the calling thread's Looper; from onCreate
			// that is the main thread, and a thread without a Looper would make it throw.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ConfigFetcher.getInstance(ctx, ctx.getApplicationContext().getClass().getSimpleName()).fetchConfig();
				}
			}, 500);
		} else {
			ConfigFetcher.getInstance(ctx, ctx.getApplicationContext().getClass().getSimpleName()).fetchConfig();
		}
		SettingsStore.saveAdInitFlag(ctx, false);
		AppHelper.cacheInstalledAppLabels(ctx);
	}

	/**
	 * Subscribers registered for StartEvent on the default EventBus receive this post.
	 */
	public static void postStartEvent() {
		org.greenrobot.eventbus.EventBus.getDefault().post(new StartEvent());
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Shares the instance lock with getTracker. If no tracker exists, the screen view is dropped.
	 */
	public synchronized void sendScreenView(final String screenName) {
		Tracker tracker = getTracker();
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void onRecordsLoaded(List list) {
	}

	public void register() {
	}

	public void setForeground(boolean fg) {
		this.foreground = fg;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public long getFirstInstallTime() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null ? info.firstInstallTime : 0;
	}

	public void setDebugMode(boolean mode) {
		this.debugMode = mode;
	}

	/**
	 * The preference file name is the package name plus a decoded suffix, opened in private mode.
	 */
	public SharedPreferences getAppPrefs() {
		return getSharedPreferences(getAppContext().getPackageName() + StringDecoder.decode(""), MODE_PRIVATE);
	}

	public Map<String, List<DataRecord>> getRecordMap() {
		return recordMap;
	}

	public HashSet getSeen() {
		if (this.seen == null) {
			this.seen = new HashSet();
		}
		return this.seen;
	}

	public Set getSelected() {
		return this.selected;
	}

	/**
	 * Builds the tracker at most once, and only when AppHelper.alwaysTrue() returns true; after
	 * that, every call returns the same object. setLocalDispatchPeriod takes seconds, so hits are
	 * batched for up to 1800 s.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null && AppHelper.alwaysTrue()) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setLocalDispatchPeriod(1800);
			tracker = analytics.newTracker(Urls.ACCOUNT_KEY);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
			tracker.enableExceptionReporting(true);
		}
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code run later in this method can already reach getInstance and
		// getAppContext.
		instance = this;
		sContext = getApplicationContext();
		sAppContext = getApplicationContext();
		// The current process name is compared with the package name, ignoring case, so ad setup
		// runs only in the app's main process.
		if (AppHelper.getCurrentProcessName(sContext).equalsIgnoreCase(AppHelper.getAppPackageName())) {
			initAds(sContext);
		}

		Appnext.init(this);

		// Static state is reset each time a process starts, because statics do not outlive the
		// process.
		isReady = false;
		runningProcesses = null;
		initUmeng();

		LocationHolder.init(this);

		// Called here only to build the tracker early; the result is not kept.
		getTracker();

		FacebookSdk.sdkInitialize(this);
		AppEventsLogger.activateApp(this);

		SdkInitializer.initialize(this);

		// A stored value of 0 means no time has been saved yet, so the first launch time is
		// written once and kept on later starts.
		long firstLaunchTime = SettingsStore.getFirstLaunchTime(sContext);
		if (firstLaunchTime == 0) {
			long t = System.currentTimeMillis();
			SettingsStore.saveFirstLaunchTime(sContext, t);
		}

		startServices();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// On a low-memory signal, it asks for garbage collection after the default handling.
		System.gc();
	}
	public static final String key = StringDecoder.decode("");
}
