/*
 * Validates the nickname typed into the rename dialog and, if it passes, sends it to the device as
 * request 28 and closes the dialog. Empty input and input containing characters that stringFilter
 * removes each produce their own toast and leave the dialog open for another try. The stored
 * nickname is what NicknameUpdateTask later puts in the label when the reply succeeds.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

final class NicknameConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    NicknameConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        String nickname = this.activity.dialog_cp_et_msg.getText().toString().trim();
        // Stored on the activity before any check, so nickname keeps the attempt even when it is
        // rejected.
        this.activity.nickname = nickname;
        if (!TextUtils.isEmpty(this.activity.nickname)) {
            // If stringFilter returns a different string, the name holds characters it strips, and
            // the name is rejected.
            if (this.activity.nickname.equals(this.activity.stringFilter(this.activity.nickname))) {
                Log.d("=====", "onClick: //        修改设备昵称" + nickname);
                List<String> params = NativeRequestManager.getInstance().resetParams();
                params.add(nickname);
                NativeRequestManager.getInstance().sendRequest(this.activity, 28, params);
                this.activity.dialogNickname.dismiss();
                return;
            }
            ToastHelper.getInstance().showToast(this.activity.getString(R.string.niceng_not_support));
            return;
        }
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.niceng_not_null));
    }
}
