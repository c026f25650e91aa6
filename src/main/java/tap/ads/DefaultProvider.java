/*
 * Ad item that renders through a DefaultHolder built with itself and the given Context.
 */
package tap.ads;

import android.content.Context;

public class DefaultProvider extends AdItem {

	public DefaultProvider(AdKey item) {
		super(item);
	}

	@Override
	public AdRenderer createRenderer(Context context) {
		return new DefaultHolder(this, context);
	}

}
