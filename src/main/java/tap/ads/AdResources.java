/*
 * Gives the fixed background drawable and connected-state text. getText keeps any styling in the
 * string resource.
 */
package tap.ads;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.R;

public class AdResources {

    public static int getBackgroundResource() {
        return R.drawable.wifi_bg;
    }

    public static CharSequence getWifiText(Context context) {
        return context.getText(R.string.wifi_connected);
    }
}
