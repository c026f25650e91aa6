/*
 * Shows the app's version name and closes the screen when the title bar is tapped.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;

/**
 *
 * 关于
 *
 */

public class AboutActivity extends TrackedActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_about);
        findViewById(R.id.ll_title).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.tv_version_name);
        version.setText(AppHelper.getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar works as a back control; this is the only id it handles.
            case R.id.ll_title:
                finish();
                break;
        }
    }
}
