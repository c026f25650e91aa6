/*
 * Singleton that listens on the default EventBus to start junk scans and to delete the files
 * behind selected junk entries. Construction registers for events, reads the storage roots and
 * posts a JunkTask unless a stored timestamp is recent. A JunkSummary then starts a JunkScanner, a
 * CancelScanEvent stops it, and a JunkReport clears the reference. Deletion events (JunkHolder,
 * GroupHolder) pick paths by item type or kind and pass each to cleanPath. cleanPath may run a
 * shell command and then walks folders, deleting files before directories. Progress goes out as
 * NameHolder events throttled by deletedCount and batchSize, and a CleanFinishedEvent ends a
 * visible clean.
 */
package tap.ads;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.util.CacheCleaner;
import com.cyneria.lefft.eytes.agan.common.util.PackageWhitelist;
import com.cyneria.lefft.eytes.agan.common.util.ShellUtil;
import com.cyneria.lefft.eytes.agan.common.util.StorageUtils;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.inside.junk.bean.JunkItemNode;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.CancelScanEvent;
import com.cyneria.lefft.eytes.agan.inside.junk.model.CleanFinishedEvent;
import com.cyneria.lefft.eytes.agan.inside.junk.model.DuplicateGroup;
import com.cyneria.lefft.eytes.agan.inside.junk.model.GroupHolder;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkFilter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkHolder;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkPage;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkReport;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkSorter;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkSummary;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkTask;
import com.cyneria.lefft.eytes.agan.inside.junk.model.NameHolder;
import com.cyneria.lefft.eytes.agan.inside.junk.model.PageGroup;
import com.cyneria.lefft.eytes.agan.main.AApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class JunkCleaner {
    private static final String TAG = JunkCleaner.class.getSimpleName();
    private static JunkCleaner instance = null;
    JunkItemNode rootNode = new JunkItemNode();
    List storageRoots;
    private TapLocalService service;
    /**
     * Static and never set in this class; while false, cleanPath skips the shell step and deletes
     * only through File.
     */
    public static boolean scanning = false;
    /**
     * Re-read from preferences at the start of each deletion event. It gates the shell step in
     * cleanPath and the large-file record in deleteFile.
     */
    boolean rootMode = false;
    private boolean cancelled = false;
    /**
     * Counts files and folders attempted since the last JunkHolder event. With batchSize 10,
     * progress is posted at counts 10, 20, 30 and so on.
     */
    private int deletedCount = 0;
    private int batchSize = 10;
    SystemInfo util = null;
    /**
     * The current scanner; null means none is running, so startTask builds a new one.
     */
    JunkScanner task = null;

    private JunkCleaner(TapLocalService service) {
        this.service = service;
        this.util = new SystemInfo(this.service);
        this.storageRoots = this.util.getStorageRoots();
        // The guard avoids a second registration if the bus already holds this object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AApplication application = (AApplication) this.service.getApplication();
        // Without a stored timestamp a scan request is posted at once; with one, a request is
        // posted only if the timestamp is older than the threshold below.
        if (application.getAppPrefs().contains(StringDecoder.decode(""))) {
            // more than three days since the stored time
            if (System.currentTimeMillis() - Long.parseLong(application.getAppPrefs().getString(StringDecoder.decode(""), StringDecoder.decode(""))) > 259200000) {
                EventBus.getDefault().post(new JunkTask());
                return;
            }
            return;
        }
        EventBus.getDefault().post(new JunkTask());
    }

    /**
     * Later calls return the first instance and ignore their argument.
     */
    public static JunkCleaner getInstance(TapLocalService mService) {
        if (instance != null) {
            return instance;
        }
        JunkCleaner cleaner = new JunkCleaner(mService);
        instance = cleaner;
        return cleaner;
    }

    /**
     * Synchronized so that concurrent JunkSummary events create at most one scanner. It clears the
     * cancel flag, then sleeps in 20 ms steps until the service is ready and monitoring. A
     * CancelScanEvent during that wait makes it return without creating a task.
     */
    private synchronized void startTask() {
        cancelled = false;
        if (task == null) {
            AApplication application = (AApplication) this.service.getApplicationContext();
            // A null application falls back to an empty seen set.
            Set<String> seen = application == null ? new HashSet<String>() : application.getSeen();
            while (!this.service.isReady() || !this.service.isMonitoring()) {
                if (this.cancelled) {
                    return;
                } else {
                    SystemClock.sleep(20L);
                }
            }
            // The scanner is built while holding the whitelist's lock, so the whitelist maps are
            // read under the same lock that other users of it take.
            synchronized (PackageWhitelist.getInstance().getLock()) {
                task = new JunkScanner(this.service, this.storageRoots, this.service.getWhitelist().getPairMap(), seen, this.service.getAllNames(), this.service.getLabelMap(), this.service.getWhitelist().getCacheRules(), this.service.getWhitelist().getGroupMap());
                task.startThreads();
            }
        }
    }

    /**
     * Deletes one path in up to two stages. On API 14+, with rootMode off and scanning on, it runs
     * a shell command made from a decoded prefix and the single-quoted path, but only for an
     * existing, non-empty path. That counts one deletion and posts progress on the first and on
     * every batchSize-th. Afterwards, if the file still exists, deleteDirectory removes it through
     * File.
     */
    private void cleanPath(File file, boolean showProgress) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !rootMode && scanning) {
                String absolutePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(absolutePath) && !absolutePath.trim().equals(StringDecoder.decode(""))
                        && new File(absolutePath).exists()) {
                    ShellUtil.run(StringDecoder.decode("") + quoteForShell(absolutePath));
                    this.deletedCount++;
                    // deletedCount <= 1 makes the first deletion report at once; e.g. with
                    // batchSize 10, counts 1, 10 and 20 post.
                    if (showProgress && (this.deletedCount % this.batchSize == 0 || this.deletedCount <= 1)) {
                        SystemClock.sleep(20L);
                        postProgress(absolutePath);
                    }
                }
            }
        } catch (Throwable th) {
            // Any throwable from the shell step is printed, and the File fallback below still
            // runs.
            th.printStackTrace();
        }
        if (file.exists()) {
            deleteDirectory(file, showProgress);
        }
    }

    /**
     * Wraps the path in single quotes and turns each embedded quote into '\'' so the shell reads
     * the name literally; e.g. it's becomes 'it'\''s'.
     */
    private static String quoteForShell(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * Synchronized so progress posts from several event threads are sent one at a time.
     */
    private synchronized void postProgress(String name) {
        NameHolder nameHolder = new NameHolder();
        nameHolder.setName(name);
        EventBus.getDefault().post(nameHolder);
    }

    /**
     * Breadth-first walk: regular files at each level are deleted as they are met, while
     * directories are queued and recorded in visit order. The recorded directories are then
     * deleted from last to first, so children go before parents, and finally the root itself. If
     * file can't be listed as a directory, it is deleted as a file.
     */
    private void deleteDirectory(File file, boolean showProgress) {
        LinkedList pendingDirs = new LinkedList();
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isDirectory()) {
                        pendingDirs.add(listFiles[i]);
                    } else {
                        deleteFile(listFiles[i], showProgress);
                    }
                }
                // files are deleted while walking; folders are collected and removed deepest first
                List dirs = new LinkedList();
                while (!pendingDirs.isEmpty()) {
                    File dir = (File) pendingDirs.removeFirst();
                    // An entry queued as a directory that is no longer one is deleted as a file.
                    if (dir.isDirectory()) {
                        dirs.add(dir);
                        try {
                            File[] children = dir.listFiles();
                            if (children != null) {
                                for (int j = 0; j < children.length; j++) {
                                    if (children[j].isDirectory()) {
                                        pendingDirs.add(children[j]);
                                    } else {
                                        deleteFile(children[j], showProgress);
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) {
                        }
                        continue;
                    }
                    deleteFile(dir, showProgress);
                }
                // Example: a root holding a/ and a/b/ records [a, a/b]; deleting index 1 and then
                // index 0 removes a/b before a.
                for (int size = dirs.size(); size > 0; size--) {
                    this.deletedCount++;
                    ((File) dirs.get(size - 1)).delete();
                    if (showProgress && this.deletedCount % this.batchSize == 0) {
                        SystemClock.sleep(20L);
                        postProgress(((File) dirs.get(size - 1)).getPath());
                    }
                }
                pendingDirs.clear();
                dirs.clear();
                // The root is deleted last, after it has been emptied.
                file.delete();
            } else {
                deleteFile(file, showProgress);
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Counts one attempt. In rootMode, a file over 512000 bytes whose path lacks the decoded
     * marker and has a known extension is recorded before deletion. Progress is posted only when
     * the delete succeeded, showProgress is set and the count is a multiple of batchSize.
     */
    private void deleteFile(File file, boolean showProgress) {
        String path;
        this.deletedCount++;
        if (this.rootMode && file.length() > 512000L && !file.getPath().contains(StringDecoder.decode("")) && StorageUtils.hasKnownExtension(file.getPath())) {
            StorageUtils.saveFileEntry(this.service, file.getPath());
        }
        if (file.delete() && showProgress) {
            if (this.deletedCount % this.batchSize == 0) {
                SystemClock.sleep(20L);
                path = file.getPath();
            } else {
                return;
            }
        } else {
            return;
        }
        postProgress(path);
    }

    @Subscribe
    public final void onEventAsync(JunkFilter filterApk) {
        EventBus.getDefault().post(new JunkSorter());
    }

    @Subscribe
    public final void onEventAsync(CancelScanEvent cancelEvent) {
        this.cancelled = true;
        if (this.task != null) {
            this.task.cancelScan();
        } else {
            EventBus.getDefault().post(new LevelEvent(5));
            EventBus.getDefault().post(new LevelEvent(3));
            EventBus.getDefault().post(new LevelEvent(4));
            EventBus.getDefault().post(new LevelEvent(2));
            EventBus.getDefault().post(new StopEvent());
            EventBus.getDefault().post(new ValueEvent(2));
        }
        // Cleared in both cases, so the next JunkSummary builds a new scanner.
        this.task = null;
    }

    @Subscribe
    public final void onEventAsync(JunkHolder junkEvent) {
        boolean postFinished;
        rootMode = ((AApplication) this.service.getApplication()).getAppPrefs().getBoolean(StringDecoder.decode(""), false);
        int mode = junkEvent.getIndex();
        // Reset per event so that progress batching starts again for each entry.
        this.deletedCount = 0;
        BaseJunk junk = junkEvent.getJunk();
        if (((JunkItem) junk.getItem()).type == 4) {
            EventBus.getDefault().post(new KillRequest(((JunkItem) junk.getItem()).count, 0));
        } else if (((JunkItem) junk.getItem()).kind == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CacheCleaner.startClearCache(this.service);
            if (mode == 1) {
                postProgress(((JunkItem) junk.getItem()).path);
            }
        } else if (junk instanceof PageGroup) {
            for (JunkPage jPage : (List<JunkPage>) ((PageGroup) junk).getItems()) {
                if (jPage != null) {
                    // Grouped pages clean every sub-path silently; otherwise the page's
                    // packageName field is used as the path.
                    if (jPage.grouped) {
                        for (String path : (List<String>) jPage.subItems) {
                            cleanPath(new File(path), false);
                        }
                    } else if (jPage.packageName != null) {
                        if (mode == 1) {
                            cleanPath(new File(jPage.packageName), true);
                        } else {
                            cleanPath(new File(jPage.packageName), false);
                        }
                    }
                }
            }
        } else if (((JunkItem) junk.getItem()).type == 5) {
            for (String path : (List<String>) ((DuplicateGroup) junk).getNames()) {
                // Empty names are skipped, so an empty File path is never cleaned.
                if (!"".equals(path)) {
                    if (mode == 1) {
                        postProgress(path);
                        cleanPath(new File(path), true);
                    } else {
                        cleanPath(new File(path), false);
                    }
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 2 && ((JunkItem) junk.getItem()).tags != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).tags) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 4 && ((JunkItem) junk.getItem()).processes != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).processes) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 41 && ((JunkItem) junk.getItem()).processes != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).processes) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 5 && ((JunkItem) junk.getItem()).excludedPaths != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).excludedPaths) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 7 && ((JunkItem) junk.getItem()).files != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).files) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getItem()).kind == 6 && ((JunkItem) junk.getItem()).includedPaths != null) {
            for (String path : (Set<String>) ((JunkItem) junk.getItem()).includedPaths) {
                if (mode == 1) {
                    postProgress(path);
                    cleanPath(new File(path), true);
                } else {
                    cleanPath(new File(path), false);
                }
            }
        } else if (junk != null && junk.getItem() != null && ((JunkItem) junk.getItem()).packageName != null) {
            // Reached for items of other kinds, or whose path set is null; progress is always on
            // for this deletion.
            if (mode == 1) {
                postProgress(((JunkItem) junk.getItem()).packageName);
            }
            cleanPath(new File(((JunkItem) junk.getItem()).packageName), true);
        }
        if (mode == 1) {
            if (((JunkItem) junk.getItem()).type != 4) {
                postFinished = true;
            } else {
                postFinished = false;
            }
            if (postFinished) {
                EventBus.getDefault().post(new CleanFinishedEvent());
            }
        }
    }

    @Subscribe
    public final void onEventAsync(GroupHolder junkGroupEvent) {
        PageGroup junkGroup = junkGroupEvent.getGroup();
        rootMode = ((AApplication) this.service.getApplication()).getAppPrefs().getBoolean(StringDecoder.decode(""), false);
        for (JunkPage jPage : (List<JunkPage>) junkGroup.getItems()) {
            if (jPage != null) {
                if (jPage.grouped) {
                    for (String path : (List<String>) jPage.subItems) {
                        cleanPath(new File(path), false);
                    }
                } else if (jPage.packageName != null) {
                    cleanPath(new File(jPage.packageName), false);
                }
            }
        }
    }

    @Subscribe
    public final void onEventAsync(JunkReport junkReport) {
        // Clears the scanner reference so a later JunkSummary starts a fresh scan.
        this.task = null;
    }

    @Subscribe
    public final void onEventAsync(JunkSummary junkSummary) {
        // With the default thread mode this runs on the posting thread, which may block there
        // while startTask waits for the service.
        startTask();
    }
}
