/*
 * Wraps a title-less Dialog built from a custom layout with a title, a message, and OK and Cancel
 * buttons. setTitleAndMessage must be called first: its first call creates the dialog and looks up
 * the views that the other setters use, and show and dismiss do nothing until it has run. Later
 * calls reuse the same dialog and only replace the texts.
 */
package com.welnorex.cleanrobot.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.irobotix.fmart.R;

/**
 * 带标题、确定和取消按钮的弹窗
 */
public final class CommonDialog {

    private Dialog dialog = null;
    private TextView titleView;
    public TextView messageView;
    public Button okButton;
    public Button cancelButton;

    private Context context;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public final void setTitleAndMessage(String title, String msg) {
        // The dialog is built only once, so button listeners and the message colour set earlier
        // survive later calls.
        if (dialog == null) {
            dialog = new Dialog(context);
            // 不带标题的Dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 自定义布局
            dialog.setContentView(R.layout.dialog_my);

            // 点击外部不可关闭
            dialog.setCanceledOnTouchOutside(false);

            cancelButton = (Button) dialog
                    .findViewById(R.id.my_dialog_btn_cancel);
            okButton = (Button) dialog.findViewById(R.id.my_dialog_btn_ok);
            titleView = (TextView) dialog.findViewById(R.id.my_dialog_title);
            messageView = (TextView) dialog.findViewById(R.id.my_dialog_tv_msg);
        }
        titleView.setText(title);
        messageView.setText(msg);
    }

    /**
     * messageView is null until setTitleAndMessage has run.
     */
    public final void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public final void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * A click does not close the dialog by itself; the listener replaces any earlier one and must
     * call dismiss if the dialog should close.
     */
    public final void setOkButton(String text, View.OnClickListener listener) {
        okButton.setText(text);
        okButton.setOnClickListener(listener);
    }

    public final void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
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
