/*
 * Loads an Appnext Interstitial for the key's ad id and maps its lifecycle onto the shared
 * AdListener and AdManager hooks. The interstitial sits inside an AppnextProvider, which every
 * callback passes on. Load success and error go to the listener that started the load. Opening,
 * clicking and closing go to AdManager.onAdShown, onAdClosed and onAdDismissed.
 */
package tap.ads;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;

public class InterstitialStyleRenderer extends AdLoadRequest {

    public InterstitialStyleRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final Interstitial interstitial = new Interstitial(context, key.getAdId());
        final AppnextProvider item = new AppnextProvider(key);
        item.setAdObject(interstitial);
        interstitial.setOnAdLoadedCallback(new Interstitial.OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                listener.onLoaded(InterstitialStyleRenderer.this, item);
            }
        });
        interstitial.setOnAdErrorCallback(new Interstitial.OnAdError() {
            @Override
            public void adError(String error) {
                listener.onError(InterstitialStyleRenderer.this, item, error);
            }
        });
        interstitial.setOnAdOpenedCallback(new Interstitial.OnAdOpened() {
            @Override
            public void adOpened() {
                AdManager.onAdShown(item);
            }
        });
        interstitial.setOnAdClickedCallback(new Interstitial.OnAdClicked() {
            @Override
            public void adClicked() {
                AdManager.onAdClosed(item);
            }
        });
        interstitial.setOnAdClosedCallback(new Interstitial.OnAdClosed() {
            @Override
            public void onAdClosed() {
                AdManager.onAdDismissed(item);
            }
        });
        // All five callbacks are set before loading, so none of the SDK's events goes unheard.
        interstitial.loadAd();
    }
}
