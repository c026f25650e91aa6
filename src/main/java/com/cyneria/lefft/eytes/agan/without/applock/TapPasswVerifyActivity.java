/*
 * Screen that checks the stored lock password before opening TaAppLockActivity. NumberPasswordView
 * reports each finished entry along with its own fail count. A match against passwordKey moves on
 * to the lock list. More than four failures send the user to TapSetPasswActivity to set a new
 * password. Anything else shows an error toast. The four digit fields share one watcher, which
 * moves focus forward per digit and keeps a separate counter. The caller's source extra is passed
 * on to the next screen and decides where back leads.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.ToastUtils;
import com.cyneria.lefft.eytes.agan.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tap.ads.StringDecoder;

public class TapPasswVerifyActivity extends TrackedActivity implements View.OnClickListener {
	private ImageButton settingButton;
	private NumberPasswordView passwordView;
	private EditText digit1Input;
	private EditText digit2Input;
	private EditText digit3Input;
	private EditText digit4Input;
	private TextWatcher digitWatcher;
	private String sourceFrom = "";
	/**
	 * Counts wraps from the fourth field back to the first; it is separate from the count
	 * NumberPasswordView reports.
	 */
	private int failCount = 0;
	private void setupWatcher(int pass) {
		digitWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Acts only when a field holds exactly one character; deleting a digit gives
				// length 0 and changes nothing.
				if (s.toString().length() == 1) {
					if (digit1Input.isFocused()){
						digit1Input.clearFocus();
						digit2Input.requestFocus();
					} else if (digit2Input.isFocused()){
						digit2Input.clearFocus();
						digit3Input.requestFocus();
					} else if (digit3Input.isFocused()){
						digit3Input.clearFocus();
						digit4Input.requestFocus();
					} else if (digit4Input.isFocused()){
						// A digit in the last field counts as one full round and sends focus back
						// to the first field.
						failCount += 1;
						digit4Input.clearFocus();
						digit1Input.requestFocus();
					} else {
						// With no field focused, all four fields are cleared.
						digit1Input.setText("");
						digit2Input.setText("");
						digit3Input.setText("");
						digit4Input.setText("");
					}
					// The sixth round brings failCount to 6, which leaves for the set-password
					// screen.
					if(failCount > 5) {
						startActivity(new Intent(TapPasswVerifyActivity.this, TapSetPasswActivity.class));
						finish();
					}
				}
			}
		};
	}

	private void initViews(String passwd) {
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
		digit1Input = (EditText) findViewById(R.id.et_input1);
		digit2Input = (EditText) findViewById(R.id.et_input2);
		digit3Input = (EditText) findViewById(R.id.et_input3);
		digit4Input = (EditText) findViewById(R.id.et_input4);
		setupWatcher(1);
		digit1Input.addTextChangedListener(digitWatcher);
		digit2Input.addTextChangedListener(digitWatcher);
		digit3Input.addTextChangedListener(digitWatcher);
		digit4Input.addTextChangedListener(digitWatcher);
		// The settings button is hidden here; tapping the header acts as back.
		settingButton.setVisibility(View.GONE);
		View headLayout = findViewById(R.id.ll_lockhead);
			headLayout.setOnClickListener(this);
		
		passwordView.setOnFinishInput(new NumberPasswordView.OnFinishInputListener() {
			@Override
			public void onFinishInput(String password, int failCount) {
				String pass = AppHelper.getConfigString(TapPasswVerifyActivity.this,
						AppLockKeys.passwordKey, "");
				if (password.equals(pass)) {
					ToastUtils.showToast(R.string.password_setting_success);
							Intent intent = new Intent(TapPasswVerifyActivity.this, TaAppLockActivity.class);
							intent.putExtra(StringDecoder.decode(""), TapPasswVerifyActivity.this.sourceFrom);
							startActivity(intent);
							finish();
				} else if(failCount>4){
					ToastUtils.showToast(R.string.password_mistake_five);
					Intent intent = new Intent(TapPasswVerifyActivity.this, TapSetPasswActivity.class);
					intent.putExtra(StringDecoder.decode(""), TapPasswVerifyActivity.this.sourceFrom);
					startActivity(intent);
					finish();
					
				} else {
					ToastUtils.showToast(R.string.password_setting_mistake);
				}
			}
		});
		
		
	}

	@Override
    public void onBackPressed() {
		// Goes to MainActivity, clearing the activities above it, only for the two matched source
		// values. A null sourceFrom simply fails both equals calls.
		if(StringDecoder.decode("").equals(sourceFrom)||StringDecoder.decode("").equals(sourceFrom)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_lockhead: {
			// Exceptions from the back handling are swallowed, so a header tap cannot crash the
			// screen.
			try {
				onBackPressed();
			} catch (Exception e) {
			}
		}
		break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_pwd);
		sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
		// Marks first launch as done; TapSetPasswActivity sets it back to true.
		AppHelper.putConfigBoolean(this, AppLockKeys.firstLaunchKey, false);
		initViews("");
		// Analytics failures are ignored so they never block screen setup.
		try {
			LocationInfoBean info = new LocationInfoBean(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(StringDecoder.decode(""), info.getLocationOrDefault());
			MobclickAgent.onEvent(this, PrefKeys.KEY_42, map);
		} catch (Exception e) {
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
}
