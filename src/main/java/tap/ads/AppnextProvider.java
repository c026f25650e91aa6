/*
 * Ad item whose renderer builds no view: binding casts the loaded ad to an Appnext Interstitial,
 * shows it and returns null.
 */
package tap.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.ads.interstitial.Interstitial;

public class AppnextProvider extends AdItem {

	public AppnextProvider(AdKey item) {
		super(item);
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
				// An ad that is not an Interstitial throws ClassCastException here.
				Interstitial interstitialAd = (Interstitial) ad;
				interstitialAd.showAd();
				
				return null;
			}
		};
	}

}
