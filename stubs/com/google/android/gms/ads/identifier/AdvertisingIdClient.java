// Stand-in for Google Play services' advertising id (not the real SDK): one random id for this device, made at
// first use.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static final class AdInfo {
        public String getId() {
            return DEVICE_ID;
        }
    }

    /**
     * Unlike the real call, this is allowed on the main thread.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo();
    }
}
