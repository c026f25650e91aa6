/*
 * Shows an SDK-made ad view inside the container of the ad layout. createView must run before
 * bindAd, because it sets the container.
 */
package tap.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.cyneria.lefft.eytes.agan.R;

public class DefaultHolder extends AdRenderer {
    private View adView;
    private FrameLayout adContainer;

    public DefaultHolder(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindAd(Object ad) {
        View sdkView = (View) ad;
        // A view can have only one parent, so an ad view reused from an earlier host is detached
        // before it is added here.
        ViewParent oldParent = sdkView.getParent();
        if (oldParent != null) {
            ((ViewGroup) oldParent).removeView(sdkView);
        }
        adContainer.addView(sdkView);
        AdManager.onAdShown(item);
        return adView;
    }
}
