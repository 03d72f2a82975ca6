/*
 * Takes the code sent to the address passed in the "email" extra. It shows that address and sends
 * it with the trimmed code when the button is clicked. The button starts disabled, with
 * CodeTextWatcher attached to the code field. On reply 17, work goes to BindEmailSuccessTask or
 * ErrorCodeToastTask through NativeRequestManager's shared handler.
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
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * Bind an e-mail, step 2: the code sent to the address binds it (UserBindEmail, reply 17).
 */
public class ActivityUserCenterBingdEmailCode extends BaseActivity {
    private LinearLayout ll_back;
    private EditText bind_et_code;
    /**
     * Package-private, so CodeTextWatcher in this package can reach it.
     */
    Button btn_get_code;
    String email;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_email_code);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        bind_et_code = (EditText) findViewById(R.id.bind_et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setEnabled(false);
        // getStringExtra returns null when the extra is absent, so email holds whatever the
        // previous screen put in.
        email = getIntent().getStringExtra("email");
        ((TextView) findViewById(R.id.bind_tv_email)).setText(email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so this screen, not the one below it, receives reply 17.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        bind_et_code.addTextChangedListener(new CodeTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code:
                // The code is not checked here. Only the button's enabled state, which this class
                // sets once to false, stands between an empty code and the request.
                NativeCaller.UserBindEmail(email, bind_et_code.getText().toString().trim());
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // Replies without rsp, and replies to other commands, are dropped.
        if (rsp == null || rs_cmd != 17) { // USER_BIND_EMAIL
            return;
        }
        if (rsp.getResult() == 0) {
            // Success and failure are both handled on the shared handler rather than inside
            // NetMessage.
            NativeRequestManager.getInstance().handler.post(new BindEmailSuccessTask(this));
        } else {
            NativeRequestManager.getInstance().handler.post(new ErrorCodeToastTask(this));
        }
    }
}
