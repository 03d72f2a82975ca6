/*
 * Shows the signed-in account and lets the user manage the e-mail bound to it. initViews shows the
 * value stored as "mobile". Each onResume re-registers this screen for network replies, shows the
 * stored e-mail or the no_bind text, and requests the profile. The email field decides what the
 * mail row does: an empty value opens the bind screen, and any other value opens the unbind
 * confirmation. Successful replies are passed to ProfileEmailCallback or UnbindEmailTask through
 * NativeRequestManager's shared handler.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * User center: the account, its bound e-mail (bind or unbind) and the password change.
 * Replies: 15 profile (UserGetPropertyInfo, info.email), 19 unbind (UserUnBindEmail).
 */
public class ActivityUserCenter extends BaseActivity {
    static final String TAG = "Robot/" + ActivityUserCenter.class.getSimpleName();

    private LinearLayout ll_back;
    private RelativeLayout center_rl_mail, center_rl_psw;
    private TextView center_tv_account;
    TextView center_mail_name;
    CommonDialog dialogWarn;
    /**
     * Starts empty, so the mail row leads to binding until onResume loads a stored address. It is
     * package-private, so the tasks in this package can reach it.
     */
    String email = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_center);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        center_rl_mail = (RelativeLayout) findViewById(R.id.center_rl_mail);
        center_rl_psw = (RelativeLayout) findViewById(R.id.center_rl_psw);
        center_tv_account = (TextView) findViewById(R.id.center_tv_account);
        center_mail_name = (TextView) findViewById(R.id.center_mail_name);
        // The account label comes only from prefs and is not refreshed by any reply handled here.
        center_tv_account.setText(PrefsHelper.getString(this, "appConfigue", "mobile"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bind and password screens register themselves in their own onResume, so this screen
        // must re-register on return to get replies again.
        BridgeService.setMessageCallbackInterface(this);
        // The stored e-mail shows until the profile reply brings the account's own.
        email = PrefsHelper.getString(this, "appConfigue", "email");
        center_mail_name.setText(TextUtils.isEmpty(email) ? getString(R.string.no_bind) : email);
        // Asked on every resume, so an e-mail bound on the next screens is fetched when the user
        // comes back.
        NativeCaller.UserGetPropertyInfo();
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        center_rl_mail.setOnClickListener(this);
        center_rl_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.center_rl_mail:
                // No e-mail yet: bind one. Otherwise ask before unbinding it.
                if (TextUtils.isEmpty(email)) {
                    startActivity(new Intent(this, ActivityUserCenterBingdEmail.class));
                } else {
                    // The dialog is built once and reused. Its text and buttons are set again
                    // before each show, so the message always ends with the current e-mail.
                    if (dialogWarn == null) {
                        dialogWarn = new CommonDialog(this);
                    }
                    dialogWarn.setTitleAndMessage(getString(R.string.notice), getString(R.string.unbind_email_warn) + email);
                    dialogWarn.setCancelButton(getString(R.string.cancel), new DismissWarnListener(this));
                    dialogWarn.setOkButton(getString(R.string.ensure), new UnbindEmailClickListener(this));
                    dialogWarn.show();
                }
                break;
            case R.id.center_rl_psw:
                startActivity(new Intent(this, ActivityUserCenterPswSetting.class));
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // A reply for which rsp is null is dropped whatever its command.
        if (rsp == null) {
            return;
        }
        switch (rs_cmd) {
            case 15: // USER_GET_PROFILE
                // Only a successful profile reply is acted on. A failure leaves the stored e-mail
                // on screen with no message.
                if (rsp.getResult() == 0) {
                    // The profile's info object goes to ProfileEmailCallback, which runs on the
                    // shared handler rather than inside NetMessage.
                    NativeRequestManager.getInstance().handler.post(new ProfileEmailCallback(this, rsp.getInfo()));
                }
                break;
            case 19: // USER_UNBIND_EMAIL
                // A successful unbind is handled by UnbindEmailTask on the handler, and a failure
                // only shows set_failed.
                if (rsp.getResult() == 0) {
                    NativeRequestManager.getInstance().handler.post(new UnbindEmailTask(this));
                } else {
                    ToastHelper.getInstance().show(getString(R.string.set_failed));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is only dismissed if it was ever created, which happens on the first unbind
        // attempt.
        if (dialogWarn != null) {
            dialogWarn.dismiss();
        }
    }
}
