/*
 * Button-driven remote control: the back row and five direction buttons share one onClick, which
 * maps each button id to a single DeviceManualCtrl command for the robot in
 * RobotState.currentDevid. Nothing is held between clicks, so each press sends exactly one
 * command.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * Remote control: each button sends DeviceManualCtrl(robot, command) with 1 forward, 2 back,
 * 3 left, 4 right and 0 stop. The robot stays in manual mode until command 10, which the home
 * screen sends before it cleans.
 */
public class ActivityDeviceManualControl extends BaseActivity {
    private LinearLayout ll_back;
    private Button manual_btn_forward, manual_btn_back, manual_btn_left, manual_btn_right, manual_btn_stop;

    @Override
    protected void initViews() {
        // setListeners dereferences every field found here, so initViews must run before it.
        setContentView(R.layout.activity_manual_control);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        manual_btn_forward = (Button) findViewById(R.id.manual_btn_forward);
        manual_btn_back = (Button) findViewById(R.id.manual_btn_back);
        manual_btn_left = (Button) findViewById(R.id.manual_btn_left);
        manual_btn_right = (Button) findViewById(R.id.manual_btn_right);
        manual_btn_stop = (Button) findViewById(R.id.manual_btn_stop);
    }

    @Override
    protected void setListeners() {
        // The activity itself is the listener for all six views, so onClick tells them apart by
        // view id.
        ll_back.setOnClickListener(this);
        manual_btn_forward.setOnClickListener(this);
        manual_btn_back.setOnClickListener(this);
        manual_btn_left.setOnClickListener(this);
        manual_btn_right.setOnClickListener(this);
        manual_btn_stop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // RobotState.currentDevid is read anew on every press rather than stored by this screen.
        switch (v.getId()) {
            case R.id.ll_back:
                // Going back sends no DeviceManualCtrl call; only the stop button sends 0.
                finish();
                break;
            case R.id.manual_btn_forward:
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 1);
                break;
            case R.id.manual_btn_back:
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 2);
                break;
            case R.id.manual_btn_left:
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 3);
                break;
            case R.id.manual_btn_right:
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 4);
                break;
            case R.id.manual_btn_stop:
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 0);
                break;
        }
    }
}
