/*
 * Second step of password recovery: it shows where a code was sent, lets the user type that code,
 * and passes the account and code on to ActivityReset. The account arrives as the "number" extra.
 * initData shows it, uses the phone heading when it is a phone number, and starts a
 * CodeCountDownTimer bound to the resend text. Resending repeats the validation and request 22 of
 * the previous screen, restarts the timer and clears the error tip. A non-zero reply to request 22
 * posts SendCodeErrorTask, and onDestroy cancels the timer.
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
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.helper.CodeCountDownTimer;
import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindPswSendCode extends BaseActivity {
    private LinearLayout find_ll_back;
    Button find_psw_btn_next;
    private EditText find_psw_edt_code;
    private RelativeLayout find_psw_code_error;
    String lan;
    private TextView login_find_psw_txt_get_find_psw;
    private String number;
    private TextView text_youxiang_yifa;
    private TextView text_youxiang_yifa_code;
    private CodeCountDownTimer timeCount;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_psw_send_code);
        // init must run before initData, because initData writes to the views that init finds.
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        this.find_ll_back.setOnClickListener(this);
        this.login_find_psw_txt_get_find_psw.setOnClickListener(this);
        this.find_psw_btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                return;
            case R.id.find_psw_btn_next:
                // Next forwards the trimmed code together with the account. No request is sent
                // from this screen.
                Intent intent = new Intent(this, ActivityReset.class);
                intent.putExtra("number", this.number);
                intent.putExtra("code", this.find_psw_edt_code.getText().toString().trim());
                startActivity(intent);
                return;
            case R.id.login_find_psw_txt_get_find_psw:
                // number came from the previous screen, yet it is checked again: empty, phone
                // (type 2), or email (type 4).
                if (TextUtils.isEmpty(this.number)) {
                    ToastHelper.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(this.number)) {
                    if (InputValidator.isPhoneNumber(this.number)) {
                        getAuthCode(2);
                        return;
                    }
                    ToastHelper.getInstance().show(getString(R.string.input_correct_number));
                    return;
                } else if (InputValidator.isEmail(this.number)) {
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
        // Only failed replies to request 22 are handled. A zero result leaves the screen as it is.
        if (this.rsp != null && rs_cmd == 22 && this.rsp.getResult() != 0) {
            NativeRequestManager.getInstance().handler.post(new SendCodeErrorTask(this));
        }
    }

    private void init() {
        this.find_ll_back = (LinearLayout) findViewById(R.id.find_ll_back);
        this.login_find_psw_txt_get_find_psw = (TextView) findViewById(R.id.login_find_psw_txt_get_find_psw);
        this.text_youxiang_yifa_code = (TextView) findViewById(R.id.text_youxiang_yifa_code);
        this.find_psw_edt_code = (EditText) findViewById(R.id.find_psw_edt_code);
        this.find_psw_btn_next = (Button) findViewById(R.id.find_psw_btn_next);
        this.find_psw_code_error = (RelativeLayout) findViewById(R.id.find_psw_code_error);
        this.text_youxiang_yifa = (TextView) findViewById(R.id.text_youxiang_yifa);
    }

    private void initData() {
        this.number = getIntent().getStringExtra("number");
        this.text_youxiang_yifa_code.setText(this.number + getString(R.string.yifasongzhi_code));
        // Email accounts keep the default heading text. Only a phone number replaces it with
        // yifasongzhi_phone.
        if (InputValidator.isPhoneNumber(this.number)) {
            this.text_youxiang_yifa.setText(R.string.yifasongzhi_phone);
        }
        // The timer is created once, then started as soon as the screen is set up.
        if (this.timeCount == null) {
            this.timeCount = new CodeCountDownTimer(this, this.login_find_psw_txt_get_find_psw);
        }
        this.timeCount.start();
        this.find_psw_edt_code.addTextChangedListener(new SendCodeWatcher(this));
    }

    /**
     * Uses the same parameter order as the previous screen. After sending, the countdown restarts
     * and any error tip is cleared. With no connection only a toast is shown and the timer is left
     * alone.
     */
    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> p = new ArrayList<>();
            p.add(this.number);
            p.add(String.valueOf(type));
            p.add(Constants.clientType);
            // Language code: 1 for Chinese, 2 for English
            this.lan = ScreenUtil.getLanguage(this);
            // Any language other than zh gets the English code.
            if (this.lan.equals("zh")) {
                p.add("1");
            }
            if (!this.lan.equals("zh")) {
                p.add("2");
            }
            NativeRequestManager.getInstance().sendRequest(this, 22, p);
            this.timeCount.start();
            removeErrorPswTip();
            return;
        }
        ToastHelper.getInstance().show(getString(R.string.please_check_net));
    }

    final void removeErrorPswTip() {
        if (this.find_psw_code_error != null && this.find_psw_code_error.getChildCount() > 0) {
            this.find_psw_code_error.removeAllViews();
        }
    }

    /**
     * Clears the layout first, then adds one red full-width TextView, so at most one tip is shown.
     */
    final void errorPswTip(String info) {
        removeErrorPswTip();
        TextView text = new TextView(this);
        text.setText(info);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.find_psw_code_error.addView(text, 0, layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops the reference when the screen is destroyed.
        if (this.timeCount != null) {
            this.timeCount.cancel();
            this.timeCount = null;
        }
    }
}
