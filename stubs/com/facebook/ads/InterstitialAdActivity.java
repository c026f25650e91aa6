// Stand-in for the Facebook Audience Network SDK (not the real SDK): the stand-in interstitial opens no screen.
package com.facebook.ads;

import android.app.Activity;

public class InterstitialAdActivity extends Activity {
}
