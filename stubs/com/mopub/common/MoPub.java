// Stand-in for the MoPub SDK (not the real SDK): only the members this project calls; there is no location use.
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        TRUNCATED
    }

    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
