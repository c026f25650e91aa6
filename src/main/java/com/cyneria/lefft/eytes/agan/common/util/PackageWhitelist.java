/*
 * Loads rule tables shipped as zipped assets into in-memory maps and lists for other code to
 * query. loadData copies each of four assets to app storage when the file there is missing or
 * empty, extracting only the first zip entry. It then clears every collection and re-parses the
 * four files row by row. Seven-column rows become DataRecord rules split by width, four-column
 * rows become TextRecord rules grouped by path, two-column rows become GameCacheInfo pairs, and
 * each row of the fourth file adds its first column to the name list. Parsing runs under the lock
 * that getLock exposes, and the getters hand out the live collections that the next load clears
 * and refills.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cyneria.lefft.eytes.agan.inside.junk.bean.GameCacheInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import tap.ads.StringDecoder;

public final class PackageWhitelist {
    private static PackageWhitelist instance = null;
    private static Object INSTANCE_LOCK = new Object();

    private Map typeOneMap;
    private Map otherMap;
    private Map hostMap;
    private Map nameMap;
    private Map groupMap;
    private Map pairMap;
    private List namesList;

    private Object lock = new Object();

    boolean loaded = false;

    private static final String DEFAULT_NAME = StringDecoder.decode("");


    /**
     * The first instance built is recorded as the shared one, so a direct new that runs before
     * getInstance becomes the value getInstance returns. Later constructions get their own maps
     * and leave instance unchanged.
     */
    public PackageWhitelist() {
        if (instance == null) {
            instance = this;
        }
        typeOneMap = new ConcurrentHashMap();
        groupMap = new ConcurrentHashMap();
        otherMap = new ConcurrentHashMap();
        hostMap = new ConcurrentHashMap();
        nameMap = new ConcurrentHashMap();
        pairMap = new ConcurrentHashMap();
        namesList = new ArrayList();
    }

    public static PackageWhitelist getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new PackageWhitelist();
            }
        }
        return instance;
    }

    /**
     * Copies only when the target is absent or has zero length, so an existing non-empty file is
     * kept even if the asset differs. IO failures are printed, and the file is left with whatever
     * was written before the failure.
     */
    private void copyAssetIfMissing(File fFile, AssetManager asset, String strPath) {
        if (!(fFile.exists() && (fFile.length() > 0))) {
            try {
                fFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try (FileOutputStream fos = new FileOutputStream(fFile); InputStream in = asset.open(strPath)) {
                unzipCopy(in, fos);
                fos.close();
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Column 1 is the title, column 2 the package name and column 3 the path used as the key.
     * Rules that share a path are appended to one list in file order. Column 0 is not read.
     */
    private void parseSecondaryRow(String[] strRow) {
        TextRecord rule = new TextRecord();
        rule.title = strRow[1];
        rule.packageName = strRow[2];
        rule.path = strRow[3];
        if (groupMap.keySet().contains(rule.path)) {
            List ruleList = (List) groupMap.get(rule.path);
            ruleList.add(rule);
        } else {
            List ruleList = new ArrayList();
            ruleList.add(rule);
            groupMap.put(rule.path, ruleList);
        }
    }

    /**
     * Column 0 is the count, 1 the package, 2 the title, 3 the mimeType, 4 a raw path resolved
     * against the package, 5 the width and 6 the height. A non-integer in column 0, 5 or 6 throws
     * NumberFormatException out of loadData.
     */
    private void parseConfigRow(String[] strRow) {
        DataRecord rule = new DataRecord();
        rule.count = Integer.parseInt(strRow[0]);
        rule.packageName = strRow[1];
        rule.title = strRow[2];
        rule.mimeType = strRow[3];
        rule.path = AppInfoUtil.resolvePath(strRow[4], rule.packageName);

        if (TextUtils.isEmpty(rule.mimeType)) {
            rule.mimeType = DEFAULT_NAME;
        }
        rule.width = Integer.parseInt(strRow[5]);
        rule.height = Integer.parseInt(strRow[6]);

        // Rules with width 1 are keyed by package in typeOneMap, and all other rules go into
        // otherMap. getCacheRules merges the two.
        if (rule.width == 1) {
            if (typeOneMap.keySet().contains(rule.packageName)) {
                List ruleList = (List) typeOneMap.get(rule.packageName);
                ruleList.add(rule);
            } else {
                List ruleList = new ArrayList();
                ruleList.add(rule);
                typeOneMap.put(rule.packageName, ruleList);
            }
        } else {
            if (otherMap.keySet().contains(rule.packageName)) {
                List ruleList = (List) otherMap.get(rule.packageName);
                ruleList.add(rule);
            } else {
                List ruleList = new ArrayList();
                ruleList.add(rule);
                otherMap.put(rule.packageName, ruleList);
            }
        }
    }


    public final void loadData(Context fContext) {
        // Holding lock for the whole load keeps readers that synchronize on getLock from seeing
        // the collections between the clear and the refill.
        synchronized (lock) {

            File fDir = new File(fContext.getFilesDir().getPath() + StringDecoder.decode(""));
            if (!fDir.exists()) {
                fDir.mkdir();
            }
            File fConfig = new File(fContext.getFilesDir().getPath() + StringDecoder.decode(""));
            File fData2 = new File(fContext.getFilesDir().getPath() + StringDecoder.decode(""));
            File fDataPair = new File(fContext.getFilesDir().getPath() + StringDecoder.decode(""));
            File fDataTag = new File(fContext.getFilesDir().getPath() + StringDecoder.decode(""));
            AssetManager asset = fContext.getAssets();
            copyAssetIfMissing(fConfig, asset, StringDecoder.decode(""));
            copyAssetIfMissing(fData2, asset, StringDecoder.decode(""));
            copyAssetIfMissing(fDataPair, asset, StringDecoder.decode(""));
            copyAssetIfMissing(fDataTag, asset, StringDecoder.decode(""));

            // Clearing before parsing makes each call a full reload instead of appending
            // duplicates to the earlier lists.
            typeOneMap.clear();
            groupMap.clear();
            otherMap.clear();
            hostMap.clear();
            nameMap.clear();
            pairMap.clear();
            namesList.clear();

            // 解析规则配置数据
            String strRaw = MemoryInfoReader.getInstance().readFile(fConfig.getPath());
            new StringReader(strRaw);
            // Rows are separated by CRLF, and row 0 is a header. When the header's first two
            // columns match the expected tags and its third is not a number, loadData returns here
            // with every collection already cleared and left empty.
            String strRules[] = strRaw.split("\r\n");
            String strCols[] = strRules[0].split("");
            if (strCols[0].equals(StringDecoder.decode("")) && strCols[1].equals(StringDecoder.decode(""))) {
                try {
                    Long.parseLong(strCols[2]);
                } catch (Exception e) {
                    return;
                }
            }

            // Rows with any column count other than seven are skipped without notice.
            for (int iRow = 1; iRow < strRules.length; iRow++) {
                strCols = strRules[iRow].split("");
                if (strCols.length == 7) {
                    parseConfigRow(strCols);
                }
            }

            // 解析数据2
            strRaw = MemoryInfoReader.getInstance().readFile(fData2.getPath());
            strRules = strRaw.split("\r\n");
            strCols = strRules[0].split("");
            if (strCols[0].equals(StringDecoder.decode("")) && strCols[1].equals(StringDecoder.decode(""))) {
            }
            for (int iRow = 1; iRow < strRules.length; iRow++) {
                strCols = strRules[iRow].split("");
                if (strCols.length == 4) {
                    parseSecondaryRow(strCols);
                }
            }

            // 解析数据pair，配对关系
            strRaw = MemoryInfoReader.getInstance().readFile(fDataPair.getPath());
            strRules = strRaw.split("\r\n");
            strCols = strRules[0].split("");
            if (strCols[0].equals(StringDecoder.decode("")) && strCols[1].equals(StringDecoder.decode(""))) {
            }
            for (int iRow = 1; iRow < strRules.length; iRow++) {
                strCols = strRules[iRow].split("");
                // A later row with the same key replaces the earlier pair.
                if (strCols.length == 2) {
                    GameCacheInfo gameCacheInfo = new GameCacheInfo(strCols[0], strCols[1]);
                    pairMap.put(gameCacheInfo.key, gameCacheInfo);
                }
            }

            // 解析名称列表
            strRaw = MemoryInfoReader.getInstance().readFile(fDataTag.getPath());
            strRules = strRaw.split("\r\n");
            strCols = strRules[0].split("");
            if (strCols[0].equals(StringDecoder.decode("")) && strCols[1].equals(StringDecoder.decode(""))) {
            }
            // Rows are added with no column-count check, so a blank row in the middle of the file
            // adds an empty name.
            for (int iRow = 1; iRow < strRules.length; iRow++) {
                strCols = strRules[iRow].split("");
                namesList.add(strCols[0]);
            }
        }
    }

    /**
     * Reads only the first entry of the zip and writes it to os in 1024-byte chunks. Closing the
     * ZipInputStream also closes is, while os stays with the caller.
     */
    protected final void unzipCopy(InputStream is, OutputStream os) throws IOException {
        int readLen = 0;
        byte buff[] = new byte[1024];
        ZipInputStream zis = new ZipInputStream(is);
        zis.getNextEntry();
        while ((readLen = zis.read(buff)) > 0)
            os.write(buff, 0, readLen);
        zis.close();
    }


    /**
     * Returns the live ArrayList that loadData clears and refills while holding getLock().
     */
    public final List getNames() {
        return namesList;
    }

    public final Map getTypeOneMap() {
        return typeOneMap;
    }

    // every cache rule by package, shown (width 1) and hidden ones
    public final Map getCacheRules() {
        // Starts from a copy of otherMap. For each typeOneMap package it then puts a new list
        // holding that package's width-1 rules followed by its other rules, so a package with 2
        // width-1 rules and 1 other rule gets a 3-element list. The map and lists are new, but the
        // rule objects are shared.
        Map rules = new HashMap(otherMap);
        for (Object pkg : typeOneMap.keySet()) {
            List ruleList = new ArrayList((List) typeOneMap.get(pkg));
            if (otherMap.containsKey(pkg)) {
                ruleList.addAll((List) otherMap.get(pkg));
            }
            rules.put(pkg, ruleList);
        }
        return rules;
    }

    public final Map getGroupMap() {
        return groupMap;
    }

    /**
     * Exposes the monitor that loadData holds, so callers can keep a load from running while they
     * read the collections.
     */
    public final Object getLock() {
        return lock;
    }

    public final Map getPairMap() {
        return pairMap;
    }
}
