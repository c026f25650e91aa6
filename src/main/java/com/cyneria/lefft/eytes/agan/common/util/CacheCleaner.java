/*
 * Runs background cache cleanup and offers package-name and path matching helpers for a junk scan.
 * The rename pass checks external storage state, then for each name from getCacheDirNames builds a
 * directory path under the external storage root and renames it if it exists. startClearCache runs
 * that pass on a low-priority thread, then calls a hidden PackageManager method by reflection with
 * an observer whose callback runs the same pass again. The remaining static methods test a package
 * name or path against whitelists, regex lists, keyword lists or a segment prefix; none of them
 * share state.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tap.ads.DefaultPaths;
import tap.ads.StringDecoder;

public final class CacheCleaner {

    /**
     * Every path here is the external storage root, a decoded segment, one directory name, then a
     * decoded suffix; the rename target uses the same shape with other decoded pieces. Any
     * exception ends the pass silently, so the caller cannot tell how many directories were
     * handled.
     */
    public static void clearExternalCacheDirs() {
        try {
            // Nothing is touched unless the storage state string equals the decoded constant.
            if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                File sdRoot = Environment.getExternalStorageDirectory();

                List<String> appDirs = getCacheDirNames();
                for (String packName : appDirs) {
                    File extDir = new File(
                            sdRoot.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + packName + StringDecoder.decode(""));

                    if (extDir.exists() && extDir.isDirectory()) {
                        String cleanName = sdRoot.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + packName + StringDecoder.decode("");
                        File clean = new File(cleanName);
                        // renameTo reports failure only through its boolean result, which is
                        // ignored here.
                        extDir.renameTo(clean);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * ClearCacheTask is a non-static inner class, so an outer CacheCleaner instance is created
     * just to build it. The call returns at once; all work happens on the new minimum-priority
     * thread.
     */
    public static void startClearCache(Context ctx) {
        CacheCleaner.ClearCacheTask task = (new CacheCleaner()).new ClearCacheTask(ctx);
        Thread th = new Thread(task);
        th.setPriority(Thread.MIN_PRIORITY);
        th.start();
    }

    /**
     * Holds the context only to reach its PackageManager; the rename pass runs first, before the
     * reflective call.
     */
    final class ClearCacheTask implements Runnable {
        final Context context;

        ClearCacheTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        public final void run() {
            CacheCleaner.clearExternalCacheDirs();

            PackageManager packageManager = this.context.getPackageManager();
            // These types must match the hidden method's parameter list exactly (a primitive long,
            // then the observer), or getMethod throws and the catch below only prints the trace.
            Class[] paramTypes = {Long.TYPE, IPackageDataObserver.class};

            // Long.MAX_VALUE is passed as the long argument; it is boxed here because
            // Method.invoke takes Object arguments.
            Long maxCacheSize = Long.MAX_VALUE;
            try {
                // hidden PackageManager method, looked up by reflection
                String funName = StringDecoder.decode("");
                Method method = packageManager.getClass().getMethod(funName, paramTypes);
                if (method != null) {
                    method.invoke(packageManager, maxCacheSize, new CacheRemoveObserver());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binder callback object built on the AIDL stub, so onRemoveCompleted is called by the
         * system rather than by this code.
         */
        final class CacheRemoveObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean succeeded) {
                // Repeats the same rename pass as clearExternalCacheDirs, whatever package name or
                // success flag is reported, and swallows any exception in the same way.
                try {
                    if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                        File sdRoot = Environment.getExternalStorageDirectory();

                        List<String> appDirs = CacheCleaner.getCacheDirNames();
                        for (String packName : appDirs) {
                            File extDir = new File(
                                    sdRoot.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + packName + StringDecoder.decode(""));

                            if (extDir.exists() && extDir.isDirectory()) {
                                String cleanName = sdRoot.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + packName + StringDecoder.decode("");
                                File clean = new File(cleanName);
                                extDir.renameTo(clean);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * With exactOnly false, a case-insensitive substring test against a decoded string wins first;
     * otherwise pack must equal some whiteList entry exactly and case-sensitively. Example:
     * exactOnly true, whiteList ["a.b"], pack "A.B" gives false; an empty whiteList always gives
     * false unless the substring test matched.
     */
    public static boolean isWhitelisted(Context mContext, String pack, List<String> whiteList, boolean exactOnly) {
        boolean whitelisted = false;

        if (exactOnly == false) {
            String suffix = StringDecoder.decode("");
            if (pack.toLowerCase().contains(suffix)) {
                whitelisted = true;
            } else if (whiteList.size() == 0) {
                whitelisted = false;
            } else {
                for (String name : whiteList) {
                    if (pack.equals(name)) {
                        whitelisted = true;
                        break;
                    }
                }
            }
        } else {
            for (String name : whiteList) {
                if (pack.equals(name)) {
                    whitelisted = true;
                    break;
                }
            }
        }
        return whitelisted;
    }

    /**
     * Recompiles both patterns from getPatterns on every call; find() matches anywhere in pack
     * unless a pattern anchors itself.
     */
    public static boolean matchesAnyPattern(String pack) {
        boolean flag = false;
        List<String> filters = CacheCleaner.getPatterns();
        for (String filter : filters) {
            Pattern pt = Pattern.compile(filter);
            Matcher m = pt.matcher(pack);
            if (m.find()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns a new two-entry list on each call, so callers may change it freely.
     */
    public static List<String> getPatterns() {
        List<String> filters = new ArrayList<String>();
        filters.add(StringDecoder.decode(""));
        filters.add(StringDecoder.decode(""));
        return filters;
    }

    /**
     * Both strings are split on a decoded separator (used as a regex), empty pieces are dropped
     * and the rest trimmed. The result is true only when path has strictly more segments than
     * prefix and the leading segments all match. Example: prefix [a, b] against path [a, b, c]
     * gives true; path [a, b] gives false because the lengths are equal; path [a, x, c] gives
     * false.
     */
    public static boolean isPathPrefix(String prefix, String path) {
        boolean isPrefix = false;
        String str = StringDecoder.decode("");
        String[] paths1 = path.split(str);
        String[] paths2 = prefix.split(str);

        if (paths1 == null || paths2 == null || paths1.length == 0 ||
                paths2.length == 0) {
            return isPrefix;
        }

        List<String> list1 = new ArrayList<String>();
        for (String p : paths1) {
            if (!TextUtils.isEmpty(p)) {
                list1.add(p.trim());
            }
        }

        List<String> list2 = new ArrayList<String>();
        for (String p : paths2) {
            if (!TextUtils.isEmpty(p)) {
                list2.add(p.trim());
            }
        }


        // A strict comparison, so a path never counts as a prefix of itself.
        if (list1.size() > list2.size()) {
            isPrefix = true;

            for (int i = 0; i < list2.size(); i++) {
                if (!list2.get(i).equals(list1.get(i))) {
                    isPrefix = false;
                    break;
                }
            }
        }
        return isPrefix;
    }

    /**
     * Only pack is lowercased, so an entry from DefaultPaths that has uppercase letters can never
     * match.
     */
    public static boolean containsBlockedKeyword(String pack) {
        boolean flag = false;
        List<String> filters = DefaultPaths.defaultEntries();
        for (String filter : filters) {
            if (pack.toLowerCase().contains(filter)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Compiles filter on every call; an invalid pattern throws PatternSyntaxException to the
     * caller, and a match may occur anywhere in pack.
     */
    public static boolean matchesRegex(String filter, String pack) {
        Pattern pt = Pattern.compile(filter);
        Matcher m = pt.matcher(pack);

        return m.find();
    }

    /**
     * Builds a new list of sixteen decoded directory names on each call; both rename passes
     * iterate it in this order.
     */
    public static List<String> getCacheDirNames() {
        List<String> tdirs = new ArrayList<String>();
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));
        tdirs.add(StringDecoder.decode(""));

        return tdirs;
    }

    /**
     * Seven decoded patterns, compiled on every call; the first one whose find() succeeds ends the
     * loop with true.
     */
    public static boolean matchesSkipPattern(String pack) {
        boolean flag = false;
        List<String> patterns = new ArrayList<String>();
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));

        for (String p : patterns) {
            Pattern pt = Pattern.compile(p);
            Matcher m = pt.matcher(pack);
            if (m.find()) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
