/*
 * An interstitial that the AdMob SDK shows full screen when bindAd runs; its renderer creates no
 * view, so display adds nothing and prepare returns null.
 */
package tap.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends AdItem {
    public AdMobInterstitialAd(AdKey key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindAd(Object ad) {
                ((InterstitialAd) ad).show();
                return null;
            }
        };
    }

}
