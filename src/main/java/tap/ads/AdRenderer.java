/*
 * Turns an AdItem's network ad object into UI: createView prepares a layout, with or without a
 * parent, then bindAd attaches the ad object and returns the view to show, or null.
 */
package tap.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdRenderer {
    protected Context context;
    public AdItem item;

    public AdRenderer(AdItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent);

    public abstract View bindAd(Object ad);
}
