/*
 * Starts ad load requests and tracks at most one active request per key, then passes each outcome
 * to the listeners registered for that key. loadRequest refuses a key that is still within the
 * cooldown left by an earlier result, and otherwise marks the key active and starts the request
 * with internalListener. internalListener clears the active mark, records a cooldown after a load
 * or an error, sends a loaded ad to AdManager's cache or logs the error, and then calls and drops
 * every pending listener for the key. A listener added after the outcome waits for the next
 * request on that key.
 */
package tap.ads;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;

public class AdLoader {
    private HashMap<AdKey, AdLoadRequest> activeRequests = new HashMap<>();
    /**
     * Absolute time in milliseconds before which a key is refused: a getCacheMillis of 30000
     * returned at time T stores T + 30000.
     */
    private HashMap<AdKey, Long> cacheExpiry = new HashMap<>();
    /**
     * Per key, listeners are indexed by slot, so a second listener for the same slot replaces the
     * first.
     */
    private HashMap<AdKey, SparseArray<AdListener>> pendingListeners = new HashMap<>();
    private Context context;


    public AdLoader(Context context) {
        this.context = context;
    }

    AdListener internalListener = new AdListener() {

        // A cache time of zero stores no cooldown, so the key can be requested again at once.
        private void recordExpiry(AdLoadRequest request) {
            activeRequests.remove(request.getKey());
            long cacheMillis = request.getCacheMillis();
            if (cacheMillis != 0) {
                cacheExpiry.put(request.getKey(), cacheMillis + System.currentTimeMillis());
            }
        }

        @Override
        public void onFailed(AdLoadRequest request) {
            // A plain failure records no cooldown.
            activeRequests.remove(request.getKey());
            SparseArray<AdListener> listeners = listenersFor(request);
            // listenersFor creates an entry if none exists and this removes it again, so no empty
            // entry is left behind.
            pendingListeners.remove(request.getKey());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onFailed(request);
            }
        }

        @Override
        public void onLoaded(AdLoadRequest request, AdItem ad) {
            recordExpiry(request);

            // The type is set before caching so that display and the close and show hooks can
            // later look up listeners by the slot.
            ad.setType(request.getAdType());
            AdManager.cacheAd(request.getAdType(), ad);
            SparseArray<AdListener> listeners = listenersFor(request);
            pendingListeners.remove(request.getKey());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoaded(request, ad);
            }
        }

        @Override
        public void onError(AdLoadRequest request, AdItem ad, String reason) {
            recordExpiry(request);

            ad.setType(request.getAdType());
            AdManager.logLoadError(request.getAdType(), ad, reason);
            SparseArray<AdListener> listeners = listenersFor(request);
            pendingListeners.remove(request.getKey());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onError(request, ad, reason);
            }
        }

        SparseArray<AdListener> listenersFor(AdLoadRequest request) {
            SparseArray<AdListener> listeners = pendingListeners.get(request.getKey());
            if (listeners == null) {
                listeners = new SparseArray<>();
                pendingListeners.put(request.getKey(), listeners);
            }
            return listeners;
        }
    };

    void loadRequest(AdLoadRequest request) {
        if (cacheExpiry.containsKey(request.getKey())) {
            // A cooldown that has passed is removed below, and loading goes ahead.
            if (System.currentTimeMillis() < cacheExpiry.get(request.getKey())) {
                AdLog.logError(StringDecoder.decode(""),
                        StringDecoder.decode("") + Reporter.getEventName(
                                request.getAdType()) + StringDecoder.decode(""));
                // The refusal is reported as a failure, so the pending listeners run and AdManager
                // moves on to its next key.
                internalListener.onFailed(request);
                return;
            }
            cacheExpiry.remove(request.getKey());
        }
        // The key is marked active before loading starts so that an outcome reported during
        // loadIfEnabled can clear it; the log line records whether it is still active.
        activeRequests.put(request.getKey(), request);

        request.loadIfEnabled(context, internalListener);
        AdLog.logInfo(StringDecoder.decode(""), request.getClass().getSimpleName()
                + StringDecoder.decode("")
                + request.getKey().toString()
                + StringDecoder.decode("")
                + activeRequests.containsKey(request.getKey()));
    }

    void addListener(AdKey key, int slot, AdListener listener) {
        SparseArray<AdListener> listeners = pendingListeners.get(key);
        if (listeners == null) {
            listeners = new SparseArray<>();
            pendingListeners.put(key, listeners);
        }
        listeners.put(slot, listener);
    }

    public boolean isRequestActive(AdKey key) {
        return activeRequests.containsKey(key);
    }
}
