/*
 * Fills an ad slot by working through that slot's ordered list of keys, one load at a time, until
 * a load succeeds or the keys run out. requestAd fetches the keys on a background thread and runs
 * the first loadNext on the main thread; the listener it passes calls loadNext again after a
 * failure or an error, and a success goes to the slot's loaded listener. Loaded ads go into one
 * static cache shared by every instance, and getCachedAd picks the best cached ad for a slot.
 * Static show, close and dismiss hooks, called by ad items and renderers, report events, update
 * the cache and call the listeners for each slot.
 */
package tap.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
    /**
     * Each instance has its own loader, so whether a key is active is not shared between
     * instances.
     */
    private AdLoader loader;

    private static AdCache cache = new AdCache();
    private SparseArray<OnAdLoadedListener> loadedListeners = new SparseArray<>();
    /**
     * The dismiss, close and show listener maps are static, so a listener set through any instance
     * applies to all of them; the loaded-listener map belongs to a single instance.
     */
    private static SparseArray<OnDismissListener> dismissListeners = new SparseArray<>();
    private static SparseArray<OnCloseListener> closeListeners = new SparseArray<>();
    private static SparseArray<OnShowListener> showListeners = new SparseArray<>();
    private Context context;

    public interface OnAdLoadedListener {
        void onAdLoaded(AdItem item);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnShowListener {
        void onShow();
    }


    public AdManager(Context context) {
        this.context = context;
        loader = new AdLoader(this.context);
    }

    /**
     * nextKey is shared by every retry of one requestAd, and each call uses up one key. The chain
     * ends when the keys run out (reported as no fill), when any key of the slot already has an
     * unshown cached ad, or at a key whose network is 0. Example: with three keys, a failed first
     * load calls this again with nextKey at 1 and tries the second key.
     */
    private void loadNext(final int slot, final ArrayList<AdKey> keys, final AtomicInteger nextKey,
            final AdListener listener) {
        if (keys.size() <= nextKey.get()) {
            Reporter.logErrorWithValue(Keys.noFillEvent,
                    Reporter.getEventName(slot));
            return;
        }
        // Every key of the slot is checked here, not only the next one, so an unshown cached ad
        // for any of them stops the loading.
        if (cache.hasAvailable(keys)) {
            AdLog.logError(StringDecoder.decode(""),
                    StringDecoder.decode("") + Reporter.getEventName(slot)
                            + StringDecoder.decode(""));
            return;
        }
        AdKey key = keys.get(nextKey.getAndIncrement());
        // This returns without trying later keys or calling the listener, so the chain stops here.
        if (key.getNetwork() == 0) {
            return;
        }
        // The key is already loading for another request, so this one joins it; the outcome then
        // reaches this listener through the loader.
        if (loader.isRequestActive(key)) {
            loader.addListener(key, slot, listener);
            AdLog.logError(StringDecoder.decode(""),
                    StringDecoder.decode("") + Reporter.getEventName(slot)
                            + StringDecoder.decode(""));
        } else {
            // A null request means no request could be built for this key; the app version and
            // stage name are reported, and the next key is tried recursively.
            AdLoadRequest request = AdRendererFactory.createRenderer(key);
            if (request == null) {
                HashMap<String, String> m = new HashMap<>();
                PackageManager pm = context.getPackageManager();
                try {
                    m.put(StringDecoder.decode(""), pm.getPackageInfo(context.getPackageName(), 0).versionName
                            + StringDecoder.decode("") + Reporter
                            .getStageName(key.getNetwork()));
                } catch (Exception ignore) {
                }
                MobclickAgent.onEvent(context,
                        StringDecoder.decode(""), m);
                loadNext(slot, keys, nextKey, listener);
                return;
            } else if (!request.hasValidId()) {
                HashMap<String, String> m = new HashMap<>();
                m.put(StringDecoder.decode(""), slot + StringDecoder.decode("")
                        + key.toString());
                MobclickAgent.onEvent(context,
                        StringDecoder.decode(""), m);
                loadNext(slot, keys, nextKey, listener);
                return;
            } else {
                // The slot is stored on the request before loading because the loader's callbacks
                // read it back as the ad's type.
                request.setAdType(slot);
                loader.addListener(key, slot, listener);
                loader.loadRequest(request);
            }
        }
    }

    /**
     * The load time is stamped before addAd so expiry is counted from caching; addAd then trims
     * that key's list.
     */
    public static void cacheAd(int slot, AdItem ad) {
        Reporter.reportResult(ad);
        ad.setLoadedAt(System.currentTimeMillis());
        cache.addAd(ad);
        Reporter.reportEvent(slot, ad.getKey().getNetwork(),
                ad.getKey().getSlot());
    }

    public static void logLoadError(int slot, AdItem ad, String reason) {
        Reporter.reportResultWithTag(ad, reason);
        Reporter.reportEventLabel(slot, ad.getKey().getNetwork(),
                ad.getKey().getSlot(), reason);
    }

    /**
     * The ad leaves the cache so it is not offered again, and the close listener is chosen by the
     * slot the ad was requested for.
     */
    public static void onAdClosed(AdItem ad) {
        Reporter.reportClosed(ad);
        Reporter.reportStage(ad.getType(), ad.getKey().getNetwork(),
                ad.getKey().getSlot());
        cache.removeAd(ad);
        OnCloseListener listener = closeListeners.get(ad.getType());
        if (listener != null) {
            listener.onClose();
        }
    }

    public static void onAdShown(AdItem ad) {
        Reporter.reportShown(ad);
        // This reports the previous show time, which is 0 on a first show, because setShownAt runs
        // only afterwards.
        Reporter.reportEventFlag(ad.getType(), ad.getKey().getNetwork(),
                ad.getKey().getSlot(), ad.getShownAt());
        // Once the show time is set, hasAvailable no longer counts this ad and PRIORITY_ORDER
        // ranks it after unshown ads.
        ad.setShownAt(System.currentTimeMillis());
        OnShowListener listener = showListeners.get(ad.getType());
        if (listener != null) {
            listener.onShow();
        }
        int network = ad.getKey().getNetwork();
        // Ads from the listed networks, and from slot 4 below, are removed after a single show;
        // the others stay cached but rank lower.
        if (network == 2
                || network == 8
                || network == 12) {
            cache.removeAd(ad);
            SettingsStore.nextCounter(2);
        } else if (network == 3
                || network == 9) {
            SettingsStore.nextCounter(3);
        }
        if (ad.getKey().getSlot() == 4) {
            cache.removeAd(ad);
        }
    }

    public static void onAdDismissed(AdItem ad) {
        Reporter.logEvent(ad.getType(), ad.getKey().getNetwork(),
                ad.getKey().getSlot());
        OnDismissListener listener = dismissListeners.get(ad.getType());
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Without a network connection this returns and no listener is called. The keys are loaded on
     * a new thread, and a null or empty list ends the request.
     */
    public void requestAd(final int slot) {
        if (!AppHelper.isNetworkAvailable(context)) {
            return;
        }
        cache.trimCache();
        new Thread(new Runnable() {
            public void run() {
                AdLog.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + Reporter
                                .getEventName(slot));
                final ArrayList<AdKey> list = AdSlotLoader.loadItems(slot);
                if (list == null || list.size() <= 0) {
                    return;
                }
                final AtomicInteger nextKey = new AtomicInteger(0);
                // Posting to the main looper runs the first loadNext on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Retries pass this same listener object, so it is the one registered for
                        // each later key.
                        loadNext(slot, list, nextKey, new AdListener() {

                            @Override
                            public void onFailed(AdLoadRequest request) {
                                loadNext(slot, list, nextKey, this);
                            }

                            @Override
                            public void onLoaded(AdLoadRequest request, AdItem ad) {
                                // A success ends the chain; no further keys are tried.
                                OnAdLoadedListener listener = loadedListeners
                                        .get(slot);
                                if (listener != null) {
                                    listener.onAdLoaded(ad);
                                }
                            }

                            @Override
                            public void onError(AdLoadRequest request, AdItem ad,
                                    String reason) {
                                loadNext(slot, list, nextKey, this);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void setOnCloseListener(int slot, OnCloseListener listener) {
        closeListeners.put(slot, listener);
    }

    public void setOnShowListener(int slot, OnShowListener listener) {
        showListeners.put(slot, listener);
    }

    public void setOnDismissListener(int slot, OnDismissListener listener) {
        dismissListeners.put(slot, listener);
    }

    public void setOnAdLoadedListener(int slot, OnAdLoadedListener listener) {
        loadedListeners.put(slot, listener);
    }

    /**
     * Gathers the cached ads for every key of the slot (each read trims that key's list), sorts
     * the copy and returns the first: an unshown ad if there is one, otherwise the one shown
     * longest ago. Example: ads with shown times 500 and 0 return the 0 one. Returns null if there
     * is no key list or no cached ad, and it does not remove the ad it returns.
     */
    public AdItem getCachedAd(int slot) {
        ArrayList<AdKey> list = AdSlotLoader.loadItems(slot);
        if (list == null) {
            return null;
        }
        ArrayList<AdItem> allItems = new ArrayList<>();
        for (AdKey key : list) {
            ArrayList<AdItem> items = cache.getAdsFor(key);
            if (items != null) {
                allItems.addAll(items);
            }
        }
        if (allItems.size() == 0) {
            return null;
        }
        Collections.sort(allItems, AdItem.PRIORITY_ORDER);
        return allItems.get(0);
    }

    public void removeOnAdLoadedListener(int slot) {
        loadedListeners.remove(slot);
    }

    public void removeOnDismissListener(int slot) {
        dismissListeners.remove(slot);
    }

    public void removeOnShowListener(int slot) {
        showListeners.remove(slot);
    }

    public void removeOnCloseListener(int slot) {
        closeListeners.remove(slot);
    }
}
