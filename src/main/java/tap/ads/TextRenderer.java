/*
 * Loads a Facebook NativeAd for the key's placement id, wrapped in a RoutedAd that every callback
 * hands on. Load success and failure go to the caller's AdListener, with the failure passed as the
 * AdError's message text. A click is forwarded to AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

public class TextRenderer extends AdLoadRequest {

    public TextRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, key.getAdId());
        final RoutedAd item = new RoutedAd(key);
        item.setAdObject(nativeAd);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onError(TextRenderer.this, item, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onLoaded(TextRenderer.this, item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.onAdClosed(item);
            }
        });
        nativeAd.loadAd();
    }
}
