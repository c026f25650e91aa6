/*
 * A Service with no behavior of its own; onBind returns null, so clients cannot bind to it.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WeaSe extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
