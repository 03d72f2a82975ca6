/*
 * Changes the account password. The click compares the trimmed new password with its repeat and
 * shows psw_not_same on a mismatch. Otherwise it fills NativeRequestManager's reset parameter list
 * with the old password, then the new one, and sends request 13. Reply 13 posts
 * UpdatePswSuccessTask or OldPswErrorTask to the shared handler. A text watcher on each field and
 * a focus listener on the new-password field share the package-private fields; OldPswTextWatcher
 * hides the error on edit and enables the button only when the old and new passwords are long
 * enough.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * Change password: old (wifi_device_et_ssid), new (wifi_device_et_new_psw) and the new one again,
 * sent as request 13 [old, new]. A refused change is a wrong old password.
 */
public class ActivityUserCenterPswSetting extends BaseActivity {
    static final String TAG = "Robot/" + ActivityUserCenterPswSetting.class.getSimpleName();

    private LinearLayout ll_back;
    /**
     * Package-private, so the watchers and listeners in this package can read the fields and
     * toggle the button and error text.
     */
    EditText wifi_device_et_ssid, wifi_device_et_new_psw, setting_et_new_psw_again;
    TextView change_psw_error;
    Button net_setting_btn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_psw);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        wifi_device_et_ssid = (EditText) findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_new_psw = (EditText) findViewById(R.id.wifi_device_et_new_psw);
        setting_et_new_psw_again = (EditText) findViewById(R.id.setting_et_new_psw_again);
        change_psw_error = (TextView) findViewById(R.id.change_psw_error);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        // Starts disabled until a watcher enables it.
        net_setting_btn.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on resume, so reply 13 comes to this screen.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        net_setting_btn.setOnClickListener(this);
        wifi_device_et_ssid.addTextChangedListener(new OldPswTextWatcher(this));
        wifi_device_et_new_psw.addTextChangedListener(new PswTextWatcher(this));
        setting_et_new_psw_again.addTextChangedListener(new PswAgainTextWatcher(this));
        wifi_device_et_new_psw.setOnFocusChangeListener(new PswFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.net_setting_btn:
                String newPsw = wifi_device_et_new_psw.getText().toString().trim();
                // Both values are trimmed before comparison, so "abc123 " and "abc123" count as
                // the same.
                if (!newPsw.equals(setting_et_new_psw_again.getText().toString().trim())) {
                    change_psw_error.setVisibility(View.VISIBLE);
                    change_psw_error.setText(R.string.psw_not_same);
                    return;
                }
                // resetParams hands back the list to fill. The order is old password, then new
                // password, and the repeat is not sent.
                List<String> params = NativeRequestManager.getInstance().resetParams();
                params.add(wifi_device_et_ssid.getText().toString().trim());
                params.add(newPsw);
                NativeRequestManager.getInstance().sendRequest(this, 13, params);
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // Only reply 13 with a non-null rsp is handled.
        if (rsp == null || rs_cmd != 13) {
            return;
        }
        if (rsp.getResult() == 0) {
            NativeRequestManager.getInstance().handler.post(new UpdatePswSuccessTask(this));
        } else {
            // Every non-zero result goes to OldPswErrorTask, so any refusal is reported as a wrong
            // old password.
            NativeRequestManager.getInstance().handler.post(new OldPswErrorTask(this));
        }
    }
}
