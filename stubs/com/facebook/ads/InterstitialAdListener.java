// Stand-in for the Facebook Audience Network SDK (not the real SDK): the callbacks this project listens for.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
