/*
 * Walks the app's screens breadth-first under Robolectric, starting from the launcher intent. For
 * each activity it prints the class name and visible texts, saves a screenshot, and queues every
 * activity started during setup or by tapping each clickable view. One set of class names is
 * shared by activities and services, so each component runs at most once. Services the app asked
 * for are created between screens, and once more after the queue empties. AppHost provides the
 * device setup, intents, controllers, looper runs, screenshots and the lists of started
 * activities.
 */
package com.cyneria.lefft.eytes.agan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app under Robolectric from its launcher. Prints each screen's class and texts,
 * writes its screenshot under target/screens/, and goes on to the screens the app starts, as a user's taps start them,
 * and to the services it asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        // AppHost.device() runs first, before any intent or controller is built.
        AppHost.device();
        Deque<Intent> queue = new ArrayDeque<>();
        queue.add(AppHost.launcherIntent());
        Set<String> seen = new HashSet<>();
        while (!queue.isEmpty()) {
            Intent intent = queue.poll();
            String name = intent.getComponent().getClassName();
            // Set.add returns false for a class already visited. A screen started again, such as
            // home reached from a tap, is skipped, and the walk ends once no new class appears.
            if (!seen.add(name)) {
                continue;
            }
            // Services asked for by earlier screens are drained here, before this screen starts.
            startRequestedServices(seen);
            System.out.println("== " + (name.isEmpty() ? intent.toString() : name));
            try {
                ActivityController<? extends Activity> controller = AppHost.controller(intent);
                try {
                    controller.setup();
                } catch (Throwable e) {
                    // A setup failure is only printed. The activity object already exists once the
                    // controller is built, so its texts and screenshot are still taken.
                    System.out.println("   start: " + AppHost.describe(e));
                }
                Activity activity = controller.get();
                // Lets work posted during startup run before the view tree is read.
                AppHost.runMainLooper(4);
                View root = activity.getWindow().getDecorView();
                System.out.println("   texts: " + AppHost.texts(root));
                File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
                AppHost.screenshot(root, png);
                System.out.println("   screenshot: " + png);
                // Activities started by setup are queued before any tap, so they are visited ahead
                // of those that taps start.
                queue.addAll(AppHost.startedActivities());
                for (View view : AppHost.clickable(root)) {
                    try {
                        view.performClick();
                        AppHost.runMainLooper(1);
                    } catch (Throwable e) {
                        System.out.println("   tap on " + view + ": " + AppHost.describe(e));
                    }
                    // Each tap's started activities are queued right after it, even when the tap
                    // threw.
                    queue.addAll(AppHost.startedActivities());
                }
            } catch (Throwable e) {
                System.out.println("   " + AppHost.describe(e));
                // A screen that fails still contributes the activities it started before failing.
                queue.addAll(AppHost.startedActivities());
            }
        }
        // A last drain catches services requested by the final screen, which no later loop pass
        // would pick up.
        startRequestedServices(seen);
    }

    /** Android creates the services the app asks for: each once, with the intent that first asked for it. */
    @SuppressWarnings("unchecked")
    private static void startRequestedServices(Set<String> seen) {
        Intent intent;
        // getNextStartedService pops Robolectric's record of startService calls. The loop ends
        // when that record is empty, and services started while one is being created are picked up
        // in the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!seen.add(name)) {
                continue;
            }
            System.out.println("== service " + name);
            try {
                // The service is created and given one start command, with flags 0 and start id 1.
                Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
                AppHost.runMainLooper(1);
                System.out.println("   running");
            } catch (Throwable e) {
                System.out.println("   " + AppHost.describe(e));
            }
        }
    }
}
