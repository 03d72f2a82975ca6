/*
 * Login screen: the account and password are validated, then sent as request 10 together with
 * "true" and the client type. Replies to command 10 or 21 come back through NetMessage. A non-zero
 * result posts LoginErrorTask; a zero result stores the user from rsp.getInfo(), opens
 * ActivityDeviceList and closes this screen. On creation every other tracked non-login activity is
 * finished, and each resume restores the last account typed, read from preferences. The eye icon
 * toggles the password field between hidden and visible input.
 */
package com.welnorex.cleanrobot.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

import java.util.Iterator;
import java.util.List;

public class ActivityLogin extends BaseActivity {
    private static final String TAG = ("Robot/" + ActivityLogin.class.getSimpleName());
    private String account = "";
    private RelativeLayout error_code_psw;
    Button login_button;
    EditText login_et_account;
    EditText login_et_psw;
    private ImageView login_iv_eye;
    private LinearLayout login_ll_back;
    private TextView login_tv_forget_psw;
    private TextView login_tv_register;
    private TextView login_tv_tittle;
    /**
     * True while the password is masked. It is flipped after each eye click.
     */
    private boolean isHidden = true;

    @Override
    protected void initViews() {
        // Close every other open screen before showing the login
        Iterator it = RobotApplication.getInstance().activities.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            // Only non-login activities are finished. Login screens already in the list stay open,
            // and this one is added after the loop.
            if (!(activity instanceof ActivityLogin)) {
                activity.finish();
            }
        }
        setContentView(R.layout.activity_login);
        BridgeService.setMessageCallbackInterface(this);
        RobotApplication.getInstance().addActivity(this);
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        this.login_tv_tittle.setText(getString(R.string.login));
        // The account saved on the last login click is filled back in on each resume, replacing
        // whatever is in the field.
        this.account = PrefsHelper.getString(this, "appConfigue", "mobile");
        if (this.account != null) {
            this.login_et_account.setText(this.account);
        }
        String inputAccount = this.login_et_account.getText().toString().trim();
        String psw = this.login_et_psw.getText().toString().trim();
        if (inputAccount != null) {
            this.login_et_account.setSelection(inputAccount.length());
        }
        if (psw != null) {
            this.login_et_psw.setSelection(psw.length());
        }
        // Password input types can switch the field to a monospace font, so the typeface is copied
        // from the account field here and after each toggle.
        this.login_et_psw.setTypeface(this.login_et_account.getTypeface());
    }

    @Override
    protected void setListeners() {
        this.login_ll_back.setOnClickListener(this);
        this.login_tv_register.setOnClickListener(this);
        this.login_tv_forget_psw.setOnClickListener(this);
        this.login_iv_eye.setOnClickListener(this);
        this.login_button.setOnClickListener(this);
        this.login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                String inputPsw = this.login_et_psw.getText().toString().trim();
                String inputAccount = this.login_et_account.getText().toString().trim();
                // The account is saved before validation, so even a rejected entry is what
                // onResume shows next time.
                PrefsHelper.putString(this, "appConfigue", "mobile", inputAccount);
                // Unlike the recovery screens, a valid account falls through to the request
                // instead of returning. Only invalid input returns early.
                if (TextUtils.isEmpty(inputAccount)) {
                    ToastHelper.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(inputAccount)) {
                    if (!InputValidator.isPhoneNumber(inputAccount)) {
                        ToastHelper.getInstance().show(getString(R.string.input_correct_number));
                        return;
                    }
                } else if (!InputValidator.isEmail(inputAccount)) {
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                    return;
                }
                // resetParams returns the list, and four values are appended in order: account,
                // password, "true", client type.
                List<String> rawdata = NativeRequestManager.getInstance().resetParams();
                rawdata.add(inputAccount);
                rawdata.add(inputPsw);
                rawdata.add("true");
                rawdata.add(Constants.clientType);
                Log.e(TAG, "_login;;;  userLogin");
                NativeRequestManager.getInstance().sendRequest(this, 10, rawdata);
                return;
            case R.id.login_iv_eye:
                if (!this.isHidden) {
                    Log.d(TAG, "onClick: login_psw_img_eye " + this.isHidden);
                    this.login_iv_eye.setImageResource(R.drawable.icon_hide_psw);
                    // Masking uses text with the password variation. The unmask branch sets only
                    // the visible-password variation.
                    this.login_et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    this.login_et_psw.setTypeface(this.login_et_account.getTypeface());
                } else {
                    Log.d(TAG, "onClick: login_psw_img_eye  isHidden  " + this.isHidden);
                    this.login_iv_eye.setImageResource(R.drawable.icon_show_psw);
                    this.login_et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    this.login_et_psw.setTypeface(this.login_et_account.getTypeface());
                }
                // The cursor is put back at the end after the input type changes.
                this.login_et_psw.setSelection(this.login_et_psw.getText().length());
                this.isHidden = !this.isHidden;
                return;
            case R.id.login_ll_back:
                finish();
                return;
            case R.id.login_tv_forget_psw:
                startActivity(new Intent(this, ActivityFindPsd.class));
                return;
            case R.id.login_tv_register:
                startActivity(new Intent(this, ActivityRegisterUser.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        if (this.rsp == null) {
            return;
        }
        // Both commands share the same success and failure handling.
        if (rs_cmd == 10 || rs_cmd == 21) {
            if (this.rsp.getResult() != 0) {
                Log.e(TAG, "rsp.Result = " + this.rsp.getResult() + " rsp.getErrstr() = " + this.rsp.getErrstr());
                NativeRequestManager.getInstance().handler.post(new LoginErrorTask(this));
                return;
            }
            Intent intent = new Intent(this, ActivityDeviceList.class);
            Log.e(TAG, "_login;;;   NetMessage USER_LOGIN  登录成功 ");
            // At this point the result is 0. The user is saved before the device list opens, and
            // this screen then finishes.
            if (this.rsp.getResult() == 0) {
                saveUser();
                startActivity(intent);
                finish();
            }
        }
    }

    private void init() {
        this.login_ll_back = (LinearLayout) findViewById(R.id.login_ll_back);
        this.login_tv_tittle = (TextView) findViewById(R.id.login_tv_tittle);
        this.login_tv_register = (TextView) findViewById(R.id.login_tv_register);
        this.login_tv_forget_psw = (TextView) findViewById(R.id.login_tv_forget_psw);
        this.login_et_account = (EditText) findViewById(R.id.login_et_account);
        this.login_et_psw = (EditText) findViewById(R.id.login_et_psw);
        this.login_iv_eye = (ImageView) findViewById(R.id.login_iv_eye);
        this.login_button = (Button) findViewById(R.id.login_button);
        this.error_code_psw = (RelativeLayout) findViewById(R.id.error_code_psw);
    }

    private void initData() {
        this.login_et_account.addTextChangedListener(new LoginAccountWatcher(this));
        this.login_et_psw.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    /**
     * Unlike removeErrorPswTip, this clears error_code_psw with no null check, then adds one red
     * full-width TextView.
     */
    public void errorPswTip(String info) {
        Log.e(TAG, "errorPswTip----");
        this.error_code_psw.removeAllViews();
        TextView text = new TextView(this);
        text.setText(info);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.error_code_psw.addView(text, 0, layoutParams);
    }

    final void removeErrorPswTip() {
        if (this.error_code_psw != null && this.error_code_psw.getChildCount() > 0) {
            this.error_code_psw.removeAllViews();
        }
    }

    /**
     * Parses rsp.getInfo() into UserStore.User with Gson. Any exception, such as a null info
     * object, is only logged, so NetMessage still opens the device list.
     */
    private void saveUser() {
        try {
            com.google.gson.JsonObject obj = this.rsp.getInfo();
            Log.e(TAG, " saveUser  JsonObject   = " + obj.toString());
            UserStore.User user = new com.google.gson.Gson().fromJson(obj.toString(), UserStore.User.class);
            // A stored uid of -1 means no user was saved. For example, stored 7 and new 7 keeps
            // the cache; stored 7 and new 9 clears deviceList and BridgeService.devices; a stored
            // -1 never clears them.
            int oldUid = PrefsHelper.getInt(this, "user_info", "uid", -1);
            // A different user logged in: drop the cached device list
            if (!(oldUid == -1 || oldUid == user.getUid())) {
                CacheUtil.remove(this, "deviceList");
                BridgeService.devices.clear();
            }
            // The user is swapped in memory and saved, and the raw JSON is also kept under
            // user_info/user.
            UserStore.getInstance().changeUser(user);
            UserStore.getInstance().saveUser(this, user);
            PrefsHelper.putString(this, "user_info", "user", obj.toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
