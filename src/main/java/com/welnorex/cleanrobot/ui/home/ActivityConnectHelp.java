/*
 * Shows a scrolling help text and closes when the back row is tapped. initViews inflates the
 * layout and registers the screen with the application; setListeners then sends back-row taps to
 * onClick, which finishes.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

public class ActivityConnectHelp  extends BaseActivity{
    private LinearLayout ll_back ;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_connect_help);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        RobotApplication.getInstance().addActivity(this);

        TextView tv_help_msg = (TextView)findViewById(R.id.connect_help_msg);
        // Long help text scrolls inside the TextView instead of being cut off at its bounds.
        tv_help_msg.setMovementMethod(new ScrollingMovementMethod());

    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
