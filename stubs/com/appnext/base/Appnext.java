// Stand-in for the Appnext SDK (not served by Maven Central): only the member the app calls.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
