// Stand-in for the Facebook SDK's app-event logger: logs nothing anywhere, only the member the app calls.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
