/*
 * Takes a new password, checks its length and sends it with the recovery code and the account as
 * native request 14, then acts on the reply. The code and the account come from the intent in
 * initViews. NetMessage gets the reply because the activity sets itself as BridgeService's message
 * callback in initViews and again in onResume. The outcome is posted to NativeRequestManager's
 * handler as ResetErrorTask or ResetSuccessTask. The success task creates dialogSuccess, and
 * onDestroy dismisses it.
 */
package com.welnorex.cleanrobot.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.ResetPasswordDialog;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * Last step of password recovery. It sends the new password with the code from
 * ActivityFindPswSendCode (extras "number" and "code") as request 14.
 */
public class ActivityReset extends BaseActivity {
    private LinearLayout reset_ll_back;
    private EditText reset_et_psw;
    private Button reset_btn_confirm;
    private RelativeLayout reset_psw_error;
    /**
     * Package-private so that ResetDoneListener can save it as the account the login screen fills
     * in.
     */
    String number;
    private String code;
    /**
     * Stays null until the first successful reply, when ResetSuccessTask creates it;
     * ResetDoneListener dismisses it.
     */
    ResetPasswordDialog dialogSuccess;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reset_psw);
        BridgeService.setMessageCallbackInterface(this);
        reset_ll_back = (LinearLayout) findViewById(R.id.reset_ll_back);
        reset_et_psw = (EditText) findViewById(R.id.reset_et_psw);
        reset_btn_confirm = (Button) findViewById(R.id.reset_btn_confirm);
        reset_psw_error = (RelativeLayout) findViewById(R.id.reset_psw_error);
        number = getIntent().getStringExtra("number");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume takes the callback back from a screen that set itself while
        // this one was covered, so the reply to request 14 still comes here.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        reset_ll_back.setOnClickListener(this);
        reset_btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_ll_back:
                finish();
                break;
            case R.id.reset_btn_confirm:
                String psw = reset_et_psw.getText().toString().trim();
                // The trimmed length must be 6 to 16; for example, 5 characters show the tip and
                // send nothing, and so does an empty field.
                if (psw.length() < 6 || psw.length() > 16) {
                    errorPswTip(getString(R.string.psw_length));
                    return;
                }
                // Order is new password, code, account, then 2 for a phone number or 4 for an e-mail.
                List<String> p = NativeRequestManager.getInstance().resetParams();
                p.add(psw);
                p.add(code);
                p.add(number);
                p.add(InputValidator.looksLikeEmail(number) ? "4" : "2");
                NativeRequestManager.getInstance().sendRequest(this, 14, p);
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // Only replies to command 14 with a non-null rsp are handled, and any nonzero result
        // counts as a failure.
        if (rsp != null && rs_cmd == 14) {
            if (rsp.getResult() != 0) {
                NativeRequestManager.getInstance().handler.post(new ResetErrorTask(this));
                return;
            }
            NativeRequestManager.getInstance().handler.post(new ResetSuccessTask(this));
        }
    }

    final void errorPswTip(String info) {
        // Clearing the layout first means a repeated error shows one tip, not a growing stack of
        // them.
        reset_psw_error.removeAllViews();
        TextView text = new TextView(this);
        text.setText(info);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        reset_psw_error.addView(text, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogSuccess != null) {
            dialogSuccess.dismiss();
            dialogSuccess = null;
        }
    }
}
