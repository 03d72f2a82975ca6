/*
 * Declares the Java entry points of the native networking library; every method is a static native
 * stub with no Java body. The library loads in the static initializer the first time the class is
 * touched, so an absent library fails at that first use with UnsatisfiedLinkError. Only the two
 * status queries return a value to Java. NativeRequestManager reaches most of these methods by
 * mapping a numeric request code and a list of string parameters onto these signatures.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.content.Context;

/**
 * 提供JNI本地调用接口
 */

public class NativeCaller {

    static {
        // Runs once per class initialization; on Android, System.loadLibrary resolves this name to
        // the libNetworkJni.so file in the app's native library directory.
        System.loadLibrary("NetworkJni");
    }

    public static native void SetCallbackContext(Context context);

    public static native void SetNetStatus(int status, String ssid, String ip);

    public static native void NetworkInit(String host, int port, String cloudHost, int cloudPort, boolean debug, String certFile, String keyFile, String caFile);

    public static native void NetworkUnInit();

    /**
     * NativeRequestManager passes RobotState.uid and sessionId here, not
     * values from its params list.
     */
    public static native void SetUserInfo(int userid, String token);

    public static native void SetDeviceWorkStatus(int status);

    public static native boolean NetConnctStatus();

    public static native boolean NetOnlinetStatus();

    public static native void SelectedDeviceId(int deviceID);

    public static native void GetDeviceWorkStatus();

    public static native void UserLogout();

    /**
     * NativeRequestManager sends code 112 here, with timezone parsed by Integer.parseInt and dst
     * by Boolean.parseBoolean, so any text other than a case-insensitive "true" becomes false.
     */
    public static native void UserSetDeviceTime(int timezone, boolean dst);

    public static native void UserGetDeviceTime();

    public static native void UserRegister(String userNickName, String userPwd, String yourEmail, int userAutoLogin, int confirmType);

    public static native void UserNormalRegister(String yourEmail, String usePwd, int userAutoLogin, int confirmType);

    public static native void UserLogin(String userAccount, String userPwd, boolean rememberPwd, int userAutoLogin);

    public static native void LockAtDevice(boolean locked);

    public static native void UserResetPassword(String Newpassword, String NewConfirm, String account, int mType);

    public static native void UserGetAuthcode(String userAccount, int deviceIndex, int deviceID, int queryType);

    public static native void UserGetDeviceIDBySN(String deviceSN);

    public static native void UserAddDevice(String deviceID);

    public static native void UserDeleteDevice(int deviceID);

    public static native void UserGetDeviceLists(int lastDeviceID);

    public static native void ModifyDeviceNickname(String mDevName);

    public static native void UserChangePassword(String mOldPassword, String mNewPassword);

    public static native void UserGetPropertyInfo();

    public static native void UserSetdeviceOrderRecord(int timeType, boolean active, boolean shared, int startDate, int endDate);

    public static native void UserDeletedeviceOrderRecord(int mRecordId);

    public static native void UserUnBindEmail();

    public static native void UserGetBindEmailAuthCode(String mOldPassword);

    public static native void UserBindEmail(String mEmail, String authcode);

    public static native void GetdeviceGlobalInfo(int paramcode);

    public static native void GetdeviceCleanRecords();

    public static native void GetdeviceCleanRecordImage(int taskID);

    public static native void deleteCleanRecordByTaskid(int taskID);

    public static native void deleteCleanRecordByTime(int ts_begin, int ts_end);

    public static native void DeviceEnableUpGrade();

    public static native void ApModeConnect(String ssid, String password, int uid, String token);

    public static native void DeviceBackCharge(boolean mBackCharge);

    public static native void DeviceAutoClean(int mCleanType);

    /**
     * Reached from code 35 when its first parameter is 11, and from code 37 when its first
     * parameter is 2. In both cases the second and third parameters become the type and the value.
     */
    public static native void DeviceParamsSetting(int iParamType, int iParamVal);

    /**
     * Code 155 always passes 1 here and reads no parameters.
     */
    public static native void DeviceResetDefaultSetting(int mReset);

    public static native void DeviceSettingVolume(int mVolume);

    /**
     * Code 35 routes here whenever its first parameter is not 11, passing that first parameter
     * itself.
     */
    public static native void DeviceBrokenSetting(int mBorken);

    /**
     * The manager takes only the first argument from its params; from and to are fixed at 22*60 =
     * 1320 and 7*60 = 420.
     */
    public static native void DeviceQuietHours(int mRelated, int from, int to);

    public static native void DeviceZeroCalibration(int mZero);

    public static native void DeviceSeekLocaltion();

    /**
     * Code 153 calls this with area id 1 and rotation 0, taking the point count and the two
     * coordinates from params; for example ["2","1.5","3.0"] becomes (1, 2, 1.5f, 3.0f, 0).
     */
    public static native void DeviceNavigateMove(int mAreaId, int mPointCount, float mPointX, float mPointY, float fRotateAngle);

    public static native void DevicePointClean(int mPointCount);

    public static native void DeviceMopFloorClean(int mClean);

    public static native void DeviceBorderClean(int mClean);

    public static native void DeviceAreaClean(int mClean);

    public static native void ApModeExit();

    public static native void PullCleanRealMapData(int type);

    public static native void QueryAppNewestVersion(int type);

    public static native void DeviceGetAreaCleanInfo();

    public static native void DeviceSetAreaCleanInfo(int[] aremId, int[] cleanTime, float[] cleanTarget, int mAreaNum);

    public static native void DeviceGetVirwallData();

    public static native void DeviceSetVirwallDataExt(int[] Action, int[] virwallId, int[] pointCount, float[] pointsVurl, int mStructNum);

    public static native void DeviceScrewClean(int mClean);

    public static native void DeviceManualCtrl(int cmdType, int cmdParam);

    public static native void DeviceSetCleanPerferenceInfo(int level, int areaID);

    public static native void DeviceSetVirwallData(int iSetAction, int iIndex, int iPointCnt, float[] pfData);

}
