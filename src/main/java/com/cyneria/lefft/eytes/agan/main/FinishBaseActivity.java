/*
 * Base screen shown after a cleaning or boost task ends. Subclasses supply a title and a finish
 * type, and the type picks the ad slot shown in the inline container and which follow-up shortcut
 * gets hidden. onCreate reads the intent extras and binds the views. It starts a two-second
 * shrink-and-fade of the completion badge, and preloads slot 14 and sometimes slot 11 next to the
 * type slot. The end of the animation decides whether slot 11 is shown. Leaving through back or a
 * return control opens MainActivity and may show slot 14. onDestroy releases the slots that
 * onCreate requests, under the same showAds test.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.process.TapPhBooActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.AdManager;
import tap.ads.FloatPermissionHelper;
import tap.ads.Reporter;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public abstract class FinishBaseActivity extends Activity implements View.OnClickListener {
    /**
     * The true default is replaced in onCreate whenever there is an intent, and that read defaults
     * to false, so an intent without the extra leaves this false. When false, slot 11 is loaded,
     * shown after the animation and released on destroy, and the second branch of showAdIfNeeded
     * cannot pass.
     */
    private boolean showAds = true;
    private FrameLayout adContainer;
    private String extraValue;
    private ImageView returnImage;
    private TextView returnHomeText;
    private TextView firstTextView;
    private TextView secondTextView;
    private LinearLayout completedMoveLayout;

    private RelativeLayout completedLayout;

    private ImageView finishIcon;
    private TextView scanJunkSizeText;
    private TextView scanJunkDescText;
    private TextView totalSizeText;
    private TextView phoneTotalSizeText;
    private LinearLayout junkCleanFinishLayout;
    private LinearLayout phoneBoostLayout;


    /**
     * String resource for the title that initViews puts in txtTitle.
     */
    public abstract int getTitleResId();

    /**
     * Used as the ad slot id for TapGgService load, showAdInto and release, passed to Reporter for
     * the analytics event name, and compared with 3 and 4 in initViews to hide one follow-up
     * layout.
     */
    public abstract int getFinishType();

    /**
     * MainActivity is started before the superclass finishes this screen. The exit ad is then
     * requested with the application context while this activity is already finishing.
     */
    public void onBackPressed() {
        this.startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        this.showAdIfNeeded();
        this.finish();
    }

    /**
     * Both return controls go through onBackPressed, so they share its MainActivity launch and
     * exit-ad check. The two follow-up layouts open the other task and finish this screen without
     * trying the exit ad.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn:
            case R.id.return_home_page:
                this.onBackPressed();
                break;
            case R.id.junk_clean_finish_layout: {
                Intent i = new Intent(this, TapJunkCActivity.class);
                i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(i);
                finish();
            }
            break;
            case R.id.phone_boost_layout: {
                Intent i = new Intent(this, TapPhBooActivity.class);
                i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(i);
                finish();
            }
            break;
            default:
                break;

        }

    }

    /**
     * The view setup runs before applyExtras because applyExtras writes to the scan texts. The
     * type slot is loaded inside the try, so a setup failure skips that load silently, while slots
     * 11 and 14 are still requested.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_finish);
        if (this.getIntent() != null) {
            this.extraValue = this.getIntent().getStringExtra(StringDecoder.decode(""));
            this.showAds = this.getIntent().getBooleanExtra(PrefKeys.KEY_38, false);
        }

        // Any exception from binding views or reading extras is swallowed, leaving the screen
        // partly set up.
        try {
            this.initViews("", 1);
            this.applyExtras(savedInstanceState);
            TapGgService.loadAd(this.getFinishType());
        } catch (Exception e) {
            ;
        }

        if (!this.showAds) {
            TapGgService.loadAd(11);
        }

        TapGgService.loadAd(14);

        // Sends one analytics event carrying the location, or its default, and the event name for
        // this finish type; a failure is only logged.
        try {
            LocationInfoBean locationInfo = new LocationInfoBean(this);
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            eventParams.put(StringDecoder.decode(""), Reporter.getEventName(this.getFinishType()));
            MobclickAgent.onEvent(this, PrefKeys.KEY_34, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the just-cleaned flag is set, the description is swapped for the just-cleaned tip and the
     * size text is hidden; otherwise the size text is taken from a string extra.
     */
    private void applyExtras(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        boolean justCleaned = intent.getBooleanExtra(StringDecoder.decode(""), false);
        if (justCleaned) {
            this.scanJunkDescText.setText(R.string.justcleaned_tip);
            this.scanJunkSizeText.setVisibility(View.GONE);
        } else {
            this.scanJunkSizeText.setText(this.getIntent().getStringExtra(StringDecoder.decode("")));
        }

    }

    /**
     * Every listener is attached here, so clicks reach onClick only after this runs. Type 4 hides
     * the junk-clean follow-up, type 3 hides the phone-boost one, and any other type shows both.
     * The animation starts last, after completedLayout has been bound.
     */
    private void initViews(String name, int flag) {
        ((TextView) this.findViewById(R.id.txtTitle)).setText(this.getTitleResId());
        this.finishIcon = (ImageView) this.findViewById(R.id.finish_icon);
        this.scanJunkSizeText = (TextView) this.findViewById(R.id.scan_junk_size);
        this.scanJunkDescText = (TextView) this.findViewById(R.id.scan_junk_size_description);
        this.totalSizeText = (TextView) this.findViewById(R.id.total_size);
        this.phoneTotalSizeText = (TextView) this.findViewById(R.id.phone_total_size);
        this.firstTextView = (TextView) this.findViewById(R.id.text_view1);
        this.secondTextView = (TextView) this.findViewById(R.id.text_view2);
        this.returnHomeText = (TextView) this.findViewById(R.id.return_home_page);
        this.returnImage = (ImageView) this.findViewById(R.id.imgReturn);
        this.returnHomeText.setOnClickListener(this);
        this.returnImage.setOnClickListener(this);
        this.firstTextView.setOnClickListener(this);
        this.secondTextView.setOnClickListener(this);
        this.completedMoveLayout = (LinearLayout) this.findViewById(R.id.completed_move);
        this.adContainer = (FrameLayout) this.findViewById(R.id.ad_container);
        this.junkCleanFinishLayout = (LinearLayout) this.findViewById(R.id.junk_clean_finish_layout);
        this.junkCleanFinishLayout.setOnClickListener(this);
        this.phoneBoostLayout = (LinearLayout) this.findViewById(R.id.phone_boost_layout);
        this.phoneBoostLayout.setOnClickListener(this);
        this.completedLayout = (RelativeLayout) this.findViewById(R.id.completed_layout);
        if (this.getFinishType() == 4) {
            this.junkCleanFinishLayout.setVisibility(View.GONE);
        } else if (this.getFinishType() == 3) {
            this.phoneBoostLayout.setVisibility(View.GONE);
        }

        this.animateCompletedLayout();
    }

    /**
     * Float permission counts as needed only when boost charge resolves to enabled and
     * FloatPermissionHelper reports no permission. Both checks use the application context.
     */
    private boolean needsFloatPermission(Context context) {
        return AdSwitchChecker.isBoostChargeEnabled(this.getApplicationContext()) && !FloatPermissionHelper.getInstance().hasPermission(this.getApplicationContext());
    }

    /**
     * Over 2000 ms the badge alpha stays at 1 until 30% (600 ms) and then fades to 0.1. Both
     * scales grow to 1.1 at 20% (400 ms), return to 1.0 at 30%, fall to 0.4 at 70% (1400 ms) and
     * end at 0.1.
     */
    private void animateCompletedLayout() {
        Keyframe alphaStart = Keyframe.ofFloat(0.0F, 1.0F);
        Keyframe alphaHold = Keyframe.ofFloat(0.3F, 1.0F);
        Keyframe alphaEnd = Keyframe.ofFloat(1.0F, 0.1F);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, new Keyframe[]{alphaStart, alphaHold, alphaEnd});
        Keyframe scaleXStart = Keyframe.ofFloat(0.0F, 1.0F);
        Keyframe scaleXGrow = Keyframe.ofFloat(0.2F, 1.1F);
        Keyframe scaleXBack = Keyframe.ofFloat(0.3F, 1.0F);
        Keyframe scaleXShrink = Keyframe.ofFloat(0.7F, 0.4F);
        Keyframe scaleXEnd = Keyframe.ofFloat(1.0F, 0.1F);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{scaleXStart, scaleXGrow, scaleXBack, scaleXShrink, scaleXEnd});
        Keyframe scaleYStart = Keyframe.ofFloat(0.0F, 1.0F);
        Keyframe scaleYGrow = Keyframe.ofFloat(0.2F, 1.1F);
        Keyframe scaleYBack = Keyframe.ofFloat(0.3F, 1.0F);
        Keyframe scaleYShrink = Keyframe.ofFloat(0.7F, 0.4F);
        Keyframe scaleYEnd = Keyframe.ofFloat(1.0F, 0.1F);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{scaleYStart, scaleYGrow, scaleYBack, scaleYShrink, scaleYEnd});
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.completedLayout, new PropertyValuesHolder[]{alphaHolder, scaleXHolder, scaleYHolder});
        animator.setDuration(2000L);
        // Slot 11 is shown when the home ad switch is 1 or showAds is false; otherwise the badge
        // is only hidden on the next message loop pass.
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (AdSwitchChecker.isHomeAdEnabled(FinishBaseActivity.this.getApplicationContext())) {
                    // Dismissal releases and reloads slot 11 so a fresh ad is ready, and hides the
                    // badge.
                    TapGgService.showAd(11, getApplicationContext(), new AdManager.OnDismissListener() {
                        public void onDismiss() {
                            TapGgService.releaseAd(11);
                            TapGgService.loadAd(11);
                            FinishBaseActivity.this.completedLayout.setVisibility(View.GONE);
                        }
                    });
                    // The badge is hidden 500 ms later whether or not the ad has been dismissed,
                    // so it does not stay on screen behind the ad.
                    FinishBaseActivity.this.completedLayout.postDelayed(new Runnable() {
                        public void run() {
                            FinishBaseActivity.this.completedLayout.setVisibility(View.GONE);
                        }
                    }, 500L);
                } else if (!FinishBaseActivity.this.showAds) {
                    TapGgService.showAd(11, getApplicationContext(), new AdManager.OnDismissListener() {
                        public void onDismiss() {
                            TapGgService.releaseAd(11);
                            TapGgService.loadAd(11);
                            FinishBaseActivity.this.completedLayout.setVisibility(View.GONE);
                        }
                    });
                    FinishBaseActivity.this.completedLayout.postDelayed(new Runnable() {
                        public void run() {
                            FinishBaseActivity.this.completedLayout.setVisibility(View.GONE);
                        }
                    }, 500L);
                } else {
                    FinishBaseActivity.this.completedLayout.post(new Runnable() {
                        public void run() {
                            FinishBaseActivity.this.completedLayout.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });
        animator.start();
    }

    /**
     * Releases the slots onCreate requests, under the same showAds test, so slot 11 is released
     * only when this screen loaded it.
     */
    public void onDestroy() {
        super.onDestroy();
        TapGgService.releaseAd(this.getFinishType());
        if (!this.showAds) {
            TapGgService.releaseAd(11);
        }

        TapGgService.releaseAd(14);
    }

    /**
     * A non-zero one-time ad state shows slot 14 straight away. Otherwise showAds must be true, no
     * feature may be pending, and float permission must not be needed. Example: unlock state 2
     * with unlock off makes the second branch fail, and no exit ad is shown.
     */
    private void showAdIfNeeded() {
        if (AdSwitchChecker.isOneTimeAdShown(this.getApplicationContext())) {
            // Dismissal releases slot 14 and loads it again for the next exit.
            TapGgService.showAd(14, this.getApplicationContext(), new AdManager.OnDismissListener() {
                public void onDismiss() {
                    TapGgService.releaseAd(14);
                    TapGgService.loadAd(14);
                }
            });
        } else if (this.showAds
                // Only when none of the feature tips is still pending
                && (AdSwitchChecker.getBoostChargeState(this.getApplicationContext()) != 2 || SettingsStore.isBoostChargeOn(this.getApplicationContext()))
                && (AdSwitchChecker.getUnlockState(this.getApplicationContext()) != 2 || SettingsStore.isUnlockOn(this.getApplicationContext()))
                && (AdSwitchChecker.getShortcutState(this.getApplicationContext()) != 2 || SettingsStore.isShortcutOn(this.getApplicationContext()))
                && (AdSwitchChecker.getNotificationState(this.getApplicationContext()) != 2 || SettingsStore.isNotificationToggleOn(this.getApplicationContext()))
                && (AdSwitchChecker.getApkCleanState(this.getApplicationContext()) != 2 || SettingsStore.isApkCleanOn(this.getApplicationContext()))
                && !this.needsFloatPermission(this.getApplicationContext())) {
            TapGgService.showAd(14, this.getApplicationContext(), new AdManager.OnDismissListener() {
                public void onDismiss() {
                    TapGgService.releaseAd(14);
                    TapGgService.loadAd(14);
                }
            });
        }

    }

    /**
     * Session and page tracking are paired by the simple class name, so each subclass is reported
     * as its own page.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * The inline ad for the type slot is placed into adContainer on every resume. Exceptions are
     * ignored, including those from a container left null by a failed setup.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        try {
            TapGgService.showAdInto(this.getFinishType(), this.adContainer);
        } catch (Exception e) {
            ;
        }

    }

}
