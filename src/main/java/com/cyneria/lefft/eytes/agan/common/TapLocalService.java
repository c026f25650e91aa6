/*
 * Background service that on creation registers a receiver for app changes, then loads installed
 * app labels and several singleton helpers on separate threads while it finishes setup and posts
 * LocalServiceCreated. Callers read the results through public fields and getters, so they must
 * check isReady before using labelMap and isMonitoring before using monitor. store, scanner and
 * processManager are set by InitTask with no flag to show it has run. onDestroy releases whichever
 * helpers exist, cancels the timer and unregisters the receiver and the event bus subscription.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.PackageWhitelist;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessManager;
import com.cyneria.lefft.eytes.agan.main.AApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tap.ads.CacheInitializer;
import tap.ads.JunkCleaner;
import tap.ads.JunkWhitelistStore;
import tap.core.LocalServiceCreated;
import tap.ads.Marker;
import tap.ads.Notice;
import tap.core.ServiceHelper;
import tap.core.Signal;
import tap.ads.StringDecoder;
import tap.ads.Tag;

/**
 * Background service that loads installed app data and helpers.
 * 
 *
 */
public class TapLocalService extends Service  {
	private AppChangeReceiver receiver;
	private AApplication app;
	private JunkWhitelistStore store;
	public JunkCleaner scanner;
	public Set activeNames;
	public static ServiceHelper helper;
	public CacheInitializer monitor;
	private ProcessManager processManager;
	private SystemInfo systemInfo;
	public Map labelMap;
	/**
	 * Volatile, so the value MapLoadTask writes on its own thread is seen by readers on other
	 * threads; it is false from onCreate until labelMap has been assigned.
	 */
	public volatile boolean ready;
	private Timer timer;
	private Thread loaderThread;
	private Thread configThread;

	/**
	 * If installed app labels are loaded.
	 * 
	 * @return
	 */
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * If monitoring is ready.
	 * 
	 * @return
	 */
	public boolean isMonitoring() {
		// False both before ConfigTask has assigned monitor and while the monitor itself reports
		// not ready.
		return monitor == null ? false : monitor.isReady();
	}
	
	/**
	 * Get the stored names merged into the active set.
	 */
	public Set getAllNames() {
		return loadNames();
	}

	public Set<String> getNames() {
	  // Usable only after InitTask has assigned store.
	  return store.querySet();
  	}

	/**
	 * Adds the stored names to activeNames and returns that shared set itself, not a copy. The set
	 * is cleared first only when the application's start time is 0: then it ends up holding
	 * exactly the stored names; otherwise it becomes the union of its earlier contents and the
	 * stored names, with duplicates dropped.
	 */
	public Set loadNames() {
	  List<String> result = new ArrayList<String>();
	  result = store.queryNames();
	  if (((AApplication) getApplication()).getStartTime() == 0 && activeNames != null) {
	    activeNames.clear();
	  }

	  for (String n : result) {
	    activeNames.add(n);
	  }
	  return activeNames;
  	}

	
	public PackageWhitelist getWhitelist() {
		// Needs ConfigTask to have assigned monitor; check isMonitoring first.
		return monitor.getCacheHelper();
	}
	
	/**
	 * Get labels of installed apps.
	 * 
	 * @return
	 */
	public Map getLabelMap() {
		return labelMap;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		systemInfo = new SystemInfo(this);
		receiver = new AppChangeReceiver();
		// The receiver reaches this service through its field, so the field is set before
		// registration.
		receiver.service = this;
		IntentFilter infoFilter = new IntentFilter();
		infoFilter.addAction(StringDecoder.decode(""));
		infoFilter.addAction(StringDecoder.decode(""));
		infoFilter.addDataScheme(StringDecoder.decode(""));
		// Registered before the loader threads start, so app changes that arrive while loading is
		// under way are still delivered.
		registerReceiver(receiver, infoFilter);

		
		app = (AApplication) getApplication();
		app.setForeground(true);
		// A copy-on-write set lets loadNames add to it while other threads iterate without
		// locking; it is created before any loader starts.
		activeNames = new CopyOnWriteArraySet();
		
		// get all installed applications in new thread
		ready = false;
		// The loader threads run concurrently, with no ordering among them.
		new Thread(new MapLoadTask()).start();
		
		// initialize helpers in a background thread
		
		loaderThread = new Thread(new InitTask());
		loaderThread.start();
		
		configThread = new Thread(new ConfigTask(this));
		configThread.start();

		// EventBus throws when the same subscriber is registered twice, and onStart registers too,
		// hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		new Thread(new NoopTask(this)).start();
		
		// commit writes synchronously, so the flag is stored before the created event is posted.
		app.getAppPrefs().edit().putBoolean(StringDecoder.decode(""), false).commit();
		
		// Posted once the loader threads have been started, not once they have finished, so
		// subscribers cannot assume the helpers exist yet.
		EventBus.getDefault().post(new LocalServiceCreated());
	}

	@Override
	public void onDestroy() {
		// Each helper may still be null if its loader thread has not run.
		if (processManager != null) {
			processManager.release();
		}
		
		if (store != null) {
			store.release();
		}
		if(timer!=null){
			timer.cancel();
		}
		unregisterReceiver(receiver);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Marker event) {
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Tag event) {

	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Signal event){

	}
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Notice event){

	}

	/**
	 * Reached through the default onStartCommand below, which calls onStart for each start
	 * request.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		// Uses the old three-argument Notification constructor (icon, ticker text, time) with
		// notification id 10001.
		startForeground(
				10001,
				new Notification(
						R.drawable.courgar_shield_icon_trans,
						StringDecoder.decode(""),
						System.currentTimeMillis()));

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app = (AApplication) getApplication();
		flags = 1;
		return super.onStartCommand(intent, flags, startId);
	}

	class MapLoadTask implements Runnable {

		@Override
		public final void run() {
			// Reset so that isReady reports false while labels are being reloaded.
			ready = false;
			SystemInfo info = new SystemInfo(TapLocalService.this);
			// The synchronized wrapper guards single calls from several threads; labelMap is
			// assigned before ready becomes true, and that volatile write publishes it.
			labelMap = Collections.synchronizedMap(info
					.getInstalledAppLabels());
			ready = true;
		}
	}

	class InitTask implements Runnable {

		@Override
		public final void run() {
			// helper is static, so it stays set after this instance is destroyed.
			store = JunkWhitelistStore.getInstance(TapLocalService.this);
			store.register();
			scanner = JunkCleaner.getInstance(TapLocalService.this);
			helper = ServiceHelper.getInstance(TapLocalService.this);
			processManager = ProcessManager.getInstance(TapLocalService.this);
			processManager.register();
		}
	}

	class ConfigTask implements Runnable {
		public TapLocalService service;
		ConfigTask(TapLocalService service) {
			this.service = service;
		}

		@Override
		public final void run() {
			// Writes the field of the service passed in, which is the one isMonitoring and
			// getWhitelist read.
			service.monitor = CacheInitializer.getInstance(service);
		}
	}

	class NoopTask implements Runnable {
		
		public TapLocalService service;
		
		NoopTask(TapLocalService service) {
		    this.service = service;
		}

		@Override
		public final void run() {
		}
	}
}
