/*
 * A landing screen whose two buttons open ActivityLogin and ActivityRegisterUser. It does not
 * finish itself, so Back returns here. It sets itself as BridgeService's message callback when
 * created and again on each resume, so native replies reach it whenever it is in front.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.login.ActivityLogin;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;

/**
 * Logged-out landing screen: the ways on to log in and to register. It takes the replies while
 * shown, so BaseActivity skips kick-out and expiry handling here.
 */
public class ActivityWelcome extends BaseActivity {
    private Button welcome_btn_login;
    private Button welcome_btn_register;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_welcome);
        BridgeService.setMessageCallbackInterface(this);
        welcome_btn_login = (Button) findViewById(R.id.welcome_btn_login);
        welcome_btn_register = (Button) findViewById(R.id.welcome_btn_register);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed after a screen opened from here has taken the callback; without this, replies
        // would keep going to that screen after the user comes back.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        welcome_btn_login.setOnClickListener(this);
        welcome_btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_btn_login:
                startActivity(new Intent(this, ActivityLogin.class));
                break;
            case R.id.welcome_btn_register:
                startActivity(new Intent(this, ActivityRegisterUser.class));
                break;
        }
    }
}
