/*
 * Asks for a code for a new e-mail address. The button starts disabled, and an EmailTextWatcher is
 * attached to the address field. A click trims the address, checks it with InputValidator.isEmail
 * and keeps it in the email field before sending the request. NetMessage then passes that same
 * field, not the current text, to the code screen as the extra "email".
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.helper.InputValidator;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * Bind an e-mail, step 1: the address gets a code (UserGetBindEmailAuthCode, reply 16), then
 * ActivityUserCenterBingdEmailCode takes the code. This screen stays below it until the bind
 * succeeds.
 */
public class ActivityUserCenterBingdEmail extends BaseActivity {
    private LinearLayout ll_back;
    private EditText bind_et_email;
    /**
     * Package-private, so EmailTextWatcher in this package can reach it.
     */
    Button btn_get_code;
    private String email;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_email);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        bind_et_email = (EditText) findViewById(R.id.bind_et_email);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        // Disabled at start. The click handler does not check the button state, only the address
        // format.
        btn_get_code.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume, so replies come back here after the user returns from
        // the code screen.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        bind_et_email.addTextChangedListener(new EmailTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code:
                // The trimmed value is kept for the reply, so later edits to the field do not
                // change the address sent on to the next screen.
                email = bind_et_email.getText().toString().trim();
                if (!InputValidator.isEmail(email)) {
                    ToastHelper.getInstance().show(getString(R.string.input_correct_email));
                    // A malformed address only shows a toast, and no request is sent.
                    return;
                }
                NativeCaller.UserGetBindEmailAuthCode(email);
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // Replies without rsp, and replies for any other command, are ignored.
        if (rsp == null || rs_cmd != 16) { // USER_GET_BIND_EMAIL_AUTHCODE
            return;
        }
        if (rsp.getResult() == 0) {
            Intent intent = new Intent(this, ActivityUserCenterBingdEmailCode.class);
            // The code screen reads this extra in its initViews to know which address to bind.
            intent.putExtra("email", email);
            startActivity(intent);
        } else {
            // Every failed code request shows the same invalid-e-mail message, whatever the cause.
            ToastHelper.getInstance().show(getString(R.string.input_correct_email));
        }
    }
}
