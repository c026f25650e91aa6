/*
 * Checks that the launcher intent names SplashActivity, and that launching it and running the main
 * looper makes MainActivity the first activity started.
 */
package com.cyneria.lefft.eytes.agan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.cyneria.lefft.eytes.agan.main.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherLeadsToTheHomeScreen() throws Exception {
        AppHost.device();
        Intent launcher = AppHost.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        AppHost.launch(launcher);
        AppHost.runMainLooper(4);
        List<Intent> started = AppHost.startedActivities();
        // Only the first recorded start, index 0, is checked; any later starts are ignored.
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
