/*
 * Finds running app processes and services that could be stopped, and stops packages on request,
 * working entirely through the default EventBus. A JunkConfig event runs a scan on a background
 * thread. scanProcesses and then scanServices fill the shared processes and serviceInfos lists,
 * posting a BeanHolder per listed entry and ProgressEvents, and the scan ends with a LevelEvent
 * and a ValueEvent. A StopEvent clears the volatile scanning flag that both scan loops check.
 * KillRequest events stop a pid, one package or a batch, using the last scan's lists to map a pid
 * to packages. One instance lives in a static field from getInstance until release, and register
 * must run before any event arrives.
 */
package com.cyneria.lefft.eytes.agan.inside.process.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.MemoryUtil;
import com.cyneria.lefft.eytes.agan.common.util.PackageScanner;
import com.cyneria.lefft.eytes.agan.common.util.StoragePaths;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkAdapter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkConfig;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tap.ads.BeanHolder;
import tap.ads.JunkWhitelistStore;
import tap.ads.KillRequest;
import tap.ads.LevelEvent;
import tap.ads.ProgressEvent;
import tap.ads.StopEvent;
import tap.ads.StringDecoder;
import tap.ads.ValueEvent;

public class ProcessManager {
    private static ProcessManager instance;
    /**
     * Static, yet first assigned in the constructor. Every method that uses it fetches the service
     * again if it is null, and release does not clear it.
     */
    private static android.app.ActivityManager activityManager;
    /**
     * A snapshot taken by scanProcesses, which walks it by index.
     */
    private List appProcesses;
    /**
     * Set by recordKillTime. The scans compare the current time against it using a 25-second
     * window.
     */
    private long lastScanTime;
    private PackageManager packageManager;
    private TapLocalService service;
    /**
     * Entries listed by the latest scan. scanProcesses clears it, scanServices appends to it, and
     * killProcessById searches it by pid.
     */
    private ArrayList<ProcessInfo> processes;
    private Set<String> whitelist;
    /**
     * Package names from the service's getNames, replaced on each scan. A package in this set is
     * listed even when it is protected, and it is never preselected.
     */
    private Set<String> ignoreList;
    private Set protectedApps;
    /**
     * Filled with PackageScanner's system packages. Listed entries whose package is in this set
     * are marked locked.
     */
    private Set exemptApps;
    /**
     * Labels of entries listed in the current scan. Together with listedPids, this lets
     * scanServices recognise a service running in a process that is already listed.
     */
    private Set<String> appNames;
    /**
     * Pids are stored as strings, and both scans use the same string form.
     */
    private Set<String> listedPids;
    /**
     * Maps a package name to the time it was last stopped, in milliseconds, boxed as a Double.
     */
    private HashMap lastKillTimes;
    /**
     * Volatile so that a StopEvent handled on another thread is seen by the scan loops. The start
     * of a scan also sets it inside a synchronized block.
     */
    private volatile boolean scanning;
    /**
     * Services from the last scanServices. killProcessById uses it to find service packages by
     * label or by pid.
     */
    private ArrayList<ProcessInfo> serviceInfos;
    /**
     * The total and the running progress count are posted together in each ProgressEvent.
     */
    private int totalCount;
    private int progress;
    private List services;
    private Set systemApps;

    static {
        instance = null;
    }

    private ProcessManager(TapLocalService service) {
        this.whitelist = new HashSet();
        this.ignoreList = new HashSet();
        this.protectedApps = new HashSet();
        this.exemptApps = new HashSet();
        this.appNames = new HashSet();
        this.listedPids = new HashSet();
        this.lastKillTimes = new HashMap();
        this.scanning = false;
        this.processes = new ArrayList();
        this.totalCount = 0;
        this.progress = 0;
        this.serviceInfos = new ArrayList();
        this.service = service;
        this.activityManager = (ActivityManager) service.getSystemService(StringDecoder.decode(""));
        this.systemApps = PackageScanner.getExcludedPackages();
        this.whitelist = PackageScanner.getKnownPackages();
        // When the home launcher resolves, its package is added to the set PackageScanner returned
        // for the whitelist.
        final String homePackage = getHomePackage(service);
        if (homePackage != null) {
            this.whitelist.add(homePackage);
        }
        this.exemptApps = PackageScanner.getSystemPackages(service);
    }

    /**
     * Later calls return the first instance and ignore their argument until release clears the
     * field.
     */
    public static ProcessManager getInstance(final TapLocalService tapLocalService) {
        if (ProcessManager.instance != null) {
            return ProcessManager.instance;
        }
        return ProcessManager.instance = new ProcessManager(tapLocalService);
    }

    /**
     * Looks up the pid in the processes list and stops only the first match that has a package
     * name. The package is stopped through a reflective ActivityManager call, restartPackage,
     * forceKill and killBackgroundProcesses, and then the pid itself is killed. Next, every
     * service entry with the same label, and every service entry with the same pid, has its
     * package stopped the same way. Each failure is swallowed, and a pid missing from both lists
     * does nothing.
     */
    private void killProcessById(final int pid) {
        String appName = null;
        if (ProcessManager.activityManager == null) {
            ProcessManager.activityManager = (android.app.ActivityManager) this.service.getSystemService(StringDecoder.decode(""));
        }
        for (int i = 0; i < this.processes.size(); ++i) {
            if (this.processes.get(i).getPid() == pid) {
                final String packageName = this.processes.get(i).getPackageName();
                // An entry with an empty package is skipped, and the search goes on to later
                // entries.
                if (packageName != null && packageName.length() != 0) {
                    // calls a hidden ActivityManager method by reflection
                    try {
                        final Method declaredMethod = ProcessManager.activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(ProcessManager.activityManager, packageName);
                    }
                    catch (Exception ex) {
                    }
                    try {
                        ProcessManager.activityManager.restartPackage(packageName);
                        this.forceKill(packageName);
                        ProcessManager.activityManager.killBackgroundProcesses(packageName);
                        // The label is recorded only if restartPackage, forceKill and
                        // killBackgroundProcesses all return normally. If any of them throws, the
                        // label pass below is skipped.
                        appName = this.processes.get(i).getAppName();
                    }
                    catch (Exception ex) {
                    }
                    // This runs even when the attempts above threw, because both try blocks
                    // swallow their exceptions.
                    android.os.Process.killProcess(pid);
                    break;
                }
            }
        }
        // Matching is by label, so any service entry with that label is stopped, whatever its pid.
        // For example, killing process "Foo" at pid 1234 also stops the package of every service
        // entry labelled "Foo".
        if (appName != null && !appName.isEmpty()) {
            for (int j = 0; j < this.serviceInfos.size(); ++j) {
                if (this.serviceInfos.get(j).getAppName().equals(appName)) {
                    final String packageName = this.serviceInfos.get(j).getPackageName();
                    if (packageName != null && packageName.length() != 0) {
                        try {
                            final Method declaredMethod = ProcessManager.activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(ProcessManager.activityManager, packageName);
                        }
                        catch (Exception ex) {}
                        try {
                            this.recordKillTime(packageName);
                            ProcessManager.activityManager.restartPackage(packageName);
                            this.forceKill(packageName);
                            ProcessManager.activityManager.killBackgroundProcesses(packageName);
                        }
                        catch (Exception ex) {
                            continue;
                        }
                    }
                }
            }
        }
        // This pass catches services that share the pid but carry a different label.
        for (int k = 0; k < this.serviceInfos.size(); ++k) {
            if (this.serviceInfos.get(k).getPid() == pid) {
                final String packageName = this.serviceInfos.get(k).getPackageName();
                if (packageName != null && packageName.length() != 0) {
                    try {
                        final Method declaredMethod = ProcessManager.activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(ProcessManager.activityManager, packageName);
                    }
                    catch (Exception ex) {
                    }
                    try {
                        this.recordKillTime(packageName);
                        ProcessManager.activityManager.restartPackage(packageName);
                        this.forceKill(packageName);
                        ProcessManager.activityManager.killBackgroundProcesses(packageName);
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }

    }

    /**
     * Integer.MAX_VALUE asks for every running service. The static manager is filled from the
     * given context if it is still null.
     */
    public static List getRunningServices(final Context context) {
        if (ProcessManager.activityManager == null) {
            ProcessManager.activityManager = (android.app.ActivityManager) context.getSystemService(StringDecoder.decode(""));
        }
        return ProcessManager.activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Types 0 and 10 stop a pid, type 1 stops each bean's label as a package, type 2 stops one
     * package, and type 3 stops a list of package names. The batches pause 5 ms between packages.
     * Any exception, including InterruptedException from sleep, ends the whole request silently,
     * so the remaining packages are not stopped.
     */
    private void handleRequest(final KillRequest killRequest) {
        if (killRequest.isCancelled()) {
            return;
        }
        try {
            switch (killRequest.getType()) {
                case 0: {
                    this.killProcessById(killRequest.getProcessId());
                    break;
                }
                case 1: {
                    new ArrayList<RunningProcessBean>();
                    for (final RunningProcessBean runningProcessBean : killRequest.getProcesses()) {
                        Thread.sleep(5L);
                        this.killPackage(runningProcessBean.label);
                    }
                    break;
                }
                case 2: {
                    this.killPackage(killRequest.getPackageName());
                    break;
                }
                case 3: {
                    // Iterates over a copy, so changes made to the request's list during the loop
                    // do not affect it.
                    for (final String packageName : new ArrayList<String>(killRequest.getPackageNames())) {
                        Thread.sleep(5L);
                        this.killPackage(packageName);
                    }
                    break;
                }
                case 10: {
                    this.killProcessById(killRequest.getProcessId());
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
        }

    }

    /**
     * Resolves the default activity for an intent whose action and category come from
     * StringDecoder. It returns that activity's package unless the package equals one more decoded
     * name, and returns null for a null context or when nothing resolves.
     */
    public static String getHomePackage(final Context context) {
        String homePackage = null;
        if (context == null) {
            return homePackage;
        }
        final Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        final ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveActivity != null && resolveActivity.activityInfo != null && !resolveActivity.activityInfo.packageName.equals(StringDecoder.decode(""))) {
            homePackage = resolveActivity.activityInfo.packageName;
        }
        return homePackage;
    }

    /**
     * Wraps the stored junk whitelist in a new HashSet, so callers can change the result without
     * touching the store.
     */
    public static Set<String> getWhitelistPackages(final Context context) {
        return new HashSet<String>(JunkWhitelistStore.getInstance(context).getWhitelist());
    }

    /**
     * restartPackage and the reflective call share one try block, so if restartPackage throws, the
     * reflective call is skipped. forceKill and killBackgroundProcesses sit outside it, so their
     * exceptions reach handleRequest, which ends the batch.
     */
    private void killPackage(final String packageName) {
        if (ProcessManager.activityManager == null) {
            ProcessManager.activityManager = (android.app.ActivityManager) this.service.getSystemService(StringDecoder.decode(""));
        }
        try {
            ProcessManager.activityManager.restartPackage(packageName);
            // calls a hidden ActivityManager method by reflection
            final Method declaredMethod = ProcessManager.activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(ProcessManager.activityManager, packageName);
        }
        catch (Exception ex) {
        }
        this.forceKill(packageName);
        ProcessManager.activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Builds the set of names that the scans skip. It is the union of PackageScanner's known and
     * excluded packages, StoragePaths' search paths, the home launcher package and the package of
     * every installed input method.
     */
    public static Set<String> getProtectedPackages(final Context context) {
        final HashSet<String> set = new HashSet<String>();
        set.addAll(PackageScanner.getKnownPackages());
        set.addAll(PackageScanner.getExcludedPackages());
        set.addAll(StoragePaths.getSearchPaths());
        final String homePackage = getHomePackage(context);
        if (homePackage != null) {
            set.add(homePackage);
        }
        final List<InputMethodInfo> inputMethodList = ((InputMethodManager) context.getSystemService(StringDecoder.decode(""))).getInputMethodList();
        if (inputMethodList != null) {
            for (int i = 0; i < inputMethodList.size(); ++i) {
                set.add(inputMethodList.get(i).getPackageName());
            }
        }
        return set;
    }

    /**
     * Posted by the JunkConfig handler after both scans have finished.
     */
    public void postScanStart() {
        EventBus.getDefault().post(new LevelEvent(1));
    }

    /**
     * Matches processName against the package name exactly, so only a process named after the
     * package is signalled, and the loop stops after the first match.
     */
    public void forceKill(final String packageName) {
        if (ProcessManager.activityManager == null) {
            ProcessManager.activityManager = (android.app.ActivityManager) this.service.getSystemService(StringDecoder.decode(""));
        }
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ProcessManager.activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.processName.equals(packageName)) {
                android.os.Process.sendSignal(runningAppProcessInfo.pid, android.os.Process.SIGNAL_KILL);
                break;
            }
        }
    }

    /**
     * Called with scanning set, and stops early once the flag clears. Each process name is looked
     * up as a package. A name that is not an installed package throws NameNotFoundException and is
     * skipped. Protected names are skipped unless they are on the ignore list, and PSS below 1024
     * is skipped. For example, a process with PSS 800 still advances progress but is never listed.
     */
    public void scanProcesses(final Set<String> whitelistPackages, final Set<String> protectedPackages) {
        this.listedPids.clear();
        this.processes.clear();
        this.appProcesses = this.getRunningAppProcesses(this.service);
        this.progress = 0;
        this.totalCount = this.appProcesses.size();
        EventBus.getDefault().post(new ProgressEvent(this.progress, this.totalCount));
        // appNames is reset only here, and scanServices adds to it, so scanServices must run after
        // this method in the same scan.
        if (!this.appNames.isEmpty()) {
            this.appNames.clear();
        }
        // Fetched again on each scan, and scanServices reuses it.
        this.packageManager = this.service.getPackageManager();
        for (int i = 0; i < this.appProcesses.size() && this.scanning; ++i) {
            ++this.progress;
            EventBus.getDefault().post(new ProgressEvent(this.progress, this.totalCount));
            final int pid = ((ActivityManager.RunningAppProcessInfo) this.appProcesses.get(i)).pid;
            try {
                final ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) this.appProcesses.get(i)).processName, 0);
                final ProcessInfo processInfo = new ProcessInfo();
                final String processName = ((ActivityManager.RunningAppProcessInfo) this.appProcesses.get(i)).processName;
                if (!protectedPackages.contains(processName) || this.ignoreList.contains(processName)) {
                    processInfo.setPackageName(processName);
                    final long processPss = MemoryUtil.getProcessPss(this.service, pid);
                    if (processPss >= 1024L) {
                        final String appName = applicationInfo.loadLabel(this.packageManager).toString();
                        processInfo.setAppName(appName);
                        processInfo.setPid(pid);
                        processInfo.setMemory(processPss);
                        processInfo.setLocked(this.exemptApps.contains(processName));
                        // A whitelisted package starts out selected unless the ignore list holds
                        // it.
                        if (whitelistPackages.contains(processName) && !this.ignoreList.contains(processName)) {
                            processInfo.setSelected(true);
                        }
                        this.appNames.add(appName);
                        if (System.currentTimeMillis() - this.lastScanTime < 25000L) {
                            double lastKill;
                            try {
                                // A package with no entry gives null, whose unboxing throws, so
                                // lastKill falls back to 0.0.
                                lastKill = (Double) this.lastKillTimes.get(processName);
                            } catch (Exception ex) {
                                lastKill = 0.0;
                            }
                            if (System.currentTimeMillis() - lastKill < 20000.0) {
                                // recently killed processes get no special handling
                            }
                        }
                        // Recording the pid lets scanServices recognise services that run in this
                        // process.
                        this.listedPids.add(String.valueOf(pid));
                        EventBus.getDefault().post(new BeanHolder(processInfo));
                        EventBus.getDefault().post(new ProgressEvent(this.progress, this.totalCount));
                        this.processes.add(processInfo);
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps one time per package and refreshes lastScanTime, which opens the 25-second window the
     * scans check.
     */
    public void recordKillTime(final String packageName) {
        if (this.lastKillTimes.containsKey(packageName)) {
            this.lastKillTimes.remove(packageName);
        }
        this.lastKillTimes.put(packageName, (double) System.currentTimeMillis());
        this.lastScanTime = System.currentTimeMillis();
    }

    /**
     * Must follow scanProcesses in the same scan, because it reads appNames and listedPids and
     * appends to processes without clearing them. A service whose label and pid are both already
     * listed goes only to serviceInfos. Any other service with PSS of at least 1024 becomes a new
     * listed entry. Services that fail both tests are dropped.
     */
    public void scanServices(final Set<String> whitelistPackages, final Set<String> protectedPackages) {
        this.serviceInfos.clear();
        this.services = getRunningServices(this.service);
        for (final ActivityManager.RunningServiceInfo runningServiceInfo : (List<ActivityManager.RunningServiceInfo>) this.services) {
            if (!this.scanning) {
                break;
            }
            final int pid = runningServiceInfo.pid;
            final String packageName = runningServiceInfo.service.getPackageName();
            if (packageName != null && packageName.length() != 0 && (!protectedPackages.contains(packageName) || this.ignoreList.contains(packageName))) {
                if (this.packageManager == null) {
                    this.packageManager = this.service.getPackageManager();
                }
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = this.packageManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                final ProcessInfo processInfo = new ProcessInfo();
                // If loading the label fails, the label stays empty and the entry can still be
                // listed.
                String appName = "";
                try {
                    appName = applicationInfo.loadLabel(this.packageManager).toString();
                } catch (Exception e) {
                }
                processInfo.setPid(pid);
                processInfo.setAppName(appName);
                processInfo.setPackageName(packageName);
                // For example, if scanProcesses listed "Foo" at pid 1234, a Foo service on pid
                // 1234 is kept only for killProcessById and gets no second row.
                if (this.appNames.contains(appName) && this.listedPids.contains(String.valueOf(pid))) {
                    this.serviceInfos.add(processInfo);
                    continue;
                }
                final long processPss = MemoryUtil.getProcessPss(this.service, pid);
                if (processPss >= 1024L) {
                    processInfo.setMemory(processPss);
                    // Recording the pid and label here means a second service of the same app in
                    // the same process goes only to serviceInfos.
                    this.listedPids.add(String.valueOf(pid));
                    processInfo.setLocked(this.exemptApps.contains(packageName));
                    if (whitelistPackages.contains(packageName) && !this.ignoreList.contains(packageName)) {
                        processInfo.setSelected(true);
                    }
                    this.appNames.add(appName);
                    this.processes.add(processInfo);
                    if (System.currentTimeMillis() - this.lastScanTime < 25000L) {
                        double lastKill = 0.0;
                        try {
                            lastKill = (Double) this.lastKillTimes.get(packageName);
                        } catch (Exception e) {
                        }
                        if (System.currentTimeMillis() - lastKill < 20000.0) {
                            // recently killed services get no special handling
                        }
                    }
                    EventBus.getDefault().post(new BeanHolder(processInfo));
                }
            }
        }
    }

    /**
     * Dropping the static instance makes the next getInstance build a fresh manager. The static
     * ActivityManager is kept.
     */
    public void release() {
        ProcessManager.instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public List getRunningAppProcesses(final Context context) {
        if (ProcessManager.activityManager == null) {
            ProcessManager.activityManager = (android.app.ActivityManager) context.getSystemService(StringDecoder.decode(""));
        }
        return ProcessManager.activityManager.getRunningAppProcesses();
    }

    /**
     * Answers each JunkAdapter event by posting a JunkLoader on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final JunkAdapter junkAdapter) {
        EventBus.getDefault().post(new JunkLoader());
    }

    /**
     * The check and the set happen under one lock, so a second JunkConfig that arrives during a
     * scan returns at once instead of scanning concurrently.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final JunkConfig junkConfig) {
        synchronized (this) {
            if (this.scanning) {
                return;
            }
            this.scanning = true;
        }
        final Set<String> whitelistPackages = getWhitelistPackages(this.service);
        final Set<String> protectedPackages = getProtectedPackages(this.service);
        this.ignoreList.clear();
        // The service's names replace the ignore list for this scan before either scan method
        // reads it.
        this.ignoreList = this.service.getNames();
        this.scanProcesses(whitelistPackages, protectedPackages);
        this.scanServices(whitelistPackages, protectedPackages);
        this.postScanStart();
        EventBus.getDefault().post(new ValueEvent(2));
        // Clearing the flag here lets the next JunkConfig start a new scan.
        this.scanning = false;
    }

    /**
     * Clearing the flag stops whichever scan loop is running at its next check. The JunkConfig
     * handler still goes on to post its completion events.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final StopEvent stopEvent) {
        if (this.scanning) {
            this.scanning = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final KillRequest killRequest) {
        // Each request waits 1.5 s on the background thread before it acts.
        SystemClock.sleep(1500L);
        if (killRequest.getType() != 3) {
            System.currentTimeMillis();
            final SystemInfo systemInfo = new SystemInfo(this.service);
            final String defaultLauncherPackage = systemInfo.getDefaultLauncherPackage();
            try {
                this.handleRequest(killRequest);
                final String foregroundPackage = systemInfo.getForegroundPackage();
                if (!foregroundPackage.equals(defaultLauncherPackage)) {
                    foregroundPackage.equals(StringDecoder.decode(""));
                }
                SystemClock.sleep(50L);
            } catch (Exception e) {
            }
        } else {
            // Type 3 is handled directly. Other types run inside a try, so an exception from
            // SystemInfo is swallowed as well.
            this.handleRequest(killRequest);
        }
    }

}
