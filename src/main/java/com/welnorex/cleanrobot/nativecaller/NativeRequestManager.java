/*
 * Funnels app requests to the native layer. sendRequest takes a numeric request code and a list of
 * string parameters, and drops a resend of the same code while one is pending. It then queues a
 * timeout message on a main-looper TimeoutHandler, posts a DialogShowTask to show the loading
 * dialog, parses the strings and calls the matching NativeCaller method. The shared waiting flag
 * and previousRsp tie these steps together: waiting is set on each send and cleared by
 * TimeoutHandler on MSG_TIMEOUT or MSG_DISMISS. A single lazily created instance holds the dialog
 * and the retry counter for code 100.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.RobotState;

import java.util.ArrayList;
import java.util.List;

public class NativeRequestManager {
    static final String TAG = NativeRequestManager.class.getSimpleName();
    /**
     * Shared scratch list handed out by resetParams; every caller gets this same object, so one
     * caller's entries are wiped by the next reset.
     */
    private ArrayList params = new ArrayList();
    /**
     * True from the moment a request is sent until a timeout or MSG_DISMISS clears it; while it is
     * true, a repeat of the last code is dropped.
     */
    boolean waiting = false;

    public final int MSG_TIMEOUT = 12;//进入超时处理
    public final int MSG_DISMISS = 13;//取消超时处理
    final int TIMEOUT_MS = 8000;//normal超时处理8秒
    final int LONG_TIMEOUT_MS = 55000;//长超时处理55秒
    Dialog progressDialog;


    /**
     * Starts at -9999, a value no switch case handles, so the first call never matches the
     * duplicate check.
     */
    private int previousRsp = -9999;
    /**
     * Counts consecutive timeouts of code 100. TimeoutHandler resends while the count read before
     * incrementing is below MAX_CTRL_TIMES, so five resends happen before it gives up and resets
     * the count to 0.
     */
    int currentCtrlDeviceTimes = 0;
    final int MAX_CTRL_TIMES = 5;
    private static NativeRequestManager instance = null;
    Context context = null;

    /**
     * Bound to the main looper, so the timeout toast and the dialog work run on the UI thread
     * whichever thread calls sendRequest.
     */
    public final Handler handler = new TimeoutHandler(this, Looper.getMainLooper());

    private NativeRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Created on first use with the application context, which the timeout toast uses; the dialog
     * is built from the context passed to sendRequest instead.
     */
    public static NativeRequestManager getInstance() {
        if (instance == null) {
            instance = new NativeRequestManager(RobotApplication.getAppContext());
        }
        return instance;
    }

    public final synchronized ArrayList resetParams() {
        this.params.clear();
        return params;
    }

    /**
     * 向JNI层发送协议请求
     */
    public final void sendRequest(Context context, int rsp, List params) {
        // Drops a call only when a request is pending, the code equals the last one sent, and the
        // code is not 160. A different code goes through even while waiting and overwrites
        // previousRsp.
        if (waiting && rsp != 160 && previousRsp == rsp) {
            Log.e(TAG, "is started!!!!!!!还有请求正在等待回应 previousRsp = " + previousRsp);
            return;
        }
        Log.d(TAG, "111 startTimer rsp = " + rsp);
        waiting = true;
        Message msg = Message.obtain();
        msg.what = MSG_TIMEOUT;
        msg.arg1 = rsp;
        //rsp 160 不设超时
        if (rsp != 160) {
            Log.d(TAG, "222 startTimer rsp = " + rsp);
            // The timer and the dialog are queued before the parameters are parsed below, so a
            // parameter that throws leaves both pending until the 8-second timeout clears them.
            handler.sendMessageDelayed(msg, TIMEOUT_MS);
        }
        if (rsp != 100) {
            handler.post(new DialogShowTask(this, context, rsp));
        }
        //参数可能含密码，只记录个数
        if (params != null) {
            Log.i(TAG, "rsp = " + rsp + " invokeNative ----params size = " + params.size());
        } else {
            Log.i(TAG, "rsp = " + rsp + " invokeNative ----params =  mMinuts = ");
        }
        previousRsp = rsp;//保存请求
        // Every parameter is cast to String and parsed here. A non-numeric entry makes
        // Integer.parseInt throw NumberFormatException, and a null list throws in every case that
        // reads it. A code with no case gets only the timer and the dialog.
        switch (rsp) {
            case 3://设置用户信息
                NativeCaller.SetUserInfo(RobotState.uid, RobotState.sessionId);
                break;
            // Expects [account, password, rememberPwd, autoLogin]; for example
            // ["a","p","true","1"] becomes UserLogin("a", "p", true, 1).
            case 10://登录
                NativeCaller.UserLogin((String) params.get(0), (String) params.get(1), Boolean.parseBoolean((String) params.get(2)),
                        Integer.parseInt((String) params.get(3)));
                break;
            case 11://注销用户
                NativeCaller.UserLogout();
                break;
            case 13://修改密码
                NativeCaller.UserChangePassword((String) params.get(0), (String) params.get(1));
                break;
            case 14://找回密码
                NativeCaller.UserResetPassword((String) params.get(0), (String) params.get(1), (String) params.get(2),
                        Integer.parseInt((String) params.get(3)));
                break;
            case 18://注册
                NativeCaller.UserRegister((String) params.get(0), (String) params.get(1), (String) params.get(2),
                        Integer.parseInt((String) params.get(3)), Integer.parseInt((String) params.get(4)));
                break;
            case 22://获取验证码
                NativeCaller.UserGetAuthcode((String) params.get(0), Integer.parseInt((String) params.get(1)), Integer.parseInt((String) params.get(2)), Integer.parseInt((String) params.get(3)));
                break;
            case 26://删除设备
                NativeCaller.UserDeleteDevice(Integer.parseInt((String) params.get(0)));
                break;
            case 27://获取用户下的所有设备
                NativeCaller.UserGetDeviceLists(Integer.parseInt((String) params.get(0)));
                break;
            case 28://修改设备昵称
                NativeCaller.ModifyDeviceNickname((String) params.get(0));
                break;
            case 32://修改订单记录
                NativeCaller.UserSetdeviceOrderRecord(Integer.parseInt((String) params.get(0)), Boolean.parseBoolean((String) params.get(1)), Boolean.parseBoolean((String) params.get(2)),
                        Integer.parseInt((String) params.get(3)), Integer.parseInt((String) params.get(4)));
                break;
            case 33://删除订单,传订单的id
                NativeCaller.UserDeletedeviceOrderRecord(Integer.parseInt((String) params.get(0)));
                break;
            case 35://修改设备参数
                // params[0] picks the path: 11 sends params[1] and params[2] as a general setting,
                // and any other value is passed alone to DeviceBrokenSetting.
                if (Integer.parseInt((String) params.get(0)) == 11)
                    NativeCaller.DeviceParamsSetting(Integer.parseInt((String) params.get(1)), Integer.parseInt((String) params.get(2)));
                else
                    NativeCaller.DeviceBrokenSetting(Integer.parseInt((String) params.get(0)));
                break;
            case 37://修改设备属性 2常规属性 3音量
                // A selector of 2 sends a general setting and 3 sends params[1] as the volume. Any
                // other selector calls nothing native, though the timer and the dialog are already
                // running.
                if (Integer.parseInt((String) params.get(0)) == 2)
                    NativeCaller.DeviceParamsSetting(Integer.parseInt((String) params.get(1)), Integer.parseInt((String) params.get(2)));
                else if (Integer.parseInt((String) params.get(0)) == 3) {
                    NativeCaller.DeviceSettingVolume(Integer.parseInt((String) params.get(1)));
                }
                break;
            case 39://获取设备全局信息 传参数类型
                NativeCaller.GetdeviceGlobalInfo(Integer.parseInt((String) params.get(0)));
                break;
            case 41://删除清洁记录
                NativeCaller.deleteCleanRecordByTime(Integer.parseInt((String) params.get(0)), Integer.parseInt((String) params.get(1)));
                break;
            case 112://修改时区 时间戳 和夏令时
                NativeCaller.UserSetDeviceTime(Integer.parseInt((String) params.get(0)), Boolean.parseBoolean((String) params.get(1)));
                break;
            case 114://归零校准 1
                NativeCaller.DeviceZeroCalibration(1);
                break;
            case 119://修改勿扰模式
                NativeCaller.DeviceQuietHours(Integer.parseInt((String) params.get(0)), 22 * 60, 7 * 60);
                break;
            case 122://寻找机器人
                NativeCaller.DeviceSeekLocaltion();
                break;
            case 123://拖地
                NativeCaller.DeviceMopFloorClean(Integer.parseInt((String) params.get(0)));
                break;
            case 124://沿边
                NativeCaller.DeviceBorderClean(Integer.parseInt((String) params.get(0)));
                break;
            case 125://区域清扫
                NativeCaller.DeviceAreaClean(Integer.parseInt((String) params.get(0)));
                break;
            case 126://螺旋清扫
                NativeCaller.DeviceScrewClean(Integer.parseInt((String) params.get(0)));
                break;
            case 127://设置清扫偏好
                NativeCaller.DeviceSetCleanPerferenceInfo(Integer.parseInt((String) params.get(0)), Integer.parseInt((String) params.get(1)));
                break;
            case 150://开关回充
                NativeCaller.DeviceBackCharge(Boolean.parseBoolean((String) params.get(0)));
                break;
            case 151://全自动清扫
                NativeCaller.DeviceAutoClean(Integer.parseInt((String) params.get(0)));
                break;
            case 153://移动设备目标点坐标
                NativeCaller.DeviceNavigateMove(1, Integer.parseInt((String) params.get(0)),
                        Float.parseFloat((String) params.get(1)), Float.parseFloat((String) params.get(2)), 0);
                break;
            case 154://指哪扫哪
                NativeCaller.DevicePointClean(Integer.parseInt((String) params.get(0)));
                break;
            case 155://恢复出厂设置 1
                NativeCaller.DeviceResetDefaultSetting(1);
                break;
            case 157://启用升级
                NativeCaller.DeviceEnableUpGrade();
                break;
            case 180://正常注册
                NativeCaller.UserNormalRegister((String) params.get(0), (String) params.get(1), Integer.parseInt((String) params.get(2)), Integer.parseInt((String) params.get(3)));
                break;
            case 250://获取清洁记录
                NativeCaller.GetdeviceCleanRecords();
                break;
        }
    }


    /**
     * 关闭请求进度框
     */
    final void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (context != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "removeDialog: " + e.getMessage());
        }
    }
}
