/*
 * Static about screen that shows a label followed by the version name from VersionUtil; the back
 * row is its only wired view.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.helper.VersionUtil;

/**
 * About page: the app's version. Every click reaching onClick closes the screen.
 */
public class ActivityAbout extends BaseActivity {
    private LinearLayout ll_back;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ((TextView) findViewById(R.id.about_tv_version)).setText(getString(R.string.about_version) + VersionUtil.getVersionName(this));
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ll_back is the only view given this listener, so every click ends the screen.
        finish();
    }
}
