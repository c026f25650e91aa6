/*
 * Loads an Audience Network interstitial, not a banner, wrapped in a FacebookInterstitialAd.
 * Loading only fetches the ad, so showing it is up to whoever receives the item. Display is
 * reported through AdManager.onAdShown and a click through AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class BannerStyleRenderer extends AdLoadRequest {

    public BannerStyleRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, key.getAdId());
        final FacebookInterstitialAd item = new FacebookInterstitialAd(key);
        item.setAdObject(interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onError(BannerStyleRenderer.this, item, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onLoaded(BannerStyleRenderer.this, item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.onAdClosed(item);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdManager.onAdShown(item);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The item is marked as user-closed before AdManager hears of the dismissal, so
                // AdManager already sees the flag when it handles the event.
                item.markUserClosed();
                AdManager.onAdDismissed(item);
            }
        });
        interstitialAd.loadAd();
    }
}
