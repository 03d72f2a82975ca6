/*
 * Static help screen: the question text scrolls inside its own view, and the back row, the only
 * registered click, closes it.
 */
package com.welnorex.cleanrobot.ui.home.help;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;

/**
 * Help page: common questions about the robot. Every click reaching onClick closes the screen.
 */
public class ActivityProblem extends BaseActivity {
    private LinearLayout ll_back;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_problem);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ((TextView) findViewById(R.id.problem_msg)).setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so any click here means leave the
        // page.
        finish();
    }
}
