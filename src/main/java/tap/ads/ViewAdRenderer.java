/*
 * A renderer that also exposes its rendered view through getView, for callers that need the view
 * after binding.
 */
package tap.ads;

import android.content.Context;
import android.view.View;

public abstract class ViewAdRenderer extends AdRenderer {


    public ViewAdRenderer(AdItem item, Context context) {
        super(item, context);
    }

    public abstract View getView();
}
