/*
 * Scans shared storage for leftover folders, cache folders and loose files, and posts each finding
 * as a JunkItem on the default EventBus, with progress paths posted as PathEvent and stage ends as
 * LevelEvent. startThreads launches up to four worker threads, each skipped when a
 * TapJunkCActivity flag says its stage is already done. One walks files, configured folders,
 * vendor folders and a thumbnail folder; one requests package statistics through a reflective
 * PackageManager call and waits for totals; one applies per-package rules; one applies stored
 * config rules, a per-package folder sweep and a depth-limited walk for empty folders and loose
 * files. The threads share this object's maps and sets, and the foundPaths accumulator is replaced
 * under the instance lock for each group it builds. Only the most recently constructed scanner
 * posts results, and cancelScan stops every loop at its next check and posts all completion events
 * at once.
 */
package tap.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.AppInfoUtil;
import com.cyneria.lefft.eytes.agan.common.util.CacheCleaner;
import com.cyneria.lefft.eytes.agan.common.util.DataRecord;
import com.cyneria.lefft.eytes.agan.common.util.MemoryInfoReader;
import com.cyneria.lefft.eytes.agan.common.util.PackageWhitelist;
import com.cyneria.lefft.eytes.agan.common.util.StringLists;
import com.cyneria.lefft.eytes.agan.common.util.SystemInfo;
import com.cyneria.lefft.eytes.agan.common.util.TextRecord;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.junk.bean.GameCacheInfo;
import com.cyneria.lefft.eytes.agan.inside.junk.bean.JunkItemBean;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.main.AApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A newly constructed instance supersedes any earlier one, because event posting compares
 * instanceId with the static counter. Plain fields are read and written by up to four threads at
 * once, and the public entry points are startThreads and cancelScan.
 */
final class JunkScanner {
    private static final String LOG_TAG = JunkScanner.class.getSimpleName();
    /**
     * Counts constructions, and the newest scanner's id equals it. reportItem, notifyDone,
     * notifyCompleted, notifyScanFinished and the wait task post only while instanceId still
     * equals it. Example: after scanners A (id 1) and B (id 2) are built, A's findings are dropped
     * even while A is still running, though notifyPath, which tests only cancelled, still lets A's
     * progress paths through.
     */
    private static long instanceCounter = 0L;
    /**
     * Fixed at construction; compared with instanceCounter before any finding or completion event
     * is posted.
     */
    private long instanceId;
    Context context;
    /**
     * Supplies root-relative paths through stripPrefix for the regex tests, and the fallback
     * cacheDirs when the caller passes none.
     */
    private SystemInfo pathHelper;
    private String thumbnailsFolder;
    private PackageManager packageManager;
    /**
     * Relative folder path mapped to its GameCacheInfo. scanAll collects each existing folder
     * under each root into one group item; the info's recursive flag picks the collector and its
     * deep flag picks a constructor argument in reportGameItem.
     */
    private Map<String, GameCacheInfo> configMap;
    /**
     * Storage root prefixes that nearly every check iterates. Relative paths are appended to them
     * directly in some places and after File.separator in others, so rule and config paths are
     * used exactly as stored after the root text.
     */
    private List<String> searchRoots;
    /**
     * Copy of the caller's set of file paths; scanStorage tests each entry directly for the
     * decoded suffix without listing any directory.
     */
    private Set extraFolders;
    /**
     * Excluded paths. With a null rule list, matchesWhitelist tests exact membership, so a folder
     * inside an excluded folder is not excluded unless it is listed itself.
     */
    private Set<String> whitelist;
    /**
     * Filled from AApplication.getSelected() at the start of scanStorage. Each entry is a
     * directory listed one level deep for files with the decoded suffix. It stays null when the
     * application context is null, and the later loop then does nothing.
     */
    private Set extraPaths;
    /**
     * Package names mapped to labels. A key's presence marks a package as known: known packages
     * suppress leftover reports, and findings for them become per-package cache items instead of
     * aggregated paths. scanConfigRules also compares its values with lower-cased titles.
     */
    private Map cacheDirs;
    /**
     * Package name mapped to its path rules. A DataRecord with height 0 names a fixed relative
     * path; any other height marks a pattern path expanded by scanRuleEntry or scanRuleEntryWith.
     * An empty map makes isAllowed accept every package.
     */
    private Map<String, List<DataRecord>> ruleMap;
    /**
     * Relative path, possibly holding wildcard markers, mapped to a List of TextRecord.
     * scanConfigRules reports a path only when none of its records names a known package or title,
     * and matchesRules uses the keys as a prefix table.
     */
    private Map vendorRuleMap;
    /**
     * Created as a synchronized list at the start of the wait task and handed to every
     * CacheSizeObserver; reportTotal sorts it in place. It stays null when the wait task is not
     * started.
     */
    private List<RunningProcessBean> runningProcesses;
    /**
     * These three sets stay null until the finish task assigns fresh HashSets right before
     * scanAllRoots, which clears and refills them. Each aggregate item stores a reference to its
     * set rather than a copy, so fresh sets keep earlier items unchanged.
     */
    private Set emptyFolderPaths;
    private Set unityFolderPaths;
    private Set otherPaths;
    /**
     * Shared accumulator for the path group being built. Each builder replaces it with a new
     * HashSet inside synchronized(this), or inside the synchronized scanDeclaredJunk, and the
     * reported item keeps the old reference. It must therefore be replaced, not cleared, or
     * earlier items would lose their paths.
     */
    private Set foundPaths;
    /**
     * Lets the wait task report its total only once per run; startThreads resets it.
     */
    private boolean finished = false;
    /**
     * False only while size queries are outstanding. probeCaches clears it when it starts
     * querying, and any query failure, cancelScan, or the end of the wait loop sets it again,
     * which ends the polling loop at its next check.
     */
    boolean scanPending = true;
    /**
     * Written only by probeCaches, so the wait loop's 30 000 ms limit is measured from the start
     * of probing, not from the last answer.
     */
    private long lastProgressTime = 0L;
    long pendingBytes = 0L;
    /**
     * scannedBytes, totalBytes and scannedCount are reset by probeCaches. The wait loop treats
     * scannedCount reaching cacheDirs.size() as completion and reports totalBytes. They are
     * package-visible, and each observer created in queryPackageSize receives this scanner.
     */
    long scannedBytes = 0L;
    long totalBytes = 0L;
    int scannedCount = 0;
    /**
     * Polled at loop boundaries by every scan method. Once true, loops return early, and
     * reportItem and notifyPath post nothing more. startThreads clears it.
     */
    private boolean cancelled = false;
    /**
     * Set by scanAllRoots; scanRecursive stops descending 30 000 ms after it.
     */
    private long scanStartTime;
    /**
     * Summed recursive size of every existing declared path in scanDeclaredJunk, used as that
     * group item's size.
     */
    private long selectionBytes = 0L;
    /**
     * Each Thread object is created with the instance and can be started only once, so
     * startThreads works once per scanner. A second call throws IllegalThreadStateException for
     * the first thread it tries to start again.
     */
    private Thread mainScanThread = new Thread(new ScanAllTask());
    private Thread waitThread = new Thread(new WaitForScanTask());
    private Thread secondaryThread = new Thread(new SecondaryScanTask());
    private Thread finishThread = new Thread(new ScanFinishTask());

    /**
     * extraFolders, whitelist, ruleMap and vendorRuleMap are copied, so later changes by the
     * caller do not reach the scan, while searchRoots and configMap are kept by reference. A null
     * value for any of the four copied arguments throws NullPointerException from the copy
     * constructor. The counter increment has no lock, so concurrent construction can give two
     * scanners the same id.
     */
    public JunkScanner(Context appContext, List searchRoots, Map configMap, Set extraFolders, Set whitelist, Map cacheDirs, Map ruleMap, Map vendorRuleMap) {
        instanceCounter += 1;
        this.instanceId = instanceCounter;
        this.context = appContext;
        this.pathHelper = new SystemInfo(this.context);
        this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
        // A null or empty cacheDirs falls back to the labels pathHelper reports, so the
        // known-package tests always have some table to consult.
        if (cacheDirs != null && cacheDirs.size() != 0) {
            this.cacheDirs = new HashMap(cacheDirs);
        } else {
            this.cacheDirs = this.pathHelper.getInstalledAppLabels();
        }
        this.extraFolders = new HashSet(extraFolders);
        this.searchRoots = searchRoots;
        this.configMap = configMap;
        this.whitelist = new HashSet(whitelist);
        this.ruleMap = new HashMap(ruleMap);
        this.vendorRuleMap = new HashMap(vendorRuleMap);
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Drops items from superseded or cancelled scanners. It then drops any item whose package name
     * contains, ignoring case, one of the keywords from StringLists.getSingleList(). Items with a
     * null package name, such as the aggregate folder items, are never filtered. Example: with a
     * keyword "Foo", the package "com.foo.bar" is dropped.
     */
    private void reportItem(JunkItem item) {
        if (this.instanceId == instanceCounter && !this.cancelled) {
            String packageName = item.packageName;
            // Stays null until a keyword hits; the first hit ends the search.
            Integer match = null;
            if (packageName != null) {
                Iterator iterator = StringLists.getSingleList().iterator();
                while (iterator.hasNext()) {
                    String keyword = (String) iterator.next();
                    if (packageName.toLowerCase().contains(keyword.toLowerCase())) {
                        match = 1;
                        break;
                    }
                }
            }
            // Posting wraps the item in an ItemHolder; subscribers receive items in the order each
            // thread finds them, interleaved across threads.
            if (match == null) {
                EventBus.getDefault().post(new ItemHolder(item));
            }
        }
    }

    /**
     * Walks directory recursively, with no depth limit, and reports every regular file that ends
     * with the decoded suffix and whose parent folder is not in the whitelist. The previous value
     * is only passed along to deeper calls and does not affect any decision.
     */
    private static void scanDirectory(File directory, File fallback, JunkScanner target, List<String> whitelist, Context context) {
        File[] files = directory.listFiles();
        if (files != null) {
            File previous = fallback;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    // Subfolders are entered before any cancellation test, so cancellation is seen
                    // only at the next regular file.
                    scanDirectory(file, previous, target, whitelist, context);
                } else {
                    if (target.cancelled) {
                        return;
                    }
                    // getParentFile() cannot be null here because every listed entry has directory
                    // as its parent.
                    if (file != null && file.exists() && file.getAbsolutePath().endsWith(StringDecoder.decode("")) && file.isFile() && !target.matchesWhitelist(file.getParentFile().getAbsolutePath(), null)) {
                        String path = file.getPath();
                        JunkScanner.postPath(target, path);
                        // A file whose parent path contains a blocked keyword is still reported
                        // but never starts shown. Otherwise the shown flag is the inverse of
                        // CacheCleaner.isWhitelisted with its last argument true.
                        if (CacheCleaner.containsBlockedKeyword(file.getParentFile().getAbsolutePath())) {
                            target.addApkItem(file, false);
                            previous = file;
                        } else {
                            target.addApkItem(file, !CacheCleaner.isWhitelisted(context, file.getParentFile().getAbsolutePath(), whitelist, true));
                            previous = file;
                        }
                    } else {
                        previous = file;
                    }
                }
            }
        }
    }

    /**
     * Reports one path whose size the caller has already computed, with no emptiness test.
     * packageName and description are passed through as given; many callers pass the same display
     * label for both, so the package field can hold a label.
     */
    private void addSizedItem(File file, String packageName, String description, long size) {
        reportItem(new JunkItem(5, null, size, packageName, 2, true, description, description, file.getPath(), null));
    }

    /**
     * Builds a per-package cache item. When name is empty, the label comes from
     * AppInfoUtil.getAppLabel and then from a decoded default; the title appends the junk_suffix
     * string to the sanitized label.
     */
    private void addCacheItem(File file, String name, String packageName, String description, boolean shown) {
        if (TextUtils.isEmpty(name)) {
            name = AppInfoUtil.getAppLabel(this.context, packageName);
            if (TextUtils.isEmpty(name)) {
                name = StringDecoder.decode("");
            }
        }
        // Shown items use level 2, hidden ones level 1.
        int level = shown ? 2 : 1;
        JunkItem item = new JunkItem(2, null, 0L, packageName, level, shown, description, AppInfoUtil.sanitize(name).replaceAll("", "") + this.context.getString(R.string.junk_suffix), file.getAbsolutePath(), null);
        item.kind = 0;
        // The recursive size is computed before the emptiness test, even for a folder that ends up
        // unreported.
        long size = sizeOf(file);
        item.size = size;
        // A directory is reported only if it has at least one entry, and a file only if its size
        // is above zero. An OutOfMemoryError while listing skips the item without any notice.
        if (file.isDirectory()) {
            try {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    reportItem(item);
                }
            } catch (OutOfMemoryError e) {
            }
        } else if (size > 0) {
            reportItem(item);
        }
    }

    /**
     * The label from AppInfoUtil.getArchiveLabel is computed twice and used as both the package
     * field and the title. The size is file.length(), and the path serves as both description and
     * location.
     */
    private void addApkItem(File file, boolean shown) {
        reportItem(new JunkItem(1, null, file.length(), AppInfoUtil.getArchiveLabel(this.context, file.getAbsolutePath()), 2, shown, file.getPath(), AppInfoUtil.getArchiveLabel(this.context, file.getAbsolutePath()), file.getAbsolutePath(), null));
    }

    /**
     * Adds matching entries under path to foundPaths. A file is taken when item.matchAll is set,
     * otherwise when its extension is in item.extensions; with matchAll false and no extensions,
     * no files are taken. OutOfMemoryError and StackOverflowError from deep trees end the walk
     * quietly and keep what was gathered.
     */
    private void collectFiles(String path, JunkItemBean item, boolean append) {
        if (!this.cancelled) {
            File root = new File(path);
            if (root.exists() && root.isDirectory()) {
                try {
                    File[] files = root.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            // Cancellation is checked for each entry, so a large folder stops
                            // mid-listing.
                            if (this.cancelled) {
                                return;
                            }
                            if (child != null && child.exists()) {
                                if (child.isDirectory()) {
                                    // Subfolders are added and entered only when append is true;
                                    // otherwise only direct children are considered.
                                    if (append) {
                                        this.foundPaths.add(child.getAbsolutePath());
                                        collectFiles(child.getAbsolutePath(), item, append);
                                    }
                                } else if (item.matchAll) {
                                    // matchAll takes every regular file, whatever its name.
                                    this.foundPaths.add(child.getAbsolutePath());
                                } else if (item.extensions != null && item.extensions.size() > 0) {
                                    // The extension is the text after the last decoded separator.
                                    // It stays empty when the separator is absent or is the first
                                    // character, so a name that only starts with it has no
                                    // extension.
                                    String ext = "";
                                    String name = child.getName();
                                    if (name.lastIndexOf(StringDecoder.decode("")) != -1 && name.lastIndexOf(StringDecoder.decode("")) != 0) {
                                        ext = name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1);
                                    }
                                    if (item.extensions.contains(ext)) {
                                        this.foundPaths.add(child.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                } catch (StackOverflowError e2) {
                }
            }
        }
    }

    /**
     * One aggregate item for all empty folders. Its size sums sizeOf over the paths that still
     * exist, so a folder removed since the walk adds nothing.
     */
    private void reportEmptyFolders(Set<String> paths) {
        long size = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 2;
        // The item stores the set itself; scanAllRoots works on a fresh set each run, so this
        // reference is not changed afterwards.
        item.tags = paths;
        item.path = this.context.getResources().getString(R.string.empty_folder);
        for (String folder : paths) {
            File file = new File(folder);
            if (file.exists()) {
                size += sizeOf(file);
            }
        }
        item.size = size;
        item.level = 2;
        reportItem(item);
    }

    /**
     * processes is the foundPaths set the caller just built. The item's size is the recursive size
     * of the root file, not a sum over the collected paths. deep picks 2 or 1 for the fifth
     * constructor argument, and item.level is then fixed at 2.
     */
    private void reportGameItem(Set processes, File file, GameCacheInfo gameCacheInfo) {
        int i = gameCacheInfo.deep ? 2 : 1;
        JunkItem item = new JunkItem(10, null, 0L, null, i, true, null, gameCacheInfo.title, file.getAbsolutePath(), null);
        item.kind = 4;
        item.processes = processes;
        item.size = sizeOf(file);
        item.level = 2;
        reportItem(item);
    }

    /**
     * First step of the main thread: finds files with the decoded suffix in three places. Entries
     * of extraFolders are tested directly. Each name in a list built from PackageWhitelist and
     * DefaultPaths is listed one level under every search root, except one decoded entry that is
     * walked recursively. Each directory in extraPaths is listed one level. Cancellation returns
     * from the whole method.
     */
    static void scanStorage(JunkScanner target) {
        Context context = target.context.getApplicationContext();
        if (context != null) {
            // The cast requires the application context to be an AApplication; anything else
            // throws ClassCastException and ends this thread before any further step.
            target.extraPaths = ((AApplication) context).getSelected();
        }
        // List from JunkWhitelistStore, passed to CacheSizeObserver-independent
        // CacheCleaner.isWhitelisted to decide whether each found file starts shown.
        List ignored = JunkWhitelistStore.getInstance(context).queryColumnList();
        File temp = null;
        for (String folder : (Set<String>) target.extraFolders) {
            temp = new File(folder);
            if (target.cancelled) {
                return;
            }
            // These entries pass false as isWhitelisted's last argument, unlike the listed folders
            // below, and get no blocked-keyword test.
            if (temp.exists() && folder.endsWith(StringDecoder.decode("")) && !target.matchesWhitelist(temp.getParentFile().getAbsolutePath(), null)) {
                JunkScanner.postPath(target, temp.getPath());
                target.addApkItem(temp, !CacheCleaner.isWhitelisted(context, temp.getParentFile().getAbsolutePath(), ignored, false));
            }
        }
        // A HashSet, so a name present in both sources is visited once, and iteration order is
        // unspecified.
        Set whitelistEntries = new HashSet(PackageWhitelist.getInstance().getNames());
        List defaults = DefaultPaths.defaultEntries();
        whitelistEntries.addAll(defaults);
        whitelistEntries.add(StringDecoder.decode(""));
        Iterator iterator = whitelistEntries.iterator();
        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            for (String sdCard : target.searchRoots) {
                // The decoded special entry is walked recursively under each root instead of
                // listed one level; the walk uses the same blocked-keyword and isWhitelisted
                // rules.
                if (root.equals(StringDecoder.decode(""))) {
                    JunkScanner.scanDirectory(new File(sdCard + root), temp, target, ignored, context);
                    continue;
                }
                // A folder that does not exist lists as null, and the root is skipped.
                temp = new File(sdCard + root);
                File[] files = temp.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (target.cancelled) {
                            return;
                        }
                        if (files[i] != null && files[i].exists() && files[i].getAbsolutePath().endsWith(StringDecoder.decode("")) && files[i].isFile() && !target.matchesWhitelist(files[i].getParentFile().getAbsolutePath(), null)) {
                            JunkScanner.postPath(target, files[i].getPath());
                            // Parent paths containing a blocked keyword are still reported but
                            // start hidden.
                            if (CacheCleaner.containsBlockedKeyword(files[i].getParentFile().getAbsolutePath())) {
                                target.addApkItem(files[i], false);
                            } else {
                                boolean safe = !CacheCleaner.isWhitelisted(context, files[i].getParentFile().getAbsolutePath(), ignored, true);
                                target.addApkItem(files[i], safe);
                            }
                        }
                    }
                }
            }
        }
        // Folders from extraPaths get only the isWhitelisted test, with no blocked-keyword test.
        if (target.extraPaths != null && target.extraPaths.size() > 0) {
            for (Object pathItem : target.extraPaths) {
                File[] files = new File((String) pathItem).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (target.cancelled) {
                            return;
                        }
                        if (files[i] != null && files[i].exists() && files[i].getAbsolutePath().endsWith(StringDecoder.decode("")) && files[i].isFile() && !target.matchesWhitelist(files[i].getParentFile().getAbsolutePath(), null)) {
                            JunkScanner.postPath(target, files[i].getPath());
                            boolean safe = !CacheCleaner.isWhitelisted(context, files[i].getParentFile().getAbsolutePath(), ignored, true);
                            target.addApkItem(files[i], safe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the summed cache size together with the running-process list. Nothing is posted for a
     * total of zero or below, which is the case whenever no size answer arrived, for example on
     * API levels where probeCaches sends no queries.
     */
    static void reportTotal(JunkScanner target, long totalSize) {
        if (totalSize > 0) {
            JunkItem item = new JunkItem(2, null, totalSize, "", 2, true, "", "", "", null);
            item.kind = 1;
            // runningProcesses must be non-null here; the wait task creates it before probing.
            // Sorting happens in place on the shared list.
            Collections.sort(target.runningProcesses, new SizeComparator());
            item.runningProcesses = target.runningProcesses;
            item.size = totalSize;
            target.reportItem(item);
        }
    }

    /**
     * Static forwarder so the static scan steps can post progress; it inherits notifyPath's
     * cancellation test.
     */
    public static void postPath(JunkScanner target, String path) {
        target.notifyPath(path);
    }

    /**
     * Always false. probeCaches therefore queries sizes only on API 22 and lower, and the second
     * aggregate at the end of the per-package folder sweep depends only on its set being
     * non-empty.
     */
    public static boolean canScanPackages(Context context) {
        return false;
    }

    /**
     * Decides whether a package's special folder may join the leftover aggregates; a rule folder
     * that already holds data vetoes it. An empty ruleMap accepts every package.
     */
    private boolean isAllowed(String packageName, String pathHint, String baseDir) {
        if (this.ruleMap.size() == 0) {
            return true;
        }
        // A decoded package name is always refused.
        if (packageName.toLowerCase().equals(StringDecoder.decode(""))) {
            return false;
        }
        if (this.ruleMap.containsKey(packageName)) {
            for (DataRecord rule : this.ruleMap.get(packageName)) {
                String summary = rule.path;
                // A rule counts when its path contains pathHint, ignoring case, and names an
                // existing directory under baseDir larger than 4096 bytes. Example: a matching
                // folder measured at 8192 bytes refuses the package; one at exactly 4096 bytes
                // does not.
                if (summary.toLowerCase().contains(pathHint.toLowerCase())) {
                    File file = new File(baseDir + summary);
                    if (file.exists() && file.isDirectory() && MemoryInfoReader.getInstance().getSizeBytes(file.getAbsolutePath()) > 4096L) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles one child named name inside directory when it matches the regex path. If the folder
     * exists, has entries and is not whitelisted, it is reported and true is returned, which makes
     * the caller skip its other checks for this child.
     */
    private boolean scanSubfolder(String name, String directory, String path, String key, String description) {
        try {
            if (CacheCleaner.matchesRegex(path, name)) {
                File file = new File(directory + File.separator + name);
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    // The package key is the name without its last four characters. Example: a
                    // 12-character name gives an 8-character key. A name shorter than four
                    // characters throws here, and the catch returns false.
                    String parentKey = name.substring(0, name.length() - 4);
                    // A known key produces a cache item described by key, without a progress
                    // notice; otherwise the folder becomes a sized item labelled description.
                    if (this.cacheDirs.containsKey(parentKey)) {
                        addCacheItem(file, "", parentKey, key, true);
                    } else {
                        notifyPath(file.getAbsolutePath());
                        addSizedItem(file, description, description, sizeOf(file));
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a null rule list this is exact membership of path in whitelist. With rules, each rule
     * path containing the decoded marker becomes a regex with the marker removed; when that regex
     * is found in the root-relative path and also in any whitelist entry, the path counts as
     * excluded. An empty path with rules returns false.
     */
    private boolean matchesWhitelist(String path, List<DataRecord> rules) {
        if (rules == null) {
            try {
                if (this.whitelist != null && this.whitelist.contains(path)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(path)) {
            // Only the tested path is made root-relative; whitelist entries are matched as stored.
            String key = this.pathHelper.stripPrefix(this.searchRoots, path);
            for (DataRecord rule : rules) {
                // Rules without the marker are fixed paths and take no part in this test.
                if (!TextUtils.isEmpty(rule.path) && rule.path.indexOf(StringDecoder.decode("")) >= 0) {
                    Pattern pattern = Pattern.compile(rule.path.replace(StringDecoder.decode(""), ""));
                    if (pattern.matcher(key).find()) {
                        for (String entry : this.whitelist) {
                            if (pattern.matcher(entry).find()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Progress notice only. It ignores instanceId, so a superseded but uncancelled scanner keeps
     * posting paths.
     */
    private void notifyPath(String path) {
        if (!this.cancelled) {
            EventBus.getDefault().post(new PathEvent(path));
        }
    }

    /**
     * Reports subfolders of root plus packageKey as sized items labelled label. Any exception ends
     * the listing for that root only.
     */
    private void scanPackageCache(String path, String packageKey, String label) {
        for (String root : this.searchRoots) {
            File dir = new File(root + packageKey);
            if (dir.exists() && dir.isDirectory()) {
                try {
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            // A child is skipped if it is missing, not a directory, keyed in
                            // cacheDirs as path plus its name, empty, or whitelisted.
                            if (!(child == null || !child.exists() || !child.isDirectory() || this.cacheDirs.containsKey(path + child.getName()) || isEmptyDir(child.getAbsolutePath()) || matchesWhitelist(child.getAbsolutePath(), null))) {
                                notifyPath(child.getAbsolutePath());
                                addSizedItem(child, label, label, sizeOf(child));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sums file.length() rather than sizeOf, so a directory in paths adds only its own entry
     * length. The set is stored as item.excludedPaths.
     */
    private void reportLogFiles(Set<String> paths) {
        long size = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 5;
        item.excludedPaths = paths;
        item.path = this.context.getResources().getString(R.string.logFiles);
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        item.size = size;
        item.level = 2;
        reportItem(item);
    }

    /**
     * Builds a table from decoded relative folder paths to maps of decoded package patterns and
     * display labels. It then reports each existing, non-empty, non-whitelisted folder under any
     * search root for which no cacheDirs key matches any of its patterns. One try block covers
     * everything, so an exception anywhere ends the method without reporting the remaining
     * folders.
     */
    static void scanKnownVendors(JunkScanner target) {
        try {
            // ArrayMap.put replaces an existing key, so if two decoded keys are equal, only the
            // later label or inner map survives.
            Map overrides = new ArrayMap();
            Map map1 = new ArrayMap();
            map1.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.greenlife_apps));
            overrides.put(StringDecoder.decode(""), map1);
            Map map2 = new ArrayMap();
            map2.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.greenlife_apps));
            overrides.put(StringDecoder.decode(""), map2);
            Map map3 = new ArrayMap();
            map3.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.dena_co_ltd));
            overrides.put(StringDecoder.decode(""), map3);
            Map map4 = new ArrayMap();
            map4.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hero_craft));
            overrides.put(StringDecoder.decode(""), map4);
            Map map5 = new ArrayMap();
            map5.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.play_scape));
            overrides.put(StringDecoder.decode(""), map5);
            Map map6 = new ArrayMap();
            map6.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.securax_ltd));
            overrides.put(StringDecoder.decode(""), map6);
            Map map7 = new ArrayMap();
            map7.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.acer_inc));
            overrides.put(StringDecoder.decode(""), map7);
            Map map8 = new ArrayMap();
            map8.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.xun_lei));
            overrides.put(StringDecoder.decode(""), map8);
            Map map9 = new ArrayMap();
            map9.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.xun_lei));
            overrides.put(StringDecoder.decode(""), map9);
            Map map10 = new ArrayMap();
            map10.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.netease_game));
            overrides.put(StringDecoder.decode(""), map10);
            Map map11 = new ArrayMap();
            map11.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.kof97));
            overrides.put(StringDecoder.decode(""), map11);
            Map map12 = new ArrayMap();
            map12.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fishingjoy3));
            overrides.put(StringDecoder.decode(""), map12);
            Map map13 = new ArrayMap();
            map13.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.ubisoft_entertainment));
            overrides.put(StringDecoder.decode(""), map13);
            Map map14 = new ArrayMap();
            map14.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.cyou));
            overrides.put(StringDecoder.decode(""), map14);
            Map map15 = new ArrayMap();
            map15.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.superdream_info_company));
            overrides.put(StringDecoder.decode(""), map15);
            Map map16 = new ArrayMap();
            map16.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.kongregate));
            overrides.put(StringDecoder.decode(""), map16);
            Map map17 = new ArrayMap();
            map17.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.pocketgems));
            overrides.put(StringDecoder.decode(""), map17);
            Map map18 = new ArrayMap();
            map18.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.scoompa));
            overrides.put(StringDecoder.decode(""), map18);
            Map map19 = new ArrayMap();
            map19.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.netease_game));
            overrides.put(StringDecoder.decode(""), map19);
            Map map20 = new ArrayMap();
            map20.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.runtastic));
            overrides.put(StringDecoder.decode(""), map20);
            Map map21 = new ArrayMap();
            map21.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mismarcadores));
            overrides.put(StringDecoder.decode(""), map21);
            Map map22 = new ArrayMap();
            map22.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.bf_game));
            overrides.put(StringDecoder.decode(""), map22);
            Map map23 = new ArrayMap();
            map23.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.colopl));
            overrides.put(StringDecoder.decode(""), map23);
            Map map24 = new ArrayMap();
            map24.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hi_kitties));
            overrides.put(StringDecoder.decode(""), map24);
            Map map25 = new ArrayMap();
            map25.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hi_dogs));
            overrides.put(StringDecoder.decode(""), map25);
            Map map26 = new ArrayMap();
            // Inner maps with several entries give one folder several package patterns; a match on
            // any of them marks the folder as belonging to a known package.
            map26.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mojang_ab));
            map26.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mojang_ab));
            overrides.put(StringDecoder.decode(""), map26);
            Map map27 = new ArrayMap();
            map27.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.smilegate_megaport));
            map27.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.smilegate_megaport));
            overrides.put(StringDecoder.decode(""), map27);
            Map map28 = new ArrayMap();
            map28.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.zeptolab));
            map28.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.zeptolab));
            map28.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.zeptolab));
            map28.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.zeptolab));
            overrides.put(StringDecoder.decode(""), map28);
            Map map29 = new ArrayMap();
            map29.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tjxm_game));
            map29.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tjxm_game));
            map29.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tjxm_game));
            map29.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tjxm_game));
            map29.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tjxm_game));
            overrides.put(StringDecoder.decode(""), map29);
            Map map30 = new ArrayMap();
            map30.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.cat_studio_hk_game));
            map30.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.cat_studio_hk_game));
            overrides.put(StringDecoder.decode(""), map30);
            Map map31 = new ArrayMap();
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map31.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            overrides.put(StringDecoder.decode(""), map31);
            Map map32 = new ArrayMap();
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.cat_studio_hk_game));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            map32.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mantano_sas));
            overrides.put(StringDecoder.decode(""), map32);
            Map map33 = new ArrayMap();
            map33.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.smilegate_megaport));
            map33.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.smilegate_megaport));
            overrides.put(StringDecoder.decode(""), map33);
            Map map34 = new ArrayMap();
            map34.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.residual_zdworks));
            overrides.put(StringDecoder.decode(""), map34);
            Map map35 = new ArrayMap();
            map35.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.residual_zdworks));
            overrides.put(StringDecoder.decode(""), map35);
            Map map36 = new ArrayMap();
            map36.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.city_maps_togo));
            overrides.put(StringDecoder.decode(""), map36);
            Map map37 = new ArrayMap();
            map37.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.camel_games));
            overrides.put(StringDecoder.decode(""), map37);
            Map map38 = new ArrayMap();
            map38.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mafengwo_mobile));
            overrides.put(StringDecoder.decode(""), map38);
            Map map39 = new ArrayMap();
            map39.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mafengwo_mobile));
            overrides.put(StringDecoder.decode(""), map39);
            Map map40 = new ArrayMap();
            map40.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mafengwo_mobile));
            overrides.put(StringDecoder.decode(""), map40);
            Map map41 = new ArrayMap();
            map41.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.telltale_games));
            overrides.put(StringDecoder.decode(""), map41);
            Map map42 = new ArrayMap();
            map42.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fishing_joy));
            overrides.put(StringDecoder.decode(""), map42);
            Map map43 = new ArrayMap();
            map43.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fishing_joy_2));
            overrides.put(StringDecoder.decode(""), map43);
            Map map44 = new ArrayMap();
            map44.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.boyaa_game));
            overrides.put(StringDecoder.decode(""), map44);
            Map map45 = new ArrayMap();
            map45.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.qq_game));
            overrides.put(StringDecoder.decode(""), map45);
            Map map46 = new ArrayMap();
            map46.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.nuan_new));
            overrides.put(StringDecoder.decode(""), map46);
            Map map47 = new ArrayMap();
            map47.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.dou_guo));
            overrides.put(StringDecoder.decode(""), map47);
            Map map48 = new ArrayMap();
            map48.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.moqikaka));
            map48.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.moqikaka));
            overrides.put(StringDecoder.decode(""), map48);
            Map map49 = new ArrayMap();
            map49.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.mof_game));
            overrides.put(StringDecoder.decode(""), map49);
            Map map50 = new ArrayMap();
            map50.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.qihoo_software));
            overrides.put(StringDecoder.decode(""), map50);
            Map map51 = new ArrayMap();
            map51.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fc_nes_game));
            map51.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fc_nes_game));
            overrides.put(StringDecoder.decode(""), map51);
            Map map52 = new ArrayMap();
            map52.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fc_nes_game));
            overrides.put(StringDecoder.decode(""), map52);
            Map map53 = new ArrayMap();
            map53.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.locojoy_game));
            overrides.put(StringDecoder.decode(""), map53);
            Map map54 = new ArrayMap();
            map54.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.orange_game));
            overrides.put(StringDecoder.decode(""), map54);
            Map map55 = new ArrayMap();
            map55.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.king2_game));
            overrides.put(StringDecoder.decode(""), map55);
            Map map56 = new ArrayMap();
            map56.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.cutt_company));
            overrides.put(StringDecoder.decode(""), map56);
            Map map57 = new ArrayMap();
            map57.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.onenineeight_game));
            overrides.put(StringDecoder.decode(""), map57);
            Map map58 = new ArrayMap();
            map58.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.daxin_residual));
            map58.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.daxin_residual));
            map58.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.daxin_residual));
            overrides.put(StringDecoder.decode(""), map58);
            Map map59 = new ArrayMap();
            map59.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.township_residual));
            overrides.put(StringDecoder.decode(""), map59);
            Map map60 = new ArrayMap();
            map60.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.fifa_residual));
            overrides.put(StringDecoder.decode(""), map60);
            Map map61 = new ArrayMap();
            map61.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.royal_game_residual));
            overrides.put(StringDecoder.decode(""), map61);
            Map map62 = new ArrayMap();
            map62.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.yiya_education_residual));
            overrides.put(StringDecoder.decode(""), map62);
            Map map63 = new ArrayMap();
            map63.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hot_school_game_residual));
            overrides.put(StringDecoder.decode(""), map63);
            Map map64 = new ArrayMap();
            map64.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hilik_game_residual));
            map64.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hilik_game_residual));
            overrides.put(StringDecoder.decode(""), map64);
            Map map65 = new ArrayMap();
            map65.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hot_school_game_residual));
            overrides.put(StringDecoder.decode(""), map65);
            Map map66 = new ArrayMap();
            map66.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.hot_school_game_residual));
            overrides.put(StringDecoder.decode(""), map66);
            Map map67 = new ArrayMap();
            map67.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.qixiong_game_residual));
            overrides.put(StringDecoder.decode(""), map67);
            Map map68 = new ArrayMap();
            map68.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.play_crab_game_residual));
            overrides.put(StringDecoder.decode(""), map68);
            Map map69 = new ArrayMap();
            map69.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.lakoo_game_residual));
            overrides.put(StringDecoder.decode(""), map69);
            Map map70 = new ArrayMap();
            map70.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.joyce_game_residual));
            overrides.put(StringDecoder.decode(""), map70);
            Map map71 = new ArrayMap();
            map71.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.spore_miracle_game_residual));
            overrides.put(StringDecoder.decode(""), map71);
            Map map72 = new ArrayMap();
            map72.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.iu_game_residual));
            overrides.put(StringDecoder.decode(""), map72);
            Map map73 = new ArrayMap();
            map73.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.weckj_game_residual));
            overrides.put(StringDecoder.decode(""), map73);
            Map map74 = new ArrayMap();
            map74.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.yandex_navigator_residual));
            overrides.put(StringDecoder.decode(""), map74);
            Map map75 = new ArrayMap();
            map75.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.spil_games_residual));
            overrides.put(StringDecoder.decode(""), map75);
            Map map76 = new ArrayMap();
            map76.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.tiny_scanner_residual));
            overrides.put(StringDecoder.decode(""), map76);
            Map map77 = new ArrayMap();
            map77.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.touchtao_game_residual));
            overrides.put(StringDecoder.decode(""), map77);
            Map map78 = new ArrayMap();
            map78.put(StringDecoder.decode(""), target.context.getResources().getString(R.string.soul_hunters_residual));
            overrides.put(StringDecoder.decode(""), map78);
            // Every folder path is tried under every root, so the same relative folder can be
            // reported once per root.
            for (String pathKey : (Set<String>) overrides.keySet()) {
                for (String sdCard : target.searchRoots) {
                    File vendorDir = new File(sdCard + pathKey);
                    // isDirectory already fails for a missing path, so no separate exists test is
                    // needed before the emptiness and whitelist tests.
                    if (vendorDir.isDirectory() && !JunkScanner.isEmptyDir(vendorDir.getAbsolutePath()) && !target.matchesWhitelist(vendorDir.getAbsolutePath(), null)) {
                        int knownCount = 0;
                        String description = null;
                        Map vendorLabels = (Map) overrides.get(pathKey);
                        for (String vendorKey : (Set<String>) vendorLabels.keySet()) {
                            description = (String) vendorLabels.get(vendorKey);
                            // knownCount counts every pattern-and-package match and is only
                            // compared with zero.
                            for (String packageKey : (Set<String>) target.cacheDirs.keySet()) {
                                if (CacheCleaner.matchesRegex(vendorKey, packageKey)) {
                                    knownCount += 1;
                                }
                            }
                        }
                        // description ends as the label of the last pattern iterated, which
                        // matters only for the inner map that mixes labels.
                        if (knownCount == 0) {
                            JunkScanner.postPath(target, vendorDir.getAbsolutePath());
                            target.addSizedItem(vendorDir, description, description, sizeOf(vendorDir));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null gives 0, and a regular file gives its length. Anything else, including directories and
     * paths that do not exist, goes to MemoryInfoReader.getSizeBytes.
     */
    private static long sizeOf(File file) {
        if (file == null) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        return MemoryInfoReader.getInstance().getSizeBytes(file.getPath());
    }

    /**
     * If no cacheDirs key matches the regex path, reports the folder root plus packageKey on every
     * root where it exists, has entries and is not whitelisted. The match loop does not stop
     * early, but only zero versus non-zero matters.
     */
    private void scanCacheDirs(String path, String packageKey, String label) {
        int knownCount = 0;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(path, packageName)) {
                knownCount = 1;
            }
        }
        if (knownCount == 0) {
            for (String root : this.searchRoots) {
                File dir = new File(root + packageKey);
                if (dir.exists() && dir.isDirectory()) {
                    try {
                        if (!isEmptyDir(dir.getAbsolutePath()) && !matchesWhitelist(dir.getAbsolutePath(), null)) {
                            notifyPath(dir.getAbsolutePath());
                            addSizedItem(dir, label, label, sizeOf(dir));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Aggregates the special folders of known packages collected by the per-package sweep into one
     * kind-7 item. Its size sums file.length() of existing entries, so a directory adds only its
     * own entry length.
     */
    private void reportSystemCache(Set<String> paths) {
        long size = 0L;
        JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 7;
        item.files = paths;
        item.path = this.context.getResources().getString(R.string.system_cache);
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        item.size = size;
        item.level = 2;
        reportItem(item);
    }

    /**
     * Checks one decoded folder under the public DCIM directory; if it has any entry, it is
     * reported once with its recursive size.
     */
    static void scanDcim(JunkScanner target) {
        Set folders = new HashSet();
        // A set of one entry, so the loop and its early return run at most once.
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + StringDecoder.decode(""));
        for (String folder : (Set<String>) folders) {
            if (target.cancelled) {
                return;
            }
            File dir = new File(folder);
            if (dir.exists() && dir.isDirectory()) {
                try {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        JunkScanner.postPath(target, folder);
                        // The dir.length() passed to the constructor is replaced by the recursive
                        // size set just after.
                        JunkItem item = new JunkItem(10, null, dir.length(), target.thumbnailsFolder, 2, true, dir.getPath(), target.thumbnailsFolder, dir.getAbsolutePath(), null);
                        item.kind = 3;
                        item.size = JunkScanner.sizeOf(dir);
                        item.level = 2;
                        target.reportItem(item);
                        return;
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * True when CacheCleaner.isPathPrefix accepts path against a vendorRuleMap key whose record
     * list names a known package. scanConfigRules uses it to withhold vendor findings once a
     * related package is present. Exceptions are printed and give false.
     */
    private boolean matchesRules(String path) {
        try {
            for (String prefix : (Set<String>) this.vendorRuleMap.keySet()) {
                if (CacheCleaner.isPathPrefix(path, prefix)) {
                    for (TextRecord record : (List<TextRecord>) this.vendorRuleMap.get(prefix)) {
                        if (isPackageKnown(record.packageName)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selective collector. A regular file is added only if it ends with the decoded suffix. A
     * directory is added only when it lists as empty or null, and non-empty directories are only
     * descended into. An OutOfMemoryError while listing skips that directory.
     */
    private void collectFilesRecursive(File file) {
        if (!this.cancelled && file.exists()) {
            if (file.isFile()) {
                if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                    this.foundPaths.add(file.getAbsolutePath());
                }
            } else {
                try {
                    File[] files = file.listFiles();
                    // A null listing, from an unreadable folder, counts the same as an empty one
                    // and the folder itself is collected.
                    if (files == null || files.length <= 0) {
                        this.foundPaths.add(file.getAbsolutePath());
                    } else {
                        for (File child : files) {
                            collectFilesRecursive(child);
                        }
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Aggregates the loose files from the full-storage walk into one kind-6 item, stored as
     * includedPaths, summing file.length() of those that still exist.
     */
    private void reportTempFiles(Set<String> paths) {
        long size = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 6;
        item.includedPaths = paths;
        item.path = this.context.getResources().getString(R.string.tempFiles);
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        item.size = size;
        item.level = 2;
        reportItem(item);
    }

    /**
     * End of the main thread's work; LevelEvent(4) is posted only for the current, uncancelled
     * scanner.
     */
    static void notifyDone(JunkScanner target) {
        if (target.instanceId == instanceCounter && !target.cancelled) {
            EventBus.getDefault().post(new LevelEvent(4));
        }
    }

    /**
     * An identifier without the decoded separator is looked up as one cacheDirs key, and null or
     * empty gives false. One containing it is split, and any trimmed, non-empty part that is a key
     * makes it known.
     */
    private boolean isPackageKnown(String identifier) {
        if (TextUtils.isEmpty(identifier) || identifier.indexOf(StringDecoder.decode("")) == -1) {
            if (!TextUtils.isEmpty(identifier) && this.cacheDirs.containsKey(identifier)) {
                return true;
            }
        } else {
            // Splits at each plus sign. Example: an identifier reading "a+ b" with only "b" in
            // cacheDirs yields the parts "a" and " b", and the trimmed "b" makes it known.
            String[] parts = identifier.split("\\+");
            if (parts != null) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && this.cacheDirs.containsKey(part.trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds every file and every directory below node, and node itself, so the group item lists the
     * whole tree. An OutOfMemoryError while listing skips that directory and its entry.
     */
    private void collectAll(File node) {
        if (!this.cancelled && node.exists()) {
            if (node.isFile()) {
                this.foundPaths.add(node.getAbsolutePath());
            } else {
                try {
                    File[] files = node.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            collectAll(child);
                        }
                    }
                    // Each directory is added after its contents, and so is a directory that lists
                    // as null or empty.
                    this.foundPaths.add(node.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Aggregates the folders the per-package sweep gathered for unknown packages into one kind-2
     * item. An empty set posts nothing.
     */
    private void reportUnityFolders(Set<String> paths) {
        JunkItem item;
        if (paths.size() != 0) {
            item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
            item.kind = 2;
            item.tags = paths;
            item.path = this.context.getResources().getString(R.string.unity_3d_folder);
            long size = 0L;
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    size += sizeOf(file);
                }
            }
            item.size = size;
            item.level = 2;
            // A set whose paths all vanished or measure zero posts nothing.
            if (size > 0L) {
                reportItem(item);
            }
        }
    }

    /**
     * Resets progress counters and marks queries as outstanding. On API 22 and lower it sends one
     * size query per cacheDirs key and returns, leaving the wait loop to poll. On newer API
     * levels, or after any exception, scanPending goes back to true, so the loop ends at once;
     * with totalBytes still zero, reportTotal then posts nothing.
     */
    static void probeCaches(JunkScanner target) {
        try {
            target.scanPending = false;
            target.scannedBytes = 0L;
            target.totalBytes = 0L;
            target.scannedCount = 0;
            target.lastProgressTime = System.currentTimeMillis();
            // canScanPackages always returns false, so only the API level decides.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || JunkScanner.canScanPackages(target.context)) {
                for (String packageName : (Set<String>) target.cacheDirs.keySet()) {
                    if (target.cancelled) {
                        return;
                    }
                    target.queryPackageSize(packageName);
                }
                return;
            }
            // Reached only on newer API levels; the wait loop ends at its first test.
            target.scanPending = true;
        } catch (Exception e) {
            target.scanPending = true;
            e.printStackTrace();
        }
    }

    /**
     * A null listing (missing path, not a directory, or unreadable) counts the same as zero
     * entries, and an OutOfMemoryError also counts as empty. A caller's !isEmptyDir therefore also
     * confirms that the path is a listable directory with content.
     */
    private static boolean isEmptyDir(String path) {
        try {
            File directory = new File(path);
            File[] files = directory.listFiles();
            return files == null || files.length == 0;
        } catch (OutOfMemoryError e) {
            return true;
        }
    }

    /**
     * First step of the finish thread, in two phases. The first reads a JSON array of objects from
     * the app preferences, keeps entries whose key is absent from AApplication's record map, and
     * applies that key's ruleMap rules with the stored value as description. The second walks
     * vendorRuleMap. Malformed JSON throws JSONException out of the method, skipping the rest of
     * both phases; the finish task catches it and continues.
     */
    static void scanConfigRules(JunkScanner target) throws JSONException {
        Map ignoredRules = new HashMap();
        if (!target.cancelled) {
            SharedPreferences prefs = AApplication.getInstance().getAppPrefs();
            AApplication.getInstance();
            String rawConfig = prefs.getString(AApplication.key, StringDecoder.decode(""));
            // An empty value, or one equal to a decoded sentinel, means there is no config, and
            // the first phase has nothing to apply.
            if (!TextUtils.isEmpty(rawConfig) && !rawConfig.equals(StringDecoder.decode(""))) {
                JSONArray jsonArray = new JSONArray(rawConfig);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String key = jsonObject.getString(StringDecoder.decode(""));
                    String value = jsonObject.getString(StringDecoder.decode(""));
                    // Keys already in the record map are left out, so only the remaining entries
                    // are applied here.
                    if (!AApplication.getInstance().getRecordMap().containsKey(key)) {
                        ignoredRules.put(key, value);
                    }
                }
            }
            Iterator iterator1 = ignoredRules.keySet().iterator();
            while (iterator1.hasNext()) {
                String rawKey = (String) iterator1.next();
                if (target.cancelled) {
                    return;
                }
                if (!TextUtils.isEmpty(rawKey)) {
                    // Lookups use the trimmed key, so a stored key with surrounding spaces finds
                    // no value under its trimmed form and is skipped.
                    String key = rawKey.trim();
                    if (ignoredRules.get(key) != null) {
                        String description = (String) ignoredRules.get(key);
                        if (target.ruleMap.containsKey(key)) {
                            for (DataRecord rule : target.ruleMap.get(key)) {
                                int skip = 0;
                                for (String root : target.searchRoots) {
                                    // Exact-path whitelist test on every root; one hit skips this
                                    // rule on all roots.
                                    if (target.matchesWhitelist(root + rule.path, null)) {
                                        skip = 1;
                                        break;
                                    }
                                }
                                if (skip == 0) {
                                    // height 0 marks a fixed relative path, reported on each root
                                    // where it exists, with key as package and the stored value as
                                    // description. A single progress notice carries the relative
                                    // path.
                                    if (rule.height == 0) {
                                        JunkScanner.postPath(target, rule.path);
                                        for (String sdCard : target.searchRoots) {
                                            File junkDir = new File(sdCard + rule.path);
                                            long size = JunkScanner.sizeOf(junkDir);
                                            if (junkDir.exists()) {
                                                target.addSizedItem(junkDir, key, description, size);
                                            }
                                        }
                                    } else {
                                        for (String root : target.searchRoots) {
                                            // Pattern rules get a second whitelist pass with this
                                            // package's rule list, so a whitelist entry that
                                            // matches the rule's regex also excludes it.
                                            if (target.matchesWhitelist(root + rule.path, target.ruleMap.get(key))) {
                                                skip = 1;
                                                break;
                                            }
                                        }
                                        if (skip == 0) {
                                            try {
                                                // A failure in one pattern rule is printed, and the
                                                // loop moves to the next rule.
                                                target.scanRuleEntryWith(rule, key, description);
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Vendor phase. A key whose exact path is whitelisted under any root is skipped; known
            // stays null until some reason to skip the key is found.
            Iterator iterator2 = target.vendorRuleMap.keySet().iterator();
            while (iterator2.hasNext()) {
                String key = (String) iterator2.next();
                Integer known = null;
                if (target.cancelled) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    String trimmed = key.trim();
                    if (target.vendorRuleMap.get(trimmed) != null) {
                        for (String root : target.searchRoots) {
                            if (target.matchesWhitelist(root + trimmed, null)) {
                                known = 1;
                                break;
                            }
                        }
                        if (known == null) {
                            for (TextRecord record : (List<TextRecord>) target.vendorRuleMap.get(trimmed)) {
                                // A key with two or more markers stops the record checks, leaving
                                // known null, so such keys are always searched on disk. The
                                // package and title tests below apply only to keys with at most
                                // one marker.
                                if (trimmed.indexOf(StringDecoder.decode("")) != -1 && trimmed.lastIndexOf(StringDecoder.decode("")) != trimmed.indexOf(StringDecoder.decode(""))) {
                                    break;
                                }
                                if (target.isPackageKnown(record.packageName)) {
                                    known = 1;
                                    break;
                                }
                                if (!TextUtils.isEmpty(record.title)) {
                                    String title = record.title.trim().toLowerCase();
                                    // The lower-cased title is compared with the label values of
                                    // cacheDirs. A non-matching title resets known to null, so
                                    // only a match stops the loop.
                                    known = !TextUtils.isEmpty(title) && target.cacheDirs.containsValue(title) ? Integer.valueOf(1) : null;
                                    if (known != null) {
                                        break;
                                    }
                                }
                            }
                            if (known == null) {
                                for (String root : target.searchRoots) {
                                    String absPath = root + File.separator + trimmed;
                                    List strList = new ArrayList();
                                    // Keys with several markers: the directory holding the text
                                    // before the first marker is listed, and each entry's absolute
                                    // path is tested against the whole path with markers removed,
                                    // used as a regex. Matching entries whose remaining text is
                                    // not a known package become leftovers under a fixed label.
                                    if (absPath.indexOf(StringDecoder.decode("")) != -1 && trimmed.lastIndexOf(StringDecoder.decode("")) != trimmed.indexOf(StringDecoder.decode(""))) {
                                        String packageKey = absPath.substring(absPath.indexOf(StringDecoder.decode(""))).replace(StringDecoder.decode(""), "");
                                        String targetFold = absPath.substring(0, absPath.indexOf(StringDecoder.decode("")));
                                        String regRule = absPath.replace(StringDecoder.decode(""), "");
                                        if ((File.separator + trimmed).split(StringDecoder.decode("")) != null) {
                                            try {
                                                // An OutOfMemoryError from this listing skips the
                                                // key for this root.
                                                File[] rowDirs = new File(targetFold.substring(0, targetFold.lastIndexOf(File.separator) + 1)).listFiles();
                                                if (rowDirs != null && rowDirs.length != 0) {
                                                    for (File rowDir : rowDirs) {
                                                        if (target.cancelled) {
                                                            return;
                                                        }
                                                        if (rowDir != null && rowDir.exists()) {
                                                            // The regex is compiled anew for each entry; find()
                                                            // accepts a match anywhere in the absolute path.
                                                            Pattern pattern = Pattern.compile(regRule);
                                                            target.pathHelper.stripPrefix(target.searchRoots, rowDir.getAbsolutePath());
                                                            if (pattern.matcher(rowDir.getAbsolutePath()).find()) {
                                                                // packageKey becomes the entry's path beyond the
                                                                // prefix text. When the items are reported after the
                                                                // loop, it holds the value from the last matching
                                                                // entry.
                                                                packageKey = rowDir.getAbsolutePath().substring(targetFold.length());
                                                                if (!target.isPackageKnown(packageKey)) {
                                                                    strList.add(rowDir.getAbsolutePath());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    try {
                                                        if (strList.size() > 0) {
                                                            for (String path : (List<String>) strList) {
                                                                File file = new File(path);
                                                                if (file.exists()) {
                                                                    // The pattern form absPath, not the concrete folder,
                                                                    // is posted as progress.
                                                                    JunkScanner.postPath(target, absPath);
                                                                    target.addSizedItem(file, packageKey, target.context.getResources().getString(R.string.mobisystems_residual_files), JunkScanner.sizeOf(file));
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (OutOfMemoryError e) {
                                            }
                                        }
                                    } else {
                                        // Single-marker keys: the folder before the marker is
                                        // listed. For each entry, a regex built from the segments
                                        // up to the first wildcard segment must be found in its
                                        // root-relative path; the wildcard segments are then
                                        // replaced by the entry's name, and the joined path under
                                        // this root is collected.
                                        if (absPath.indexOf(StringDecoder.decode("")) != -1) {
                                            String scanFolder = absPath.substring(0, absPath.indexOf(StringDecoder.decode("")));
                                            String[] segments = (File.separator + trimmed).split(StringDecoder.decode(""));
                                            if (segments == null) {
                                                continue;
                                            }
                                            try {
                                                File[] scanFiles = new File(scanFolder).listFiles();
                                                if (scanFiles != null && scanFiles.length != 0) {
                                                    for (File scanFile : scanFiles) {
                                                        if (target.cancelled) {
                                                            return;
                                                        }
                                                        if (scanFile != null && scanFile.exists()) {
                                                            String relativePath = target.pathHelper.stripPrefix(target.searchRoots, scanFile.getAbsolutePath());
                                                            StringBuilder tempPath = new StringBuilder();
                                                            for (int i = 0; i < segments.length; i++) {
                                                                if (target.cancelled) {
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(segments[i])) {
                                                                    tempPath.append(StringDecoder.decode("") + segments[i]);
                                                                }
                                                                // Building stops after the first segment that starts
                                                                // with the decoded wildcard prefix, so later
                                                                // segments take no part in this test.
                                                                if (segments[i].startsWith(StringDecoder.decode(""))) {
                                                                    break;
                                                                }
                                                            }
                                                            if (!Pattern.compile(tempPath.toString().replace(StringDecoder.decode(""), "")).matcher(relativePath).find()) {
                                                                continue;
                                                            }
                                                            StringBuilder validPath = new StringBuilder();
                                                            String[] pathSegments = new String[segments.length];
                                                            for (int indexSegment = 0; indexSegment < segments.length; indexSegment++) {
                                                                if (target.cancelled) {
                                                                    return;
                                                                }
                                                                // Every wildcard segment receives the same entry
                                                                // name.
                                                                if (!TextUtils.isEmpty(segments[indexSegment]) && segments[indexSegment].startsWith(StringDecoder.decode(""))) {
                                                                    pathSegments[indexSegment] = scanFile.getName();
                                                                } else {
                                                                    pathSegments[indexSegment] = segments[indexSegment];
                                                                }
                                                            }
                                                            for (String segment : pathSegments) {
                                                                if (!TextUtils.isEmpty(segment)) {
                                                                    validPath.append(StringDecoder.decode("") + segment);
                                                                }
                                                            }
                                                            // Collected without an existence test; the reporting
                                                            // loop below tests existence.
                                                            strList.add(root + validPath.toString());
                                                        }
                                                    }
                                                }
                                            } catch (OutOfMemoryError e) {
                                            }
                                        }
                                        // Collected paths are reported with the list's first
                                        // non-null record, and only if matchesRules finds no known
                                        // package for this key. The continue stops this root here;
                                        // when nothing was collected, control falls through to the
                                        // literal path test below.
                                        if (strList.size() > 0) {
                                            for (String path : (List<String>) strList) {
                                                File dir = new File(path);
                                                if (dir.exists()) {
                                                    JunkScanner.postPath(target, absPath);
                                                    long size = JunkScanner.sizeOf(dir);
                                                    Iterator entries = ((List) target.vendorRuleMap.get(trimmed)).iterator();
                                                    TextRecord record = null;
                                                    // Skips null records. record stays null when the
                                                    // list holds none, and nothing is reported then.
                                                    while (entries.hasNext() && (record = (TextRecord) entries.next()) == null) {
                                                    }
                                                    if (record != null && !target.matchesRules(trimmed)) {
                                                        target.addSizedItem(dir, record.packageName, record.title, size);
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                        // Keys without a marker, and single-marker keys that
                                        // produced no paths, are tested as a literal path under
                                        // the root.
                                        File dir = new File(absPath);
                                        if (dir.exists()) {
                                            JunkScanner.postPath(target, absPath);
                                            long size = JunkScanner.sizeOf(dir);
                                            Iterator entries = ((List) target.vendorRuleMap.get(trimmed)).iterator();
                                            TextRecord record = null;
                                            while (entries.hasNext() && (record = (TextRecord) entries.next()) == null) {
                                            }
                                            if (record != null && !target.matchesRules(trimmed)) {
                                                target.addSizedItem(dir, record.packageName, record.title, size);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * End of the finish thread's work; LevelEvent(3) is posted only for the current, uncancelled
     * scanner.
     */
    static void notifyCompleted(JunkScanner target) {
        if (target.instanceId == instanceCounter && !target.cancelled) {
            EventBus.getDefault().post(new LevelEvent(3));
        }
    }

    /**
     * Gathers the paths listed by JunkItemLoader into one kind-41 item. Synchronized because it
     * replaces foundPaths, which other threads also replace. Example: an existing 3000-byte folder
     * and a 500-byte file give a size of 3500, even if the folder's filter selects none of its
     * files.
     */
    private synchronized void scanDeclaredJunk() {
        this.selectionBytes = 0L;
        ArrayList badPaths = JunkItemLoader.loadItems(this.context);
        if (badPaths.size() > 0) {
            this.foundPaths = new HashSet();
            Iterator iterator = badPaths.iterator();
            while (iterator.hasNext()) {
                JunkItemBean bean = (JunkItemBean) iterator.next();
                if (this.cancelled) {
                    return;
                }
                if (bean != null && !TextUtils.isEmpty(bean.path)) {
                    File file = new File(bean.path);
                    if (file.exists()) {
                        // Each existing entry adds its full recursive size, whatever collectFiles
                        // later selects from it.
                        this.selectionBytes += sizeOf(file);
                        if (file.isDirectory()) {
                            collectFiles(bean.path, bean, bean.recursive);
                            if (bean.includePath) {
                                this.foundPaths.add(bean.path);
                            }
                        } else {
                            this.foundPaths.add(bean.path);
                        }
                    }
                }
            }
            // No item is posted when nothing was collected, even if selectionBytes is above zero.
            if (this.foundPaths.size() > 0) {
                Set processes = this.foundPaths;
                long selectedBytes = this.selectionBytes;
                JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
                item.kind = 41;
                item.processes = processes;
                item.size = selectedBytes;
                item.level = 2;
                reportItem(item);
            }
        }
    }

    /**
     * If any cacheDirs key matches a decoded pattern, the matching folder on each root is reported
     * as a cache item once per such package, all pointing at the same folder. Otherwise a decoded
     * folder on each root is reported as a leftover under a fixed label.
     */
    private void scanGameCaches() {
        List packageNames = new ArrayList();
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                packageNames.add(packageName);
            }
        }
        String path;
        File file;
        // The return keeps the leftover branch from running once any matching package exists.
        if (packageNames.size() > 0) {
            for (String root : this.searchRoots) {
                path = root + File.separator + StringDecoder.decode("");
                file = new File(path);
                if (!(!file.exists() || !file.isDirectory() || isEmptyDir(file.getAbsolutePath()) || matchesWhitelist(file.getAbsolutePath(), null))) {
                    Iterator it = packageNames.iterator();
                    while (it.hasNext()) {
                        addCacheItem(file, "", (String) it.next(), this.context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
            return;
        }
        // No matching package, so the folder can only be a leftover.
        for (String root2 : this.searchRoots) {
            path = root2 + File.separator + StringDecoder.decode("");
            file = new File(path);
            if (!(!file.exists() ||
            		!file.isDirectory() ||
            		isEmptyDir(file.getAbsolutePath()) ||
            		matchesWhitelist(file.getAbsolutePath(), null)
            ))
            {
                notifyPath(file.getAbsolutePath());
                long fileSize = sizeOf(file);
                addSizedItem(file, this.context.getResources().getString(R.string.degoo_game_residual), context.getResources().getString(R.string.degoo_game_residual), fileSize);
            }
        }
    }

    /**
     * Five families of leftover folders, each reported on every root only if no cacheDirs key
     * matches that family's pattern. The last family checks two folders per root.
     */
    private void scanResidualFolders() {
        Integer greenleafKnown = null;
        Integer herocraftKnown = null;
        Integer mominisKnown = null;
        Integer sinyeeKnown = null;
        Integer sixsevenKnown = null;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            // The if/else-if chain tests a package against later patterns only when earlier ones
            // fail, so one package sets at most one flag.
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName) || CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                sixsevenKnown = 1;
            } else if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                sinyeeKnown = 1;
            } else if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                mominisKnown = 1;
            } else if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                herocraftKnown = 1;
            } else if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                greenleafKnown = 1;
            }
        }
        File file;
        // Each family runs the same exists, has-entries and not-whitelisted test before reporting
        // its folder.
        if (sixsevenKnown == null) {
            for (String root : this.searchRoots) {
                file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, context.getResources().getString(R.string.sixseven_game_cache), context.getResources().getString(R.string.sixseven_game_cache), sizeOf(file));
                }
            }
        }
        if (sinyeeKnown == null) {
            for (String root : this.searchRoots) {
                file = new File(root +
                		File.separator +
                		StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.sinyee_residual), context.getResources().getString(R.string.sinyee_residual), sizeOf(file));
                }
            }
        }
        if (mominisKnown == null) {
            for (String root : this.searchRoots) {
                file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.mominis_residual), context.getResources().getString(R.string.mominis_residual), sizeOf(file));
                }
            }
        }
        if (herocraftKnown == null) {
            for (String root : this.searchRoots) {
                file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.herocraft_residual), context.getResources().getString(R.string.herocraft_residual), sizeOf(file));
                }
            }
        }
        // This family has two candidate folders, both tested under the same root.
        if (greenleafKnown == null) {
            for (String root : this.searchRoots) {
                file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(file));
                }

                file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), sizeOf(file));
                }
            }
        }
    }

    /**
     * Same leftover test, but a package counts when its lower-cased name starts with a decoded
     * prefix rather than matching a regex; any such package suppresses the folder on every root.
     */
    private void scanPokercity() {
    	Integer matched = null;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (packageName != null && packageName.toLowerCase().startsWith(StringDecoder.decode(""))) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : this.searchRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.pokercity_residual), this.context.getResources().getString(R.string.pokercity_residual), sizeOf(file));
                }
            }
        }
    }

    /**
     * One regex over the cacheDirs keys decides whether the decoded folder is reported on every
     * root.
     */
    private void scanYodawnla() {
        Integer matched = null;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : this.searchRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.yodawnla_game_cache), this.context.getResources().getString(R.string.yodawnla_game_cache), sizeOf(file));
                }
            }
        }
    }

    /**
     * Same single-family leftover test as the neighbouring methods, with its own pattern, folder
     * and label.
     */
    private void scanGameloft() {
        Integer matched = null;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : this.searchRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.gameloft_game_cache), this.context.getResources().getString(R.string.gameloft_game_cache), sizeOf(file));
                }
            }
        }
    }

    /**
     * True when any cacheDirs key matches a decoded pattern; scanAll reports its cache folder only
     * when this is false. The loop keeps going after a match, but the result does not change.
     */
    private boolean hasSpecialEntry() {
        boolean found = false;
        for (String key : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), key)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Two families decided separately. The two-pattern family's folder is reported when no key
     * matches either pattern. The other family uses an exact key and a regex: with neither
     * present, two folders are reported; with only the exact key, one folder; a regex match
     * reports nothing.
     */
    private void scanAuraTuomi() {
        Integer auraKeyInstalled = this.cacheDirs.containsKey(StringDecoder.decode("")) ? Integer.valueOf(1) : null;
        Integer auraInstalled = null;
        Integer tuomiInstalled = null;
        for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                auraInstalled = 1;
            }
            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName) || CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                tuomiInstalled = 1;
            }
        }
        File file;
        if (tuomiInstalled == null) {
            for (String root : this.searchRoots) {
                file = new File(root + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.tuomi_game), this.context.getResources().getString(R.string.tuomi_game), sizeOf(file));
                }
            }
        }
        // Example: with the exact key present and no regex match, only the single folder below is
        // reported; with a regex match, whatever the key, nothing is.
        if (auraKeyInstalled != null || auraInstalled != null) {
            if (auraKeyInstalled != null && auraInstalled == null) {
                for (String root : this.searchRoots) {
                    file = new File(root + StringDecoder.decode(""));
                    if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                        notifyPath(file.getAbsolutePath());
                        addSizedItem(file, this.context.getResources().getString(R.string.aura_game_cache), this.context.getResources().getString(R.string.aura_game_cache), sizeOf(file));
                    }
                }
            }
        } else {
            for (String root : this.searchRoots) {
                file = new File(root + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.aura_game_cache), this.context.getResources().getString(R.string.aura_game_cache), sizeOf(file));
                }
                file = new File(root + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                    notifyPath(file.getAbsolutePath());
                    addSizedItem(file, this.context.getResources().getString(R.string.aura_game_cache), this.context.getResources().getString(R.string.aura_game_cache), sizeOf(file));
                }
            }
        }
    }

    /**
     * Two leftover families, counted by regex over cacheDirs keys. The outer catch covers
     * everything, so an exception in the first part ends the method silently and skips the second.
     */
    private void scanQqResidual() {
        try {
            int qqGameCount = 0;
            int mobisystemsCount = 0;
            for (String packageName : (Set<String>) this.cacheDirs.keySet()) {
                if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName) || CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                    qqGameCount++;
                }
                if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                    mobisystemsCount++;
                }
            }
            if (qqGameCount == 0) {
                for (String root : this.searchRoots) {
                    File file = new File(root + File.separator + StringDecoder.decode(""));
                    if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                        notifyPath(file.getAbsolutePath());
                        addSizedItem(file, this.context.getResources().getString(R.string.qq_game_residual), this.context.getResources().getString(R.string.qq_game_residual), sizeOf(file));
                    }
                    file = new File(root + File.separator + StringDecoder.decode(""));
                    if (file.exists() && file.isDirectory()) {
                        for (File child : file.listFiles()) {
                            // Each subfolder is kept unless a decoded prefix plus its name is a
                            // cacheDirs key, so subfolders of known packages stay out.
                            if (child != null && child.isDirectory() && !this.cacheDirs.keySet().contains(StringDecoder.decode("") + child.getName()) && !isEmptyDir(child.getAbsolutePath()) && !matchesWhitelist(child.getAbsolutePath(), null)) {
                                notifyPath(child.getAbsolutePath());
                                addSizedItem(child, this.context.getResources().getString(R.string.qq_game_residual), this.context.getResources().getString(R.string.qq_game_residual), sizeOf(child));
                            }
                        }
                    }
                }
            }
            // With no package of the second family, subfolders of its folder whose names match a
            // pattern are reported one by one.
            if (mobisystemsCount == 0) {
                for (String root : this.searchRoots) {
                    File file = new File(root + StringDecoder.decode(""));
                    if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath()) && !matchesWhitelist(file.getAbsolutePath(), null)) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File child : files) {
                                if (child != null && child.exists() && child.isDirectory() && !isEmptyDir(child.getAbsolutePath()) && !matchesWhitelist(child.getAbsolutePath(), null) && CacheCleaner.matchesRegex(StringDecoder.decode(""), child.getName())) {
                                    notifyPath(child.getAbsolutePath());
                                    addSizedItem(child, this.context.getResources().getString(R.string.mobisystems_residual_files), this.context.getResources().getString(R.string.mobisystems_residual_files), sizeOf(child));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Number of path pieces below the first search root found anywhere in the path, counting the
     * empty piece before the leading separator. Example: root "/r" and file "/r/a/b" give "/a/b",
     * split into "", "a", "b", so 3; the root itself leaves "", which splits into one piece, so 1.
     * It returns 0 only for null, missing files or errors.
     */
    protected final int depthOf(File file) {
        try {
            if (file == null || !file.exists()) {
                return 0;
            }
            String newPath = file.getAbsolutePath();
            if (searchRoots != null) {
                for (String root : searchRoots) {
                    // indexOf accepts the root at any position, and the cut always removes
                    // root.length() characters from the start.
                    if (newPath.indexOf(root) != -1) {
                        newPath = newPath.substring(root.length());
                        break;
                    }
                }
            }
            // File.separator is used as a regex here, which holds for the "/" separator.
            String[] parts = newPath.split(File.separator);
            return parts != null ? parts.length : 0;
        } catch (Exception e) {
        	e.printStackTrace();
            return 0;
        }
    }

    /**
     * End of the rule thread's work; LevelEvent(2) is posted only for the current, uncancelled
     * scanner.
     */
    public final void notifyScanFinished() {
        if (this.instanceId == instanceCounter && !this.cancelled) {
            EventBus.getDefault().post(new LevelEvent(2));
        }
    }

    /**
     * Expands one pattern rule. The text before the decoded wildcard marker names a folder to list
     * on each root, and rule.path split at a decoded delimiter gives the segments. For each child
     * that matches, every wildcard segment is replaced by the child's name, and the resulting path
     * under the root, if it exists, becomes a grouped cache item.
     */
    protected final void scanRuleEntry(DataRecord rule) {
        if (!this.cancelled && rule.path.indexOf(StringDecoder.decode("")) != -1) {
            String prefix = rule.path.substring(0, rule.path.indexOf(StringDecoder.decode("")));
            String[] segments = rule.path.split(StringDecoder.decode(""));
            if (segments != null) {
                for (String root : this.searchRoots) {
                    if (this.cancelled) {
                        return;
                    }
                    String candidatePath = root + prefix;
                    File dir = new File(candidatePath);
                    if (!dir.exists()) {
                        continue;
                    }
                    File[] files = dir.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    for (File child : files) {
                        if (this.cancelled) {
                            return;
                        }
                        if (child == null || !child.exists()) {
                            continue;
                        }
                        // Matching uses the child's root-relative path, so one rule serves every
                        // root.
                        String rootToNewPath = this.pathHelper.stripPrefix(this.searchRoots, child.getAbsolutePath());
                        StringBuilder builtPathBuilder = new StringBuilder();
                        for (int segIndex = 0; segIndex < segments.length; segIndex++) {
                            if (this.cancelled) {
                                return;
                            }
                            if (!TextUtils.isEmpty(segments[segIndex])) {
                                builtPathBuilder.append(StringDecoder.decode("") + segments[segIndex]);
                            }
                            // Each non-empty segment is preceded by the delimiter, and building
                            // stops after the first wildcard segment.
                            if (segments[segIndex].startsWith(StringDecoder.decode(""))) {
                                break;
                            }
                        }
                        // The regex is compiled for each child; find() accepts a match anywhere in
                        // the relative path, not only at its start.
                        if (!Pattern.compile(builtPathBuilder.toString().replace(StringDecoder.decode(""), "")).matcher(rootToNewPath).find()) {
                            continue;
                        }
                        StringBuilder substitutedBuilder = new StringBuilder();
                        String[] substitutedSegments = new String[segments.length];
                        for (int j = 0; j < segments.length; j++) {
                            if (this.cancelled) {
                                return;
                            }
                            // All wildcard segments take the same child name, so a rule with two
                            // wildcards expects both places to share one name.
                            if (!TextUtils.isEmpty(segments[j]) && segments[j].startsWith(StringDecoder.decode(""))) {
                                substitutedSegments[j] = child.getName();
                            } else {
                                substitutedSegments[j] = segments[j];
                            }
                        }
                        for (String substitutedPart : substitutedSegments) {
                            if (!TextUtils.isEmpty(substitutedPart)) {
                                substitutedBuilder.append(StringDecoder.decode("") + substitutedPart);
                            }
                        }
                        // The built path starts with the delimiter and is appended to the root as
                        // is.
                        File matched = new File(root + substitutedBuilder.toString());
                        if (!matched.exists()) {
                            continue;
                        }
                        String title = rule.title;
                        String packageName = rule.packageName;
                        String mimeType = rule.mimeType;
                        String description = rule.path;
                        // width 1 makes the item shown at level 2; any other width gives a hidden
                        // item at level 1.
                        Integer shown = 1 == rule.width ? Integer.valueOf(1) : null;
                        String label;
                        // The label falls back from the rule title to the app label of the rule's
                        // package, and then to a decoded default, as in addCacheItem.
                        if (TextUtils.isEmpty(title)) {
                            label = AppInfoUtil.getAppLabel(this.context, packageName);
                            if (TextUtils.isEmpty(label)) {
                                label = StringDecoder.decode("");
                            }
                        } else {
                            label = title;
                        }
                        JunkItem junkItem = new JunkItem(2, null, 0L, packageName, shown != null ? 2 : 1, shown != null, mimeType, AppInfoUtil.sanitize(label).replaceAll("", "") + this.context.getString(R.string.junk_suffix), matched.getAbsolutePath(), null);
                        junkItem.kind = 0;
                        junkItem.subtitle = description;
                        junkItem.grouped = true;
                        long size = sizeOf(matched);
                        junkItem.size = size;
                        // Same reporting rule as addCacheItem: non-empty folders, or files above
                        // zero bytes.
                        if (matched.isDirectory()) {
                            try {
                                File[] subFiles = matched.listFiles();
                                if (subFiles != null && subFiles.length > 0) {
                                    reportItem(junkItem);
                                }
                            } catch (OutOfMemoryError e) {
                            }
                        } else if (size > 0L) {
                            reportItem(junkItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same expansion as scanRuleEntry, but each existing match becomes a sized item under the
     * caller's package name and description, with no emptiness test. An OutOfMemoryError ends only
     * the current root.
     */
    protected final void scanRuleEntryWith(DataRecord rule, String packageName, String description) {
        if (!this.cancelled && rule.path.indexOf(StringDecoder.decode("")) != -1) {
            String prefix = rule.path.substring(0, rule.path.indexOf(StringDecoder.decode("")));
            String[] segments = rule.path.split(StringDecoder.decode(""));
            if (segments != null) {
                for (String root : this.searchRoots) {
                    if (this.cancelled) {
                        return;
                    }
                    String candidatePath = root + prefix;
                    File dir = new File(candidatePath);
                    if (!dir.exists()) {
                        continue;
                    }
                    try {
                        File[] files = dir.listFiles();
                        if (files != null && files.length != 0) {
                            for (File child : files) {
                                if (this.cancelled) {
                                    return;
                                }
                                if (child == null || !child.exists()) {
                                    continue;
                                }
                                String rootToNewPath = this.pathHelper.stripPrefix(this.searchRoots, child.getAbsolutePath());
                                StringBuilder builtPathBuilder = new StringBuilder();
                                for (int segIndex = 0; segIndex < segments.length; segIndex++) {
                                    if (this.cancelled) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(segments[segIndex])) {
                                        builtPathBuilder.append(StringDecoder.decode("") + segments[segIndex]);
                                    }
                                    if (segments[segIndex].startsWith(StringDecoder.decode(""))) {
                                        break;
                                    }
                                }
                                if (!Pattern.compile(builtPathBuilder.toString().replace(StringDecoder.decode(""), "")).matcher(rootToNewPath).find()) {
                                    continue;
                                }
                                StringBuilder substitutedBuilder = new StringBuilder();
                                String[] substitutedSegments = new String[segments.length];
                                for (int j = 0; j < segments.length; j++) {
                                    if (this.cancelled) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(segments[j]) && segments[j].startsWith(StringDecoder.decode(""))) {
                                        substitutedSegments[j] = child.getName();
                                    } else {
                                        substitutedSegments[j] = segments[j];
                                    }
                                }
                                for (String substitutedPart : substitutedSegments) {
                                    if (!TextUtils.isEmpty(substitutedPart)) {
                                        substitutedBuilder.append(StringDecoder.decode("") + substitutedPart);
                                    }
                                }
                                // Reported without a progress notice; the caller posts none for
                                // pattern rules either.
                                File target = new File(root + substitutedBuilder.toString());
                                if (target.exists()) {
                                    addSizedItem(target, packageName, description, sizeOf(target));
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
    }

    /**
     * Calls a PackageManager method found by reflection under a decoded name, passing a
     * CacheSizeObserver bound to this scanner, the package and the shared process list. A null
     * package name is ignored.
     */
    protected final void queryPackageSize(String packageName) {
        if (packageName != null) {
            try {
                // From API 17 the signature also takes a user id, computed as the process uid
                // divided by Android's per-user uid range of 100000. Example: uid 1010123 gives
                // user 10.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class, Integer.TYPE, IPackageStatsObserver.class}).invoke(this.packageManager, new Object[]{packageName, Integer.valueOf(android.os.Process.myUid() / 100000), new CacheSizeObserver(this, packageName, this.runningProcesses)});
                } else {
                    packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class, IPackageStatsObserver.class}).invoke(this.packageManager, new Object[]{packageName, new CacheSizeObserver(this, packageName, this.runningProcesses)});
                }
            } catch (Exception e) {
                // getDeclaredMethod searches only the runtime class itself. A missing method or
                // any other reflection failure sets scanPending, which ends the wait loop early.
                this.scanPending = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-package folder sweep: each child of a decoded folder on every root is taken as a package
     * name, and a fixed list of its decoded subfolders is checked. An existing, non-whitelisted
     * subfolder becomes a cache item for a known package, or joins gamePaths otherwise. gamePaths,
     * and a second set for known packages' special folders above API 22, are reported as
     * aggregates at the end.
     */
    protected final void scanTencent() {
        Iterator iterator;
        Set gamePaths = new HashSet();
        Set iOSPaths = new HashSet();
        iterator = this.searchRoots.iterator();
        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            String scanningPath = root + File.separator + StringDecoder.decode("");
            File scanningDir = new File(scanningPath);
            if (scanningDir.exists()) {
                try {
                    File[] files = scanningDir.listFiles();
                    if (files != null && files.length != 0) {
                        for (File child : files) {
                            if (this.cancelled) {
                                return;
                            }
                            if (child == null || !child.exists()) {
                                continue;
                            }
                            String packageName = child.getName();
                            if (TextUtils.isEmpty(packageName)) {
                                continue;
                            }
                            // A child handled by either scanSubfolder pattern is done, and none of
                            // the checks below run for it.
                            if (scanSubfolder(packageName, scanningPath, StringDecoder.decode(""), this.context.getString(R.string.tencent_game_cache), this.context.getString(R.string.tencent_game_residual))) {
                                continue;
                            }
                            if (scanSubfolder(packageName, scanningPath, StringDecoder.decode(""), this.context.getString(R.string.tencent_game_cache), this.context.getString(R.string.qq_game_residual))) {
                                continue;
                            }
                            // Unknown packages matching a decoded pattern are also collected whole
                            // as one group item, under the lock because foundPaths is replaced.
                            // The checks below still run for them, so some paths can appear both
                            // in the group and in gamePaths.
                            if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName) && !isPackageKnown(packageName)) {
                                File targetFile = new File(scanningPath + File.separator + packageName);
                                if (targetFile.exists() && !matchesWhitelist(targetFile.getAbsolutePath(), null) && !isEmptyDir(targetFile.getAbsolutePath())) {
                                    synchronized (this) {
                                        this.foundPaths = new HashSet();
                                        notifyPath(packageName);
                                        collectAll(targetFile);
                                        reportGameItem(this.foundPaths, targetFile, new GameCacheInfo(targetFile.getAbsolutePath(), this.context.getString(R.string.useless_game_cache)));
                                    }
                                }
                            }
                            // allEmpty stays true unless one of the next six subfolders exists, is
                            // not whitelisted and has entries; it gates the special folder check
                            // further down.
                            boolean allEmpty = true;
                            File cacheDir = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (cacheDir.exists() && !matchesWhitelist(cacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDir(cacheDir.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                // Known packages get a per-package item; unknown ones only add to
                                // the aggregate. The same split repeats for each subfolder below.
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(cacheDir, "", packageName, this.context.getString(R.string.cache_name), true);
                                } else {
                                    gamePaths.add(cacheDir.getAbsolutePath());
                                }
                            }
                            File imageCacheDir = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (imageCacheDir.exists() && !matchesWhitelist(imageCacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDir(imageCacheDir.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(imageCacheDir, "", packageName, this.context.getString(R.string.image_cache_name), true);
                                } else {
                                    gamePaths.add(imageCacheDir.getAbsolutePath());
                                }
                            }
                            File videoCacheDir = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (videoCacheDir.exists() && !matchesWhitelist(videoCacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDir(videoCacheDir.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(videoCacheDir, "", packageName, this.context.getString(R.string.video_cache_name), true);
                                } else {
                                    gamePaths.add(videoCacheDir.getAbsolutePath());
                                }
                            }
                            File imageCacheDir2 = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (imageCacheDir2.exists() && !matchesWhitelist(imageCacheDir2.getAbsolutePath(), null)) {
                                if (!isEmptyDir(imageCacheDir2.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(imageCacheDir2, "", packageName, this.context.getString(R.string.image_cache_name), true);
                                } else {
                                    gamePaths.add(imageCacheDir2.getAbsolutePath());
                                }
                            }
                            File cacheDir2 = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (cacheDir2.exists() && !matchesWhitelist(cacheDir2.getAbsolutePath(), null)) {
                                if (!isEmptyDir(cacheDir2.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(cacheDir2, "", packageName, this.context.getString(R.string.cache_name), true);
                                } else {
                                    gamePaths.add(cacheDir2.getAbsolutePath());
                                }
                            }
                            File cacheDir3 = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (cacheDir3.exists() && !matchesWhitelist(cacheDir3.getAbsolutePath(), null)) {
                                if (!isEmptyDir(cacheDir3.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(cacheDir3, "", packageName, this.context.getString(R.string.cache_name), true);
                                } else {
                                    gamePaths.add(cacheDir3.getAbsolutePath());
                                }
                            }
                            File cacheDir4 = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (cacheDir4.exists() && !matchesWhitelist(cacheDir4.getAbsolutePath(), null)) {
                                if (!isEmptyDir(cacheDir4.getAbsolutePath())) {
                                    allEmpty = false;
                                }
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(cacheDir4, "", packageName, this.context.getString(R.string.cache_name), true);
                                } else {
                                    gamePaths.add(cacheDir4.getAbsolutePath());
                                }
                            }
                            // Runs only when the six folders were all empty or absent and
                            // isAllowed does not refuse the package through ruleMap.
                            if (allEmpty && isAllowed(packageName, StringDecoder.decode("") + File.separator + packageName + StringDecoder.decode(""), root)) {
                                File unityCacheFolder = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (unityCacheFolder.exists() && !matchesWhitelist(unityCacheFolder.getAbsolutePath(), null)) {
                                    // Above API 22, a known package's folder goes to the second
                                    // set unless CacheCleaner.getCacheDirNames lists the package.
                                    // At API 22 and below known packages add nothing here; those
                                    // are the versions on which probeCaches queries package sizes.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!isPackageKnown(packageName)) {
                                            gamePaths.add(unityCacheFolder.getAbsolutePath());
                                        } else if (!CacheCleaner.getCacheDirNames().contains(packageName)) {
                                            iOSPaths.add(unityCacheFolder.getAbsolutePath());
                                        }
                                    } else if (!isPackageKnown(packageName)) {
                                        gamePaths.add(unityCacheFolder.getAbsolutePath());
                                    }
                                }
                            }
                            // hasFiles is set only by a non-empty folder under the
                            // matchesAnyPattern test, and when set it skips the whole block of
                            // further folders.
                            boolean hasFiles = false;
                            if (CacheCleaner.matchesAnyPattern(packageName)) {
                                File systemIconCache = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (systemIconCache.exists() && !matchesWhitelist(systemIconCache.getAbsolutePath(), null)) {
                                    if (!isEmptyDir(systemIconCache.getAbsolutePath())) {
                                        hasFiles = true;
                                    }
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(systemIconCache, "", packageName, this.context.getString(R.string.cache_name), true);
                                    } else {
                                        gamePaths.add(systemIconCache.getAbsolutePath());
                                    }
                                }
                            }
                            // Folders in this block are added whether empty or not, apart from the
                            // folder that can set hasFiles.
                            if (!hasFiles) {
                                if (CacheCleaner.matchesRegex(StringDecoder.decode(""), packageName)) {
                                    File gameDefaultFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                    if (gameDefaultFile.exists() && !matchesWhitelist(gameDefaultFile.getAbsolutePath(), null)) {
                                        if (isPackageKnown(packageName)) {
                                            addCacheItem(gameDefaultFile, "", packageName, this.context.getString(R.string.cache_name), true);
                                        } else {
                                            gamePaths.add(gameDefaultFile.getAbsolutePath());
                                        }
                                    }
                                    File gameMetaFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                    if (gameMetaFile.exists() && !matchesWhitelist(gameMetaFile.getAbsolutePath(), null)) {
                                        if (isPackageKnown(packageName)) {
                                            addCacheItem(gameMetaFile, "", packageName, this.context.getString(R.string.cache_name), true);
                                        } else {
                                            gamePaths.add(gameMetaFile.getAbsolutePath());
                                        }
                                    }
                                }
                                File cacheDefaultFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (cacheDefaultFile.exists() && !matchesWhitelist(cacheDefaultFile.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(cacheDefaultFile, "", packageName, this.context.getString(R.string.game_cache), true);
                                    } else {
                                        gamePaths.add(cacheDefaultFile.getAbsolutePath());
                                    }
                                }
                                File cacheMetaFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (cacheMetaFile.exists() && !matchesWhitelist(cacheMetaFile.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(cacheMetaFile, "", packageName, this.context.getString(R.string.cache_name), true);
                                    } else {
                                        gamePaths.add(cacheMetaFile.getAbsolutePath());
                                    }
                                }
                                File deleteDirFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (deleteDirFile.exists() && !matchesWhitelist(deleteDirFile.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(deleteDirFile, "", packageName, this.context.getString(R.string.cache_name), true);
                                    } else {
                                        gamePaths.add(deleteDirFile.getAbsolutePath());
                                    }
                                }
                                File extraCacheFile = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (extraCacheFile.exists() && !matchesWhitelist(extraCacheFile.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(extraCacheFile, "", packageName, this.context.getString(R.string.cache_name), true);
                                    } else {
                                        gamePaths.add(extraCacheFile.getAbsolutePath());
                                    }
                                }
                                File launchersFolder = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (launchersFolder.exists()) {
                                    if (packageName != null) {
                                        try {
                                            // the comparison result is not used
                                            packageName.equalsIgnoreCase(this.context.getPackageName());
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (!matchesWhitelist(launchersFolder.getAbsolutePath(), null)) {
                                        if (isPackageKnown(packageName)) {
                                            addCacheItem(launchersFolder, "", packageName, this.context.getString(R.string.image_cache_name), true);
                                        } else {
                                            gamePaths.add(launchersFolder.getAbsolutePath());
                                        }
                                    }
                                }
                                File legacyCache = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (legacyCache.exists() && !matchesWhitelist(legacyCache.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(legacyCache, "", packageName, this.context.getString(R.string.mi_log_cache), true);
                                    } else {
                                        gamePaths.add(legacyCache.getAbsolutePath());
                                    }
                                }
                                // Inside the block, a non-empty folder under matchesSkipPattern
                                // sets hasFiles, which then suppresses the two folders that
                                // follow.
                                if (CacheCleaner.matchesSkipPattern(packageName)) {
                                    File skipFolder = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                    if (skipFolder.exists() && !matchesWhitelist(skipFolder.getAbsolutePath(), null)) {
                                        if (!isEmptyDir(skipFolder.getAbsolutePath())) {
                                            hasFiles = true;
                                        }
                                        if (isPackageKnown(packageName)) {
                                            addCacheItem(skipFolder, "", packageName, this.context.getString(R.string.cache_name), true);
                                        } else {
                                            gamePaths.add(skipFolder.getAbsolutePath());
                                        }
                                    }
                                }
                                File skipFolder2 = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                // Skipped when the folder just above had entries.
                                if (skipFolder2.exists() && !hasFiles && !matchesWhitelist(skipFolder2.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(skipFolder2, "", packageName, this.context.getString(R.string.cache_name), true);
                                    } else {
                                        gamePaths.add(skipFolder2.getAbsolutePath());
                                    }
                                }
                                File legacyAltCache = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                                if (legacyAltCache.exists() && !hasFiles && !matchesWhitelist(legacyAltCache.getAbsolutePath(), null)) {
                                    if (isPackageKnown(packageName)) {
                                        addCacheItem(legacyAltCache, "", packageName, this.context.getString(R.string.image_cache_name), true);
                                    } else {
                                        gamePaths.add(legacyAltCache.getAbsolutePath());
                                    }
                                }
                            }
                            // These two folders are checked for every child that reached this
                            // point, whatever hasFiles or allEmpty hold.
                            File testDataFolder = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (testDataFolder.exists() && !matchesWhitelist(testDataFolder.getAbsolutePath(), null)) {
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(testDataFolder, "", packageName, this.context.getString(R.string.test_data_cache), true);
                                } else {
                                    gamePaths.add(testDataFolder.getAbsolutePath());
                                }
                            }
                            File debugFolder = new File(scanningPath + File.separator + packageName + StringDecoder.decode(""));
                            if (debugFolder.exists() && !matchesWhitelist(debugFolder.getAbsolutePath(), null)) {
                                if (isPackageKnown(packageName)) {
                                    addCacheItem(debugFolder, "", packageName, this.context.getString(R.string.debug_cache), true);
                                } else {
                                    gamePaths.add(debugFolder.getAbsolutePath());
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
        // Posted only if the summed recursive size of the paths is above zero.
        if (gamePaths.size() > 0) {
            reportUnityFolders(gamePaths);
        }
        // canScanPackages is always false, so only the set's size matters.
        if (iOSPaths.size() > 0 && !JunkScanner.canScanPackages(this.context)) {
            reportSystemCache(iOSPaths);
        }
    }

    /**
     * Depth-limited, 30-second walk that sorts what it finds into three sets. Directories whose
     * path holds a decoded marker are ignored. A non-empty directory is descended into, and an
     * empty or unlistable one is recorded as an empty folder unless a keyword, the whitelist or a
     * second marker rules it out. Example: once 30 000 ms have passed since scanStartTime, every
     * pending call returns at once.
     */
    protected final void scanRecursive(File node) {
        if (!this.cancelled && System.currentTimeMillis() - this.scanStartTime <= 30000L && node != null && node.exists()) {
            if (node.isDirectory()) {
                // depthOf is 0 only for missing paths or errors, so this keeps depths 1 to 6.
                if (!node.getPath().contains(StringDecoder.decode("")) && depthOf(node) != 0 && depthOf(node) <= 6) {
                    File[] items = null;
                    try {
                        items = node.listFiles();
                    } catch (OutOfMemoryError e) {
                    }
                    // A directory with entries returns after its children, so only folders that
                    // list as empty or null reach the empty-folder tests. An OutOfMemoryError from
                    // listing leaves items null, and the folder counts as empty.
                    try {
                        if (items != null && items.length != 0) {
                            for (File item : items) {
                                if (this.cancelled || System.currentTimeMillis() - this.scanStartTime > 30000L) {
                                    return;
                                }
                                // Two decoded child names are never entered; any exception from a
                                // child ends this folder's loop.
                                try {
                                    if (item != null && item.exists() && !item.getName().equals(StringDecoder.decode("")) && !item.getName().equals(StringDecoder.decode(""))) {
                                        scanRecursive(item);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    // A path containing any keyword from the short list, ignoring case, is never
                    // recorded as empty.
                    Iterator iterator = StringLists.getShortList().iterator();
                    while (iterator.hasNext()) {
                        String keyword = (String) iterator.next();
                        if (node.getAbsolutePath().toLowerCase().contains(keyword.toLowerCase())) {
                            return;
                        }
                    }
                    // Recorded folders are announced one by one as progress but reported together
                    // later by scanAllRoots.
                    if (!matchesWhitelist(node.getAbsolutePath(), null) && node.getAbsolutePath().toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
                        notifyPath(node.getAbsolutePath());
                        this.emptyFolderPaths.add(node.getAbsolutePath());
                    }
                }
            } else if (node.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                // Files ending with this decoded suffix join the set later reported by
                // reportLogFiles.
                String absolutePath = node.getAbsolutePath();
                List markers = new ArrayList();
                markers.add(StringDecoder.decode(""));
                Iterator iterator = markers.iterator();
                // the match result is not used
                while (iterator.hasNext() && !absolutePath.contains((String) iterator.next())) {
                }
                this.unityFolderPaths.add(node.getAbsolutePath());
            } else if (node.getAbsolutePath().endsWith(StringDecoder.decode("")) || node.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                // Files ending with either of two other decoded suffixes join the set reported by
                // reportTempFiles; every other file is ignored.
                this.otherPaths.add(node.getAbsolutePath());
            }
        }
    }

    /**
     * Second step of the main thread. Each configMap path on each root becomes one group item;
     * then come declared junk, a cache folder gated by hasSpecialEntry, a series of fixed leftover
     * checks, and entries of two decoded game-data folders whose names match a pattern and are not
     * known packages.
     */
    protected final void scanAll() {
        for (String scanDir : this.configMap.keySet()) {
            if (this.cancelled) {
                return;
            }
            Iterator iterator = this.searchRoots.iterator();
            while (iterator.hasNext()) {
                String elem = (String) iterator.next() + scanDir;
                if (!matchesWhitelist(elem, null)) {
                    File f = new File(elem);
                    if (f.exists()) {
                        // foundPaths is replaced under the lock so another thread's group cannot
                        // mix into this one.
                        synchronized (this) {
                            this.foundPaths = new HashSet();
                            notifyPath(elem);
                            // A recursive flag picks the selective collector; otherwise every file
                            // and folder is taken.
                            if (this.configMap.get(scanDir).recursive) {
                                collectFilesRecursive(f);
                            } else {
                                collectAll(f);
                            }
                            reportGameItem(this.foundPaths, f, this.configMap.get(scanDir));
                        }
                    }
                }
            }
        }
        // Any exception from the declared-junk step is discarded, and the scan continues.
        try {
            scanDeclaredJunk();
        } catch (Exception e) {
        }
        // This folder is reported as a leftover only when no cacheDirs key matches the pattern in
        // hasSpecialEntry.
        if (!hasSpecialEntry()) {
            for (String root : this.searchRoots) {
                File cacheDir = new File(root + File.separator + StringDecoder.decode(""));
                if (cacheDir.exists() && !isEmptyDir(cacheDir.getAbsolutePath()) && !matchesWhitelist(cacheDir.getAbsolutePath(), null)) {
                    notifyPath(cacheDir.getAbsolutePath());
                    long cacheSize = sizeOf(cacheDir);
                    addSizedItem(cacheDir, this.context.getResources().getString(R.string.icloud_zone_cache), this.context.getResources().getString(R.string.icloud_zone_cache), cacheSize);
                }
            }
        }
        // One try covers all fixed checks, so an exception in one skips those after it in this
        // list.
        try {
            scanGameCaches();
            scanResidualFolders();
            scanPokercity();
            scanGameloft();
            scanYodawnla();
            scanPackageCache(StringDecoder.decode(""), StringDecoder.decode(""), this.context.getResources().getString(R.string.weplay_game_cache));
            scanAuraTuomi();
            scanCacheDirs(StringDecoder.decode(""), StringDecoder.decode(""), this.context.getResources().getString(R.string.glu_gwallet_residual));
            scanCacheDirs(StringDecoder.decode(""), StringDecoder.decode(""), this.context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqResidual();
        } catch (Exception e) {
        }
        // Entries here are treated as package names and collected whole when unknown, non-empty
        // and not whitelisted.
        for (String root : this.searchRoots) {
            String gameDataRoot = root + File.separator + StringDecoder.decode("");
            File gameDataFolder = new File(gameDataRoot);
            if (gameDataFolder.exists()) {
                File[] gameFiles = gameDataFolder.listFiles();
                if (gameFiles != null && gameFiles.length != 0) {
                    for (File gameFile : gameFiles) {
                        if (this.cancelled) {
                            return;
                        }
                        if (gameFile != null && gameFile.exists()) {
                            String gameName = gameFile.getName();
                            // A known package keeps its folder out of the findings.
                            if (!TextUtils.isEmpty(gameName) && CacheCleaner.matchesRegex(StringDecoder.decode(""), gameName)) {
                                if (isPackageKnown(gameName)) {
                                    continue;
                                }
                                File gameSubDir = new File(gameDataRoot + File.separator + gameName);
                                if (gameSubDir.exists() &&
                                		!matchesWhitelist(gameSubDir.getAbsolutePath(), null) &&
                                		!isEmptyDir(gameSubDir.getAbsolutePath()))
                                {
                                    synchronized (this) {
                                        this.foundPaths = new HashSet();
                                        notifyPath(gameName);
                                        collectAll(gameSubDir);
                                        reportGameItem(this.foundPaths, gameSubDir, new GameCacheInfo(gameSubDir.getAbsolutePath(), this.context.getString(R.string.useless_game_cache)));
                                    }
                                }
                            }
                        }
                    }
                    // The second folder is examined only inside the branch where the first folder
                    // exists and lists entries; otherwise it is skipped for that root.
                    String secondRoot = root + File.separator + StringDecoder.decode("");
                    File secondRootFile = new File(secondRoot);
                    if (secondRootFile.exists()) {
                        File[] secondFiles = secondRootFile.listFiles();
                        if (secondFiles != null && secondFiles.length != 0) {
                            for (File secondFile : secondFiles) {
                                if (this.cancelled) {
                                    return;
                                }
                                if (secondFile != null && secondFile.exists()) {
                                    String secondName = secondFile.getName();
                                    if (!TextUtils.isEmpty(secondName) && CacheCleaner.matchesRegex(StringDecoder.decode(""), secondName)) {
                                        if (isPackageKnown(secondName)) {
                                            continue;
                                        }
                                        File secondSubDir = new File(secondRoot + File.separator + secondName);
                                        if (secondSubDir.exists() &&
                                        		!matchesWhitelist(secondSubDir.getAbsolutePath(), null) &&
                                        		!isEmptyDir(secondSubDir.getAbsolutePath()))
                                        {
                                            synchronized (this) {
                                                this.foundPaths = new HashSet();
                                                notifyPath(secondName);
                                                collectAll(secondSubDir);
                                                reportGameItem(this.foundPaths, secondSubDir, new GameCacheInfo(secondSubDir.getAbsolutePath(), this.context.getString(R.string.useless_game_cache)));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Work of the rule thread. For each cacheDirs key with rules, fixed-path rules (height 0)
     * become cache items on every root where they exist, labelled with the app label of the rule's
     * package and shown when width is 1. Pattern rules go through the rule-list whitelist test and
     * then scanRuleEntry. Cancellation ends the key loop.
     */
    protected final void scanRules() {
        Iterator iterator1;
        String packageName;
        for (String rawName : (Set<String>) this.cacheDirs.keySet()) {
            if (this.cancelled) {
                break;
            }
            if (!TextUtils.isEmpty(rawName)) {
                packageName = rawName.trim();
                // Keys are trimmed before lookup; a key whose trimmed form has no value is
                // skipped.
                if (this.cacheDirs.get(packageName) != null) {
                    if (this.ruleMap.containsKey(packageName)) {
                        for (DataRecord dataRecord : this.ruleMap.get(packageName)) {
                            boolean skip = false;
                            // A rule whose exact path is whitelisted under any root is skipped on
                            // all roots.
                            for (String root : this.searchRoots) {
                                if (matchesWhitelist(root + dataRecord.path, null)) {
                                    skip = true;
                                    break;
                                }
                            }
                            if (!skip) {
                                // Fixed-path rule; addCacheItem applies its own emptiness test for
                                // each root.
                                if (dataRecord.height == 0) {
                                    JunkScanner.postPath(this, dataRecord.path);
                                    for (String root : this.searchRoots) {
                                        File file = new File(root + dataRecord.path);
                                        if (file.exists()) {
                                            addCacheItem(file, AppInfoUtil.getAppLabel(this.context, dataRecord.packageName), dataRecord.packageName, dataRecord.mimeType, 1 == dataRecord.width);
                                        }
                                    }
                                } else {
                                    // Second whitelist pass with the package's rule list, so
                                    // regex-style whitelist entries can exclude pattern rules.
                                    iterator1 = this.searchRoots.iterator();
                                    while (iterator1.hasNext()) {
                                        if (matchesWhitelist((String) iterator1.next() + dataRecord.path, this.ruleMap.get(packageName))) {
                                            skip = true;
                                            break;
                                        }
                                    }
                                    if (!skip) {
                                        try {
                                            scanRuleEntry(dataRecord);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Third step of the finish thread. External storage plus every search root forms a HashSet, so
     * duplicates are walked once. After the walk, each non-empty set becomes one aggregate item.
     * The three sets must be non-null when this runs; the finish task assigns them first.
     */
    protected final void scanAllRoots() {
        this.scanStartTime = System.currentTimeMillis();
        // Clearing here keeps results from any earlier walk out of this one.
        this.emptyFolderPaths.clear();
        this.unityFolderPaths.clear();
        this.otherPaths.clear();
        Set scanRootSet = new HashSet();
        // The primary external storage directory is always walked, even when it is not among
        // searchRoots.
        scanRootSet.add(Environment.getExternalStorageDirectory().getPath());
        if (this.searchRoots != null) {
            for (String mountPoint : this.searchRoots) {
                scanRootSet.add(mountPoint);
            }
        }
        for (String scanRoot : (Set<String>) scanRootSet) {
            if (this.cancelled) {
                return;
            }
            // A root is skipped when empty text, whitelisted, or containing a decoded marker in
            // lower case; a second decoded marker is tested on the path itself.
            if (!TextUtils.isEmpty(scanRoot) && !matchesWhitelist(scanRoot, null) && scanRoot.toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
                File rootFile = new File(scanRoot);
                if (rootFile.exists() && rootFile.isDirectory() && !rootFile.getPath().contains(StringDecoder.decode(""))) {
                    try {
                        if (rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
                            scanRecursive(rootFile);
                        } else {
                            notifyPath(scanRoot);
                            this.emptyFolderPaths.add(scanRoot);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
        // Each of the three groups is posted only if it holds at least one path.
        if (this.emptyFolderPaths.size() > 0) {
            reportEmptyFolders(this.emptyFolderPaths);
        }
        if (this.unityFolderPaths.size() > 0) {
            reportLogFiles(this.unityFolderPaths);
        }
        if (this.otherPaths.size() > 0) {
            reportTempFiles(this.otherPaths);
        }
    }

    /**
     * Starts each worker unless TapJunkCActivity marks its stage as done: memoryChecked gates the
     * size-query wait task, obsoleteApksChecked the main storage scan, residualChecked the config
     * rules and folder sweep, cacheChecked the rule scan. A thread that is not started never posts
     * its completion event.
     */
    public final void startThreads() {
        this.cancelled = false;
        this.finished = false;
        if (!TapJunkCActivity.memoryChecked) {
            this.waitThread.start();
        }
        if (!TapJunkCActivity.obsoleteApksChecked) {
            this.mainScanThread.start();
        }
        if (!TapJunkCActivity.residualChecked) {
            this.finishThread.start();
        }
        if (!TapJunkCActivity.cacheChecked) {
            this.secondaryThread.start();
        }
    }

    /**
     * Sets the flags every loop polls, which also ends the wait loop. It then posts every
     * LevelEvent, followed by a stop and a value event, so listeners see all stages as finished.
     * Running threads stop at their next check, and their own completion notices are suppressed
     * because those test cancelled.
     */
    public final void cancelScan() {
        this.cancelled = true;
        this.scanPending = true;
        EventBus.getDefault().post(new LevelEvent(5));
        EventBus.getDefault().post(new LevelEvent(3));
        EventBus.getDefault().post(new LevelEvent(4));
        EventBus.getDefault().post(new LevelEvent(2));
        EventBus.getDefault().post(new StopEvent());
        EventBus.getDefault().post(new ValueEvent(2));
    }

    /**
     * Joins decoded labels with collection sizes and counters; runningProcesses appears through
     * its own toString, or as "null" before the wait task starts.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + this.runningProcesses + StringDecoder.decode("") + this.ruleMap.size() + StringDecoder.decode("") + this.vendorRuleMap.size() + StringDecoder.decode("") + this.whitelist.size() + StringDecoder.decode("") + this.searchRoots.size() + StringDecoder.decode("") + this.cacheDirs.size() + StringDecoder.decode("") + this.totalBytes + StringDecoder.decode("") + this.scannedCount + StringDecoder.decode("") + this.extraFolders.size() + StringDecoder.decode("") + this.configMap.size() + StringDecoder.decode("");
    }

    /**
     * Rule scan followed by its completion event.
     */
    private final class SecondaryScanTask implements Runnable {
            @Override
            public final void run() {
                JunkScanner.this.scanRules();
                JunkScanner.this.notifyScanFinished();
            }
    }

    /**
     * Order matters: the three path sets are created just before scanAllRoots, which fills them,
     * and a JSONException from the config rules is printed while the sweep still runs.
     */
    private final class ScanFinishTask implements Runnable {
            @Override
            public final void run() {
                try {
                    JunkScanner.scanConfigRules(JunkScanner.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JunkScanner.this.scanTencent();
                // A failure in the full-storage walk is printed, and the completion event is still
                // posted.
                try {
                    JunkScanner.this.emptyFolderPaths = new HashSet();
                    JunkScanner.this.unityFolderPaths = new HashSet();
                    JunkScanner.this.otherPaths = new HashSet();
                    JunkScanner.this.scanAllRoots();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JunkScanner.notifyCompleted(JunkScanner.this);
            }
    }

    /**
     * Runs the storage, configured-folder, vendor-folder and thumbnail steps in sequence, then
     * posts LevelEvent(4). An unchecked exception in any step ends the thread without that event.
     */
    private final class ScanAllTask implements Runnable {
            @Override
            public final void run() {
                JunkScanner.scanStorage(JunkScanner.this);
                JunkScanner.this.scanAll();
                JunkScanner.scanKnownVendors(JunkScanner.this);
                JunkScanner.scanDcim(JunkScanner.this);
                JunkScanner.notifyDone(JunkScanner.this);
            }
    }

    /**
     * Size-query stage: creates the shared process list, starts the queries and waits for them
     * before reporting the total.
     */
    private final class WaitForScanTask implements Runnable {
            @Override
            public final void run() {
                // Must exist before probeCaches, because every observer receives this list.
                JunkScanner.this.runningProcesses = Collections.synchronizedList(new ArrayList<RunningProcessBean>());
                JunkScanner.probeCaches(JunkScanner.this);
                // Polls every 50 ms until all packages have answered, queries are no longer
                // outstanding, or 30 000 ms have passed since probing began, which allows about
                // 600 polls at most.
                while (JunkScanner.this.scannedCount < JunkScanner.this.cacheDirs.size() && !JunkScanner.this.scanPending && System.currentTimeMillis() - JunkScanner.this.lastProgressTime <= 30000L) {
                    try {
                        Thread.sleep(50L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The finished flag lets the total be reported once; scanPending is set so no
                // later check waits again.
                if (!JunkScanner.this.finished) {
                    JunkScanner.this.finished = true;
                    JunkScanner.this.scanPending = true;
                    JunkScanner.reportTotal(JunkScanner.this, JunkScanner.this.totalBytes);
                    // The total passes through reportItem's own checks, and LevelEvent(5) is
                    // posted only for the current, uncancelled scanner.
                    if (JunkScanner.this.instanceId == JunkScanner.instanceCounter && !JunkScanner.this.cancelled) {
                        EventBus.getDefault().post(new LevelEvent(5));
                    }
                }
            }
    }
}
