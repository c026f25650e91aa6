package com.cyneria.lefft.eytes.agan.inside.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.FileSizeFormatter;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowProcess;

import tap.ads.IgnorePackageEvent;
import tap.ads.JunkWhitelistStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TapPhBooActivityTest.ProcessMemory.class, TapPhBooActivityTest.ResolvedServiceNames.class})
public class TapPhBooActivityTest {

    /** The key the first commit hides (StringDecoder hands back ""). */
    private static final String HIDDEN = "";

    /** Robolectric keeps no memory per process: each pid uses pid kB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i];
            }
            return infos;
        }
    }

    /**
     * Stands in for a device on which the code's hidden service names resolve: a hidden name gets
     * the service its caller casts it to, so the test reaches the code past those calls.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ResolvedServiceNames extends ShadowContextImpl {
        @Implementation
        protected Object getSystemService(String name) {
            if (HIDDEN.equals(name)) {
                name = Context.ACTIVITY_SERVICE;
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getMethodName().equals("getProtectedPackages")) {
                        name = Context.INPUT_METHOD_SERVICE;
                    } else if (e.getMethodName().equals("getView")) {
                        name = Context.LAYOUT_INFLATER_SERVICE;
                    }
                }
            }
            return super.getSystemService(name);
        }
    }

    private final List<String> ignored = new ArrayList<>();

    @Subscribe
    public void onIgnore(IgnorePackageEvent event) {
        ignored.add(event.getPackageName());
    }

    private static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        return new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
    }

    private static ActivityManager.RunningServiceInfo service(String pkg, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Sync");
        info.pid = pid;
        return info;
    }

    /** Waits for work on other threads, running the main looper's due work meanwhile. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsRunningAppsAndBoostKillsOnlyTheCheckedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", "Game", false);
        install("com.example.chat", "Chat", false);
        install("com.example.dialer", "Dialer", true);
        install("com.example.music", "Music", false);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.game", 3000),
                process("com.example.chat", 2000), process("com.example.dialer", 4000)));
        // a service of an app that is gone does not hide the services after it
        shadowOf(am).setServices(Arrays.asList(service("com.example.gone", 6000), service("com.example.music", 1000)));
        EventBus.getDefault().register(this);

        // what startService does on a device; its InitTask stops at JunkCleaner (the hidden prefs key
        // TapLocalService.java:157 writes as a Boolean is read as a String, JunkCleaner.java:64), so the
        // test runs the rest of it once the whitelist store is up
        TapLocalService service = Robolectric.buildService(TapLocalService.class).create().get();
        await(() -> EventBus.getDefault().hasSubscriberForEvent(IgnorePackageEvent.class));
        ProcessManager.getInstance(service).register();

        TapPhBooActivity activity = Robolectric.buildActivity(TapPhBooActivity.class,
                new Intent(app, TapPhBooActivity.class)).setup().get();
        View boostButton = activity.findViewById(R.id.ll_boost_btn);
        await(() -> boostButton.getVisibility() == View.VISIBLE);

        // checked rows first, then by memory; the system app is whitelisted, so unchecked
        ListView list = (ListView) activity.findViewById(R.id.swipProcessList);
        ListAdapter rows = list.getAdapter();
        int first = list.getHeaderViewsCount();
        String[] names = {"Game", "Chat", "Music", "Dialer"};
        boolean[] checked = {true, true, true, false};
        for (int i = 0; i < names.length; i++) {
            RunningProcessBean row = (RunningProcessBean) rows.getItem(first + i);
            assertEquals(names[i], row.getName());
            assertEquals(checked[i], row.selected);
        }
        assertEquals("4", text(rows.getView(0, null, list), R.id.tv_runningProcessCount));
        View screen = activity.getWindow().getDecorView();
        assertEquals(FileSizeFormatter.formatSize(6000 * 1024), text(screen, R.id.memory_size_text));

        // unchecking a row sends its package to the whitelist store
        rows.getView(first + 1, null, list).findViewById(R.id.check_layout).performClick();
        assertEquals(Arrays.asList("com.example.chat"), ignored);
        assertTrue(EventBus.getDefault().isRegistered(JunkWhitelistStore.getInstance(app)));
        assertEquals(FileSizeFormatter.formatSize(4000 * 1024), text(screen, R.id.memory_size_text));

        // the boost asks ProcessManager to kill the checked apps only; frames only follow the clock, so the 8 s countdown does not run out (at its end finishBoost
        // stops on the hidden prefs key: putLong then getInt, TapPhBooActivity.java:669-675)
        ShadowChoreographer.setPaused(true);
        boostButton.performClick();
        await(() -> ShadowProcess.wasKilled(3000) && ShadowProcess.wasKilled(1000));
        assertFalse(ShadowProcess.wasKilled(2000));
        assertFalse(ShadowProcess.wasKilled(4000));
        EventBus.getDefault().unregister(this);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void finishScreenShowsTheBoostTitleAndTheFreedSize() {
        Application app = RuntimeEnvironment.getApplication();
        String size = FileSizeFormatter.formatSizeWithUnit(3000 * 1024L);
        Intent intent = new Intent(app, TapPhBFinishActivity.class).putExtra(HIDDEN, size);
        View screen = Robolectric.buildActivity(TapPhBFinishActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        assertEquals(app.getString(R.string.memory_text), text(screen, R.id.txtTitle));
        assertEquals(size, text(screen, R.id.scan_junk_size));
        assertEquals(View.GONE, screen.findViewById(R.id.phone_boost_layout).getVisibility());
    }
}
