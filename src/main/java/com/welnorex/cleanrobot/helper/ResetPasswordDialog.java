/*
 * Wraps a title-less Dialog built from a custom layout with an icon, a message and one confirm
 * button. setMessage must run first: its first call builds the dialog and finds the views that
 * setConfirmButton and setIconVisible use, and show and dismiss do nothing before that. Later
 * setMessage calls only replace the text.
 */
package com.welnorex.cleanrobot.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.fmart.R;

/**
 * 带确认按钮的提示弹窗
 */
public final class ResetPasswordDialog {

    private Dialog dialog = null;
    private Button confirmButton;
    public ImageView iconView;
    public TextView msgView;


    private Context context;

    public ResetPasswordDialog(Context context) {
        this.context = context;
    }

    public final void setMessage(String msg) {
        if (dialog == null) {
            dialog = new Dialog(context);
            // 不带标题的Dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 自定义布局
            dialog.setContentView(R.layout.dialog_reset_psw);
            // 点击外部不可关闭
            dialog.setCanceledOnTouchOutside(false);
            confirmButton = (Button) dialog.findViewById(R.id.dialog_btn_confirm);
            iconView = (ImageView) dialog.findViewById(R.id.dialog_iv_img);
            msgView = (TextView) dialog.findViewById(R.id.dialog_set_tv_msg);
        }
        msgView.setText(msg);
    }

    /**
     * A click does not close the dialog; the listener must call dismiss if it should close.
     */
    public final void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    public final void setIconVisible(boolean isShow){
        if(isShow){
            iconView.setVisibility(View.VISIBLE);
        }else {
            // GONE instead of INVISIBLE, so the hidden icon takes no layout space.
            iconView.setVisibility(View.GONE);
        }
    }

    public final void show() {
        if (dialog != null)
            dialog.show();
    }

    public final void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }


}
