/*
 * Runs the settings screen for the robot held in RobotState, using its name, serial, id and
 * firmware version. initViews registers this screen for bridge replies, asks for global info and
 * the device time, starts a clock thread and picks rows by firmware version. onResume then redraws
 * the voice, auto-clean and quiet-hours switches from the "cleanRobot" preferences. A tap either
 * opens a dialog or flips a local flag and sends a numbered request, and NetMessage routes the
 * numbered replies, mostly by posting tasks to NativeRequestManager's handler. onDestroy
 * interrupts the clock threads, recycles the upgrade GIF and dismisses each dialog field.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Device settings screen. State is read from "cleanRobot" prefs on resume, setting requests go out
 * through NativeRequestManager with numeric codes, and their replies are handled in NetMessage
 * (nickname 28 answers as 112, zero calibration 114 as 28, device time 112 as 114).
 */
public class ActivityDeviceManage extends BaseActivity {

	/**
	 * Log tag "Robot/" plus the simple class name, giving "Robot/ActivityDeviceManage".
	 */
	static final String TAG = "Robot/" + ActivityDeviceManage.class.getSimpleName();

	private LinearLayout ll_back;
	private ImageView center_img_broken_clean;
	ImageView deviceman_iv_new_version;
	TextView deviceman_tv_version_name;

	SeekBar deviceman_seekbar; //音量进度条
	private ImageView center_img_nicheng_go;
	ImageView deviceman_img_wurao;

	TextView deveiceman_tv_time; //时间安排
	RelativeLayout deviceman_voice_ctrl;
	private RelativeLayout deviceman_rl_nichen;
	private RelativeLayout deviceman_rl_broken_clean;
	private RelativeLayout deviceman_rl_wurao;
	private RelativeLayout deviceman_rl_manual_control;
	TextView deviceman_nichen;

	private TextView deviceman_tv_did;
	private RelativeLayout deviceman_rl_divice_choose;
	private RelativeLayout deveiceman_rl_reset_setting;
	private RelativeLayout deviceman_rl_divice_zero;
	private RelativeLayout deviceman_divice_upgrade;
	private RelativeLayout deviceman_divice_upgrade_time; //设备时间

	private View deviceman_rl_line3;
	private View deviceman_rl_line_wurao;
	private View devicelist_img_line4; //防打扰 三条线

	private View deviceman_rl_zero_line;

	/**控制变量*/
	int voiceMode = 1;
	/**
	 * Like voiceMode above, these hold 1 for on and 0 for off. onResume reloads them from prefs
	 * with 1 as the default.
	 */
	int brokenEnable = 0;
	int wuraoEnable = 0;
	/**
	 * Only setVoiceStatus sets this, always to 2, and sends it as the first request parameter.
	 */
	int currentStatus = 0;
	/**
	 * Replaced by each showDialogNickname call and dismissed in onDestroy.
	 */
	public Dialog dialogNickname = null;
	public String nickname = "";

	private long sysTime;
	private CharSequence sysTimeStr;
	PhoneClockThread mobThread;
	long mobTime;
	CharSequence mobTimeStr; // 手机时间
	/**
	 * Started once in initViews and interrupted in onDestroy.
	 */
	private DeviceClockThread timethread;
	/**
	 * Decoded at most once by showDialogReboot, shared by later reboot dialogs and recycled in
	 * onDestroy.
	 */
	private  GifDrawable gifFromAssets;
	String lan;
	int currentProgress;
	/**
	 * 1-based volume level read from prefs in onResume; a successful reset reply writes 10.
	 */
	int volume;
	/**
	 * Reply 100 is ignored unless this is true.
	 */
	public boolean isUpdating = false;
	/**
	 * Built lazily by showDialogReboot and nulled after a successful reply 100, so the next call
	 * builds a fresh dialog.
	 */
	public Dialog dialogReboot = null;

	Handler mHandler = new DeviceManageHandler(this);
	/**
	 * Text field of the most recently built nickname dialog.
	 */
	EditText dialog_cp_et_msg;


	/**
	 * Device clock in seconds, from the "deviceTime" field of a successful reply 113.
	 */
	long deviceTime ;

	@Override
	protected void initViews() {
		Log.d( TAG, "home;;;initViews: ActivityDeviceManage ");
		// Registered before the requests below, so their replies (113) reach this screen.
		BridgeService.setMessageCallbackInterface(this);
		// Requested before the layout exists; the reply is handled outside this class's switch.
		NativeCaller.GetdeviceGlobalInfo(RobotState.currentDevid);
		// setContentView must come before init(), which looks up every view used below; reversing
		// them would leave the fields null.
		setContentView(R.layout.activity_device_man);
		init();
		NativeCaller.UserGetDeviceTime(); // 获取设备时间
		// Runs alongside the screen until onDestroy interrupts it.
		timethread = new DeviceClockThread(this);
		timethread.start();

		// Offsets the thumb by a quarter of its intrinsic width, e.g. a 40 px thumb gives 10.
		deviceman_seekbar.setThumbOffset(deviceman_seekbar.getThumb().getIntrinsicWidth()/4); //seekbar icon object
		deviceman_seekbar.setOnSeekBarChangeListener(new VolumeSeekListener(this)); //设置滚动条监听

		// 升级对话框弹窗
		if(getIntent().getBooleanExtra("update",true)){
			// The extra defaults to true, so the upgrade dialog opens unless the starting intent
			// passes update=false.
			showDialogWarnUpdate();
		}

		//升级VERSION 是否支持防打扰功能
		if(VersionUtil.compareVersion(RobotState.currentDeviceVersion,"1.0")>0){
			// This branch runs when compareVersion returns more than 0, e.g. firmware "1.1"
			// against "1.0". The device-time and quiet-hours rows show, while the auto-clean row
			// and its divider stay hidden in both branches.
			deviceman_divice_upgrade_time.setVisibility(View.VISIBLE); // 硬件时间
			devicelist_img_line4.setVisibility(View.VISIBLE);

			deviceman_rl_wurao.setVisibility(View.VISIBLE); //防打扰
			deviceman_rl_line_wurao.setVisibility(View.VISIBLE);

			deviceman_rl_broken_clean.setVisibility(View.GONE);
			deviceman_rl_line3.setVisibility(View.GONE);
		}else {
			// When compareVersion gives 0 or less, the time and quiet-hours rows and their
			// dividers are hidden too.
			deviceman_divice_upgrade_time.setVisibility(View.GONE);
			devicelist_img_line4.setVisibility(View.GONE);

			deviceman_rl_wurao.setVisibility(View.GONE);
			deviceman_rl_line_wurao.setVisibility(View.GONE);

			deviceman_rl_broken_clean.setVisibility(View.GONE);
			deviceman_rl_line3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume, so this screen is the reply target whenever it is in
		// front, e.g. after returning from manual control.
		BridgeService.setMessageCallbackInterface(this);
		Log.d( TAG, "home;;;onResume: ActivityDeviceManage");
		//获取语音设置
		volume = PrefsHelper.getInt(RobotApplication.getAppContext(), "cleanRobot", "volume", 1); //map  volume 声音
		// Volume is stored 1-based while the seekbar is 0-based.
		deviceman_seekbar.setProgress( volume-1);
		voiceMode = PrefsHelper.getInt(this, "cleanRobot", "voiceMode", 1);
		brokenEnable = PrefsHelper.getInt(this, "cleanRobot", "brokenEnable", 1);
		wuraoEnable = PrefsHelper.getInt(this, "cleanRobot", "wuraoEnable", 1);
		String systemVersion = PrefsHelper.getString(this, "cleanRobot", "systemVersion");
		// 1 means an upgrade is available and shows the badge. In both branches the stored version
		// name is shown only when it is non-empty.
		int newVersion= PrefsHelper.getInt(this, "cleanRobot", "newVersion", 0);

		if (newVersion == 1){
			//检测到新版本
			deviceman_divice_upgrade.setEnabled(true);
			deviceman_iv_new_version.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(systemVersion)){
				deviceman_tv_version_name.setText(systemVersion);
			}
		}else {
			//没有检测到新版本
			deviceman_divice_upgrade.setEnabled(true);
			deviceman_iv_new_version.setVisibility(View.GONE);
			Log.d( TAG, "home;;;  initViews: ActivityDeviceManage  softversion "+systemVersion);
			if (!TextUtils.isEmpty(systemVersion)){
				deviceman_tv_version_name.setText(systemVersion);
			}
		}

		//中间层改变状态
		if (voiceMode == 1){
			//打开语音
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_pressed);
			
			// With voice on, the volume row is fully opaque and the seekbar responds. With voice
			// off it drops to 0.35 alpha and the seekbar is disabled, so volume can't be changed
			// while muted.
			deviceman_voice_ctrl.setAlpha(1.0f);
			deviceman_seekbar.setEnabled(true);
		}else{
			//关闭语音
			deviceman_voice_ctrl.setAlpha(0.35f);
			deviceman_seekbar.setEnabled(false);
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_no_press);
		}
		
		// Only the icon changes here, because initViews hides this row in both version branches.
		if (brokenEnable == 1){
			//自动清扫
			center_img_broken_clean.setImageResource( R.drawable.icon_black_pressed);
			
		}else{
			//手动清扫
			center_img_broken_clean.setImageResource( R.drawable.icon_black_no_press);
		}
		if (wuraoEnable == 1){
			//打开防打扰
			deviceman_img_wurao.setImageResource( R.drawable.icon_black_pressed);
		}else{
			//关闭防打扰
			deviceman_img_wurao.setImageResource( R.drawable.icon_black_no_press);
		}

	}

	@Override
	protected void setListeners() {
		// These eleven views send taps to onClick; the seekbar has its own listener set in
		// initViews.
		ll_back.setOnClickListener(this);
		deviceman_rl_nichen.setOnClickListener( this);
		center_img_nicheng_go.setOnClickListener( this);
		center_img_broken_clean.setOnClickListener( this);
		deviceman_rl_divice_choose.setOnClickListener( this);
		deviceman_divice_upgrade.setOnClickListener( this);
		deveiceman_rl_reset_setting.setOnClickListener(this);
		deviceman_rl_divice_zero.setOnClickListener( this);
		deviceman_rl_manual_control.setOnClickListener( this);
		deviceman_img_wurao.setOnClickListener( this);
		deviceman_divice_upgrade_time.setOnClickListener( this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

			case R.id.center_img_nicheng_go:
				setVoiceStatus(); // 声音
				break;
			case R.id.deviceman_rl_nichen:
				showDialogNickname(); // 昵称
				break;
			case R.id.deviceman_divice_upgrade_time:
				// The formatted phone time is only logged; the dialog formats its own copy.
				Log.e( TAG, "onClick:  synchronization_time"+System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");

  				String str = format.format(System.currentTimeMillis());
				Log.e( TAG, "onClick:  synchronization_time ---  "+str );
				showDialogResetTime();
				break;
			case R.id.center_img_broken_clean:
				setBrokenClean(); //档案清扫
				break;
			case R.id.deviceman_img_wurao:
				setQuietHours(); // 防打扰模式
				break;
			case R.id.deviceman_rl_manual_control:
				Intent intent = new Intent( this, ActivityDeviceManualControl.class );
				startActivity( intent );
				break;
			case R.id.deviceman_rl_divice_choose:
				Intent intent1 = new Intent( this, ActivityDeviceList.class );
				startActivity( intent1 );
				// Finishing after opening the device list means going back from the list does not
				// return to this screen.
				finish(); // 退出页面
				break;
			case R.id.deviceman_rl_divice_zero:
				showDialogDeviceZeroCalibration(); // 零点
				break;
			case R.id.deviceman_divice_upgrade:
				Log.d( TAG, "onClick: 固件升级" );//固件升级
				// Reads newVersion fresh from prefs rather than using onResume's value. A value of
				// 1 opens the upgrade dialog; otherwise a toast names the stored version as the
				// latest, and nothing appears if no version is stored.
				int newVersion= PrefsHelper.getInt(ActivityDeviceManage.this, "cleanRobot", "newVersion", 0);

				if (newVersion == 1){
					showDialogWarnUpdate();
				}else{
					String systemVersion = PrefsHelper.getString(ActivityDeviceManage.this, "cleanRobot", "systemVersion");

					if (!TextUtils.isEmpty(systemVersion)) {
						ToastHelper.getInstance().show(systemVersion + getString(R.string.the_latest_version));
					}
				}
				break;
			case R.id.deveiceman_rl_reset_setting:
				showDialogWarnReset(); //重置
				break;
			default:
				break;
		}
	}

	@Override
	public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
		super.NetMessage( rs_cmd, msgType, json, binary, size );

		// rsp is inherited rather than declared here, so the check relies on super.NetMessage
		// having run just above; a null rsp ends handling for every command.
		if(rsp == null){
			return;
		}

		// Commands match the codes used in sendRequest: 35 from setBrokenClean, 37 from
		// setVoiceStatus and 119 from setQuietHours. Most results are posted to
		// NativeRequestManager's handler instead of touching views here.
		switch (rs_cmd){
			case 28:
				NativeRequestManager.getInstance().handler.post(new ZeroCalibrationResultTask(this));
				break;
			case 35:
				NativeRequestManager.getInstance().handler.post(new BrokenCleanResultTask(this));
				break;
			case 37:
				NativeRequestManager.getInstance().handler.post(new DeviceSettingResultRunnable(this));
				break;
			case 100:
				// Reply 100 acts only during an update. On success it marks the user logged in,
				// drops the reboot dialog and posts UpgradeRebootTask; any other result calls
				// LockAtDevice(true).
				if(isUpdating){
					if(rsp!=null&&rsp.getResult()==0){
						RobotState.isLoggedIn = true;
						if(dialogReboot!=null){
							dialogReboot.dismiss();
							dialogReboot=null;
						}
						NativeRequestManager.getInstance().handler.post(new UpgradeRebootTask(this));
					}else {
						NativeCaller.LockAtDevice(true);
					}
				}
				break;
			case 112:
				NativeRequestManager.getInstance().handler.post(new NicknameUpdateTask(this));
				break;
			case 113: // USER_GET_DEVICE_TIME
				// A successful reply stores the device seconds and only logs them formatted, e.g.
				// 90 becomes 90000 ms for Calendar. Every failed reply sends UserGetDeviceTime
				// again right away.
				if(rsp!=null&&rsp.getResult()==0){
					// The device reports seconds.
					deviceTime = rsp.getInfo().get("deviceTime").getAsLong();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(deviceTime * 1000L);
					String deviceTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
					Log.d( TAG, "NetMessage: " + deviceTimeStr );
					Log.e( TAG, "NetMessage: USER_GET_DEVICE_TIME  " + deviceTime + "  , int " + (int) deviceTime
							+ " ,  " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(deviceTime * 1000L) );
				}else{
					//获取失败, 重新获取设备时间
					NativeCaller.UserGetDeviceTime();
				}
				break;
			case 114:
				if (rsp != null && rsp.getResult() == 0 ){
					// Both outcomes post the same DeviceTimeResultTask.
					NativeRequestManager.getInstance().handler.post(new DeviceTimeResultTask(this));
				}else{
					NativeRequestManager.getInstance().handler.post(new DeviceTimeResultTask(this));
				}
				break;
			case 119:
				// The quiet-hours switch changes only through these tasks; setQuietHours sends the
				// request without touching wuraoEnable.
				if (rsp != null && rsp.getResult() == 0 ){// 0 代表成功
					NativeRequestManager.getInstance().handler.post(new QuietHoursToggleTask(this));
				}else{
					NativeRequestManager.getInstance().handler.post(new SetFailedNotifyTask(this));
				}
				break;
			case 155:
				Log.d( TAG, "handle_Msg_Cb DEVICE_RESET_CONF_CTRL  " );//复位确认回调
				// On success the plan cache and firstPlan are cleared, and voice, eco mode,
				// auto-clean and quiet hours are set back to 1 with volume set to 10. These are
				// the values onResume will read next.
				if(rsp!=null&&rsp.getResult()==0){
					//复位成功
					CacheUtil.clear(this, "planTimeFile");
					// ecoMode is removed and then written as 1 a few lines below, so it ends up as
					// 1.
					PrefsHelper.remove(this, "cleanRobot", "ecoMode");
					PrefsHelper.putString(this, "cleanRobot", "firstPlan", "");
					PrefsHelper.putInt(this, "cleanRobot", "voiceMode", 1);
					PrefsHelper.putInt(this, "cleanRobot", "ecoMode", 1);
					PrefsHelper.putInt(this, "cleanRobot", "volume", 10);
					PrefsHelper.putInt(this, "cleanRobot", "brokenEnable", 1);
					PrefsHelper.putInt(this, "cleanRobot", "wuraoEnable", 1);
					// The kickout task is posted 1000 ms later rather than at once.
					NativeRequestManager.getInstance().handler.postDelayed(new SetSuccessKickoutTask(this),1000);
				}else{
					//复位失败
					NativeRequestManager.getInstance().handler.post(new ResetFailedToastTask(this));
				}
				break;
			case 157://固件升级确认回调
				if(rsp!=null&&rsp.getResult()==0){
					Log.d( TAG, "run: 设备升级控制响应  释放控制权" );
					// After a confirmed upgrade, LockDeviceRunnable runs 30000 ms (30 s) later.
					// newVersion is cleared so the next resume hides the badge, and netReady is
					// set to false.
					NativeRequestManager.getInstance().handler.postDelayed(new LockDeviceRunnable(this),30000);
					PrefsHelper.putInt(this, "cleanRobot", "newVersion", 0);
					RobotApplication.netReady = false;
				}else{
					NativeRequestManager.getInstance().handler.post(new UpgradeFailTask(this));
				}
				break;
			default:
				break;
		}
	}

	private void init() {
		// The casts assume the view types in activity_device_man; a view with a different type
		// would throw ClassCastException here.
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		deviceman_rl_nichen = (RelativeLayout) findViewById( R.id.deviceman_rl_nichen);
		deviceman_divice_upgrade_time = (RelativeLayout) findViewById( R.id.deviceman_divice_upgrade_time); // 设备时间
		deviceman_nichen = (TextView) findViewById(R.id.deviceman_nichen);
		deviceman_tv_did = (TextView) findViewById(R.id.deviceman_tv_did);
		center_img_nicheng_go = (ImageView) findViewById(R.id.center_img_nicheng_go);

		deviceman_rl_broken_clean = (RelativeLayout) findViewById( R.id.deviceman_rl_broken_clean); //档案清扫
		center_img_broken_clean = (ImageView) findViewById(R.id.center_img_broken_clean);
		deviceman_rl_divice_choose = (RelativeLayout) findViewById( R.id.deviceman_rl_divice_choose); // 设备的选择
		deviceman_divice_upgrade = (RelativeLayout) findViewById( R.id.deviceman_divice_upgrade); // 设备的升级

		deveiceman_rl_reset_setting = (RelativeLayout) findViewById(R.id.deveiceman_rl_reset_setting); // 重置设置
		deviceman_tv_version_name = findViewById( R.id.deviceman_tv_version_name); //设备的version  name
		deviceman_iv_new_version = findViewById( R.id.deviceman_iv_new_version); //升级小图标

		deviceman_seekbar = (SeekBar) findViewById( R.id.deviceman_seekbar); //音量滚动条
		deviceman_voice_ctrl = (RelativeLayout) findViewById( R.id.deviceman_voice_ctrl); //语音调节

		deviceman_rl_divice_zero = (RelativeLayout) findViewById( R.id.deviceman_rl_divice_zero); // 设备零点

		deviceman_rl_wurao = (RelativeLayout) findViewById( R.id.deviceman_rl_wurao); //防打扰
		deviceman_rl_manual_control = (RelativeLayout) findViewById( R.id.deviceman_rl_manual_control); //手动控制
		deviceman_img_wurao = (ImageView) findViewById(R.id.deviceman_img_wurao);

		deviceman_rl_line3 = findViewById( R.id.deviceman_rl_line3);
		devicelist_img_line4 = findViewById( R.id.devicelist_img_line4);
		deviceman_rl_line_wurao = findViewById( R.id.deviceman_rl_line_wurao);
		deviceman_rl_zero_line = findViewById( R.id.deviceman_rl_zero_line);
		deveiceman_tv_time = (TextView) findViewById(R.id.deveiceman_tv_time);

		// The name and serial come from RobotState at build time and are not refreshed by
		// onResume.
		deviceman_nichen.setText(RobotState.currentDeviceName);
		deviceman_tv_did.setText(RobotState.currentDeviceSn);
	}



	private void setBrokenClean() {
		// brokenEnable and the icon flip before the request goes out, so the screen shows the new
		// state before reply 35 arrives. The pref is not written here, and changeBrokenCleanStatus
		// later redraws from the pref.
		if (brokenEnable == 1) {
			//自动清扫
			//关闭自动清扫
			center_img_broken_clean.setImageResource( R.drawable.icon_black_no_press);

			brokenEnable = 0;

		} else {
			//开启自动清扫
			center_img_broken_clean.setImageResource( R.drawable.icon_black_pressed);
			brokenEnable = 1;

		}
		List<String> params =  NativeRequestManager.getInstance().resetParams();
		// The single parameter is the new state, e.g. turning auto-clean off sends ["0"] with
		// command 35.
		if(brokenEnable==1){
			params.add("1");
		}else{
			params.add("0");
		}
		NativeRequestManager.getInstance().sendRequest(this, 35, params);
		
	}
	//防打扰
	private void setQuietHours() {
		// Turning quiet hours off sends command 119 with ["0"] and no confirmation. Turning it on
		// only opens the confirm dialog, whose listener is responsible for any request.
		Log.e( TAG, "setQuietHours: wuraoEnable"+wuraoEnable );
		if (wuraoEnable == 1) {
			//关闭防打扰

			List<String> params =  NativeRequestManager.getInstance().resetParams();
			params.add("0");
			NativeRequestManager.getInstance().sendRequest(this, 119, params);
		} else {
			//开启防打扰
			showDialogQuietHours();
		}
	}

  

	//设置语音
	private void setVoiceStatus() {
		// Flips voiceMode and the icon, then sends command 37. For example, switching voice off
		// sends ["2", "3", "0"] and switching it on sends ["2", "3", "1"].
		if (voiceMode == 1) {
			//关闭语音信号
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_no_press);
			voiceMode = 0;

		} else {
			//开启语音信号
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_pressed);
			voiceMode = 1;

		}
		currentStatus =2;
		//需要发起设置信号
		List<String> params = NativeRequestManager.getInstance().resetParams();
		params.add("" + currentStatus);
		params.add("3");
		if(voiceMode==1){
			params.add("1");
		}else{
			params.add("0");
		}
		NativeRequestManager.getInstance().sendRequest(this, 37, params);
	}

	//获取开关状态 信号
	final void changeGetVoiceStatus() {
		// Redraws only the icon from the pref, defaulting to on. The voiceMode field and the
		// seekbar are left as they are.
		int openFlag = PrefsHelper.getInt(this, "cleanRobot", "voiceMode", 1);
		if (openFlag == 1) {
			//开启语音信号
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_pressed);
		} else {
			//关闭语音信号
			center_img_nicheng_go.setImageResource( R.drawable.icon_black_no_press);
		}
	}

	//自动清扫
	final void changeBrokenCleanStatus() {
		// Like changeGetVoiceStatus, this changes only the icon; brokenEnable itself is not
		// reloaded.
		int openFlag = PrefsHelper.getInt(this, "cleanRobot", "brokenEnable", 1);
		if (openFlag == 1) {
			//开启自动清扫
			center_img_broken_clean.setImageResource( R.drawable.icon_black_pressed);
		} else {
			//灰色  关闭

			center_img_broken_clean.setImageResource( R.drawable.icon_black_no_press);
		}
	}

	//昵称设置
	//修改昵称
	public void showDialogNickname() {

		// A new dialog is built on every call, replacing the previous dialogNickname and
		// dialog_cp_et_msg references.
		dialogNickname = new Dialog( this);
		dialogNickname.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNickname.setContentView(R.layout.dialog_change_nichen);
		dialogNickname.setCanceledOnTouchOutside(false);
		Button dialog_cp_btn_cancel = (Button) dialogNickname.findViewById(R.id.dialog_cp_btn_cancel);
		Button dialog_cp_btn_ok = (Button) dialogNickname.findViewById(R.id.dialog_cp_btn_sure_email_warn);
		dialog_cp_et_msg = (EditText) dialogNickname.findViewById(R.id.dialog_cp_et_msg);
		// A name longer than 16 chars starts the field empty; otherwise the field is prefilled
		// with the cursor after its last char. For example, a 17-char name gives an empty field.
		if(RobotState.currentDeviceName.length()>16){
			dialog_cp_et_msg.setText("");
		}else {
			dialog_cp_et_msg.setText(RobotState.currentDeviceName);
			dialog_cp_et_msg.setSelection(RobotState.currentDeviceName.length());
		}

		// Both listeners get this activity and work from the dialogNickname and dialog_cp_et_msg
		// fields set above.
		dialog_cp_btn_cancel.setOnClickListener( new NicknameCancelListener(this));
		
		dialog_cp_btn_ok.setOnClickListener( new NicknameConfirmListener(this));

		dialogNickname.show();
	}

	/**
	 * Removes each character the negated class does not allow, such as spaces and characters
	 * outside the listed letters, digits, punctuation and CJK range, then trims. For example, "a
	 * b!" becomes "ab!".
	 */
	public  String stringFilter(String str) {
		String regEx = "[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？一-龥]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Returns true as soon as one char falls outside isEmojiCharacter's ranges. A Java char is at
	 * most 0xFFFF, so the surrogate halves 0xD800–0xDFFF that encode characters above U+FFFF, such
	 * as most emoji, always count; "abc" gives false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns true for NUL, tab, LF, CR and the listed ranges. Control chars such as 0x1 and lone
	 * surrogates return false.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) ||
				(codePoint == 0x9) ||
				(codePoint == 0xA) ||
				(codePoint == 0xD) ||
				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}


	//弹窗设备升级指令
	Dialog upgradeDialog = null;
	private void showDialogWarnUpdate(){
		// Built once and reused, so the listeners are attached only on the first call. Touching
		// outside cancels it, and onDestroy dismisses it.
		if(upgradeDialog==null){
			upgradeDialog=new Dialog(this);
			upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			upgradeDialog.setContentView(R.layout.dialog_dev_upgrade);
			upgradeDialog.setCanceledOnTouchOutside(true);

			Button dialog_upgrade_btn_cancel = (Button) upgradeDialog.findViewById(R.id.dialog_upgrade_btn_cancel);
			Button dialog_upgrade_btn_ok = (Button) upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok);

			dialog_upgrade_btn_cancel.setOnClickListener( new UpgradeDismissListener(this));
			
			dialog_upgrade_btn_ok.setOnClickListener( new UpgradeConfirmListener(this));
		}
		upgradeDialog.show();

	}

	final void showDialogReboot(){
		// Cannot be cancelled by the user; it closes through a successful reply 100 or onDestroy.
		if(dialogReboot==null){
			dialogReboot = new Dialog(this);
			dialogReboot.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
			GifImageView update = (GifImageView)dialogView.findViewById( R.id.update );

			 // Only the exact value "zh" picks the Chinese GIF.
			 lan = ScreenUtil.getLanguage(this);
			Log.d( "tttt", "onCreate: 当前语言  当前语言"+ lan);

			// The Chinese GIF for "zh", the English one for any other language. It is decoded once
			// and kept in gifFromAssets until onDestroy recycles it.
			if (lan.equals("zh")){
				try {
					if(gifFromAssets==null){
						gifFromAssets = new GifDrawable(getAssets(),"update.gif");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}    //从asserts读取gif动图
			}else {
				try {
					if(gifFromAssets==null){
						gifFromAssets = new GifDrawable(getAssets(), "update_en.gif");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}    //从asserts读取gif动图
			}
			update.setImageDrawable(gifFromAssets);

			// The loop count is set on the shared drawable each time a new dialog is built.
			gifFromAssets.setLoopCount(1000);    //设置gif循环次数
			gifFromAssets.start();    //开始播放gif
			dialogReboot.setContentView(dialogView);
			dialogReboot.setCancelable(false);
		}
		dialogReboot.show();
	}

	//弹窗恢复出厂设置
	CommonDialog myDialog; //提醒框   mydialog
	private void showDialogWarnReset(){

		// myDialog is one CommonDialog shared by the reset, quiet-hours, zero-calibration and time
		// dialogs. Each show method therefore resets the title, message, colour and both buttons,
		// since whichever opened last owns them.
		if(myDialog==null){
			myDialog = new CommonDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_reset));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogHideListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new FactoryResetConfirmListener(this));
		myDialog.show();
	}

	//弹窗防打扰
	private void showDialogQuietHours(){

		// Shares myDialog with the other confirm dialogs, so the quiet-hours text and buttons
		// replace whatever was set before.
		if(myDialog==null){
			myDialog = new CommonDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_wurao));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new QuietHoursCancelListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new QuietHoursConfirmListener(this));
		myDialog.show();
	}

	//零点校准
	private void showDialogDeviceZeroCalibration(){
		// The same shared dialog, but its message uses color_title_black instead of the plan-text
		// colour.
		if(myDialog==null){
			myDialog = new CommonDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.zero_calibration_notice));
		myDialog.setMessageColor(getResources().getColor(R.color.color_title_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogDismissListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new ZeroCalibrationConfirmListener(this));
		myDialog.show();
	}

	Dialog restartDialog;
	//弹窗被踢出
	final void showUserKickoutDialog() {
		// Built once, cannot be cancelled, and has one button whose listener gets this activity.
		if(restartDialog==null){
			restartDialog = new Dialog(this);
			restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			restartDialog.setContentView(R.layout.dialog_user_kickoutl);
			restartDialog.setCancelable(false);
			TextView user_kickout_dialog_message = (TextView) restartDialog.findViewById( R.id.dialog_kickout_tv_msg);
			user_kickout_dialog_message.setText(R.string.restart_device);
			Button restart = (Button) restartDialog.findViewById( R.id.dialog_cp_btn_kik);
			restart.setText(R.string.ensure);
			restart.setOnClickListener( new KickoutConfirmListener(this));
		}
		restartDialog.show();

	}
	//弹窗设备时间
	private void showDialogResetTime()
	{
		if(myDialog ==null){
			myDialog = new CommonDialog(this);
		}
		// The message shows the phone time as of the moment the dialog opens.
		Long mobTime=System.currentTimeMillis();

		SimpleDateFormat format_cn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		CharSequence mobTimeStr = format_cn.format(mobTime);
		// Each call starts another PhoneClockThread and overwrites mobThread, so onDestroy only
		// interrupts the latest one.
		mobThread=new PhoneClockThread(this);
		mobThread.start();

		// The message joins the mobile_phone_time text, the phone time and the device_reset_time
		// text; the time stays fixed while the dialog is open.
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.mobile_phone_time)+mobTimeStr+getResources().getString(R.string.device_reset_time));
		myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new StopMobThreadListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new TimeZoneSyncListener(this));
		myDialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d( TAG, "onKeyDown 111" );
		// The back key finishes the screen and is still passed to super; other keys go straight to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Log.d( TAG, "onKeyDown 222" );
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The thread fields are interrupted only if not already flagged, then nulled. Threads
		// started by earlier showDialogResetTime calls are not reached here.
		super.onDestroy();
		Log.d( TAG, "onDestroy: ActivityDeviceManage");
		if(mobThread!=null&&!mobThread.isInterrupted()){
			mobThread.interrupt();
			mobThread=null;
		}
		if(timethread!=null&&!timethread.isInterrupted()){
			timethread.interrupt();
			timethread=null;
		}

		//dialog 相关资源
		if(gifFromAssets!=null){
			// Recycling frees the decoded GIF frames; the reference is nulled so nothing uses the
			// recycled drawable.
			gifFromAssets.recycle();
			gifFromAssets=null;
		}
		if(dialogReboot!=null){
			dialogReboot.dismiss();
			dialogReboot=null;
		}
		if(restartDialog!=null){
			restartDialog.dismiss();
			restartDialog=null;
		}

		if(upgradeDialog!=null){
			upgradeDialog.dismiss();
			upgradeDialog=null;
		}
		// myDialog covers all four shared confirm dialogs, so one dismiss handles whichever was
		// last shown.
		if(myDialog!=null){
			myDialog.dismiss();
			myDialog=null;
		}
		if(dialogNickname!=null){
			dialogNickname.dismiss();
			dialogNickname=null;
		}
	}
}
