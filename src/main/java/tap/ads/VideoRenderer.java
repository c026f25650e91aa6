/*
 * Loads a MoPub banner view for the key's ad unit, wrapped in a HouseAd that each callback passes
 * on. A loaded or failed banner goes to the caller's AdListener, with the failure as the error
 * code's text. A click is forwarded to AdManager.onAdClosed.
 */
package tap.ads;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class VideoRenderer extends AdLoadRequest {

    public VideoRenderer(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdListener listener) {
        final MoPubView moPubView = new MoPubView(context);
        final HouseAd item = new HouseAd(key);
        item.setAdObject(moPubView);
        moPubView.setAdUnitId(key.getAdId());
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                listener.onLoaded(VideoRenderer.this, item);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                listener.onError(VideoRenderer.this, item, String.valueOf(errorCode));
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                AdManager.onAdClosed(item);
            }
        });
        // Called after the ad unit and the listener are set, so the load uses both.
        moPubView.loadAd();
    }
}
