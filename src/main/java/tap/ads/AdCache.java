/*
 * Keeps loaded ads in lists grouped by key, drops expired ones and caps each list whenever it is
 * read or added to. addAd appends and then trims, while getAdsFor and hasAvailable trim before
 * reading, so callers only see lists that are already pruned. Trimming sorts a list by show time
 * and removes shown ads until at most three remain. The lists returned are the stored lists
 * themselves, so removeAd and callers change the same objects the cache holds.
 */
package tap.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {

    private static final String TAG = AdCache.class.getSimpleName();
    /**
     * Each list holds ads filed by addAd under the key their own getKey returns.
     */
    HashMap<AdKey, ArrayList<AdItem>> adsByKey = new HashMap<>();

    /**
     * Expired ads are collected first and removed afterwards, so the index loop never runs over a
     * list that is shrinking.
     */
    private void removeExpired(ArrayList<AdItem> ads) {
        ArrayList<AdItem> expired = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdItem ad = ads.get(i);
            if (ad.isExpired()) {
                expired.add(ad);
            }
        }
        ads.removeAll(expired);
    }

    ArrayList<AdItem> getAdsFor(AdKey key) {
        trimCache();
        return adsByKey.get(key);
    }

    /**
     * Example: shown times [0, 0, 500, 900, 1200] after sorting; indexes 0 and 1 are unshown and
     * skipped, 500 is removed at index 2, then 900 slides into index 2 and is removed, leaving [0,
     * 0, 1200]. Unshown ads are never removed here, and if four or more are unshown the loop stops
     * once index reaches the size.
     */
    public void trimCache() {
        int removed = 0;
        for (ArrayList<AdItem> ads : adsByKey.values()) {
            if (ads != null) {
                removeExpired(ads);
                if (ads.size() > 3) {
                    Collections.sort(ads, AdItem.PRIORITY_ORDER);
                    int index = 0;
                    while (ads.size() > 3 && index < ads.size()) {
                        if (ads.get(index).getShownAt() == 0) {
                            index++;
                            continue;
                        }
                        ads.remove(index);
                        removed++;
                    }
                }
            }
        }
        if (removed > 0) {
            Log.e(TAG, StringDecoder.decode("")
                    + removed);
        }
    }

    public void removeAd(AdItem ad) {
        AdKey key = ad.getKey();
        ArrayList<AdItem> list = adsByKey.get(key);
        if (list != null) {
            list.remove(ad);
        }
    }

    /**
     * Returns on the first unshown ad for any of the keys; each key's list is trimmed once through
     * getAdsFor before it is scanned.
     */
    boolean hasAvailable(ArrayList<AdKey> keys) {
        for (AdKey key : keys) {
            ArrayList<AdItem> ads = getAdsFor(key);
            if (ads != null) {
                for (AdItem ad : ads) {
                    if (key.equals(ad.getKey()) && ad.isUnshown()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void addAd(AdItem ad) {
        AdKey key = ad.getKey();
        ArrayList<AdItem> list = adsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            adsByKey.put(key, list);
        }
        list.add(ad);
        trimCache();
    }
}
