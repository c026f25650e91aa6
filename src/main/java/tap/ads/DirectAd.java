/*
 * An ad item rendered by DirectAdRenderer for every type.
 */
package tap.ads;

import android.content.Context;

public class DirectAd extends AdItem {

    public DirectAd(AdKey key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new DirectAdRenderer(this, context);
    }

}
