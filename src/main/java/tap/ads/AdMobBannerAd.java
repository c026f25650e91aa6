/*
 * A banner ad whose renderer inflates a layout, places the AdMob AdView in its container and
 * reports a show each time it is bound.
 */
package tap.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.cyneria.lefft.eytes.agan.R;

public class AdMobBannerAd extends AdItem {

    public AdMobBannerAd(AdKey key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(final Context context) {
        return new AdRenderer(this, context) {
            View adView;
            FrameLayout adContainer;

            @Override
            public View createView(ViewGroup parent) {
                // createView must run before bindAd, because bindAd writes into adContainer.
                adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
                adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
                return adView;
            }

            @Override
            public View bindAd(Object ad) {
                AdView gAdView = (AdView) ad;
                // A view can have only one parent, so the AdView is detached from any earlier
                // container before it is added here.
                ViewParent oldParent = gAdView.getParent();
                if (oldParent != null) {
                    ((FrameLayout) oldParent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(gAdView);
                // Each bind counts as a show, which stamps the show time and may remove the ad
                // from the cache.
                AdManager.onAdShown(item);
                return adView;
            }
        };
    }
}
