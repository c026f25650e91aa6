// Stand-in for the Facebook Audience Network SDK (not the real SDK): the callbacks this project listens for.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
