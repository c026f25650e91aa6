/*
 * Tests junk scanning both end to end and in pieces. The first test writes files to mocked
 * external storage, prepares a scan service and fresh singletons, and waits for four scan phases.
 * It then injects an APK item and a running process and lets the screen's 15 s timeout show the
 * results. Next it unchecks one group, cleans, and checks deletions, the finish screen and the
 * process kill. The second test calls JunkScanner.scanRules and scanRuleEntryWith directly over
 * several storage roots and collects the items they post. The third loads the declared junk items
 * with the application context.
 */
package tap.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.DataRecord;
import com.cyneria.lefft.eytes.agan.common.util.StringLists;
import com.cyneria.lefft.eytes.agan.inside.junk.JCResultFragment;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJCFinishActivity;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessInfo;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessManager;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * These class-level shadows apply to every test; instrumentedPackages lets Robolectric shadow the
 * app's own util package, which it would otherwise leave unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JunkScannerTest.ShadowAppHelper.class, JunkScannerTest.ShadowRealSleep.class},
        instrumentedPackages = "com.cyneria.lefft.eytes.agan.common.util")
public class JunkScannerTest {

    // AppHelper.getLongPref unboxes null whatever the prefs hold (hidden type names in AppHelper.getPreference):
    // the screen dies at TapJunkCActivity.java:238. The test answers "no scan yet" to go on past that point.
    @Implements(AppHelper.class)
    public static class ShadowAppHelper {
        @Implementation
        protected static long getLongPref(Context context) {
            return 0L;
        }
    }

    // The screen's handshake thread polls with SystemClock.sleep(200); sleeping for real keeps the fake clock
    // (and the screen's 15 s timeout) where the test puts it.
    @Implements(SystemClock.class)
    public static class ShadowRealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }
    }

    // The service as its start-up threads leave it, short of what hidden strings stop: CacheInitializer never gets
    // ready (PackageWhitelist.java:167) and the whitelist store comes only from InitTask.
    public static class ScanService extends TapLocalService {
        @Override
        public boolean isMonitoring() {
            return true;
        }

        @Override
        public Set getAllNames() {
            return new HashSet();
        }
    }

    // The package keyword filter drops every item that names a path (StringLists.getSingleList); no keywords here
    // lets the test see what the rule scan reports.
    @Implements(StringLists.class)
    public static class ShadowNoKeywords {
        @Implementation
        protected static ArrayList<String> getSingleList() {
            return new ArrayList<String>();
        }
    }

    // EventBus's default POSTING thread mode delivers on the posting thread, so items posted
    // during scanRules are in the list, in posting order, by the time it returns.
    public static class ItemCollector {
        final List<JunkItem> items = new ArrayList<JunkItem>();

        @Subscribe
        public void onEvent(ItemHolder holder) {
            items.add(holder.getItem());
        }
    }

    public static class PhaseCounter {
        /**
         * Counts down once per LevelEvent; four events mean every scan phase reported.
         */
        final CountDownLatch phases = new CountDownLatch(4);

        @Subscribe
        public void onEvent(LevelEvent event) {
            phases.countDown();
        }
    }

    @Test
    public void scanListsRootFilesAndCleanDeletesOnlyCheckedItems() throws Exception {
        // Mounted state makes the scan look at external storage, whose root gets the test files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Two 4 KB files at the storage root; they end up grouped under the Unity 3D folder item.
        File a = write(new File(root, "a.dat"));
        File b = write(new File(root, "b.dat"));
        // Placed under Download and reported below as an APK item, whose group is unchecked before
        // cleaning, so it must survive.
        File kept = new File(root, "Download/kept.apk");
        kept.getParentFile().mkdirs();
        write(kept);
        // get() without create() skips onCreate and its start-up threads; ready and monitor are
        // set by hand on the next lines.
        ScanService service = Robolectric.buildService(ScanService.class).get();
        service.ready = true;
        service.monitor = CacheInitializer.getInstance(service);
        // JunkCleaner is a process-wide singleton: drop one an earlier test's service left behind
        EventBus.getDefault().unregister(JunkCleaner.getInstance(service));
        Field cleaner = JunkCleaner.class.getDeclaredField("instance");
        cleaner.setAccessible(true);
        cleaner.set(null, null);
        // Builds the fresh cleaner bound to this test's service.
        JunkCleaner.getInstance(service);
        ProcessManager.getInstance(service).register();
        PhaseCounter levels = new PhaseCounter();
        // Registered before the activity is built so no LevelEvent is missed.
        EventBus.getDefault().register(levels);
        CountDownLatch phases = levels.phases;

        TapJunkCActivity activity = Robolectric.buildActivity(TapJunkCActivity.class).setup().get();
        // Up to 600 polls at 50 ms, about 30 s of real time, draining the main looper each round
        // so events posted to it are delivered.
        for (int i = 0; i < 600 && phases.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(levels);
        assertEquals(0, phases.getCount());
        // an APK item as the APK phase reports it (the scanner's own are dropped by the hidden keyword filter)
        EventBus.getDefault().post(new ItemHolder(new JunkItem(1, null, kept.length(), "kept", 2, true,
                kept.getPath(), "kept", kept.getPath(), null)));
        // a running app as the process scan reports it (the scan itself stops at ProcessManager.java:83)
        ProcessInfo running = new ProcessInfo();
        // pid 4242 is what ShadowProcess.wasKilled checks at the end; 2048 bytes of memory, and
        // selected so the clean includes it.
        running.setPid(4242);
        running.setPackageName("com.example.running");
        running.setAppName("Running");
        running.setMemory(2048L);
        running.setSelected(true);
        // Added to the manager's private list, which cleaning works from; the BeanHolder post then
        // shows the process on screen.
        Field processes = ProcessManager.class.getDeclaredField("processes");
        processes.setAccessible(true);
        ((List<ProcessInfo>) processes.get(ProcessManager.getInstance(service))).add(running);
        EventBus.getDefault().post(new BeanHolder(running));
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty scan path shows the screen updated while scanning.
        assertFalse(((TextView) activity.findViewById(R.id.jc_scan_path)).getText().toString().isEmpty());

        // Fifteen seconds of fake time reaches the screen's timeout, which ends the scan and shows
        // the result list.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.jc_result_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0, child 0 is the Unity item: its path holds the localized folder title and its
        // tags hold both root files.
        JunkItem unity = (JunkItem) ((BaseJunk) adapter.getChild(0, 0)).getItem();
        assertEquals(activity.getString(R.string.unity_3d_folder), unity.path);
        assertTrue(unity.tags.contains(a.getPath()) && unity.tags.contains(b.getPath()));
        // Builds the row for group 1, child 0 and clicks its check, unchecking group 1 so its
        // items are skipped.
        adapter.getChildView(1, 0, false, null, list).findViewById(R.id.jc_row_check).performClick();

        activity.findViewById(R.id.junk_clear_bottom_button).performClick();
        // Cleaning finishes off the main thread, so this polls up to 100 times at 50 ms for the
        // finish screen.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(TapJCFinishActivity.class.getName(), next.getComponent().getClassName());
        // The checked Unity files are gone, while the APK in the unchecked group stays.
        assertFalse(a.exists() || b.exists());
        assertTrue(kept.exists());
        // checkedGroups is static, so it still holds the choices after the screen moves on.
        assertTrue(JCResultFragment.checkedGroups[0] && !JCResultFragment.checkedGroups[1]);
        // The kill may come after the finish screen starts, so it is polled for up to about 5 s.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(4242); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    @Config(shadows = ShadowNoKeywords.class)
    public void wildcardRulesReportOnEveryStorageThatHoldsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // App-private roots, so this test needs no mounted external storage.
        File base = context.getDir("roots", Context.MODE_PRIVATE);
        // Never created; roots end with "/" because the scanner is given them in that form.
        String missing = new File(base, "missing").getPath() + "/";
        File empty = new File(base, "empty");
        empty.mkdirs();
        File first = new File(base, "first");
        File second = new File(base, "second");
        // Two roots each hold an xcache folder with a 4 KB file, which the rule with path "x" and
        // height 1 matches.
        write(new File(mkdirs(new File(first, "xcache")), "f.dat"));
        write(new File(mkdirs(new File(second, "xcache")), "f.dat"));
        DataRecord wildcard = new DataRecord();
        wildcard.path = "x";
        wildcard.title = "Game";
        wildcard.height = 1;
        // A rule with no fields set; the count of two below shows it neither adds an item nor
        // stops the scan.
        DataRecord noPath = new DataRecord();
        Map<String, List<DataRecord>> rules = new HashMap<String, List<DataRecord>>();
        // Rules are keyed by package, and the same package appears in the name map passed to the
        // scanner.
        rules.put("com.example.game", Arrays.asList(wildcard, noPath));
        ItemCollector collector = new ItemCollector();
        EventBus.getDefault().register(collector);

        // the rule's title names each item, and a storage without the rule's folder does not hide the next ones
        new JunkScanner(context, Arrays.asList(missing, first.getPath() + "/", second.getPath() + "/"), new HashMap(),
                new HashSet(), new HashSet(), Collections.singletonMap("com.example.game", "game"), rules, new HashMap())
                .scanRules();
        // One item for each root that holds the folder; the missing root adds none.
        assertEquals(2, collector.items.size());
        // The item's path is the rule title plus junk_suffix, and its packageName holds the
        // matched folder path.
        assertEquals("Game" + context.getString(R.string.junk_suffix), collector.items.get(0).path);
        assertEquals(new File(first, "xcache").getPath(), collector.items.get(0).packageName);
        assertEquals(new File(second, "xcache").getPath(), collector.items.get(1).packageName);

        // a residual rule goes on past a missing and an empty storage
        collector.items.clear();
        // The residual entry is scanned with a null second argument and its own title.
        new JunkScanner(context, Arrays.asList(missing, empty.getPath() + "/", second.getPath() + "/"), new HashMap(),
                new HashSet(), new HashSet(), Collections.singletonMap("com.example.game", "game"), rules, new HashMap())
                .scanRuleEntryWith(wildcard, null, "Game residual");
        EventBus.getDefault().unregister(collector);
        // Only the second root reports; the missing and empty roots are passed over without
        // stopping the scan.
        assertEquals(1, collector.items.size());
        assertEquals(new File(second, "xcache").getPath(), collector.items.get(0).packageName);
    }

    @Test
    public void declaredJunkLoadsWithTheApplicationContext() {
        // The declared junk list loads as empty with the application context.
        assertTrue(JunkItemLoader.loadItems(RuntimeEnvironment.getApplication()).isEmpty());
    }

    // Returns the directory so creation can be chained inside a File constructor.
    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }

    private static File write(File file) throws Exception {
        // Writes 4096 zero bytes, replacing any earlier content, so every test file is the same
        // size.
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[4096]);
        out.close();
        return file;
    }
}
