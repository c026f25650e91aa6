/*
 * Loads a Google AdView banner at the medium-rectangle size for the key's ad unit and reports
 * through the given AdListener. The view is wrapped in a DirectAd, which both load callbacks
 * return. A failure's integer error code is turned into text for onError. Leaving the app is
 * forwarded to AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class NativeRenderer extends AdLoadRequest {

    public NativeRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final AdView adView = new AdView(context);
        final DirectAd item = new DirectAd(key);
        item.setAdObject(adView);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(key.getAdId());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onLoaded(NativeRenderer.this, item);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onError(NativeRenderer.this, item, String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                AdManager.onAdClosed(item);
            }
        });
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
