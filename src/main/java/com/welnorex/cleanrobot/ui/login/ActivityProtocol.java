/*
 * Shows the protocol text in a TextView that scrolls with ScrollingMovementMethod. Only the back
 * layout gets a click listener, and any click it delivers finishes the screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;

public class ActivityProtocol extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_protocol;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_protocol);
        this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
        this.tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        this.tv_protocol.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        this.ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, because ll_back is the only view wired to this
        // listener.
        finish();
    }
}
