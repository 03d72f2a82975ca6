/*
 * Lets the user switch the app between English and Chinese. Clicks on the English and Chinese rows
 * all go to changeLanguage. It posts a loading task to NativeRequestManager's shared handler,
 * saves the code, calls switchLanguage and queues LanguageRefreshTask for one second later. That
 * task retitles this screen, moves the check mark with showChecked and dismisses progressDialog.
 * onDestroy also dismisses progressDialog if the screen closes first.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * App language, English or Chinese. The choice is saved where ScreenUtil.getLanguage reads it,
 * applied at once, and the open screens are labelled again behind the loading dialog.
 */
public class ActivityLanguage extends BaseActivity {
    private LinearLayout ll_back;
    private RelativeLayout language_rl_en, language_rl_zh;
    private ImageView language_iv_en, language_iv_zh;
    /**
     * Package-private, like progressDialog, so LanguageRefreshTask in this package can reach it.
     */
    TextView language_tv_title;
    Dialog progressDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_language);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        language_rl_en = (RelativeLayout) findViewById(R.id.language_rl_en);
        language_rl_zh = (RelativeLayout) findViewById(R.id.language_rl_zh);
        language_iv_en = (ImageView) findViewById(R.id.language_iv_en);
        language_iv_zh = (ImageView) findViewById(R.id.language_iv_zh);
        language_tv_title = (TextView) findViewById(R.id.language_tv_title);
        // Sets the mark from the stored language before any click, so the screen opens showing the
        // current choice.
        showChecked();
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        language_rl_en.setOnClickListener(this);
        language_rl_zh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.language_rl_en:
                changeLanguage("en");
                break;
            case R.id.language_rl_zh:
                changeLanguage("zh");
                break;
        }
    }

    private void changeLanguage(String lang) {
        // Both tasks go through the same handler, so the loading task is queued ahead of the
        // refresh, which waits a further 1000 ms.
        NativeRequestManager.getInstance().handler.post(new LoadingDialogTask(this));
        // The value written is exactly the "en" or "zh" passed from onClick.
        PrefsHelper.putString(this, "appConfigue", "language", lang);
        switchLanguage(lang);
        // The one-second delay lets switchLanguage take effect before the open screens are
        // labelled again.
        NativeRequestManager.getInstance().handler.postDelayed(new LanguageRefreshTask(this), 1000);
    }

    /**
     * The mark goes on the language in use.
     */
    final void showChecked() {
        // Any value other than "zh" counts as English, so exactly one of the two marks is ever
        // visible.
        boolean zh = ScreenUtil.getLanguage(this).equals("zh");
        language_iv_zh.setVisibility(zh ? View.VISIBLE : View.INVISIBLE);
        language_iv_en.setVisibility(zh ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the screen is destroyed before the refresh task runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
