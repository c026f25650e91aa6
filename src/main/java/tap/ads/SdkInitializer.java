/*
 * Runs the SDK startup sequence: it stores a setting, captures the application context in Config,
 * configures Umeng analytics, initializes Reporter, sets MoPub location options and then asks
 * SettingsStore for its cached id.
 */
package tap.ads;

import android.content.Context;

import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class SdkInitializer {

    public static void initialize(Context context) {
        SettingsStore.saveStringAv(context, StringDecoder.decode(""));
        // Must be set before Reporter.init and before any RecordDao.getInstance call, since both
        // depend on this context.
        Config.appContext = context.getApplicationContext();
        // Analytics settings are applied before Reporter.init, so they are already in place for
        // the first event Reporter sends.
        setupAnalytics(Config.appContext);
        Reporter.init(Config.appContext);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        // Sets location precision to 4 under truncated location awareness.
        MoPub.setLocationPrecision(4);
        SettingsStore.getCachedId(Config.appContext);
    }

    private static void setupAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

}
