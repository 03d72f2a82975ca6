/*
 * Handles the two messages that NativeRequestManager's main-looper handler receives. A timeout for
 * any code but 100 shows a check-network toast, clears waiting and closes the dialog. A timeout
 * for code 100 resends that code with RobotState.currentCtrlParam until the retry counter runs
 * out. MSG_DISMISS cancels pending timeouts, clears waiting and closes the dialog.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ToastHelper;

import java.util.ArrayList;

final class TimeoutHandler extends Handler {
    final NativeRequestManager manager;

    TimeoutHandler(NativeRequestManager manager, android.os.Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == manager.MSG_TIMEOUT) { //8 秒超时处理
            int mrsp = message.arg1;
            Log.d(NativeRequestManager.TAG, "handleMessage mrsp = " + mrsp);
            if (mrsp != 100) {
                Log.d(NativeRequestManager.TAG, "请检查网络连接----------------");
                ToastHelper.getInstance().showToast(manager.context.getString(R.string.please_check_net));
                manager.waiting = false;
                manager.dismissDialog();
            } else if (manager.currentCtrlDeviceTimes++ >= manager.MAX_CTRL_TIMES) {
                Log.d(NativeRequestManager.TAG, "showWarn currentCtrlDeviceTimes = " + manager.currentCtrlDeviceTimes);
                manager.currentCtrlDeviceTimes = 0;
                manager.waiting = false;
            } else {
                Log.d(NativeRequestManager.TAG, "devCtrlTimeoutHandle currentCtrlDeviceTimes = " + manager.currentCtrlDeviceTimes);
                Log.d(NativeRequestManager.TAG, "devCtrlTimeoutHandle");
                // Must be cleared before the resend; otherwise sendRequest sees waiting set with
                // previousRsp 100 and drops the resend.
                manager.waiting = false;
                //重新发送设备控制请求
                ArrayList list = manager.resetParams();
                list.add("" + RobotState.currentCtrlParam);
                manager.sendRequest(manager.context, 100, list);
            }
        }

        if (message.what == manager.MSG_DISMISS) {//消除timeout msg
            // This removes every pending timeout, whichever request code it belongs to.
            if (manager.handler.hasMessages(manager.MSG_TIMEOUT)) {
                Log.e(NativeRequestManager.TAG, "NOT_TIMEOUT");
                manager.handler.removeMessages(manager.MSG_TIMEOUT);
            }
            // Clearing waiting lets the same code be sent again straight away.
            manager.waiting = false;
            manager.dismissDialog();
        }
    }

}
