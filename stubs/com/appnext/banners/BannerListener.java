// Stand-in for the Appnext SDK (not the real SDK): the callbacks this project listens for.
package com.appnext.banners;

public abstract class BannerListener {
    public void onAdLoaded(String bannerId) {
    }

    public void onError(String error) {
    }

    public void onAdClicked() {
    }
}
