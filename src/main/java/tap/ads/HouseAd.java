/*
 * An ad item rendered by HouseAdRenderer for every type.
 */
package tap.ads;

import android.content.Context;

public class HouseAd extends AdItem {

    public HouseAd(AdKey key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new HouseAdRenderer(this, context);
    }

}
