/*
 * Renders an AdItem through FallbackAdRenderer, differing only in using the ad_native_skip layout.
 */
package tap.ads;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.R;

public class SkipAdRenderer extends FallbackAdRenderer {

    public SkipAdRenderer(AdItem item, Context context) {
        super(item, context, R.layout.ad_native_skip);
    }
}
