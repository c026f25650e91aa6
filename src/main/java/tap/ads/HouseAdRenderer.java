/*
 * Renders an AdItem purely through DefaultHolder, with no behaviour of its own.
 */
package tap.ads;

import android.content.Context;

public class HouseAdRenderer extends DefaultHolder {

    public HouseAdRenderer(AdItem item, Context context) {
        super(item, context);
    }
}
