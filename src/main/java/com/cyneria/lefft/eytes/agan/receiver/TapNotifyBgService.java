/*
 * Service that supports no binding: onBind returns null, so a bindService call receives no
 * interface.
 */
package com.cyneria.lefft.eytes.agan.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TapNotifyBgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
