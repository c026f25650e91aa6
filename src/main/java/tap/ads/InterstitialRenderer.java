/*
 * Loads an Appnext BannerView for the key's placement and reports the outcome to the caller's
 * AdListener. The view is wrapped in a DefaultProvider before loading, so both the success and the
 * failure callback hand back the same item that holds it. A click is forwarded to
 * AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;

public class InterstitialRenderer extends AdLoadRequest {

    public InterstitialRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final BannerView bannerView = new BannerView(context);
        final DefaultProvider item = new DefaultProvider(key);
        item.setAdObject(bannerView);
        bannerView.setPlacementId(key.getAdId());
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String bannerId) {
                listener.onLoaded(InterstitialRenderer.this, item);
            }

            @Override
            public void onError(String error) {
                listener.onError(InterstitialRenderer.this, item, error);
            }

            @Override
            public void onAdClicked() {
                AdManager.onAdClosed(item);
            }
        });
        // Started last, after the listener is attached, so no callback can be missed.
        bannerView.loadAd();
    }
}
