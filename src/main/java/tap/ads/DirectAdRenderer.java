/*
 * Adds nothing, so it behaves exactly like DefaultHolder.
 */
package tap.ads;

import android.content.Context;

public class DirectAdRenderer extends DefaultHolder {

    public DirectAdRenderer(AdItem item, Context context) {
        super(item, context);
    }
}
