/*
 * Sends ad lifecycle and error events to Umeng analytics through MobclickAgent and mirrors them to
 * logcat. Three switch lookups turn integer event, stage and level codes into names, and decoded
 * separators join those names into event ids. State lives in static fields shared by every caller,
 * and init must run before any method that sends to MobclickAgent, because those methods read
 * locationInfo.
 */
package tap.ads;

import android.content.Context;
import android.util.Log;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Reporter {

    private static final String tag = Reporter.class.getSimpleName();
    /**
     * Created in init. Every method that sends to MobclickAgent reads it to fill the location
     * parameter.
     */
    private static LocationInfoBean locationInfo;
    /**
     * Public and mutable, and whatever it holds is the context passed to each MobclickAgent call.
     */
    public static Context context;

    /**
     * SdkInitializer passes the application context here. Calling it again replaces both the
     * context and the location source.
     */
    public static void init(Context context) {
        Reporter.context = context;
        locationInfo = new LocationInfoBean(context);
    }

    public static void trackClass(Class<?> clazz, String eventName, int errCode) {
        // No-op.
    }

    /**
     * Uses msg both as the logcat text and as the analytics event id, with a single location
     * parameter.
     */
    public static void logError(String msg) {
        Log.e(tag, msg);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(context, msg, params);
    }

    /**
     * Logs msg and value joined by a decoded separator, then sends msg as the event id with the
     * value and the location as parameters.
     */
    public static void logErrorWithValue(String msg, String value) {
        Log.e(tag, msg + StringDecoder.decode("") + value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), value);
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(context, msg, params);
    }

    /**
     * The flag parameter is added only when flag is true, so a false flag sends an event carrying
     * just the location, while the log line shows the flag either way.
     */
    public static void logErrorFlag(String msg, boolean flag) {
        Log.e(tag, msg + StringDecoder.decode("") + flag);
        HashMap params = new HashMap();
        if (flag) {
            params.put(StringDecoder.decode(""), "" + flag);
        }
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(context, msg, params);
    }

    /**
     * Composes a name from the three codes but only writes it to logcat; nothing reaches analytics
     * and locationInfo is not read.
     */
    public static void logEvent(int eventType, int step, int type) {

        String msg = getEventName(eventType) + StringDecoder.decode("") + (getStageName(step)) + StringDecoder.decode("") +
                (getLevelName(type)) + StringDecoder.decode("") + StringDecoder.decode("");
        Log.e(tag, msg);
    }

    /**
     * Sends the second event for each report method. The event id is the type's event name plus a
     * result suffix, and the item's network code, named through getStageName, goes in as a
     * parameter.
     */
    private static void logResult(AdItem item, String result) {
        String tagValue = getEventName(item.getType()) + result;
        Log.e(tag, tagValue);
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        params.put(StringDecoder.decode(""), getStageName(item.getKey().getNetwork()));
        MobclickAgent.onEvent(context, tagValue, params);
    }

    /**
     * Sends two events per call: one keyed by the network's stage name with the type's event name
     * as a parameter, then one through logResult. For network 9 and type 20, the first id is
     * getStageName(9) plus a suffix and the second is getEventName(20) plus a suffix.
     */
    public static void reportClosed(AdItem item) {
        String tagValue = getStageName(item.getKey().getNetwork()) + StringDecoder.decode("");
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        params.put(StringDecoder.decode(""), getEventName(item.getType()));
        MobclickAgent.onEvent(context, tagValue, params);
        logResult(item, StringDecoder.decode(""));
    }

    public static void reportShown(AdItem item) {
        String tagValue = getStageName(item.getKey().getNetwork()) + StringDecoder.decode("");
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        // The extra parameter is present only when the item is not marked unshown, so its
        // presence, not a true or false value, carries that state.
        if (!item.isUnshown())
            params.put(StringDecoder.decode(""), "true");
        params.put(StringDecoder.decode(""), getEventName(item.getType()));
        MobclickAgent.onEvent(context, tagValue, params);
        logResult(item, StringDecoder.decode(""));
    }

    /**
     * Follows the same two-event pattern as reportClosed and differs only in the decoded suffixes
     * of the event ids.
     */
    public static void reportResult(AdItem item) {
        String tagValue = getStageName(item.getKey().getNetwork()) + StringDecoder.decode("");
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        params.put(StringDecoder.decode(""), getEventName(item.getType()));
        MobclickAgent.onEvent(context, tagValue, params);
        logResult(item, StringDecoder.decode(""));
    }

    /**
     * Adds tagInfo as a parameter on the first event only; logResult does not receive it.
     */
    public static void reportResultWithTag(AdItem item, String tagInfo) {
        String tagValue = getStageName(item.getKey().getNetwork()) + StringDecoder.decode("");
        HashMap params = new HashMap();
        params.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        params.put(StringDecoder.decode(""), tagInfo);
        params.put(StringDecoder.decode(""), getEventName(item.getType()));
        MobclickAgent.onEvent(context, tagValue, params);
        logResult(item, StringDecoder.decode(""));
    }

    /**
     * Joins the three codes into one event id and sends label as its value parameter through
     * logErrorWithValue.
     */
    public static void reportEventLabel(int eventType, int step, int type, String label) {
        String name = getEventName(eventType) + StringDecoder.decode("") + (getStageName(step)) + StringDecoder.decode("") + (getLevelName(type)) + (StringDecoder.decode("")) + StringDecoder.decode("");
        logErrorWithValue(name, label);
    }

    /**
     * Reduces the long to a boolean, so any non-zero value, negatives included, sends the flag
     * parameter, while zero sends the event without it.
     */
    public static void reportEventFlag(int eventType, int step, int type, long flag) {
        String name = getEventName(eventType) + StringDecoder.decode("") + (getStageName(step)) + StringDecoder.decode("") + (getLevelName(type)) + (StringDecoder.decode("")) + StringDecoder.decode("");
        logErrorFlag(name, flag != 0);
    }

    /**
     * Builds the id from the three codes with decoded separators and sends it through logError
     * with only the location parameter.
     */
    public static void reportStage(int eventType, int step, int type) {
        String name = getEventName(eventType) + StringDecoder.decode("") + (getStageName(step)) + StringDecoder.decode("") + (getLevelName(type)) + StringDecoder.decode("") + StringDecoder.decode("");
        logError(name);
    }

    /**
     * Follows the same composition and path as reportStage.
     */
    public static void reportEvent(int eventType, int step, int type) {
        String name = getEventName(eventType) + StringDecoder.decode("") + (getStageName(step)) + StringDecoder.decode("") + (getLevelName(type)) + StringDecoder.decode("") + StringDecoder.decode("");
        logError(name);
    }

    /**
     * The codes are sparse: 1, 3 and 4, 6 to 14, 20 to 32, 40 to 47, 2003 and 2004. Any other
     * code, such as 2, 5 or 15, gets the default name instead of throwing.
     */
    public static String getEventName(int eventCode) {
        String name;
        switch (eventCode) {
            case 1:
                name = StringDecoder.decode("");
                break;
            case 3:
                name = StringDecoder.decode("");
                break;
            case 4:
                name = StringDecoder.decode("");
                break;
            case 6:
                name = StringDecoder.decode("");
                break;
            case 7:
                name = StringDecoder.decode("");
                break;
            case 8:
                name = StringDecoder.decode("");
                break;
            case 9:
                name = StringDecoder.decode("");
                break;
            case 10:
                name = StringDecoder.decode("");
                break;
            case 11:
                name = StringDecoder.decode("");
                break;
            case 12:
                name = StringDecoder.decode("");
                break;
            case 13:
                name = StringDecoder.decode("");
                break;
            case 14:
                name = StringDecoder.decode("");
                break;
            case 20:
                name = StringDecoder.decode("");
                break;
            case 21:
                name = StringDecoder.decode("");
                break;
            case 22:
                name = StringDecoder.decode("");
                break;
            case 23:
                name = StringDecoder.decode("");
                break;
            case 24:
                name = StringDecoder.decode("");
                break;
            case 25:
                name = StringDecoder.decode("");
                break;
            case 26:
                name = StringDecoder.decode("");
                break;
            case 27:
                name = StringDecoder.decode("");
                break;
            case 28:
                name = StringDecoder.decode("");
                break;
            case 29:
                name = StringDecoder.decode("");
                break;
            case 30:
                name = StringDecoder.decode("");
                break;
            case 31:
                name = StringDecoder.decode("");
                break;
            case 32:
                name = StringDecoder.decode("");
                break;
            case 40:
                name = StringDecoder.decode("");
                break;
            case 41:
                name = StringDecoder.decode("");
                break;
            case 42:
                name = StringDecoder.decode("");
                break;
            case 43:
                name = StringDecoder.decode("");
                break;
            case 44:
                name = StringDecoder.decode("");
                break;
            case 45:
                name = StringDecoder.decode("");
                break;
            case 46:
                name = StringDecoder.decode("");
                break;
            case 47:
                name = StringDecoder.decode("");
                break;
            case 2003:
                name = StringDecoder.decode("");
                break;
            case 2004:
                name = StringDecoder.decode("");
                break;
            default:
                name = StringDecoder.decode("");

        }
        return name;
    }

    /**
     * The report methods also use this to name ad networks by their network code. Codes 0, 2, 3,
     * 8, 9 and 11 to 15 have names; any other, such as 1 or 4, gets the default.
     */
    public static String getStageName(int stageCode) {
        String name;
        switch (stageCode) {
            case 0:
                name = StringDecoder.decode("");
                break;
            case 2:
                name = StringDecoder.decode("");
                break;
            case 3:
                name = StringDecoder.decode("");
                break;
            case 8:
                name = StringDecoder.decode("");
                break;
            case 9:
                name = StringDecoder.decode("");
                break;
            case 11:
                name = StringDecoder.decode("");
                break;
            case 12:
                name = StringDecoder.decode("");
                break;
            case 13:
                name = StringDecoder.decode("");
                break;
            case 14:
                name = StringDecoder.decode("");
                break;
            case 15:
                name = StringDecoder.decode("");
                break;
            default:
                name = StringDecoder.decode("");
        }
        return name;
    }

    /**
     * Codes 1 to 4 have names, while 0, negatives and anything above 4 all share the default.
     */
    public static String getLevelName(int levelCode) {
        String name;
        switch (levelCode) {
            case 1:
                name = StringDecoder.decode("");
                break;
            case 2:
                name = StringDecoder.decode("");
                break;
            case 3:
                name = StringDecoder.decode("");
                break;
            case 4:
                name = StringDecoder.decode("");
                break;
            default:
                name = StringDecoder.decode("");
        }
        return name;
    }

}
