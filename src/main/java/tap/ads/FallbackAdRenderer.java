/*
 * Fills a native ad layout with the ad's title, body and call-to-action text, then registers the
 * view for clicks and reports it shown. Subclasses can supply another layout through the protected
 * constructor, but it needs the same three text ids. createView must run before bindAd.
 */
package tap.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.facebook.ads.NativeAd;

public class FallbackAdRenderer extends AdRenderer {
    private int layoutId;
    private View adView;

    public FallbackAdRenderer(AdItem item, Context context) {
        this(item, context, R.layout.ad_native_fallback);
    }

    protected FallbackAdRenderer(AdItem item, Context context, int layoutId) {
        super(item, context);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return adView;
    }

    @Override
    public View bindAd(Object ad) {
        // Only Audience Network native ads are accepted; any other object fails this cast.
        NativeAd nativeAd = (NativeAd) ad;
        ((TextView) adView.findViewById(R.id.ad_title)).setText(nativeAd.getAdTitle());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getAdBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(adView);
        AdManager.onAdShown(item);
        return adView;
    }
}
