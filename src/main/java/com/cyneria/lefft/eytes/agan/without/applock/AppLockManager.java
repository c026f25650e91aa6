/*
 * Process-wide singleton that starts, stops and restores AppLockService and persists the enabled
 * flag under lockEnabledKey. Start and stop write the flag first, then check the running-service
 * list, so the service is started only when absent and stopped only when present.
 * restoreLockService uses the context stored by setContext, so setContext must be called before
 * it.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

import java.util.List;

public class AppLockManager {
	private Context context;
	
	private AppLockManager() {
		
	}
	
	private static AppLockManager instance;
	/**
	 * Lazily creates the single instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static synchronized AppLockManager getInstance() {
		if (instance == null) {
			synchronized (AppLockManager.class) {
				if (instance == null)
					instance = new AppLockManager();
			}
		}
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public boolean isServiceRunning(Context context, String serviceClassName){
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 running services; a service past that cap reads as not
        // running.
        final List<RunningServiceInfo> runningServices = activityManager.getRunningServices(100);
        
        for (RunningServiceInfo runningServiceInfo : runningServices) {
           if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
               return true;
           }
        }
        return false;
    }
	
	public void restoreLockService() {
		// Restarts only if locking was left enabled. The default is false, so nothing runs before
		// the first startLockService.
		if (AppHelper.getConfigBoolean(context, AppLockKeys.lockEnabledKey, false)) {
			if (!isServiceRunning(context, AppLockService.class.getName())) {
				startLockService(context);
			}
		}
	}
    
    public void startLockService(Context context) {
		AppHelper.putConfigBoolean(context, AppLockKeys.lockEnabledKey, true);
		if (!isServiceRunning(context, AppLockService.class.getName())) {
			Intent serviceIntent = new Intent(context, AppLockService.class);
            context.startService(serviceIntent);
		}
	}
    
    public void stopLockService(Context context) {
		AppHelper.putConfigBoolean(context, AppLockKeys.lockEnabledKey, false);
		if (isServiceRunning(context, AppLockService.class.getName())) {
			Intent serviceIntent = new Intent(context, AppLockService.class);
        	context.stopService(serviceIntent);
		}
	}
}
