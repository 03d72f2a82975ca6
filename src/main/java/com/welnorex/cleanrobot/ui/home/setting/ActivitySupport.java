/*
 * Shows the support text in a view that scrolls when it is longer than its space, with a back row
 * to leave.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;

/**
 * Support page: how to reach support. Every click reaching onClick closes the screen.
 */
public class ActivitySupport extends BaseActivity {
    private LinearLayout ll_back;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_support);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ((TextView) findViewById(R.id.support_msg)).setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        // The back row is the only view given this listener, so onClick needs no id check.
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
