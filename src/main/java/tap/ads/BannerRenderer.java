/*
 * Loads an Audience Network banner fixed at 250 dp high, wrapped in a FacebookBannerAd before
 * loading so all callbacks share one item. Errors pass on the SDK's message text. A click is sent
 * to AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerRenderer extends AdLoadRequest {

    public BannerRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final AdView adView = new AdView(context, key.getAdId(), AdSize.RECTANGLE_HEIGHT_250);
        final FacebookBannerAd item = new FacebookBannerAd(key);
        item.setAdObject(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onError(BannerRenderer.this, item, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onLoaded(BannerRenderer.this, item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.onAdClosed(item);
            }
        });
        adView.loadAd();
    }
}
