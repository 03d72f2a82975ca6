/*
 * Screen where a user enters a phone number or email to start password recovery. Clicking next or
 * the get-code text validates the account and picks a code type: 2 for a phone number, 4 for an
 * email. It then sends request 22 through NativeRequestManager with the account, type, client type
 * and a language code. The reply arrives in NetMessage: a non-zero result posts FindPswErrorTask
 * to the request manager's handler, and a zero result opens ActivityFindPswSendCode with the
 * account as the "number" extra. errorPswTip and removeErrorPswTip show and clear a red message
 * inside find_psw_error.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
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
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.helper.CodeCountDownTimer;
import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindPsd extends BaseActivity {
    private static final String TAG = ("Robot/" + ActivityFindPsd.class.getSimpleName());
    Button find_psw_btn_next;
    private RelativeLayout find_psw_error;
    String lan;
    private LinearLayout ll_back;
    private EditText login_find_psw_edt_account;
    private EditText login_find_psw_edt_find_psw;
    private TextView login_find_psw_txt_get_find_psw;
    private CodeCountDownTimer timeCount;
    /**
     * Account last submitted. getAuthCode sends it and NetMessage forwards it to the next screen,
     * so it is set before each request goes out.
     */
    private String userName = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_psw);
        RobotApplication.getInstance().addActivity(this);
        this.login_find_psw_edt_account = (EditText) findView(R.id.login_find_psw_edt_account);
        this.login_find_psw_edt_find_psw = (EditText) findView(R.id.login_find_psw_edt_find_psw);
        this.login_find_psw_txt_get_find_psw = (TextView) findView(R.id.login_find_psw_txt_get_find_psw);
        this.find_psw_btn_next = (Button) findView(R.id.find_psw_btn_next);
        this.ll_back = (LinearLayout) findView(R.id.find_ll_back);
        this.find_psw_error = (RelativeLayout) findView(R.id.find_psw_error);
        // A non-empty Constants.baseUrl is placed in the account field, with the cursor at its end
        // and the next button enabled. Otherwise only the hint text changes, chosen by
        // Constants.isTest.
        if (!Constants.baseUrl.equals("")) {
            this.login_find_psw_edt_account.setText(Constants.baseUrl);
            this.login_find_psw_edt_account.setSelection(Constants.baseUrl.length());
            this.find_psw_btn_next.setEnabled(true);
        } else if (Constants.isTest) {
            this.login_find_psw_edt_account.setHint(getString(R.string.find_account_psw));
        } else {
            this.login_find_psw_edt_account.setHint(getString(R.string.find_account_psw_en));
        }
        // Outside test mode the account icon is swapped for icon_code.
        if (!Constants.isTest) {
            ((ImageView) findViewById(R.id.find_psw_iv_account)).setImageResource(R.drawable.icon_code);
        }
    }

    @Override
    protected void setListeners() {
        this.login_find_psw_txt_get_find_psw.setOnClickListener(this);
        this.find_psw_btn_next.setOnClickListener(this);
        this.ll_back.setOnClickListener(this);
        this.login_find_psw_edt_account.addTextChangedListener(new FindPswAccountWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen as BridgeService's message callback on each resume, since other
        // screens register themselves the same way.
        BridgeService.setMessageCallbackInterface(this);
        this.login_find_psw_edt_find_psw.setSelection(this.login_find_psw_edt_find_psw.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_psw_btn_next:
                String findPsw = this.login_find_psw_edt_find_psw.getText().toString().trim();
                this.userName = this.login_find_psw_edt_account.getText().toString().trim();
                // Validation order: empty input is rejected. Text that looksLikeEmail rejects is
                // accepted only as a phone number (type 2). Otherwise it must pass isEmail (type
                // 4). For example, digits passing isPhoneNumber send type 2, while email-like text
                // failing isEmail shows input_correct_email.
                if (TextUtils.isEmpty(this.userName)) {
                    ToastHelper.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(this.userName)) {
                    if (InputValidator.isPhoneNumber(this.userName)) {
                        getAuthCode(2);
                        return;
                    }
                    ToastHelper.getInstance().show(getString(R.string.input_correct_number));
                    return;
                } else if (InputValidator.isEmail(this.userName)) {
                    getAuthCode(4);
                    return;
                } else {
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                    return;
                }
            case R.id.find_ll_back:
                finish();
                return;
            case R.id.login_find_psw_txt_get_find_psw:
                // Same checks as the next button, but the account is read without trim, so
                // surrounding spaces reach the validators.
                this.userName = this.login_find_psw_edt_account.getText().toString();
                if (TextUtils.isEmpty(this.userName)) {
                    ToastHelper.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(this.userName)) {
                    if (InputValidator.isPhoneNumber(this.userName)) {
                        Log.i(TAG, "login_tv_codes----------");
                        getAuthCode(2);
                        return;
                    }
                    Log.i(TAG, "手机号码错误");
                    ToastHelper.getInstance().show(getString(R.string.input_correct_number));
                    return;
                } else if (InputValidator.isEmail(this.userName)) {
                    Log.i(TAG, "login_tv_codes---------- 2 username = " + this.userName);
                    getAuthCode(4);
                    return;
                } else {
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // rsp is read after super.NetMessage runs. Only replies to request 22 are handled here.
        if (this.rsp != null && rs_cmd == 22) {
            if (this.rsp.getResult() != 0) {
                Log.e(TAG, "rsp.Result = " + this.rsp.getResult() + " rsp.getErrstr() = " + this.rsp.getErrstr());
                // The error display is posted to the request manager's handler instead of being
                // done directly in this callback.
                NativeRequestManager.getInstance().handler.post(new FindPswErrorTask(this));
                return;
            }
            // On success the account goes to the code screen as the "number" extra, which that
            // screen reads in initData.
            Intent authCode = new Intent(this, ActivityFindPswSendCode.class);
            authCode.putExtra("number", this.userName);
            startActivity(authCode);
        }
    }

    /**
     * Builds the parameters in a fixed order: account, type, Constants.clientType, language code.
     * When NativeCaller.NetConnctStatus() is false nothing is sent, and a toast asks the user to
     * check the network.
     */
    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> p = new ArrayList<>();
            p.add(this.userName);
            p.add(String.valueOf(type));
            p.add(Constants.clientType);
            // Language code: 1 for Chinese, 2 for English
            this.lan = ScreenUtil.getLanguage(this);
            // Any language other than zh gets the English code.
            if (this.lan.equals("zh")) {
                p.add("1");
            }
            // The two tests are exact opposites, so the list always ends with four entries.
            if (!this.lan.equals("zh")) {
                p.add("2");
            }
            NativeRequestManager.getInstance().sendRequest(this, 22, p);
            return;
        }
        ToastHelper.getInstance().show(getString(R.string.please_check_net));
    }

    /**
     * Replaces whatever is in find_psw_error with one new TextView showing info in holo_red_light
     * at the layout's full width.
     */
    final void errorPswTip(String info) {
        Log.e(TAG, "errorPswTip----");
        removeErrorPswTip();
        TextView text = new TextView(this);
        text.setText(info);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.find_psw_error.addView(text, 0, layoutParams);
    }

    /**
     * Does nothing when the layout is null or already empty.
     */
    final void removeErrorPswTip() {
        if (this.find_psw_error != null && this.find_psw_error.getChildCount() > 0) {
            this.find_psw_error.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "_login;;;   onDestroy:   ActivityFindPsd ");
    }
}
