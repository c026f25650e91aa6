/*
 * Fetches the Google Play advertising identifier on an AsyncTask background thread and returns an
 * empty string when the lookup fails.
 */
package tap.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdTask extends AsyncTask {
    Context context;

    public AdIdTask(Context context) {
        this.context = context;
    }

    /**
     * The Play services lookup blocks, so it has to run off the main thread, and doInBackground is
     * what routes it there. Any Exception or Throwable leaves adId at its empty default instead of
     * propagating.
     */
    protected String loadAdvertisingId(Void... params) {
        String adId = "";
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = adInfo.getId();
        } catch (Exception e) {
            // Falls back to an empty id.
        } catch (Throwable t) {
        }
        return adId;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadAdvertisingId();
    }
}
