/*
 * Shows a web page chosen by an intent extra. onCreate reads the extra, binds the views and then
 * calls loadPolicy, which loads PRIVACY_URL and sets the Privacy Policy title only when the extra
 * matches a fixed value; for any other value the web view stays empty. The settings button is
 * hidden and the back image closes the screen.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.TextHelper;

import tap.ads.StringDecoder;

/**
 * 协议显示界面
 * 
 */
public class TapWebActivity extends TrackedActivity {
	private String url;
	private WebView webView;
	private ImageButton settingButton;
	private ImageView backView;
	private TextView titleView;

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wb_privacy);
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		settingButton.setVisibility(View.GONE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TapWebActivity.this.finish();
			}
		});
	}

	private void loadPolicy() {
		// Testing for empty text first keeps url.equals from being called on null.
		if (!TextHelper.isEmptyText(url)
				&& url.equals(StringDecoder.decode(""))) {
			webView.loadUrl(Urls.PRIVACY_URL);
			titleView.setText(R.string.Privacy_Policy);
		}else if(!TextHelper.isEmptyText(url)&&url.equals(StringDecoder.decode(""))){
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		// When the extra is missing, url stays null and loadPolicy loads nothing.
		if (intent != null) {
			url = intent.getStringExtra(StringDecoder.decode(""));
		}
		initViews();
		loadPolicy();
	}

}
