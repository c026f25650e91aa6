/*
 * Loads a MoPub interstitial for the key's ad unit, wrapped in a MoPubInterstitialAd that every
 * callback hands on. Load success and failure go to the caller's AdListener, with the failure as
 * the error code's text. Showing, clicking and dismissal go to AdManager.onAdShown, onAdClosed and
 * onAdDismissed. The ad unit is given when the MoPubInterstitial is constructed, so only the
 * listener is set before loading.
 */
package tap.ads;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class VideoStyleRenderer extends AdLoadRequest {

    public VideoStyleRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final MoPubInterstitial interstitial = new MoPubInterstitial(context, key.getAdId());
        final MoPubInterstitialAd item = new MoPubInterstitialAd(key);
        item.setAdObject(interstitial);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                listener.onLoaded(VideoStyleRenderer.this, item);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                listener.onError(VideoStyleRenderer.this, item, String.valueOf(errorCode));
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                AdManager.onAdShown(item);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
                AdManager.onAdClosed(item);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                AdManager.onAdDismissed(item);
            }
        });
        interstitial.load();
    }
}
