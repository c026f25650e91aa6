/*
 * Shows launchable apps in an expandable list where tapping an entry toggles whether that package
 * is locked, keeping the persisted lock store, the two in-memory lists and the lock service in
 * step. onCreate creates the store and both lists, then a worker thread runs checkLockedApps and
 * posts message 2, so refreshLockList builds the adapter on the main thread. checkLockedApps fills
 * appList from a launcher query, seeds the store on first use, then moves stored packages into
 * lockedList. refreshLockList clears the first-use flag, so the seeding is skipped on later
 * launches.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.ToastUtils;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tap.ads.StringDecoder;

public class TaAppLockActivity extends TrackedActivity
        implements Handler.Callback, View.OnClickListener {

    private LinearLayout loadingLayout;
    private TextView titleView;
    private LinearLayout groupHeadLayout;
    private TextView nameText;
    private TextView numberText;
    private TextView childCountText;
    private ExpandableListView listView;
    /**
     * Persistent set of locked package names; both the first-use seeding and every tap write
     * through to it.
     */
    private LockedAppStore lockStore = null;
    private Handler handler;
    /**
     * Apps currently locked; its size decides whether the lock service is started or stopped.
     */
    private List<AppInfo> lockedList;
    /**
     * Unlocked apps after loadLockedApps; refreshLockList then prepends the locked ones, so
     * afterwards it holds every listed app with the locked ones first.
     */
    private List<AppInfo> appList;
    private AppListAdapter adapter;
    /**
     * Read in showLoading before the worker thread starts, so checkLockedApps sees the value
     * stored before this launch.
     */
    private boolean firstUse;
    /**
     * Intent extra naming the screen that opened this one; it may be null, which onBackPressed
     * tolerates because it calls equals on the fixed strings.
     */
    private String sourceFrom = "";

    /**
     * Runs on the worker thread, and its steps must stay in this order: appList has to be filled
     * before the first-use pass reads it and before loadLockedApps moves stored entries out of it.
     */
    private void checkLockedApps() {
        loadLauncherApps(1.0);
        if (firstUse) {
            // first use
            for (int i = 0; i < appList.size(); i++) {
                String pkgName = appList.get(i).packageName;
                if (!TextUtils.isEmpty(pkgName)) {
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }

                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }

                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                    if (pkgName.equals(StringDecoder.decode(""))) {
                        lockStore.addPackage(pkgName);
                    }
                }
            }
        }
        loadLockedApps(1);
    }

    /**
     * Runs on the main thread from handleMessage case 2, once the worker has filled both lists.
     */
    private void refreshLockList(float progress) {
        // Clearing the flag here makes later launches skip the first-use seeding.
        AppHelper.putConfigBoolean(this, AppLockKeys.firstUseKey, false);
        if (lockedList.size() > 0) {
            // start service
            AppLockManager.getInstance().startLockService(this);
        } else {
            // stop service
            AppLockManager.getInstance().stopLockService(this);
        }
        groupHeadLayout.setVisibility(View.GONE);
        // After this, appList holds locked apps first, followed by the unlocked ones in
        // launcher-query order.
        appList.addAll(0, lockedList);
        adapter = new AppListAdapter(this, appList, lockedList);
        listView.setAdapter(adapter);

        nameText.setText(getResources().getString(R.string.lock_apps));
        // The header shows the adapter's selected count for group 0 against the total number of
        // listed apps.
        childCountText.setText(getResources().getString(R.string.app_selected_count,
                adapter.getSelectedCount(0), appList.size()));
        numberText.setText(adapter.getSelectedCount(0) + StringDecoder.decode(""));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Reads the tapped app from the list the adapter returns for that group.
                AppInfo app = (AppInfo) ((List) adapter.getGroup(groupPosition)).get(childPosition);
                // Locking persists the package, flags it, adds it to lockedList and moves it to
                // the front of appList; unlocking reverses this and moves it to the end.
                if (!app.locked) {
                    lockStore.addPackage(app.packageName);
                    app.locked = true;
                    lockedList.add(app);
                    appList.remove(childPosition);
                    appList.add(0, app);
                    adapter.notifyDataSetChanged();
                } else {
                    lockStore.removePackage(app.packageName);
                    lockedList.remove(app);
                    app.locked = false;
                    appList.remove(childPosition);
                    appList.add(app);
                    adapter.notifyDataSetChanged();
                }
                if (groupPosition == 0) {
                    nameText.setText(getResources().getString(R.string.lock_apps));
                    childCountText.setText(getResources().getString(
                            R.string.app_selected_count, adapter.getSelectedCount(0),
                            appList.size()));
                }
                // Recomputed on every tap so the badge follows the adapter's selected count.
                numberText.setText(adapter.getSelectedCount(0) + StringDecoder.decode(""));
                // The service is re-evaluated after each tap: it starts while at least one app is
                // locked and stops once the last one is unlocked.
                if (lockedList.size() > 0) {
                    // start service
                    AppLockManager.getInstance().startLockService(TaAppLockActivity.this);
                } else {
                    // stop service
                    AppLockManager.getInstance().stopLockService(TaAppLockActivity.this);
                }
                return false;
            }
        });

        // Opens group 0 if it has children, otherwise falls back to group 1.
        if (adapter.getChildrenCount(0) > 0) {
            listView.expandGroup(0);
        } else {
            listView.expandGroup(1);
        }

        loadingLayout.setVisibility(View.GONE);
    }

    private void bindViews(int type, String title) {
        titleView = (TextView) findViewById(R.id.tv_title);
        groupHeadLayout = (LinearLayout) findViewById(R.id.layout_grouphead);
        nameText = (TextView) findViewById(R.id.tv_name);
        childCountText = (TextView) findViewById(R.id.tv_childcount);
        listView = (ExpandableListView) findViewById(R.id.el_listview);
        loadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        groupHeadLayout.setVisibility(View.GONE);
        numberText = (TextView) findViewById(R.id.tv_number);
        findViewById(R.id.ll_lockhead).setOnClickListener(this);
    }

    private void showLoading(String str) {
        loadingLayout.setVisibility(View.VISIBLE);
        firstUse = AppHelper.getConfigBoolean(this, AppLockKeys.firstUseKey, true);
    }

    /**
     * Returns true only when some activity resolves the usage-access settings intent; any
     * exception leaves the result false.
     */
    private boolean isUsageAccessAvailable(Context context) {
        boolean available = false;
        Intent usageAccessIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        try {
            PackageManager pm = context.getPackageManager();
            List list = pm.queryIntentActivities(usageAccessIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    // load all launchable applications
    public void loadLauncherApps(double i2) {
        // Queries every activity in the launcher category and appends one AppInfo per package to
        // appList.
        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        HashSet<String> listedPackages = new HashSet<String>();
        for (ResolveInfo res : list) {
            String packageName = res.activityInfo.packageName;
            String labelName = res.loadLabel(pm).toString();
            // Entries with an empty package name or label are skipped, as is one fixed package.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(labelName)) {
                continue;
            }
            if (packageName.equals(StringDecoder.decode(""))) {
                continue;
            }
            // HashSet.add returns false for a repeat, so an app with two launcher activities is
            // listed once.
            if (!listedPackages.add(packageName)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setPackageName(packageName);
            app.setLabel(labelName);
            try {
                Drawable icon = pm.getApplicationIcon(packageName);
                app.setIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package vanished since the query, the app's own launcher icon is used
                // instead.
                app.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                e.printStackTrace();
            }
            appList.add(app);
        }
    }

    // move the stored locked applications into the locked list
    protected void loadLockedApps(int type) {
        List<String> packages = lockStore.getLockedPackages();
        // Removing through the iterator lets matched entries leave appList while it is being
        // walked; each match is flagged and moved to lockedList.
        for (Iterator<AppInfo> it = appList.iterator(); it.hasNext();) {
            AppInfo info = it.next();
            if (packages.contains(info.packageName)) {
                info.locked = true;
                lockedList.add(info);
                it.remove();
            }
        }

    }

    /**
     * Returns true only on KitKat or later when the op is MODE_ALLOWED for this app's uid and
     * package; any other mode, or an older platform, gives false.
     */
    public boolean hasAppOpsPermission(Context context) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps
                    .checkOpNoThrow(StringDecoder.decode(""), android.os.Process.myUid(),
                            getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 shows the loading view; message 2 builds the list once the worker thread is
        // done.
        switch (msg.what) {
            case 1:
                showLoading("");
                break;
            case 2:
                refreshLockList(1);
                break;
            default:
                break;

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the caller matches either of two fixed sources, MainActivity is brought forward
        // with CLEAR_TOP and an extra before the normal back handling finishes this screen.
        if (StringDecoder.decode("")
                .equals(sourceFrom)
                || StringDecoder.decode("")
                        .equals(sourceFrom)) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lockhead:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
        try {
            bindViews(1, "");
        } catch (Exception e) {

        }

        // On Lollipop and later, a missing usage-access grant shows a toast and opens the settings
        // screen, and a device without that screen gets an error toast; setup continues in every
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isUsageAccessAvailable(this)) {
                boolean hasPermission = hasAppOpsPermission(this);
                if (!hasPermission) {
                    ToastUtils.showToast(R.string.app_lock_permission);
                    startActivity(new Intent(
                            "android.settings.USAGE_ACCESS_SETTINGS"));
                }
            } else {
                ToastUtils.showToast(R.string.app_lock_permission_error);
            }
        }
        // The store and both lists must exist before the worker thread starts, since
        // checkLockedApps and loadLockedApps use them.
        lockStore = new LockedAppStore(this); // init lock store
        appList = new ArrayList<AppInfo>();
        lockedList = new ArrayList<AppInfo>();
        handler = new Handler(this);
        showLoading("");
        // Package queries and icon loading run off the main thread; message 2 hands control back
        // for the UI work.
        new Thread(new Runnable() {

            @Override
            public void run() {
                checkLockedApps();
                handler.sendEmptyMessage(2);
            }
        }).start();
        
        // Logs an analytics event carrying the location or its default; any failure here is
        // ignored.
        try {
            LocationInfoBean locationInfoBean = new LocationInfoBean(TaAppLockActivity.this);
            HashMap<String, String> mapPlace = new HashMap<String, String>();
            mapPlace.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
            MobclickAgent.onEvent(TaAppLockActivity.this, PrefKeys.EVENT_APP_LOCK, mapPlace);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending message so refreshLockList cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setClick(View v) {
        Intent intent = new Intent(TaAppLockActivity.this, TapAppLockSetActivity.class);
        startActivity(intent);
    }

}
