/*
 * A Facebook interstitial that can close itself after a configured delay. A tracker for activity
 * lifecycles, registered once for the whole process, records every live InterstitialAdActivity,
 * and closing finishes all of them. bindAd shows the ad and, when the stored delay is positive and
 * the user has not closed it, schedules that close on the main thread. markUserClosed stops the
 * scheduled close from acting, but the posted task still runs.
 */
package tap.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FacebookInterstitialAd extends AdItem {
    /**
     * Static list shared by all instances; the tracker adds and removes entries.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Null means the tracker is not registered; a failed registration resets it to null so the
     * next construction tries again.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    private boolean userClosed = false;

    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof InterstitialAdActivity) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    public FacebookInterstitialAd(AdKey key) {
        super(key);
        registerLifecycle(Config.appContext);
    }

    /**
     * The tracker is registered only once per process, so ad activities are recorded no matter
     * which instance is showing.
     */
    private void registerLifecycle(Context context) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityTracker();
            try {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception ignored) {
                lifecycleCallbacks = null;
            }
        }
    }

    private void closeAllInterstitials() {
        try {
            // Finishes every tracked interstitial activity, including ones opened through other
            // instances.
            for (Activity activity : activities) {
                activity.finish();
            }
            Reporter.logErrorWithValue(StringDecoder.decode(""), Reporter.getEventName(type));
        } catch (Exception e) {
            MobclickAgent.reportError(Config.appContext, e);
        }
    }

    @Override
    public AdRenderer createRenderer(final Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindAd(Object ad) {
                ((InterstitialAd) ad).show();
                // The delay is in seconds: 5 posts the close after 5000 ms, and 0 or less
                // schedules nothing.
                int closeDelay = SettingsStore.getInterstitialCloseDelay(context);
                if (closeDelay > 0 && !userClosed) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again because the user may have closed the ad
                            // during the delay.
                            if (!userClosed) {
                                closeAllInterstitials();
                            }
                        }
                    }, closeDelay * 1000);
                }
                Reporter.trackClass(FacebookInterstitialAd.class,
                        StringDecoder.decode(""), type);
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // The same one-hour expiry as the Facebook banner.
        return loadedAt != 0 && (System.currentTimeMillis() - loadedAt) > 60 * 60 * 1000;
    }

    public void markUserClosed() {
        userClosed = true;
    }
}
