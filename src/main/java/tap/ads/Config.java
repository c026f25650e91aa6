/*
 * Holds static configuration shared across the process: the application context set during SDK
 * startup, and string constants that StringDecoder produces when the class loads. Each alias field
 * is initialized from another field, so each alias always holds the same value as its source.
 */
package tap.ads;

import android.content.Context;

public class Config {

    /**
     * Assigned in SdkInitializer.initialize. RecordDao.getInstance passes it into the RecordDao
     * constructor, which calls getApplicationContext on it, so requesting a RecordDao before
     * initialization throws a NullPointerException.
     */
    public static Context appContext = null;

    public static final String prefName = StringDecoder.decode("");
    public static final String prefKey = StringDecoder.decode("");
    public static final String sessionKey = StringDecoder.decode("");
    public static final String channelKey = StringDecoder.decode("");
    public static final String userKey = StringDecoder.decode("");

    public static final String appKeyName = StringDecoder.decode("");
    public static final String secretKey = StringDecoder.decode("");
    public static final String endpointUrl = StringDecoder.decode("");
    /**
     * Each alias reads the field declared above it while the class initializes. Moving an alias
     * above its source by simple name would be an illegal forward reference and would not compile.
     */
    public static final String appKeyAlias = appKeyName;
    public static final String endpointAlias = endpointUrl;
    public static final String secretAlias = secretKey;
    public static final String eventKey = StringDecoder.decode("");
    public static final String eventName = StringDecoder.decode("");
    public static final String eventAlias = eventName;

    public static final String pageKey = StringDecoder.decode("");
    public static final String sourceKey = StringDecoder.decode("");
    public static final String sourceName = StringDecoder.decode("");
    public static final String tagKey = StringDecoder.decode("");
    public static final String tagName = StringDecoder.decode("");
    public static final String levelKey = StringDecoder.decode("");
    public static final String levelName = StringDecoder.decode("");
    public static final String versionKey = StringDecoder.decode("");
    public static final String versionName = StringDecoder.decode("");
    public static final String platformKey = StringDecoder.decode("");
    public static final String platformName = StringDecoder.decode("");
    public static final String platformAlias = platformKey;
    public static final String debugKey = StringDecoder.decode("");

}
