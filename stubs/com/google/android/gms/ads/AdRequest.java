// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
