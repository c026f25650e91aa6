/*
 * An interstitial that the MoPub SDK shows full screen when bindAd runs; its renderer creates no
 * view, so display adds nothing and prepare returns null.
 */
package tap.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AdItem {

    public MoPubInterstitialAd(AdKey key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindAd(Object ad) {
                ((MoPubInterstitial) ad).show();
                return null;
            }
        };
    }

}
