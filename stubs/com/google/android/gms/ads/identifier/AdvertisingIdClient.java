// Stand-in for Google Play services' advertising id (not the real SDK): there is no id here.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static final class AdInfo {
        public String getId() {
            return null;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo();
    }
}
