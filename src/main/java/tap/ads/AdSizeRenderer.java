/*
 * Loads a Google Mobile Ads banner, by default a medium rectangle. The AdView is wrapped in an
 * AdMobBannerAd before loading, so every callback reports that same item to the listener or
 * AdManager. A failed load passes its numeric error code on as a string, and leaving the app is
 * reported through AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdSizeRenderer extends AdLoadRequest {
    private AdSize adSize = AdSize.MEDIUM_RECTANGLE;

    public AdSizeRenderer(AdKey key) {
        super(key);
    }

    public AdSizeRenderer(AdKey key, AdSize adSize) {
        super(key);
        this.adSize = adSize;
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final AdView adView = new AdView(context);
        final AdMobBannerAd item = new AdMobBannerAd(key);
        item.setAdObject(adView);
        adView.setAdSize(adSize);
        adView.setAdUnitId(key.getAdId());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onLoaded(AdSizeRenderer.this, item);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onError(AdSizeRenderer.this, item, String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                AdManager.onAdClosed(item);
            }
        });
        // An empty builder, so no targeting or extras are sent with the request.
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
