/*
 * Tests the app manager screen UserApActivity against two packages installed in Robolectric's
 * package manager: a plain user app and one flagged FLAG_SYSTEM. open() builds the screen and
 * waits for the list to fill. The tests then check the user and system tabs, the external-storage
 * flag, the uninstall button and the removal broadcast.
 */
package com.cyneria.lefft.eytes.agan.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.cyneria.lefft.eytes.agan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserApActivityTest {
    private UserApActivity activity;
    private ListView list;

    /**
     * The flags decide which tab lists the package. FLAG_SYSTEM puts it on the system tab, and 0
     * on the user tab.
     */
    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void open() throws InterruptedException {
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        activity = Robolectric.buildActivity(UserApActivity.class).setup().get();
        list = activity.findViewById(R.id.user_listview);
        // the apps are loaded on a worker thread that posts the list back to the main thread
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            // Up to 200 rounds of a 25 ms sleep and a main-looper idle, about 5 seconds, stopping
            // once a row appears. If none appears, the tests fail on their row assertions.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> rows() {
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an AppInfo; only its package name is kept.
            packages.add(((AppInfo) list.getAdapter().getItem(i)).getPackageName());
        }
        return packages;
    }

    @Test
    public void listsUserAppsAndSystemAppsOnTheirTab() {
        // The user tab is selected on opening and lists exactly the non-system package.
        assertEquals(List.of("com.example.user"), rows());
        activity.findViewById(R.id.system_app).performClick();
        assertTrue(rows().contains("com.example.system"));
        assertTrue(!rows().contains("com.example.user"));
    }

    @Test
    public void anAppOnInternalStorageIsNotMarkedExternal() {
        // Row 0 is the user app, installed without any flag that marks external storage.
        assertFalse(((AppInfo) list.getAdapter().getItem(0)).isExternalStorage());
    }

    @Test
    public void uninstallStartsTheUninstallOfThatRowsPackage() {
        // getView with a null convertView builds row 0 fresh. Its uninstall button starts an
        // activity whose data ends with that package.
        list.getAdapter().getView(0, null, list).findViewById(R.id.riple_uninstall).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getDataString().endsWith("com.example.user"));
    }

    @Test
    public void packageRemovedDropsTheRowForGood() {
        // data is "<scheme>:<package>" with the receiver's scheme; its scheme and separator are hidden
        // strings (""), so a system "package:..." broadcast would not reach it (UserApActivity.java:186, :168-170)
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(":com.example.user")));
        // Idling the main looper delivers the broadcast to the screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());
        // Switching to the system tab and back reloads nothing, so the removed row stays gone.
        activity.findViewById(R.id.system_app).performClick();
        activity.findViewById(R.id.user_app).performClick();
        assertEquals(0, rows().size());
    }
}
