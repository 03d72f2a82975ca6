/*
 * Registers a new account in two requests. Getting a code runs checkAccount, needs a network
 * connection, and sends request 22. It then starts the countdown on the get-code text and clears
 * the tip. Registering runs checkAccount and checks that the code is not empty and the password is
 * 6 to 16 characters, then sends request 180. checkAccount writes the account field that both
 * requests read. Replies arrive in NetMessage, and errors and success are handled on
 * NativeRequestManager's shared handler by RegisterErrorTask or RegisterSuccessTask.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.helper.CodeCountDownTimer;
import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * Registration: a code for the account (request 22, type 1 for a phone number and 3 for an
 * e-mail), then the account with its password and that code (request 180). On success the login
 * opens with the new account filled in.
 */
public class ActivityRegisterUser extends BaseActivity {
    private LinearLayout register_ll_back;
    private EditText register_et_account;
    private EditText register_et_code;
    private EditText register_et_psw;
    private TextView register_tv_get_code;
    private TextView register_tv_protocol;
    private Button register_btn;
    private RelativeLayout register_error;
    private CodeCountDownTimer timeCount;
    /**
     * Filled by checkAccount on every click that runs it, even when the check fails.
     */
    String account = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register);
        // Registered in both initViews and onResume, so replies reach this screen from the start
        // and again after the protocol screen closes.
        BridgeService.setMessageCallbackInterface(this);
        register_ll_back = (LinearLayout) findViewById(R.id.register_ll_back);
        register_et_account = (EditText) findViewById(R.id.register_et_account);
        register_et_code = (EditText) findViewById(R.id.register_et_code);
        register_et_psw = (EditText) findViewById(R.id.register_et_psw);
        register_tv_get_code = (TextView) findViewById(R.id.register_tv_get_code);
        register_tv_protocol = (TextView) findViewById(R.id.register_tv_protocol);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_error = (RelativeLayout) findViewById(R.id.register_error);
        // The countdown is bound to the get-code text. It starts only once request 22 has been
        // sent and is cancelled in onDestroy.
        timeCount = new CodeCountDownTimer(this, register_tv_get_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        register_ll_back.setOnClickListener(this);
        register_tv_get_code.setOnClickListener(this);
        register_tv_protocol.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_ll_back:
                finish();
                break;
            case R.id.register_tv_protocol:
                startActivity(new Intent(this, ActivityProtocol.class));
                break;
            case R.id.register_tv_get_code:
                // checkAccount shows its own toast, so this branch only stops.
                if (!checkAccount()) {
                    break;
                }
                // Without a network connection, only the toast is shown: no request is sent and
                // the countdown does not start.
                if (!NativeCaller.NetConnctStatus()) {
                    ToastHelper.getInstance().show(getString(R.string.please_check_net));
                } else {
                    List<String> p = NativeRequestManager.getInstance().resetParams();
                    p.add(account);
                    // An account with the e-mail shape gets type "3", and any other account that
                    // passed checkAccount gets "1".
                    p.add(InputValidator.looksLikeEmail(account) ? "3" : "1");
                    p.add(Constants.clientType);
                    // Any language other than "zh" is sent as "2".
                    p.add(ScreenUtil.getLanguage(this).equals("zh") ? "1" : "2");
                    NativeRequestManager.getInstance().sendRequest(this, 22, p);
                    // The countdown starts when the request is sent, not when a reply comes back,
                    // so a failed request still leaves the countdown running.
                    timeCount.start();
                    // A new request clears any tip left from an earlier attempt.
                    errorTip(null);
                }
                break;
            case R.id.register_btn:
                String code = register_et_code.getText().toString().trim();
                String psw = register_et_psw.getText().toString().trim();
                if (!checkAccount()) {
                    return;
                }
                // The checks run in order: account, then code, then password, and only the first
                // failure is shown. For example, an empty code with a 3-character password shows
                // only code_not_null.
                if (code.isEmpty()) {
                    errorTip(getString(R.string.code_not_null));
                } else if (psw.length() < 6 || psw.length() > 16) {
                    errorTip(getString(R.string.psw_length));
                } else {
                    // Order is account, password, auto login (0: log in by hand), then the code.
                    List<String> p = NativeRequestManager.getInstance().resetParams();
                    p.add(account);
                    p.add(psw);
                    p.add("0");
                    p.add(code);
                    // The code is sent as typed and trimmed. Its format is not checked here.
                    NativeRequestManager.getInstance().sendRequest(this, 180, p);
                }
                break;
        }
    }

    /**
     * The same account rules as the login: empty, then e-mail or phone number.
     */
    private boolean checkAccount() {
        // The account is trimmed before any check, so surrounding spaces are neither reported nor
        // sent.
        account = register_et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.getInstance().show(getString(R.string.account_not_null));
        } else if (!InputValidator.looksLikeEmail(account)) {
            if (InputValidator.isPhoneNumber(account)) {
                return true;
            }
            ToastHelper.getInstance().show(getString(R.string.input_correct_number));
        } else if (InputValidator.isEmail(account)) {
            return true;
        } else {
            ToastHelper.getInstance().show(getString(R.string.input_correct_email));
        }
        return false;
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        if (rsp == null) {
            return;
        }
        // A successful reply to 22 needs nothing here, because the countdown already runs. Only a
        // failure shows get_code_failed.
        if (rs_cmd == 22 && rsp.getResult() != 0) {
            NativeRequestManager.getInstance().handler.post(new RegisterErrorTask(this, R.string.get_code_failed));
        } else if (rs_cmd == 180) {
            // A failed registration shows register_failed and returns before the success task is
            // posted.
            if (rsp.getResult() != 0) {
                NativeRequestManager.getInstance().handler.post(new RegisterErrorTask(this, R.string.register_failed));
                return;
            }
            NativeRequestManager.getInstance().handler.post(new RegisterSuccessTask(this));
        }
    }

    /**
     * Replaces any earlier tip; null only clears it.
     */
    final void errorTip(String info) {
        // Clearing first keeps at most one tip in the container.
        register_error.removeAllViews();
        if (info != null) {
            TextView text = new TextView(this);
            text.setText(info);
            text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            // The tip fills the container's width and sits at index 0, the container's only child
            // after the clearing above.
            register_error.addView(text, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating the get-code text after the screen is gone.
        // The field is set to null after cancelling.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
