/*
 * Password screen for a locked package; it shows that package's icon and label, a background
 * derived from the icon, and ad slot 13. A correct entry sends the unlock broadcast with the
 * target package and closes the screen. Back, or a fail count above four, starts a fixed intent
 * and closes it. The ad is loaded in onCreate, shown on each resume and released in onDestroy.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.StringDecoder;

public class TapAppPassVerifyActivity extends TrackedActivity {

    private NumberPasswordViewApp passwordView;
    private String targetPackage = "";
    private ImageView appIcon;
    private ImageView backgroundImage;
    private TextView appNameText;
    private FrameLayout adContainer;

    private void bindViews(boolean password) {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appNameText = (TextView) findViewById(R.id.app_name);
        backgroundImage = (ImageView) findViewById(R.id.applock_bg);
        passwordView = (NumberPasswordViewApp) findViewById(R.id.cv_password);
        passwordView
                .setOnFinishInput(new NumberPasswordViewApp.OnFinishInputListener() {

                    @Override
                    public void onFinishInput(String passwordStr, int failCount) {
                        // Compares the entry against the stored password; if none is stored the
                        // default is an empty string.
                        String password = AppHelper.getConfigString(
                                TapAppPassVerifyActivity.this,
                                AppLockKeys.passwordKey, "");
                        if (passwordStr.equals(password)) {
                            ToastUtils.showToast(R.string.password_setting_success);
                            Intent intent = new Intent();
                            intent.setAction(AppLockKeys.unlockAction);
                            // Setting the package limits the unlock broadcast to receivers inside
                            // this app, and the extra tells them which package to let through.
                            intent.setPackage(getPackageName());
                            intent.putExtra(AppLockKeys.packageKey, targetPackage);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            // Once the view reports more than four failures, for example 5, the
                            // screen starts a fixed intent and closes instead of letting the user
                            // retry.
                            if (failCount > 4) {
                                ToastUtils.showToast(R.string.password_mistake_five);
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(""));
                                intent.addCategory(StringDecoder.decode(""));
                                intent.addCategory(StringDecoder.decode(""));
                                intent.addCategory(StringDecoder.decode(""));
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // Below that limit the user only gets an error toast and stays on the
                            // screen.
                            ToastUtils.showToast(R.string.password_setting_mistake);
                        }

                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_apppwd);
        bindViews(true);

        try {
            // Load errors are only logged; the finally block makes sure the analytics event is
            // sent either way.
            TapGgService.loadAd(13);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LocationInfoBean locationInfoBean = new LocationInfoBean(
                    TapAppPassVerifyActivity.this);
            HashMap<String, String> mapPlace = new HashMap<String, String>();
            mapPlace.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
            MobclickAgent.onEvent(TapAppPassVerifyActivity.this, PrefKeys.EVENT_APP_LOCK_VERIFY, mapPlace);
        }

        Intent intent = getIntent();
        // The package name from the launching intent is used both for the display below and for
        // the unlock broadcast.
        targetPackage = intent.getStringExtra(AppLockKeys.packageKey);

        PackageManager pm = getPackageManager();

        ApplicationInfo appInfo;
        // If the package cannot be found, the icon, label and background keep their layout
        // defaults.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(targetPackage,
                    0);
            appInfo = packageInfo.applicationInfo;
            Drawable icon = appInfo.loadIcon(pm);
            String label = appInfo.loadLabel(pm).toString();
            appIcon.setImageDrawable(icon);
            appNameText.setText(label);
            // The app icon is turned into a bitmap and processed into the full-screen background.
            Bitmap bitmap = ImageUtils.toBitmap(icon);
            Bitmap backgroundBitmap = ImageUtils.processBackground(
                    TapAppPassVerifyActivity.this, bitmap);
            backgroundImage.setImageBitmap(backgroundBitmap);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            TapGgService.releaseAd(13);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: a fixed intent is started instead of returning to the locked app,
        // and true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is placed into the container again whenever the screen
        // returns.
        TapGgService.showAdInto(13, adContainer);
    }

}
