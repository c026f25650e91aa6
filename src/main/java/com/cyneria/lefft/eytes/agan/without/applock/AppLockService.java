/*
 * Polls the foreground package twice a second on the main-thread handler and acts only when it
 * changes. It skips its own package, skips the package named by the latest unlock broadcast, and
 * otherwise opens the lock screen if LockedAppStore lists the package. The receiver and the
 * polling loop share unlockedPackage and lastPackage on the main thread.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * watches the foreground app and covers a locked one with the lock screen
 * (TapAppPassVerifyActivity); the unlock broadcast of that screen lets the app through
 * until it leaves the foreground
 */
public class AppLockService extends Service implements Runnable {
    private static final long CHECK_INTERVAL = 500;

    private Handler handler;
    /**
     * Remembers the last package seen, so the lock screen opens once per switch to a locked app
     * and not on every poll.
     */
    private String lastPackage;
    /**
     * Set by the unlock broadcast and cleared when any other outside package comes to the front,
     * so one unlock lasts for a single stay in the foreground.
     */
    private String unlockedPackage;

    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlockedPackage = intent.getStringExtra(AppLockKeys.packageKey);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(unlockReceiver, new IntentFilter(AppLockKeys.unlockAction));
        // Created in onCreate, which runs on the main thread, so the handler and both fields are
        // used from that one thread.
        handler = new Handler();
        handler.post(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // the polling again through onCreate.
        return START_STICKY;
    }

    @Override
    public void run() {
        checkForeground();
        // Reposting after each check keeps the loop going until onDestroy removes it.
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    private void checkForeground() {
        String top = getForegroundPackage();
        if (top == null || top.equals(lastPackage)) {
            return;
        }
        lastPackage = top;
        // The lock screen is this app's own activity; recording it as lastPackage means the locked
        // app counts as a new switch when it returns.
        if (top.equals(getPackageName())) {
            return;
        }
        // Worked trace: app A opens, so lastPackage is A and the lock screen starts. The lock
        // screen then comes to the front, so lastPackage is this package. The unlock broadcast
        // sets unlockedPackage to A. When A returns it differs from lastPackage and equals
        // unlockedPackage, so it passes.
        if (!top.equals(unlockedPackage)) {
            unlockedPackage = null;
            List<String> lockedPackages = new LockedAppStore(this).getLockedPackages();
            if (lockedPackages.contains(top)) {
                Intent intent = new Intent(this, TapAppPassVerifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AppLockKeys.packageKey, top);
                startActivity(intent);
            }
        }
    }

    private String getForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Only the last 10 seconds are scanned, and the final foreground event wins. If there
            // is no such event in that window the result is null, and the check is skipped.
            UsageEvents events = usageStatsManager.queryEvents(now - 10000, now);
            UsageEvents.Event event = new UsageEvents.Event();
            String top = null;
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    top = event.getPackageName();
                }
            }
            return top;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
