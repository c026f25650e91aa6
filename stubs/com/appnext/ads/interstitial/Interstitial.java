// Stand-in for the Appnext SDK (not the real SDK): no network; the blank placeholder interstitial "loads" at once,
// and showAd() reports it opened and then closed, on the main thread.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private OnAdLoaded loadedCallback;
    private OnAdOpened openedCallback;
    private OnAdClosed closedCallback;

    public interface OnAdLoaded {
        void adLoaded(String bannerId);
    }

    public interface OnAdError {
        void adError(String error);
    }

    public interface OnAdOpened {
        void adOpened();
    }

    public interface OnAdClicked {
        void adClicked();
    }

    public interface OnAdClosed {
        void onAdClosed();
    }

    /**
     * The placement id is ignored here, whereas the Appnext SDK requests ads for it.
     */
    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    /**
     * The callback is dropped here, so no error is ever reported; the Appnext SDK calls it when
     * loading fails.
     */
    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        openedCallback = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        closedCallback = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadedCallback.adLoaded("");
            }
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openedCallback.adOpened();
                closedCallback.onAdClosed();
            }
        });
    }
}
