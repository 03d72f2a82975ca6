/*
 * Drives the device list screen by binding the activity's views, routing their clicks, and keeping
 * the pager, its indicator dots and the selected device in step with BridgeService.devices.
 * Switches between the has-device and no-device layouts are posted as HasDeviceUpdater or
 * NoDeviceUpdater runnables on the native request manager's handler. refreshView rebuilds the
 * image ids and dots that DevicePagerAdapter and DevicePageListener index by page, so it has to
 * run after the device list changes. The one dialog is set up again for each use, with separate
 * listener objects for delete and logout. The main button's text also acts as the add-or-enter
 * mode.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceListController implements View.OnClickListener{

	//================================================ Variable Definition ================================

	CommonDialog dialogHelper;
	Activity activity;
	/**
	 * Its label is the mode switch read by onClick. The add_device text starts the configuration
	 * guide, and any other text enters the home screen for currentDevice.
	 */
	public Button inOrHowtoButton;
	/**
	 * Overlay shown in the no-device state and hidden again when the know-connect text is tapped.
	 */
	View maskView;
	public TextView titleLabel;
	public TextView knowConnectText;
	public TextView titleText;
	public LinearLayout noDeviceLayout;
	public RelativeLayout addNoDeviceLayout;
	public RelativeLayout helpLayout;
	public TextView titleView;
	RelativeLayout addLayout;
    RelativeLayout backLayout;
    RelativeLayout deleteLayout;
    RelativeLayout viewPagerLayout;
    /**
     * Drawable ids, one per entry of BridgeService.devices in the same order. loadDeviceImages
     * fills it and DevicePagerAdapter reads it by position.
     */
    List pageImageIds = new ArrayList();
	ImageView noDeviceImage;
	/**
	 * Index of the selected pager page. addTipDots highlights this dot and DevicePageListener
	 * updates the index on each page selection.
	 */
	int currentPage = 0;
	private ViewPager devicePager;
	public LinearLayout tipsBox = null;
	/**
	 * Indicator dot views, one per device, rebuilt by addTipDots and indexed by page in
	 * DevicePageListener.
	 */
	ImageView tipImages[];
	public PagerAdapter pagerAdapter = null;
	public ViewPager.OnPageChangeListener pageChangeListener;
	private WifiManager wifiManager = null;
	/**
	 * Set only by DevicePageListener when a page is selected; while it is null the delete button
	 * does nothing.
	 */
	Device currentDevice = null;


	static final String logTag = "Robot/" + DeviceListController.class.getSimpleName();

	private WeakReference activityRef;

	/**
	 *
	 * Constructor a new instance of this class.
	 * @param activity The activity that will own an instance of this class.
	 *
	 */
	public DeviceListController(Activity activity){
		
		this.activityRef = new WeakReference(activity);
		this.activity = (Activity) activityRef.get();
		if(dialogHelper == null){
			dialogHelper = new CommonDialog(activity);
		}
		// The Wi-Fi state read in onClick chooses between the device type screen and the no-Wi-Fi
		// settings screen. If this lookup gives null, those clicks do nothing.
		wifiManager = (WifiManager) activity.getSystemService( Context.WIFI_SERVICE );
		
		inOrHowtoButton =  (Button) activity.findViewById(R.id.devicelist_btn_in_or_howto_connect);
		titleText = (TextView) activity.findViewById(R.id.devicelist_tv_title_text);
		titleView = (TextView) activity.findViewById(R.id.devicelist_tv_title);
		addLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add);
		backLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_back);
		deleteLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_delete);
		viewPagerLayout = (RelativeLayout) activity.findViewById(R.id.rl_devicelist_viewPager);
		addNoDeviceLayout  = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add_no_device);
		helpLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_wenhao);
		knowConnectText = (TextView) activity.findViewById(R.id.title_tv_know_connect);
		maskView = activity.findViewById(R.id.zhezhao);
		noDeviceImage = (ImageView) activity.findViewById(R.id.img_no_device);
		titleLabel = (TextView) activity.findViewById(R.id.txt_title);
		devicePager = (ViewPager) activity.findViewById(R.id.devicelist_viewPager);
		tipsBox = (LinearLayout) activity.findViewById(R.id.devicelist_ll_tipsbox);
		noDeviceLayout = (LinearLayout) activity.findViewById(R.id.device_list_ll_no_device);


		// All eight views share this controller as their listener, and onClick tells them apart by
		// view id.
		inOrHowtoButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		addNoDeviceLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		knowConnectText.setOnClickListener(this);
		noDeviceLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back control and the add control of the no-device layout both open the same
			// logout confirmation dialog.
			case R.id.devicelist_rl_back:
				Log.d(logTag, "onClick: 退出登录弹框  devicelist_rl_back");
				showQuitDialog();
				break;
			// Adding a device needs Wi-Fi in the enabled state. Any other state, including
			// enabling, leads to the no-Wi-Fi settings screen.
			case R.id.devicelist_rl_add:
				if(wifiManager != null){
					if(WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()){
						Intent intent = new Intent(activity, ActivityDeviceType.class);//选择设备类型
						activity.startActivity(intent);
					} else {
						Intent intent =new Intent(activity, ActivityNoWifiNetSetting.class);
						activity.startActivity(intent);
					}
				}
				break;
			case R.id.devicelist_img_delete:

				// Confirmation goes through DeleteDeviceClickListener, which reads currentDevice
				// again when the user confirms.
				if(currentDevice != null){

					dialogHelper.setTitleAndMessage(activity.getResources().getString(R.string.notice),activity.getResources().getString(R.string.sure_delete));
					dialogHelper.setOkButton(activity.getResources().getString(R.string.ensure), new DeleteDeviceClickListener(this));
					dialogHelper.setCancelButton(activity.getResources().getString(R.string.cancel), new CancelDeleteClickListener(this));
					dialogHelper.show();
					Log.i(logTag, "device_list_;; devicelist_img_delete currentDevice != null 是否删除设备  ");
				}
				break;
			case R.id.devicelist_rl_add_no_device:
				Log.d(logTag, "onClick: 退出登录弹框  devicelist_rl_add_no_device");
				showQuitDialog();
				break;
			case R.id.devicelist_img_wenhao:
				Intent configIntent = new Intent(activity, ActivityFirstConfigGuide.class);
				activity.startActivity(configIntent);
				break;
			// Tapping the no-device area behaves like the add control above.
			case R.id.device_list_ll_no_device:
				if(wifiManager != null){
					if(WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()){
						Intent intent = new Intent(activity, ActivityDeviceType.class);//选择设备类型
						activity.startActivity(intent);
					} else {
						Intent intent =new Intent(activity, ActivityNoWifiNetSetting.class);
						activity.startActivity(intent);
					}
				}
				break;

			// Dismisses the first-run hint by setting the isFirstDevice flag in the appConfigue
			// preferences, hiding the mask and enabling the controls again.
			case R.id.title_tv_know_connect:
				Log.i(logTag, "device_list_;; title_tv_know_connect");
				knowConnectText.setVisibility(View.INVISIBLE);
				PrefsHelper.setFlag(activity,"appConfigue","isFirstDevice");
				maskView.setVisibility(View.INVISIBLE);

				noDeviceLayout.setOnClickListener(this);

				helpLayout.setEnabled(true);
				addNoDeviceLayout.setEnabled(true);
				inOrHowtoButton.setEnabled(true);
				break;
			case R.id.devicelist_btn_in_or_howto_connect:
				Log.i(logTag, "device_list_;; BUTTON TEXT = " + inOrHowtoButton.getText());
				// The text set by HasDeviceUpdater or NoDeviceUpdater picks the branch. add_device
				// leads to the GIF configuration guide, again only with Wi-Fi enabled, and any
				// other text opens the selected device.
				if(TextUtils.equals(activity.getResources().getString(R.string.add_device), inOrHowtoButton.getText())){

					if(wifiManager != null){
						if(WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()){
							Intent configGifIntent = new Intent(activity, ActivityConfigGifGuide.class);
							activity.startActivity(configGifIntent);
						} else {
							Intent intent =new Intent(activity, ActivityNoWifiNetSetting.class);
							activity.startActivity(intent);
						}
					}


				}else{
					Log.i(logTag, "device_list_;; 保存到内存中的currentDevice = " + currentDevice.toString());
					// When a different device was in use before, its stored preferences and its
					// schedule and map caches are cleared and the new id is saved as cacheDevId,
					// so one device's cached data is not kept for another. Example: previous id 5
					// and selected 8 clears the caches; previous -1 or 8 keeps them.
					if(RobotState.currentDevid != -1 && RobotState.currentDevid != currentDevice.getDevid()){
						Log.d(logTag, "onClick: 清除其他设备缓存");
						RobotApplication.netReady = true;
						PrefsHelper.clearAll(activity,"cleanRobot");
						CacheUtil.deleteCache(activity,"planTimeFile");
						CacheUtil.deleteCache(activity,"historyMap");
						CacheUtil.deleteCache(activity,"globalMap");
						CacheUtil.deleteCache(activity,"chargePositionMap");
						PrefsHelper.putValue(activity, "appConfigue", "cacheDevId",currentDevice.getDevid());
					}
					// The selected device's details are copied into the global RobotState before
					// the native layer is given the id and the home screen starts. finish then
					// removes the list screen from the back stack.
					RobotState.currentDevid = currentDevice.getDevid();
					RobotState.currentDeviceName = currentDevice.getAlias();
					RobotState.currentDeviceVersion = currentDevice.getVersion();
					RobotState.currentDeviceSn = currentDevice.getDevsn();
					RobotState.currentRobotType = currentDevice.getDeviceType();
					Log.i(logTag, "device_list_;; onPageSelected did = " + RobotState.currentDevid +
							" devsn = " + RobotState.currentDeviceSn +" alia = "+RobotState.currentDeviceName);

					NativeCaller.SelectedDeviceId(RobotState.currentDevid);
					Intent HomeIntent = new Intent(activity, ActivityHomeNew.class);
					activity.startActivity(HomeIntent);
					activity.finish();
				}
				break;
		default:
			break;
		}
		
	}

	/**
	 * The dialog instance is shared with the delete flow, so the title, the message and both
	 * buttons are set again on every call.
	 */
	private void showQuitDialog() {
		dialogHelper.setTitleAndMessage(activity.getResources().getString(R.string.notice),activity.getResources().getString(R.string.sure_login_quit));
		dialogHelper.setOkButton(activity.getResources().getString(R.string.ensure), new ConfirmLogoutClickListener(this));
		dialogHelper.setCancelButton(activity.getResources().getString(R.string.cancel), new CancelLogoutClickListener(this));
		dialogHelper.show();
	}
	/**
	 * Both state methods post their layout update to NativeRequestManager's handler, so the view
	 * changes run on that handler's thread rather than the caller's.
	 */
	public final void showHasDeviceState(){
		NativeRequestManager.getInstance().handler.post(new HasDeviceUpdater(this));
		//刷新设备页面布局
	}
	public final void showNoDeviceState(){
		//刷新设备页面布局
		NativeRequestManager.getInstance().handler.post(new NoDeviceUpdater(this));

	}

	/**
	 * 刷新页面布局
	 */
	public final void refreshView(){
		// Image ids have to be rebuilt before notifyDataSetChanged, because the adapter reads them
		// by position when it recreates pages.
		loadDeviceImages();
		addTipDots(tipsBox);
		// The adapter and the listener are created once and reused on later refreshes.
		if(pagerAdapter ==null){
			pagerAdapter = new DevicePagerAdapter(this);
			devicePager.setAdapter(pagerAdapter);
		}
		if(pageChangeListener == null){
			pageChangeListener  = new DevicePageListener(this);
		}
		pagerAdapter.notifyDataSetChanged();
		devicePager.addOnPageChangeListener(pageChangeListener);
		// Returns the pager to the previously selected page after the data change.
		devicePager.setCurrentItem(currentPage);
	}

	/**
	 * Picks a background image for each device page based on its serial number.
	 */
	public final void loadDeviceImages(){
		// A null or empty list keeps the old ids. Example: serials HBD700A and X1 give the D700
		// background and then the default one.
		if(BridgeService.devices != null && BridgeService.devices.size() > 0){
			pageImageIds.clear();
			for(int i = 0;i < BridgeService.devices.size();i++){
				if(((Device) BridgeService.devices.get(i)).getDevsn().startsWith("HBD700")){
					pageImageIds.add(com.irobotix.fmart.R.drawable.two_device_bg_d700);
				} else {
					pageImageIds.add(com.irobotix.fmart.R.drawable.two_device_bg);
				}
			}
		}
	}
	/**
	 * 添加圆点图片
	 *
	 * @param tipsBox
	 */
	public final void addTipDots(LinearLayout tipsBox) {
		// Old dots are removed first, so each call leaves one dot per device.
		tipsBox.removeAllViews();
		LinearLayout.LayoutParams params;
		Log.d(logTag, "initTips: " + BridgeService.devices.size());
		if (BridgeService.devices != null) {

			tipImages = new ImageView[BridgeService.devices.size()];
			Log.d(logTag, "device_list  initTips  length:   "+tipImages.length);
			for (int i = 0; i < tipImages.length; i++) {
				ImageView imgView = new ImageView(activity);
				// Dot size scales from 14 px on a 1080-px-wide screen. At 720 px wide, 14 × 720 /
				// 1080 = 9.33, which rounds to 9.
				int dimen = Math.round(14f * ScreenUtil.getScreenWidth(activity) / 1080f);
				imgView.setLayoutParams(new ViewGroup.LayoutParams(dimen, dimen));
				tipImages[i] = imgView;

				if (i == currentPage) {
					// 当前页圆点图片
					imgView.setBackgroundResource(R.drawable.shape_tip_selected);
				} else {
					// 非当前页圆点图片
					imgView.setBackgroundResource(R.drawable.shape_tip_no_selected);
				}
				params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(dimen, dimen));
				// Each side margin scales the same way from 28 px at 1080 wide, so a 720-px-wide
				// screen gives 18.67, rounded to 19.
				params.leftMargin = Math.round(ScreenUtil.getScreenWidth(activity) * 28f / 1080f);
				params.rightMargin = Math.round(ScreenUtil.getScreenWidth(activity) * 28f / 1080f);
				tipsBox.addView(imgView, params);
			}
		}
	}
}
