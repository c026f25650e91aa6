/*
 * Lists installed apps in user and system tabs, loads them on a background thread and drops rows
 * when a package is removed. onCreate builds the views, sends an analytics event, attaches an
 * AppAdapter, registers PackageRemovedReceiver and calls loadAppsAsync. loadAppsAsync shows a
 * spinner, runs loadApps off the main thread, then on the UI thread shows ad 12, fills the adapter
 * with user apps and dismisses the spinner. installedApps and systemApps hold the two full lists,
 * and the tabs swap which one the adapter shows. onDestroy unregisters the receiver, dismisses the
 * dialog and, depending on fromSource, releases ad 12.
 */
package com.cyneria.lefft.eytes.agan.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tap.ads.AdManager;
import tap.ads.StringDecoder;

public class UserApActivity extends TrackedActivity implements View.OnClickListener {

    private TextView userTab;
    private TextView systemTab;
    private ListView appList;
    private AppAdapter adapter;
    private View userView;
    private View systemView;
    private List<AppInfo> installedApps;
    private List<AppInfo> systemApps;
    private ProgressDialog progressDialog;
    /**
     * The string extra from the launching intent. It decides whether going back opens MainActivity
     * and whether onDestroy releases ad 12.
     */
    private String  fromSource;
    private PackageRemovedReceiver packageRemovedReceiver;
    /**
     * Reflective handle to a PackageManager method that takes a package name and an
     * IPackageStatsObserver. loadApps looks it up.
     */
    private Method getPackageStatsMethod;

    /**
     * The spinner cannot be cancelled by the user. If the activity is already finishing, the
     * dialog is created and stored but not shown.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs on a worker thread. Both lists are cleared first, so each call rebuilds them from
     * scratch, and this app's own package is skipped.
     */
    private void loadApps(int flag, String strus) {
        installedApps.clear();
        systemApps.clear();
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        try {
            // If the lookup fails the field stays null, the invoke below then throws inside its
            // try, and every size stays 0.
            getPackageStatsMethod = getPackageManager().getClass().getMethod(StringDecoder.decode(""), String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String ownPackage = getApplicationContext().getPackageName();
        for (final PackageInfo packageInfo : packages) {
            String pkgName = packageInfo.packageName;
            if (TextUtils.equals(ownPackage, pkgName)) {
                continue;
            }

            final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
            int flags = packageInfo.applicationInfo.flags;
            appInfo.setUid(packageInfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            // 判断应用是否安装在扩展卡上
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setExternalStorage(true);
            } else {
                appInfo.setExternalStorage(false);
            }
            appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setPackageName(pkgName);
            appInfo.setVersionName(packageInfo.versionName);

            //get size
            try {
                // Stats arrive asynchronously through the observer, possibly after the list is
                // already showing. The size is written while synchronized on appInfo and appears
                // on the next redraw. Any exception skips the size for that package only.
                getPackageStatsMethod.invoke(getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats packageStats, boolean b) {
                        synchronized (appInfo) {
                            appInfo.setSize(packageStats.cacheSize + packageStats.codeSize + packageStats.dataSize);
                        }
                    }
                });
            } catch (Exception ignored) {
            }

            // FLAG_SYSTEM decides the tab, so updated system apps, which keep that flag, also go
            // to the system list.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                installedApps.add(appInfo);
            }
        }
    }

    /**
     * The spinner is shown on the calling thread before the worker starts. The adapter is changed
     * only inside runOnUiThread, and only if the activity is not finishing. Exceptions during
     * loading are swallowed.
     */
    private void loadAppsAsync(String strus, int flag) {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadApps(1, "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showAd(true);
                                if (appList != null && adapter != null) {
                                    adapter.clear();
                                    adapter.addApps(installedApps);
                                    // notifyDataSetInvalidated is called after the adapter's
                                    // contents are replaced wholesale.
                                    adapter.notifyDataSetInvalidated();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        // The dismiss happens only when both the list and the
                                        // adapter exist. The field is cleared so onDestroy does
                                        // not dismiss the dialog again.
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    private void showAd(boolean startup) {
        // Shows ad 12 with a listener that does nothing on dismissal.
        TapGgService.showAd(12, getApplicationContext(), new AdManager.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * An inner class, so it can reach the adapter and both lists of the running activity.
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // getDataString returns the whole URI, so the text after the first decoded
                // separator is taken as the package name.
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    if (adapter != null) {
                        if (packageName.contains(StringDecoder.decode(""))) {
                            int index = packageName.indexOf(StringDecoder.decode(""));
                            packageName = packageName.substring(index + 1);
                        }
                        // The package is found only if it is in the tab currently shown. Otherwise
                        // removed is null, and removing null changes neither list because neither
                        // holds null entries.
                        AppInfo removed = adapter.removeByPackage(packageName);
                        installedApps.remove(removed);
                        systemApps.remove(removed);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Package broadcasts carry a data URI, so the filter needs a data scheme to match them. The
     * receiver is unregistered in onDestroy.
     */
    private void registerPackageReceiver() {
        packageRemovedReceiver = new PackageRemovedReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(packageRemovedReceiver, packageFilter);
    }

    @Override
    public void onBackPressed() {
        // If fromSource equals one of three decoded values, MainActivity is started with CLEAR_TOP
        // and an extra before the normal back handling finishes this activity.
        if (StringDecoder.decode("").equals(fromSource)
                ||StringDecoder.decode("").equals(fromSource)
                ||StringDecoder.decode("").equals(fromSource)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The title goes back, and the two tabs toggle their underline views and refill the
        // adapter from the matching full list.
        switch (v.getId()) {
            case R.id.user_title:
                onBackPressed();
                break;
            case R.id.user_app:
                userView.setVisibility(View.VISIBLE);
                systemView.setVisibility(View.INVISIBLE);
                if (adapter != null) {
                    adapter.clear();
                    adapter.addApps(installedApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;

            case R.id.system_app:
                userView.setVisibility(View.INVISIBLE);
                systemView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.clear();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Intent intent = getIntent();
        // Read before anything else, because both back navigation and the ad release in onDestroy
        // depend on it.
        fromSource = intent.getStringExtra(StringDecoder.decode(""));

        installedApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        userView = findViewById(R.id.view1);
        systemView = findViewById(R.id.view2);
        onClick(userView);
        appList = (ListView) findViewById(R.id.user_listview);
        appList.setVerticalScrollBarEnabled(false);
        appList.setFastScrollEnabled(false);

        userTab = (TextView) findViewById(R.id.user_app);
        systemTab = (TextView) findViewById(R.id.system_app);

        userTab.setOnClickListener(this);
        systemTab.setOnClickListener(this);
        findViewById(R.id.user_title).setOnClickListener(this);

        try {
            LocationInfoBean location = new LocationInfoBean(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), location.getLocationOrDefault());

            MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_MANAGER, map);

        } catch (Exception e) {
        }

        // The adapter is attached before the receiver is registered and before loading starts, so
        // both have a target to update.
        adapter = new AppAdapter(this);
        appList.setAdapter(adapter);
        registerPackageReceiver();

        try {
            loadAppsAsync("", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (packageRemovedReceiver != null) {
            // Unregistering here pairs with the registration in onCreate, and nulling the field
            // stops a second unregister.
            unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Ad 12 is released unless fromSource equals either of two decoded values.
        if (TextUtils.equals(fromSource, StringDecoder.decode("")) == false
                && TextUtils.equals(fromSource, StringDecoder.decode("")) == false) {
            TapGgService.releaseAd(12);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
