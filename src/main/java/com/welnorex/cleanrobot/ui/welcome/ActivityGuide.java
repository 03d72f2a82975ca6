package com.welnorex.cleanrobot.ui.welcome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

/**
 * First-run guide, shown by AutoLoginTask while appConfigue/versionCode is below the installed
 * version. Going on records the installed version code, so the guide shows once per version, and
 * then opens what AutoLoginTask would: the device list for a saved user, else the welcome screen.
 */
public class ActivityGuide extends BaseActivity {
    private Button guide_btn_start;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide);
        guide_btn_start = (Button) findViewById(R.id.guide_btn_start);
    }

    @Override
    protected void setListeners() {
        guide_btn_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putInt(this, "appConfigue", "versionCode", VersionUtil.getVersionCode(this));
        String userJson = PrefsHelper.getString(this, "user_info", "user");
        Intent intent;
        if (!TextUtils.isEmpty(userJson)) {
            UserStore.getInstance().changeUser(new Gson().fromJson(userJson, UserStore.User.class));
            intent = new Intent(this, ActivityDeviceList.class);
        } else {
            intent = new Intent(this, ActivityWelcome.class);
        }
        startActivity(intent);
        finish();
    }
}
