/*
 * Lock settings screen with one row that starts or stops the lock service and another that opens
 * the password screen. The switch image reflects whether AppLockService is actually running, not a
 * stored preference. It is read once in onCreate and then set again after each toggle.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;

public class TapAppLockSetActivity extends Activity implements
        View.OnClickListener {

    private ImageButton settingButton;
    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout lockServiceItem;
    private RelativeLayout resetPasswordItem;
    private ImageView lockSwitch;

    private void refreshSwitchState() {
        boolean serviceRunning = AppLockManager.getInstance().isServiceRunning(
                TapAppLockSetActivity.this, AppLockService.class.getName());
        if (serviceRunning) {
            lockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void bindViews(String sourceFrom, int type) {
        titleText = (TextView) findViewById(R.id.tv_title);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        backButton = (ImageView) findViewById(R.id.iv_back);
        lockSwitch = (ImageView) findViewById(R.id.iv_applock);
        lockServiceItem = (RelativeLayout) findViewById(R.id.rl_lock_service);
        resetPasswordItem = (RelativeLayout) findViewById(R.id.rl_reset_password);
        // The settings button is hidden on this screen.
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        lockServiceItem.setOnClickListener(this);
        resetPasswordItem.setOnClickListener(this);
    }

    /**
     * Picks the direction from the service's current state: a running service is stopped and the
     * switch shows off, otherwise it is started and shows on, without a second state check.
     */
    public void toggleLockService(boolean value) {
        boolean serviceRunning = AppLockManager.getInstance().isServiceRunning(
                TapAppLockSetActivity.this, AppLockService.class.getName());
        if (serviceRunning) {
            AppLockManager.getInstance().stopLockService(
                    TapAppLockSetActivity.this);
            lockSwitch.setImageResource(R.drawable.switch_off);
        } else {
            AppLockManager.getInstance().startLockService(
                    TapAppLockSetActivity.this);
            lockSwitch.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_lock_service:
                toggleLockService(true);
                break;
            case R.id.rl_reset_password:
                Intent intent = new Intent(TapAppLockSetActivity.this,
                        TapSetPasswActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        try {
            bindViews("", 1);
        } catch (Exception e) {

        }
        // Must run after bindViews, because it writes to lockSwitch.
        refreshSwitchState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
