/*
 * Chooses its renderer by the type that createRendererFor has just set: types 10, 11, 12 and 14
 * get SkipAdRenderer, type 1 gets PrimaryAdRenderer, and any other type gets FallbackAdRenderer.
 * It expires one hour after it is cached.
 */
package tap.ads;

import android.content.Context;

public class RoutedAd extends AdItem {

    public RoutedAd(AdKey key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        //@formatter:off
        if (type == 10
            || type == 11
            || type == 12
            || type == 14){
            return new SkipAdRenderer(this, context);
        }
        return type == 1
                ? new PrimaryAdRenderer(this, context)
                : new FallbackAdRenderer(this, context);
        //@formatter:on
    }

    @Override
    public boolean isExpired() {
        return loadedAt != 0 && (System.currentTimeMillis() - loadedAt) > 60 * 60 * 1000;
    }

}
