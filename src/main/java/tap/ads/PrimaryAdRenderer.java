/*
 * Renders an AdItem through FallbackAdRenderer, differing only in using the ad_native_primary
 * layout.
 */
package tap.ads;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.R;

public class PrimaryAdRenderer extends FallbackAdRenderer {

    public PrimaryAdRenderer(AdItem item, Context context) {
        super(item, context, R.layout.ad_native_primary);
    }
}
