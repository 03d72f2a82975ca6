/*
 * Stand-in for the native library NetworkJni behind com.welnorex.cleanrobot.nativecaller.NativeCaller
 * (it can't load here): a Robolectric shadow with every native method. Each request is printed
 * ("NetworkJni <- ...") and handed to the stand-in cloud (Cloud) and its robots (Robot), which answer
 * through Wire. Reply codes the app reads (rs_cmd, keys in info) are listed at each method.
 */
package networkjni;

import android.content.Context;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(NativeCaller.class)
public class ShadowNativeCaller {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Starts the stand-in again from its seed (each new Application, i.e. each test, does so by itself). */
    public static void reset() {
        Cloud.forget();
    }

    @Implementation
    protected static void SetCallbackContext(Context context) {
        Wire.log("SetCallbackContext");
    }

    @Implementation
    protected static void SetNetStatus(int status, String ssid, String ip) {
        Wire.log("SetNetStatus " + status + " " + ssid + " " + ip);
        Cloud.netStatus(status);
    }

    @Implementation
    protected static void NetworkInit(String host, int port, String cloudHost, int cloudPort, boolean debug, String certFile, String keyFile, String caFile) {
        Wire.log("NetworkInit " + host + ":" + port + " " + cloudHost + ":" + cloudPort);
        Cloud.init();
    }

    @Implementation
    protected static void NetworkUnInit() {
        Wire.log("NetworkUnInit");
        Cloud.unInit();
    }

    /** uid and session token; (0, "") logs out. An unknown or revoked token → rs_cmd 1 result 10015. */
    @Implementation
    protected static void SetUserInfo(int userid, String token) {
        Wire.log("SetUserInfo " + userid + " " + token);
        Cloud.setUser(userid, token);
    }

    @Implementation
    protected static void SetDeviceWorkStatus(int status) {
        Wire.log("SetDeviceWorkStatus " + status);
    }

    @Implementation
    protected static boolean NetConnctStatus() {
        return Cloud.connected();
    }

    @Implementation
    protected static boolean NetOnlinetStatus() {
        return Cloud.online();
    }

    /** → 100 (result 0: the app controls the robot; 103 pushes follow). */
    @Implementation
    protected static void SelectedDeviceId(int deviceID) {
        Wire.log("SelectedDeviceId " + deviceID);
        Cloud.select(deviceID);
    }

    /** → 103 {areaCleanFlag, cleanTime, battary, cleanSize, chargeStatus, workMode, repeatClean}. */
    @Implementation
    protected static void GetDeviceWorkStatus() {
        Wire.log("GetDeviceWorkStatus");
        Cloud.on(103, Robot::status);
    }

    /** → 11. */
    @Implementation
    protected static void UserLogout() {
        Wire.log("UserLogout");
        Cloud.logout();
    }

    /** → 114 (ActivityDeviceManage reads the set-time result there). */
    @Implementation
    protected static void UserSetDeviceTime(int timezone, boolean dst) {
        Wire.log("UserSetDeviceTime " + timezone + " " + dst);
        Cloud.on(114, r -> r.setTime(timezone, dst));
    }

    /** → 113 {deviceTime: the robot's clock, seconds}. */
    @Implementation
    protected static void UserGetDeviceTime() {
        Wire.log("UserGetDeviceTime");
        Cloud.on(113, Robot::time);
    }

    /** → 180 {uid, account}. */
    @Implementation
    protected static void UserNormalRegister(String yourEmail, String usePwd, int userAutoLogin, int confirmType) {
        Wire.log("UserNormalRegister " + yourEmail + " *** " + userAutoLogin + " " + confirmType);
        Cloud.register(usePwd, yourEmail, confirmType);
    }

    /** → 10 {uid, sessionId, account, nickname, email}; 10011 unknown account, 10010 wrong password. */
    @Implementation
    protected static void UserLogin(String userAccount, String userPwd, boolean rememberPwd, int userAutoLogin) {
        Wire.log("UserLogin " + userAccount + " *** " + rememberPwd + " " + userAutoLogin);
        Cloud.login(userAccount, userPwd);
    }

    /** true → 100, false → 99. */
    @Implementation
    protected static void LockAtDevice(boolean locked) {
        Wire.log("LockAtDevice " + locked);
        Cloud.lock(locked);
    }

    /** → 14; the code from 22 is taken from NewConfirm or mType. */
    @Implementation
    protected static void UserResetPassword(String Newpassword, String NewConfirm, String account, int mType) {
        Wire.log("UserResetPassword *** " + NewConfirm + " " + account + " " + mType);
        Cloud.resetPassword(Newpassword, NewConfirm, account, mType);
    }

    /** (account, type, clientType, lang) → 22; type 2/4 recovery (account must exist), 1/3 registration. */
    @Implementation
    protected static void UserGetAuthcode(String userAccount, int deviceIndex, int deviceID, int queryType) {
        Wire.log("UserGetAuthcode " + userAccount + " " + deviceIndex + " " + deviceID + " " + queryType);
        Cloud.authCode(userAccount, deviceIndex);
    }

    /** → 44 {deviceID}. */
    @Implementation
    protected static void UserGetDeviceIDBySN(String deviceSN) {
        Wire.log("UserGetDeviceIDBySN " + deviceSN);
        Cloud.idBySn(deviceSN);
    }

    /** (serial) → 25 {deviceID, alias, version, deviceType}. */
    @Implementation
    protected static void UserAddDevice(String deviceID) {
        Wire.log("UserAddDevice " + deviceID);
        Cloud.addDevice(deviceID);
    }

    /** → 26. */
    @Implementation
    protected static void UserDeleteDevice(int deviceID) {
        Wire.log("UserDeleteDevice " + deviceID);
        Cloud.deleteDevice(deviceID);
    }

    /** → 27 {devlist: [Device]}; devlist left out when the account has no robot. */
    @Implementation
    protected static void UserGetDeviceLists(int lastDeviceID) {
        Wire.log("UserGetDeviceLists " + lastDeviceID);
        Cloud.deviceList();
    }

    /** → 112 (ActivityDeviceManage reads the nickname result there). */
    @Implementation
    protected static void ModifyDeviceNickname(String mDevName) {
        Wire.log("ModifyDeviceNickname " + mDevName);
        Cloud.on(112, r -> r.rename(mDevName));
    }

    /** → 13; 10010 when the old password is wrong. */
    @Implementation
    protected static void UserChangePassword(String mOldPassword, String mNewPassword) {
        Wire.log("UserChangePassword *** ***");
        Cloud.changePassword(mOldPassword, mNewPassword);
    }

    /** → 15 {uid, account, nickname, email}. */
    @Implementation
    protected static void UserGetPropertyInfo() {
        Wire.log("UserGetPropertyInfo");
        Cloud.profile();
    }

    /** (orderid, enable, repeat, day_time, weekday) → 32 {orderid, plans}. */
    @Implementation
    protected static void UserSetdeviceOrderRecord(int timeType, boolean active, boolean shared, int startDate, int endDate) {
        Wire.log("UserSetdeviceOrderRecord " + timeType + " " + active + " " + shared + " " + startDate + " " + endDate);
        Cloud.on(32, r -> r.setPlan(timeType, active, shared, startDate, endDate));
    }

    /** → 33 {plans}. */
    @Implementation
    protected static void UserDeletedeviceOrderRecord(int mRecordId) {
        Wire.log("UserDeletedeviceOrderRecord " + mRecordId);
        Cloud.on(33, r -> r.deletePlan(mRecordId));
    }

    /** → 19. */
    @Implementation
    protected static void UserUnBindEmail() {
        Wire.log("UserUnBindEmail");
        Cloud.bindEmail(null, null);
    }

    /** (e-mail to bind) → 16; the code is mailed (printed). */
    @Implementation
    protected static void UserGetBindEmailAuthCode(String mOldPassword) {
        Wire.log("UserGetBindEmailAuthCode " + mOldPassword);
        Cloud.bindCode(mOldPassword);
    }

    /** → 17; 10016 when the code is wrong. */
    @Implementation
    protected static void UserBindEmail(String mEmail, String authcode) {
        Wire.log("UserBindEmail " + mEmail + " " + authcode);
        Cloud.bindEmail(mEmail, authcode);
    }

    /** → 39 {devinfo: [{voiceMode, brokenEnable, is_open, volume, ecoMode, repeatClean, newVersion, ...}]}. */
    @Implementation
    protected static void GetdeviceGlobalInfo(int paramcode) {
        Wire.log("GetdeviceGlobalInfo " + paramcode);
        Cloud.on(39, Robot::globalInfo);
    }

    /** → 250 {records: [{taskID, beginTime, cleanRate, totalArea}]}. */
    @Implementation
    protected static void GetdeviceCleanRecords() {
        Wire.log("GetdeviceCleanRecords");
        Cloud.on(250, Robot::records);
    }

    /** → 41 {records}. */
    @Implementation
    protected static void deleteCleanRecordByTime(int ts_begin, int ts_end) {
        Wire.log("deleteCleanRecordByTime " + ts_begin + " " + ts_end);
        Cloud.on(41, r -> r.deleteRecords(ts_begin, ts_end));
    }

    /** → 157; the robot installs its new firmware. */
    @Implementation
    protected static void DeviceEnableUpGrade() {
        Wire.log("DeviceEnableUpGrade");
        Cloud.on(157, Robot::upgrade);
    }

    /** (home SSID, password, uid, token) → ApModeCallback(0, serial) when the phone is on a robot's hotspot. */
    @Implementation
    protected static void ApModeConnect(String ssid, String password, int uid, String token) {
        Wire.log("ApModeConnect " + ssid + " *** " + uid + " " + token);
        Cloud.apConnect(ssid, uid);
    }

    /** → 150. */
    @Implementation
    protected static void DeviceBackCharge(boolean mBackCharge) {
        Wire.log("DeviceBackCharge " + mBackCharge);
        Cloud.on(150, r -> r.backCharge(mBackCharge));
    }

    /** 1 start/resume, 2 pause, 0 stop, 3 pause for wall editing → 151. */
    @Implementation
    protected static void DeviceAutoClean(int mCleanType) {
        Wire.log("DeviceAutoClean " + mCleanType);
        Cloud.on(151, r -> r.command(151, mCleanType));
    }

    /** type 1 suction (→ 35), type 3 voice (→ 37). */
    @Implementation
    protected static void DeviceParamsSetting(int iParamType, int iParamVal) {
        Wire.log("DeviceParamsSetting " + iParamType + " " + iParamVal);
        int rs = iParamType == 3 ? 37 : 35;
        Cloud.on(rs, r -> r.set(rs, iParamType == 1 ? "ecoMode" : iParamType == 3 ? "voiceMode" : "param" + iParamType, iParamVal));
    }

    /** → 155; settings, plans, walls and areas back to factory values. */
    @Implementation
    protected static void DeviceResetDefaultSetting(int mReset) {
        Wire.log("DeviceResetDefaultSetting " + mReset);
        Cloud.on(155, Robot::factoryReset);
    }

    /** → 37. */
    @Implementation
    protected static void DeviceSettingVolume(int mVolume) {
        Wire.log("DeviceSettingVolume " + mVolume);
        Cloud.on(37, r -> r.set(37, "volume", mVolume));
    }

    /** → 35. */
    @Implementation
    protected static void DeviceBrokenSetting(int mBorken) {
        Wire.log("DeviceBrokenSetting " + mBorken);
        Cloud.on(35, r -> r.set(35, "brokenEnable", mBorken));
    }

    /** → 119. */
    @Implementation
    protected static void DeviceQuietHours(int mRelated, int from, int to) {
        Wire.log("DeviceQuietHours " + mRelated + " " + from + " " + to);
        Cloud.on(119, r -> r.quiet(mRelated, from, to));
    }

    /** → 28 (ActivityDeviceManage reads the calibration result there). */
    @Implementation
    protected static void DeviceZeroCalibration(int mZero) {
        Wire.log("DeviceZeroCalibration " + mZero);
        Cloud.on(28, r -> Wire.reply(28, 0, null));
    }

    /** → 122; the robot beeps. */
    @Implementation
    protected static void DeviceSeekLocaltion() {
        Wire.log("DeviceSeekLocaltion");
        Cloud.on(122, Robot::beep);
    }

    /** (1, action 1 go / 2 pause / 0 stop, x, y, 0) → 153. */
    @Implementation
    protected static void DeviceNavigateMove(int mAreaId, int mPointCount, float mPointX, float mPointY, float fRotateAngle) {
        Wire.log("DeviceNavigateMove " + mAreaId + " " + mPointCount + " " + mPointX + " " + mPointY + " " + fRotateAngle);
        Cloud.on(153, r -> r.navigate(mPointCount, mPointX, mPointY));
    }

    /** → 154. */
    @Implementation
    protected static void DevicePointClean(int mPointCount) {
        Wire.log("DevicePointClean " + mPointCount);
        Cloud.on(154, r -> r.command(154, mPointCount));
    }

    /** → 123. */
    @Implementation
    protected static void DeviceMopFloorClean(int mClean) {
        Wire.log("DeviceMopFloorClean " + mClean);
        Cloud.on(123, r -> r.command(123, mClean));
    }

    /** → 124. */
    @Implementation
    protected static void DeviceBorderClean(int mClean) {
        Wire.log("DeviceBorderClean " + mClean);
        Cloud.on(124, r -> r.command(124, mClean));
    }

    /** → 125. */
    @Implementation
    protected static void DeviceAreaClean(int mClean) {
        Wire.log("DeviceAreaClean " + mClean);
        Cloud.on(125, r -> r.command(125, mClean));
    }

    /** 1|6 → binary 300 then the stream (303, 305, 307, 308, 311, 312); 0 stops it. */
    @Implementation
    protected static void PullCleanRealMapData(int type) {
        Wire.log("PullCleanRealMapData " + type);
        Cloud.on(0, r -> r.subscribe(type));
    }

    /** → 40 {app_version, is_force}. */
    @Implementation
    protected static void QueryAppNewestVersion(int type) {
        Wire.log("QueryAppNewestVersion " + type);
        Cloud.appVersion();
    }

    /** → 105 {AreaCount, AreaListInfo: [{AreaId, AreaInfo: [{PosX, PosY}]}]}. */
    @Implementation
    protected static void DeviceGetAreaCleanInfo() {
        Wire.log("DeviceGetAreaCleanInfo");
        Cloud.on(105, Robot::areas);
    }

    /** (ids, point counts, points, n) → 106. */
    @Implementation
    protected static void DeviceSetAreaCleanInfo(int[] aremId, int[] cleanTime, float[] cleanTarget, int mAreaNum) {
        Wire.log("DeviceSetAreaCleanInfo " + Arrays.toString(aremId) + " " + Arrays.toString(cleanTime) + " " + Arrays.toString(cleanTarget) + " " + mAreaNum);
        Cloud.on(Robot.AREA_SAVED, r -> r.setShapes(false, aremId, cleanTime, cleanTarget, mAreaNum));
    }

    /** → 107 {VirwallCount, VirwallList: [{Virwallid, Virwallinfo: [{VirwallPosX, VirwallPosY}]}]}. */
    @Implementation
    protected static void DeviceGetVirwallData() {
        Wire.log("DeviceGetVirwallData");
        Cloud.on(107, Robot::walls);
    }

    /** (ids, types 1 rect / 2 line, point counts, points, n) → 121; replaces the walls. */
    @Implementation
    protected static void DeviceSetVirwallDataExt(int[] Action, int[] virwallId, int[] pointCount, float[] pointsVurl, int mStructNum) {
        Wire.log("DeviceSetVirwallDataExt " + Arrays.toString(Action) + " " + Arrays.toString(virwallId) + " " + Arrays.toString(pointCount) + " " + Arrays.toString(pointsVurl) + " " + mStructNum);
        Cloud.on(121, r -> r.setShapes(true, Action, pointCount, pointsVurl, mStructNum));
    }

    /** → 126. */
    @Implementation
    protected static void DeviceScrewClean(int mClean) {
        Wire.log("DeviceScrewClean " + mClean);
        Cloud.on(126, r -> r.command(126, mClean));
    }

    /** (robot id, 1 forward / 2 back / 3 left / 4 right / 0 stop; 10 leaves manual mode); no reply. */
    @Implementation
    protected static void DeviceManualCtrl(int cmdType, int cmdParam) {
        Wire.log("DeviceManualCtrl " + cmdType + " " + cmdParam);
        Cloud.on(0, r -> r.manual(cmdParam));
    }

    /** (level, twice-clean 0/1) → 127. */
    @Implementation
    protected static void DeviceSetCleanPerferenceInfo(int level, int areaID) {
        Wire.log("DeviceSetCleanPerferenceInfo " + level + " " + areaID);
        Cloud.on(127, r -> r.set(127, "repeatClean", areaID));
    }

    /** (wall id, 1, 0, 8 floats) deletes the wall → 108. */
    @Implementation
    protected static void DeviceSetVirwallData(int iSetAction, int iIndex, int iPointCnt, float[] pfData) {
        Wire.log("DeviceSetVirwallData " + iSetAction + " " + iIndex + " " + iPointCnt + " " + Arrays.toString(pfData));
        Cloud.on(Robot.WALL_DELETED, r -> r.deleteWall(iSetAction));
    }
}
