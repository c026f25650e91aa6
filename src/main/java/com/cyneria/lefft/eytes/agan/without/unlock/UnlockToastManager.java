package com.cyneria.lefft.eytes.agan.without.unlock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.ScreenMonitor;
import tap.ads.StringDecoder;

/**
 * 解锁后从屏幕顶部滑入的提示条, 点击打开解锁清理页, 左右滑动关闭
 */
public class UnlockToastManager implements TipPagerAdapter.TipClickListener {
    private static final UnlockToastManager INSTANCE = new UnlockToastManager();
    private int dpToPx(float dpSize) {
        return (int) (context.getResources().getDisplayMetrics().density * dpSize + 0.5f);
    }

    private long displayDuration = 5000;
    private int slideDuration = 500;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout toastView;
    private ViewPager viewPager;
    private boolean shown;
    private Handler handler;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private UnlockToastManager() {
    }

    public static UnlockToastManager getInstance(Context context, int display) {
        if (!INSTANCE.shown) {
            INSTANCE.init(context, display);
        }
        return INSTANCE;
    }

    private void slideOut(String property, double ratio) {
        slideOutAnimator = ObjectAnimator.ofFloat(toastView, StringDecoder.decode(""), 0, -dpToPx(80f));
        slideOutAnimator.setDuration(slideDuration);
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeToast();
            }
        });
        slideOutAnimator.start();
    }

    private void slideIn(String property, int display) {
        slideInAnimator = ObjectAnimator.ofFloat(toastView, StringDecoder.decode(""), -dpToPx(80f), 0);
        slideInAnimator.setDuration(slideDuration);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut("", 3);
                        shown = false;
                    }
                }, displayDuration);
            }
        });
        slideInAnimator.start();
    }

    private void init(Context context, int display) {
        displayDuration = display;
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        windowManager = (WindowManager) this.context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        setupViewPager();
    }

    private void setupViewPager() {
        toastView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.unlock_toast_slind_viewpager, null);
        viewPager = (ViewPager) toastView.findViewById(R.id.container);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 || position == 2) {
                    removeToast();
                    LocationInfoBean locationInfo = new LocationInfoBean(context);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                    MobclickAgent.onEvent(context, PrefKeys.KEY_45, map);

                    shown = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideOut("", 2);
                            shown = false;
                        }
                    }, displayDuration);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(new TipPagerAdapter(context, this));
        viewPager.setCurrentItem(1);
    }

    private void removeToast() {
        shown = false;
        if (toastView != null && toastView.getParent() != null) {
            try {
                windowManager.removeView(toastView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {

        if (ScreenMonitor.isScreenLocked(context)) {
            return;
        }
        if (shown) {
            return;
        }

        removeToast();
        windowManager.addView(toastView, layoutParams);
        try {
            LocationInfoBean locationInfo = new LocationInfoBean(context);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(context, PrefKeys.KEY_47, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shown = true;
        slideIn("", 1);
    }

    @Override
    public void onTipClick() {
        Intent intent = new Intent(context, TapUnLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        context.startActivity(intent);
        // cancel slide
        handler.removeCallbacksAndMessages(null);
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        removeToast();

        try {
            LocationInfoBean locationInfo = new LocationInfoBean(context);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(context, PrefKeys.KEY_48, map);
        } catch (Exception e) {
        }
    }
}
