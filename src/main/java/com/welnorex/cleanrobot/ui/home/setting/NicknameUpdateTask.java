/*
 * Handles the reply to a rename request: on success it confirms with a toast, closes the rename
 * dialog if it is still open, and shows activity.nickname in the label; on any other result it
 * only shows a failure toast, so the label keeps the old name.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class NicknameUpdateTask implements Runnable {
    final ActivityDeviceManage activity;

    NicknameUpdateTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        // Only result 0 updates the label and RobotState.currentDeviceName.
        if (this.activity.rsp.getResult() == 0) {
            ToastHelper.getInstance().showToast(this.activity.getString(R.string.update_info_success));
            // Guarded because NicknameConfirmListener already dismisses the dialog when it sends
            // the request.
            if (this.activity.dialogNickname != null && this.activity.dialogNickname.isShowing()) {
                this.activity.dialogNickname.dismiss();
            }
            this.activity.deviceman_nichen.setText(this.activity.nickname);
            RobotState.currentDeviceName = this.activity.nickname;
            return;
        }
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.update_info_failed));
    }
}
