package tap.ads;

import android.util.Log;

public class AdLog2 {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
