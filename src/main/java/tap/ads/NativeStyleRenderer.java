/*
 * Loads a Google InterstitialAd for the key's ad unit, wrapped in an AdMobInterstitialAd that
 * every callback hands on. Load success and failure go to the AdListener that started the load,
 * with the failure code as a decimal string. Opening, closing and leaving the app go to
 * AdManager.onAdShown, onAdDismissed and onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class NativeStyleRenderer extends AdLoadRequest {

    public NativeStyleRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        final AdMobInterstitialAd item = new AdMobInterstitialAd(key);
        item.setAdObject(interstitialAd);
        interstitialAd.setAdUnitId(key.getAdId());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onLoaded(NativeStyleRenderer.this, item);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onError(NativeStyleRenderer.this, item, String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {
                AdManager.onAdShown(item);
            }

            @Override
            public void onAdClosed() {
                AdManager.onAdDismissed(item);
            }

            @Override
            public void onAdLeftApplication() {
                AdManager.onAdClosed(item);
            }
        });
        // The ad unit id and the listener are both set before this call; the request is built with
        // no extra options.
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
