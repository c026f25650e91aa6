/*
 * These helpers drive an app launch under Robolectric and inspect what results. device goes first
 * so the app sees realistic storage figures. launcherIntent resolves the start screen, launch
 * brings it up, and runMainLooper lets delayed work run. startedActivities, texts, clickable and
 * screenshot then read the outcome, and describe turns a failure into one line pointing into the
 * app.
 */
package com.cyneria.lefft.eytes.agan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/** The host's part of a start under Robolectric: the launcher, the main looper, the screens the app starts. */
public class AppHost {

    /** What a device brings and Robolectric does not: its storage (32 GB of 4 KB blocks, 12 GB of them free). */
    public static void device() {
        // The data directory and external storage get the same figures, so the app reads alike
        // whichever one it queries.
        for (File root : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            // The counts are blocks of 4 KB: 8,388,608 blocks make 32 GB, and 3,145,728 blocks
            // make 12 GB, used for both the free and the available counts.
            ShadowStatFs.registerStats(root, 8 * 1024 * 1024, 3 * 1024 * 1024, 3 * 1024 * 1024);
        }
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and controller then fails on
        // getComponent.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the component's name, so the intent must name an
        // explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return controller(intent).setup().get();
    }

    public static void runMainLooper(long seconds) {
        // Advances the paused main looper's clock and runs every task due within that span; a post
        // delayed by 3 s runs once seconds is 3 or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The activities the app asked to start since the last call. */
    public static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        // The shadow's queue is drained as it is read, so each intent is reported once.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents, with no component, are dropped.
            if (next.getComponent() != null) {
                started.add(next);
            }
        }
        return started;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view contributes nothing, nor do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so the texts come in layout order, each parent's before its
                // children's.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<View> clickable(View view) {
        List<View> views = new ArrayList<>();
        // Unlike texts, this walk ignores visibility, so hidden views with listeners are included.
        if (view.hasOnClickListeners()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(clickable(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    public static void screenshot(View view, File file) throws Exception {
        // A view never laid out is first measured at exactly 480 × 800, since a bitmap of zero
        // width or height cannot be created.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates any missing parent directories so the output stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The exception and the first frame of it that lies in the app's own code. */
    public static String describe(Throwable e) {
        Throwable cause = e;
        // Walks to the innermost cause; the self-check stops on a throwable that names itself as
        // its cause.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        String frame = "";
        for (StackTraceElement element : cause.getStackTrace()) {
            // Keeps the first frame from a com.cyneria. or tap. class, giving "<cause> at
            // tap.ads.X.y(X.java:12)"; with no such frame, only the cause's toString is returned.
            if (element.getClassName().startsWith("com.cyneria.") || element.getClassName().startsWith("tap.")) {
                frame = " at " + element;
                break;
            }
        }
        return cause + frame;
    }
}
