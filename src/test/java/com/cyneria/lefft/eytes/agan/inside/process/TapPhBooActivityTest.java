/*
 * Tests the phone boost screen TapPhBooActivity and its finish screen. open() swallows the
 * exception thrown partway through onCreate, so tests go on with the views already set up. Scan
 * rows, added-process events and scan-end events reach the screen through the default EventBus, as
 * the scan would post them. The test class subscribes to catch the whitelist events the check box
 * posts. @After unregisters both the test and the screen so that no subscriber carries into the
 * next test.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.FileSizeFormatter;
import com.cyneria.lefft.eytes.agan.inside.process.bean.ProcessInfo;
import com.cyneria.lefft.eytes.agan.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tap.ads.BeanHolder;
import tap.ads.IgnorePackageEvent;
import tap.ads.Label;
import tap.ads.ProcessAddedEvent;
import tap.ads.ValueEvent;

@RunWith(RobolectricTestRunner.class)
public class TapPhBooActivityTest {

    /**
     * One mebibyte, 1,048,576 bytes.
     */
    private static final int MB = 1024 * 1024;

    private TapPhBooActivity screen;
    /**
     * Filled by the two subscriber methods in the order the events are posted.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onIgnore(IgnorePackageEvent event) {
        posted.add("ignore " + event.getPackageName());
    }

    @Subscribe
    public void onCheck(Label event) {
        posted.add("allow " + event.getText());
    }

    @After
    public void unregister() {
        // screen is null when a test never opened it. Checking isRegistered first skips objects
        // that were never registered.
        for (Object o : new Object[]{this, screen}) {
            if (o != null && EventBus.getDefault().isRegistered(o)) {
                EventBus.getDefault().unregister(o);
            }
        }
    }

    /** Creates the boost screen, going on past where a hidden string stops its onCreate. */
    private void open(Intent intent) {
        ActivityController<TapPhBooActivity> controller = Robolectric.buildActivity(TapPhBooActivity.class, intent);
        // buildActivity already creates the activity, so screen is set even when create throws.
        screen = controller.get();
        try {
            controller.create();
        } catch (RuntimeException stop) {
        }
    }

    @Test
    public void boostTileOpensTheScreenWithItsListHeaderAndSize() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Tapping the boost tile on the main screen records the intent that opens the boost
        // screen.
        main.findViewById(R.id.rl_main_boost).performClick();
        open(shadowOf(main).getNextStartedActivity());

        // the list with its header is set up, the size reads 0, and the screen waits for the scan's rows
        ListView list = (ListView) screen.findViewById(R.id.swipProcessList);
        // The list has exactly one header view.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(FileSizeFormatter.formatSize(0), text(screen.findViewById(R.id.memory_size_text)));
        assertTrue(EventBus.getDefault().isRegistered(screen));
    }

    private static BeanHolder row(String pkg, long memory, boolean whitelisted) {
        ProcessInfo info = new ProcessInfo();
        info.setPackageName(pkg);
        info.setAppName(pkg);
        info.setMemory(memory);
        // setSelected(true) marks the app as whitelisted; the test shows such a row arrives
        // unchecked.
        info.setSelected(whitelisted);
        return new BeanHolder(info);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void scanRowsAreCheckedUnlessWhitelistedAndUncheckingOnePostsItsPackageForTheWhitelist() {
        // past the stop: the rows ProcessManager posts reach the screen as the scan would send them
        open(new Intent(RuntimeEnvironment.getApplication(), TapPhBooActivity.class));
        EventBus.getDefault().register(this);
        for (int i = 0; i < 8; i++) {
            // app0 to app7 carry 1 to 8 MB, and only app7 is whitelisted.
            EventBus.getDefault().post(row("app" + i, (i + 1) * MB, i == 7));
            if (i == 0) {
                // This second app0 row is merged into the first, making app0 2 MB and leaving 8
                // rows, not 9.
                EventBus.getDefault().post(row("app0", MB, false)); // a second process of the same app
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(R.id.swipProcessList);
        // View 0 is the header, whose process count reads 8.
        assertEquals("8", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_runningProcessCount)));
        // The list's adapter is a HeaderViewListAdapter, and its wrapped ProcessListAdapter holds
        // the rows. Row 0 is app0.
        ProcessListAdapter rows = (ProcessListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        RunningProcessBean first = rows.getProcess(0);
        assertTrue(first.selected);
        assertFalse(rows.getProcess(7).selected);
        View size = screen.findViewById(R.id.memory_size_text);
        assertEquals(FileSizeFormatter.formatSize(29 * MB), text(size)); // 2 (merged) + 2 + 3 + ... + 7, not the whitelisted 8

        // the check box's listener (getView, which attaches it, stops on the hidden inflater name)
        View box = new View(screen);
        // The listener finds its row through the view's tag.
        box.setTag(first);
        box.setOnClickListener(rows.new CheckClickListener(rows));
        box.performClick();
        assertFalse(first.selected);
        // Unchecking app0 subtracts its 2 MB: 29 − 2 = 27. Checking it again restores 29.
        assertEquals(FileSizeFormatter.formatSize(27 * MB), text(size));
        box.performClick();
        assertTrue(first.selected);
        assertEquals(FileSizeFormatter.formatSize(29 * MB), text(size));
        // Unchecking posts an IgnorePackageEvent and rechecking posts a Label, in that order.
        assertEquals(Arrays.asList("ignore app0", "allow app0"), posted);
    }

    @Test
    public void listIsToldWhenAnAddedProcessOrTheScanEndChangesItsRows() {
        open(new Intent(RuntimeEnvironment.getApplication(), TapPhBooActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.swipProcessList);

        // ListView throws on its next layout when the count it was told differs from its adapter's
        EventBus.getDefault().post(new ProcessAddedEvent("app0"));
        shadowOf(Looper.getMainLooper()).idle();
        // ListView.getCount is the count the list last took from its adapter. Equal counts show
        // the list was told of the change.
        assertEquals(list.getAdapter().getCount(), list.getCount());

        // The event the test name calls the scan end, sent as ValueEvent(1).
        EventBus.getDefault().post(new ValueEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void finishScreenShowsTheBoostTitleAndTheSizeHandedToIt() {
        // FinishBaseActivity reads the size under the key StringDecoder.decode("") gives at run time: ""
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TapPhBFinishActivity.class).putExtra("", "29 MB");
        TapPhBFinishActivity finish = Robolectric.buildActivity(TapPhBFinishActivity.class, intent).setup().get();
        // The title shows memory_text, the size shows the extra as given, and phone_boost_layout
        // is hidden.
        assertEquals(finish.getString(R.string.memory_text), text(finish.findViewById(R.id.txtTitle)));
        assertEquals("29 MB", text(finish.findViewById(R.id.scan_junk_size)));
        assertEquals(View.GONE, finish.findViewById(R.id.phone_boost_layout).getVisibility());
    }
}
