/*
 * Drives the robot's home screen: the live map, battery, cleaned area and time, and the charge,
 * start, suction, mode and more controls. Native replies arrive in NetMessage keyed by command
 * code, and view work is posted as small runnables to NativeRequestManager's handler or run
 * through runOnUiThread. Map payloads pass through ParseCMDMsg into the MapView renderer, whose
 * layers change only while renderLock is held. The static mCurrentModel (screen mode) and
 * currentDeviceWorkStatus (device work mode from reply 103) together decide what start, pause,
 * stop and back do. initViews builds the map and asks for status, onResume restarts map polling,
 * and onDestroy releases layers, timers and dialogs.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.fmart.R;
import com.melvavik.data.DataInflater;
import com.melvavik.data.LocalMapData;
import com.melvavik.data.MapDataBlock;
import com.app.layer.PoseEditor;
import com.app.renderer.MapRenderer;
import com.robot.gl.Md5Util;
import com.robot.gl.RobotLog;
import com.melvavik.view.MapView;
import com.melvavik.view.PanAnimation;
import com.melvavik.view.ZoomResetListener;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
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
import com.welnorex.cleanrobot.views.CleanPreferencePopupWindow;
import com.welnorex.cleanrobot.views.MorePopupWindow;
import com.welnorex.cleanrobot.views.RobotTextView;
import com.welnorex.cleanrobot.views.SlideMenu;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the single click listener for the home controls, switching on view id in onClick, and
 * as the network-change listener; the static netEvent points at this instance from onResume until
 * onDestroy clears it.
 */
public class ActivityHomeNew extends BaseActivity implements View.OnClickListener, NetChangeListener {

    static final String TAG = "Robot/" + ActivityHomeNew.class.getSimpleName();
    /**
     * Message sent to mhandler with a TIME_OUT delay each time a progress dialog is opened for an
     * area load, a wall load or a save; ActivityHomeNewHandler handles it.
     */
    static final int MESSAGE_TYPE_TIME_OUT = 2;
    /**
     * Sent by startGetMap on mobile data, with arg1 holding the map type, in place of pulling the
     * global map at once while NoWifiFlag is set and currentAutoCleanStatus is non-zero.
     */
    public static final int MESSAGE_TYPE_NOTICE = 1;
    //清扫模式
    public static final int MODEL_AUTO_CLEAN = 1;
    /**
     * Screen modes kept in mCurrentModel. They are app-side values and don't line up with the
     * DEVICE_WORKMODE_* values from reply 103: 3 here is navigation, while device mode 3 is area
     * cleaning.
     */
    static final int MODEL_POINT_CLEAN = 2;
    static final int MODEL_NAVIGATION_CLEAN = 3;
    static final int MODEL_VWALL_CLEAN = 4;
    static final int MODEL_AREA_CLEAN = 5;
    static final int MODEL_BRODER_CLEAN = 6;
    static final int MODEL_SCREW_CLEAN = 7;
    static final int MODEL_MOPPING_CLEAN = 8;
    private static final int MODEL_NAVIGATION_CLEAN_PAUSE = 9;
    /**
     * Timeout for progress dialogs, sent as MESSAGE_TYPE_TIME_OUT.
     */
    static final int TIME_OUT = 10 * 1000;//10s
    /**
     * Map types for startGetMap and PullCleanRealMapData. TYPE_NONE_MAP is sent from onDestroy,
     * TYPE_ROBOT_POSITION_INFO right after a navigation start, and TYPE_NAVIGATION_LOAD_MAP makes
     * startGetMap poll through MapPollTask with no immediate pull.
     */
    private static final int TYPE_PATH_MAP = 2;
    public static final int TYPE_GLOBAL_MAP = 1;
    public static final int TYPE_NONE_MAP = 0;
    private static final int TYPE_ROBOT_POSITION_INFO = 4;
    private static final int TYPE_NAVIGATE_MAP = 3;
    static final int TYPE_NAVIGATION_LOAD_MAP = 6;
    //扫地机的状态
    private static final int MODEL_AUTO_CLEAN_START = 1;
    private static final int MODEL_AUTO_CLEAN_PAUSE = 2;
    private static final int MODEL_WALL_CLEAN_PAUSE = 3;
    private static final int MODEL_AUTO_CLEAN_STOP = 0;
    /**
     * Static, so its value outlives any one instance; onDestroy and setGeneralCleanIdleView put it
     * back to MODEL_AUTO_CLEAN. Start, pause, stop, back and ParseCMDMsg all branch on it.
     */
    public static int mCurrentModel = MODEL_AUTO_CLEAN;
    public static boolean CURRENT_TYPE_HOME_OR_MAP;
    static float[] RECT_CLEAR = {0, 0, 0, 0, 0, 0, 0, 0};

    private SlideMenu slideMenu;
    //标题栏模块
    public ImageView home_iv_back;
    public RelativeLayout home_rl_img_menu;
    public ImageView home_iv_menu;
    public TextView home_tv_clean_mode;
    public RelativeLayout home_rl_battery;
    public GifImageView home_gif_battery;
    public ImageView home_img_battery;
    //主内容模块
    public FrameLayout home_map;
    public RobotTextView home_tv_clean_area;
    public RobotTextView home_tv_clean_time_title;
    public RobotTextView home_tv_clean_time;
    ImageView home_iv_charge;
    TextView home_tv_charge;
    ImageView home_iv_clean;
    TextView home_tv_clean;
    ImageView home_iv_eco;
    TextView home_tv_eco;
    private ImageView home_iv_more;
    private TextView home_tv_more;
    //底部页签模块
    LinearLayout home_ll_plan;
    private ImageView home_iv_wall_save;
    private TextView home_tv_wall_save;
    private ImageView home_iv_wall_add;
    private TextView home_tv_wall_add;
    LinearLayout home_ll_vwall_plan;
    LinearLayout home_ll_mode;
    TextView home_tv_mode_area_choose;
    private ImageView home_button_mode_point;
    private TextView home_button_mode_point_tv;
    public RobotTextView home_tv_clean_area_title;
    private ImageView home_button_mode_area;
    private TextView home_button_mode_area_tv;
    ImageView home_iv_mode_area_choose;
    private ImageView home_iv_new_version;
    //底部“跟随”
    private ImageView home_map_location_image;
    public RelativeLayout home_rl_warn;
    public TextView home_tv_warn;
    public Button btn_connect_again;
    public ImageView home_img_warn;
    private ConnectivityManager manager;
    /**
     * Created once in initViews, only on API levels above JELLY_BEAN_MR2, then added to home_map;
     * on older levels it stays null, which is why most paths check it before use.
     */
    MapView mGlobalView;
    /**
     * Latest global-map payload (command 300) and charge-pose payload (command 311). initViews
     * seeds both from CacheUtil under "globalMap" and "chargePositionMap" before the map view is
     * created.
     */
    byte[] cacheGlobal, cacheCharge;
    Dialog resetdialog;
    /**
     * mRefreshMapFlag is true from construction until onDestroy; mIsMapInit is set when a global
     * map arrives in area mode; mIsSaveArea is set each time SaveWall sends shapes.
     */
    boolean mRefreshMapFlag, mIsMapInit, mIsSaveArea;
    /**
     * Timeout runnable of the latest SaveWall, kept so the next save can take it off the handler
     * before posting its own.
     */
    private SaveAreaTimeoutRunnable saveAreaTimeout;
    CommonDialog myDialog;
    Dialog progressDialog;
    Dialog showTipsNetDialog;
    Dialog userKickoutDialog;
    Dialog promptDialog;
    private Dialog isSaveWallDialog;
    MorePopupWindow moreWindow;
    /**
     * getMapTimer polls map data every second until command 300 or a mode switch cancels it.
     * cleanTimer and areaCleanTimer repeat a stop-clean task every second once wall or area
     * editing starts while the device is busy. Each timer is nulled together with its task,
     * because every creation path first checks the timer for null.
     */
    Timer getMapTimer, cleanTimer, areaCleanTimer;
    TimerTask task, cleanTimerTask, areaCleanTimerTask;
    /**
     * Handler whose messages are handled by ActivityHomeNewHandler; it receives
     * MESSAGE_TYPE_NOTICE from startGetMap and the delayed MESSAGE_TYPE_TIME_OUT from the
     * progress-dialog paths.
     */
    Handler mhandler = new ActivityHomeNewHandler(this);
    CleanPreferencePopupWindow cleanPreferencePopupWindow;
    private int lastDid = -1;

    int lastFaultCode = -1;
    /**
     * Single worker thread; onDestroy stops it with shutdownNow and nulls the field.
     */
    private ExecutorService HandleMapThread = Executors.newSingleThreadExecutor();
    boolean isChargeFinished;
    int mEcoMode;
    private int repeatClean;
    String preGifName = "";
    /**
     * Battery gif currently shown; it is recycled before a new one is loaded and again in
     * onDestroy, which frees its decoded frames.
     */
    private GifDrawable gifFromAssets = null;
    /**
     * Static handle to the live home screen as a network listener: set in onResume, nulled in
     * onDestroy.
     */
    public static NetChangeListener netEvent;
    /**
     * While set, a global-map pull on mobile data during a clean goes through MESSAGE_TYPE_NOTICE
     * on mhandler first; onDestroy sets it back to true.
     */
    public boolean NoWifiFlag = true;
    /**
     * dialog窗口
     **/
    private Button dialog_cp_btn_cancel;
    private Button dialog_cp_btn_sure;
    private TextView dialog_cp_tv_msg;

    /**
     * voiceMode, wuraoEnable and twiceEnable mirror the "cleanRobot" preferences read in
     * showMorePopWindow; 1 means the feature is on, which is how setQuietHours and setVoiceStatus
     * pick the request to send.
     */
    int voiceMode;
    int wuraoEnable;
    private View.OnClickListener itemsOnClick = new HomeMenuClickListener(this);
    int twiceEnable;
    private int mRepeatClean;
    /**
     * Device work mode saved on entering virtual-wall mode; leaving without pending walls restarts
     * auto cleaning with DeviceAutoClean(1) only when this was DEVICE_WORKMODE_AUTO.
     */
    int lastWorkMode;
    int heldMapType;
    int count = 0;
    /**
     * Non-zero means an auto clean counts as running for startGetMap's mobile-data check;
     * stopClean in auto mode and onDestroy set it back to 0.
     */
    int currentAutoCleanStatus = 0;
    private float[] clearRect = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    boolean isDeleteRect = false;
    boolean saveFlag = false;
    private boolean isFirstTimeEnd;

    /**
     * Voice starts on (1) while quiet hours, repeat clean and suction mode start at 0;
     * showMorePopWindow and onResume later overwrite these from preferences.
     */
    public ActivityHomeNew() {
        isFirstTimeEnd = true;
        mEcoMode = 0;
        wuraoEnable = 0;

        voiceMode = 1;
        twiceEnable = 0;
        mRepeatClean = 0;
        //地图数据
        mRefreshMapFlag = true;
        isChargeFinished = false;
    }

    /**
     * 网络发生变化的监听
     *
     * @param netType 网络是否连接
     */
    @Override
    public void onNetChange(int netType) {

        // -1 means disconnected; every other value is handled as connected.
        if (netType == -1) {
            // Disconnected: the warning bar switches to the warning colour with the disconnected
            // text, the retry button turns into a help link, and mDisableView is laid over the
            // controls while isNetConn goes false.
            home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_warn));
            home_img_warn.setImageResource(R.drawable.icon_warn);
            home_tv_warn.setText(getResources().getText(R.string.check_net_is_disconnected).toString());
            home_rl_warn.setVisibility(View.VISIBLE);
            // 设置跑马灯效果
            home_tv_warn.setSingleLine(true);
            home_tv_warn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            home_tv_warn.setFocusable(true);
            home_tv_warn.setMarqueeRepeatLimit(-1);
            home_tv_warn.setFocusableInTouchMode(true);
            home_tv_warn.setSelected(true);


            btn_connect_again.setText(getResources().getText(R.string.connect_help).toString());
            btn_connect_again.setVisibility(View.VISIBLE);

            btn_connect_again.setSingleLine(true);
            btn_connect_again.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            btn_connect_again.setFocusable(true);
            btn_connect_again.setMarqueeRepeatLimit(-1);
            btn_connect_again.setFocusableInTouchMode(true);
            btn_connect_again.setSelected(true);

            mDisableView.setVisibility(View.VISIBLE);
            mDisableView.setEnabled(false);
            isNetConn = false;
        } else {
            Log.e(TAG, "onNetChange:  isConnected=" + RobotState.isLoggedIn);
            // While the bar already reads the connecting text, nothing here changes. Logged in:
            // the help button goes, a visible bar turns invisible, the buttons come back and the
            // cover is removed. Not logged in: the bar shows the connecting text in the tip
            // colour, the help button hides, and the cover stays.
            if (!TextUtils.equals(getString(R.string.connectting), home_tv_warn.getText().toString())) {
                if (RobotState.isLoggedIn) {
                    btn_connect_again.setVisibility(View.GONE);
                    if (home_rl_warn.getVisibility() == View.VISIBLE) {
                        home_rl_warn.setVisibility(View.INVISIBLE);
                    }
                    setButtonEnable();
                    mDisableView.setVisibility(View.GONE);
                    isNetConn = true;
                } else {
                    home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_tip));
                    home_tv_warn.setText(getString(R.string.connectting));
                    btn_connect_again.setVisibility(View.GONE);
                }
            }
        }
    }

    int paramsSettingFlag = 0;

    private boolean isClickStart = false;
    int workStatus = -1;
    int currentDeviceWorkStatus = 0;
    private String firstPlan = "";//首次定时

    /**
     * 命令模式对应表
     */
    final int DEVICE_WORKMODE_IDLE = 0; //空闲
    final int DEVICE_WORKMODE_AUTO = 1; //自动清扫
    final int DEVICE_WORKMODE_MANUAL = 2; //遥控
    final int DEVICE_WORKMODE_AREA = 3; //区域清扫
    final int DEVICE_WORKMODE_AREA_PAUSE = 8; //区域清扫暂停
    final int DEVICE_WORKMODE_AUTO_PAUSE = 4; //自动清扫暂停
    final int DEVICE_WORKMODE_GO_HOME = 5; //返回回充
    final int DEVICE_WORKMODE_FIX_POINT = 6; //定点清扫
    final int DEVICE_WORKMODE_NAVIGATION = 7; //指哪扫哪
    final int DEVICE_WORKMODE_NAVIGATION_PAUSE = 9; //指哪扫哪 暂停
    final int DEVICE_WORKMODE_GLOABLE_GO_HOME = 10; //全局返回回充
    final int DEVICE_WORKMODE_DUANDIAN_BACK = 11; //断点返回充电
    final int DEVICE_WORKMODE_NAGIVATE_GO_HOME = 12; //导航返回充电
    final int DEVICE_WORKMODE_FIX_POINT_GO_HOME = 13; //定点返回充电
    final int WORKMODE_SCREW_CLEAN = 20; // 螺旋清扫
    final int WORKMODE_SCREW_CLEAN_GO_HOME = 21; // 螺旋清扫返回充电

    final int WORKMODE_CORNERS_CLEAN = 25; // 定角清扫
    final int WORKMODE_CORNERS_CLEAN_GO_HOME = 26; // 定角清扫返回充电

    final int WORKMODE_AREA_CLEAN = 30; // 区域清扫
    final int WORKMODE_AREA_CLEAN_PAUSE = 31; // 区域清扫暂停
    final int WORKMODE_AREA_CLEAN_GO_HOME = 32; // 区域清扫返回充电
    final int WORKMODE_AREA_CLEAN_BROKEN = 34; // 区域清扫发生故障

    final int WORKMODE_MOPPING_CLEAN = 36; // 拖地清扫
    final int WORKMODE_MOPPING_PAUSE = 37; // 拖地清扫暂停
    final int WORKMODE_MOPPING_GO_HOME = 38; // 拖地清扫返回
    final int WORKMODE_MOPPING_BROKEN = 39; // 拖地清扫发生故障


    int areaCleanFlag = -1;
    private String alias = "";
    private int addnum;
    private int compareVersionFlag = 0;

    private boolean isNetConn = true;

    /**
     * 开始拉取地图数据，并按地图类型定时重试
     */
    public void startGetMap(int mapType) {
        // The ConnectivityManager is fetched on first use and then kept.
        if (manager == null)
            manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An immediate pull happens only with an active network and a type other than
        // TYPE_NAVIGATION_LOAD_MAP. Wi-Fi pulls any type at once. On mobile, other types pull at
        // once, but the global map goes to mhandler as MESSAGE_TYPE_NOTICE while NoWifiFlag is set
        // and currentAutoCleanStatus is non-zero. Other network types pull nothing here.
        if (mapType != TYPE_NAVIGATION_LOAD_MAP && info != null) {
            Log.e(TAG, "info = " + info.toString());
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                NativeCaller.PullCleanRealMapData(mapType);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                if (mapType == TYPE_GLOBAL_MAP) {
                    Log.e(TAG, "startGetMap: " + mapType);
                    if (mapType != TYPE_NONE_MAP) {
                        Message message = new Message();
                        message.arg1 = mapType;
                        message.what = MESSAGE_TYPE_NOTICE;
                        if (NoWifiFlag && currentAutoCleanStatus != 0) {
                            mhandler.sendMessage(message);
                        } else {
                            Log.e(TAG, "startGetMap: " + mapType);
                            NativeCaller.PullCleanRealMapData(mapType);
                        }
                    }
                } else {
                    NativeCaller.PullCleanRealMapData(mapType);
                }
            }
        }
        // Polling starts only when getMapTimer is null: the global map uses MapPullTask and the
        // navigation load uses MapPollTask, each run at once and then every 1000 ms. A live timer
        // blocks a new one, so callers switching type cancel getMapTimer and null task first.
        try {
            if (mapType == TYPE_GLOBAL_MAP && getMapTimer == null) {
                getMapTimer = new Timer();
                if (task == null) {
                    task = new MapPullTask(this, mapType);
                    getMapTimer.schedule(task, 0, 1000);
                }
            }

            if (mapType == TYPE_NAVIGATION_LOAD_MAP && getMapTimer == null) {
                getMapTimer = new Timer();
                if (task == null) {
                    task = new MapPollTask(this, mapType);
                    getMapTimer.schedule(task, 0, 1000);
                }
            }

        } catch (Exception e) {
        }
    }

    private void setWallAndStopCleanTimer() {
        // Made once: cleanTimer repeats WallStopCleanTask every second from now until onDestroy
        // cancels it; later calls do nothing while the timer exists.
        if (cleanTimer == null) {
            cleanTimer = new Timer();
            if (cleanTimerTask == null) {
                cleanTimerTask = new WallStopCleanTask(this);
                cleanTimer.schedule(cleanTimerTask, 0, 1000);
            }
        }
    }

    private void setAreaAndStopCleanTimer() {
        // Same pattern with StopCleanTask on areaCleanTimer; setGeneralCleanIdleView and onDestroy
        // cancel it.
        if (areaCleanTimer == null) {
            areaCleanTimer = new Timer();
            if (areaCleanTimerTask == null) {
                areaCleanTimerTask = new StopCleanTask(this);
                areaCleanTimer.schedule(areaCleanTimerTask, 0, 1000);
            }
        }
    }


    private void refreshStatus(final int time, final int battery, final double area, final int chargeStatus,
                               final int cleanStatus) {
        // NetMessage calls this with the reply-103 values; they are wrapped in
        // RefreshStatusRunnable and run on the UI thread through runOnUiThread. The int cleanSize
        // from the reply arrives here widened to double.
        runOnUiThread(new RefreshStatusRunnable(this, time, cleanStatus, battery, chargeStatus, area));
    }


    /**
     * 设置控制界面的按钮为可用状态
     */
    final void setButtonEnable() {
        // Full alpha and this activity as listener for the charge, clean, suction, more,
        // area-choose, virtual-wall and navigation buttons; setButtonDisable reverses each of
        // these with alpha 0.35 and a null listener.
        home_iv_charge.setAlpha(1.0f);
        home_iv_charge.setOnClickListener(this);
        home_tv_charge.setAlpha(1.0f);
        home_iv_clean.setAlpha(1.0f);
        home_iv_clean.setOnClickListener(this);
        home_tv_clean.setAlpha(1.0f);
        home_iv_eco.setAlpha(1.0f);
        home_iv_eco.setOnClickListener(this);
        home_tv_eco.setAlpha(1.0f);
        home_iv_more.setAlpha(1.0f);
        home_iv_more.setOnClickListener(this);
        home_tv_more.setAlpha(1.0f);

        //区域清扫
        home_iv_mode_area_choose.setAlpha(1.0f);
        home_tv_mode_area_choose.setAlpha(1.0f);
        home_iv_mode_area_choose.setOnClickListener(this);
        home_button_mode_area.setAlpha(1.0f);
        home_button_mode_area_tv.setAlpha(1.0f);
        home_button_mode_area.setOnClickListener(this);
        //指哪扫哪
        home_button_mode_point.setAlpha(1.0f);
        home_button_mode_point_tv.setAlpha(1.0f);
        home_button_mode_point.setOnClickListener(this);
    }

    /**
     * 设置控制界面的按钮为不可用状态
     *
     * @param isCharge 为 true 时充电按钮保持可用
     */
    final void setButtonDisable(boolean isCharge) {
        // initViews passes false, so every control, charge included, starts dimmed and unclickable
        // until onNetChange sees a login and calls setButtonEnable.
        if (!isCharge) {
            home_iv_charge.setAlpha(0.35f);
            home_iv_charge.setOnClickListener(null);
            home_tv_charge.setAlpha(0.35f);
        }
        home_iv_clean.setAlpha(0.35f);
        home_iv_clean.setOnClickListener(null);
        home_tv_clean.setAlpha(0.35f);
        home_iv_eco.setAlpha(0.35f);
        home_iv_eco.setOnClickListener(null);
        home_tv_eco.setAlpha(0.35f);
        home_iv_more.setAlpha(0.35f);
        home_iv_more.setOnClickListener(null);
        home_tv_more.setAlpha(0.35f);
        //区域清扫
        home_iv_mode_area_choose.setAlpha(0.35f);
        home_tv_mode_area_choose.setAlpha(0.35f);
        home_iv_mode_area_choose.setOnClickListener(null);
        home_button_mode_area.setAlpha(0.35f);
        home_button_mode_area_tv.setAlpha(0.35f);
        home_button_mode_area.setOnClickListener(null);
        //指哪扫哪
        home_button_mode_point.setAlpha(0.35f);
        home_button_mode_point_tv.setAlpha(0.35f);
        home_button_mode_point.setOnClickListener(null);

    }

    /**
     * 设置清扫首选项
     */
    final void setCleanPreference(int type, int pre) {
        Log.d(TAG, "invoke SetCleanPreference type = " + type + "  value= "
                + pre + " mEcoMode = " + mEcoMode + " mRepeatClean = " + mRepeatClean + " did = " + RobotState.currentDevid);
        // Request 35 carries "11", the preference type and its value; the retry-button path in
        // onClick sends 35 with only "1". Reply 35 posts ParamsSettingResultRunnable.
        List<String> params = NativeRequestManager.getInstance().resetParams();
        params.add("11");
        params.add(String.valueOf(type));
        params.add(String.valueOf(pre));
        NativeRequestManager.getInstance().sendRequest(this, 35, params);
    }


    /**
     * 按吸力模式刷新按钮图标和文字
     *
     * @param ecoMode 0：强劲，1：一般，其他：节能
     */
    final void setEcoModeUi(int ecoMode) {

        Log.d(TAG, "setEcoMode ecoMode = " + ecoMode);

        // onResume passes the "ecoMode" preference, default 0, so with no stored value the
        // powerful icon shows; any value other than 0 or 1 shows eco.
        if (ecoMode == 1) {
            home_iv_eco.setImageResource(R.mipmap.normal_enable);
            home_tv_eco.setText(R.string.normal);
        } else {
            if (ecoMode == 0) {
                home_iv_eco.setImageResource(R.mipmap.powerful);
                home_tv_eco.setText(R.string.powerful);
            } else {
                home_tv_eco.setText(R.string.eco);
                home_iv_eco.setImageResource(R.mipmap.eco_enable);
            }
        }
    }

    /**
     * 通过GifDrawable播放电池动画
     *
     * @param gifName assets 中的 gif 文件名
     */
    final void startGifAnimation(String gifName) {

        // Only one decoded gif is held at a time: the old drawable is recycled and dropped before
        // the asset is loaded.
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        try {
            gifFromAssets = new GifDrawable(getAssets(), gifName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // preGifName keeps the asset just loaded; onResume and onDestroy reset it.
        preGifName = gifName;
        home_gif_battery.setImageDrawable(gifFromAssets);
        // The gif plays ten loops and then stops.
        gifFromAssets.setLoopCount(10);
        gifFromAssets.start();

    }

    /**
     * 解析地图相关命令并更新地图
     *
     * @param cmd      cmd
     * @param bytes    mapData 数据
     * @param mapView1 view
     */
    final void ParseCMDMsg(int cmd, byte[] bytes, MapView mapView1) {
        Log.d(TAG, "ParseCMDMsg: ActivityHome    cmd = " + cmd + "   , bytes.length = " + bytes.length);
        // Every command except 300 (global map) and 306 (map reset) does nothing until the view
        // has map data, as the log line in each else branch records.
        switch (cmd) {
            case 300:
                Log.e(TAG, "mapHead.mapData UpdateGlobalMap currentDeviceWorkStatus = " + currentDeviceWorkStatus + " bytes length = " + bytes.length);

                // A full map ends polling: the timer is cancelled and task nulled, so a later
                // startGetMap can create both again.
                if (getMapTimer != null) {
                    getMapTimer.cancel();
                    getMapTimer = null;
                    task = null;
                    Log.i(TAG, "ParseCMDMsg:   startGetMap:-----------getMapTimer----cancel-------- ");
                }
                if (task != null) {
                    task = null;
                }

                // Then the overlays for the current mode are requested: virtual walls in auto mode
                // (reply 107) or the area list in area mode (reply 105), where mIsMapInit is also
                // set.
                if (mCurrentModel == MODEL_AUTO_CLEAN) {
                    NativeCaller.DeviceGetVirwallData();
                } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                    mIsMapInit = true;
                    NativeCaller.DeviceGetAreaCleanInfo();
                }

                // In area mode the save and add bar turns fully visible and clickable only once a
                // global map has arrived.
                if (mCurrentModel == MODEL_AREA_CLEAN) {
                    home_ll_vwall_plan.setAlpha(1.0f);
                    home_iv_wall_save.setOnClickListener(this);
                    home_iv_wall_add.setOnClickListener(this);
                }
                mapView1.setMapDataParseListener(new MapDataParseListener(this));
                Log.d(TAG, "ParseCMDMsg:   UpdateGlobalMap  更新全图");
                mapView1.updateGlobalMap(bytes);

                // Held as the latest global map for the map cache.
                cacheGlobal = bytes;

                break;
            case 301:
                if (mapView1.hasMapData()) {
                    byte[] mapData;
                    try {
                        // Local data arrives compressed; if inflating runs out of memory the
                        // update is dropped and only the next payload can redraw it.
                        mapData = DataInflater.inflate(bytes);
                    } catch (OutOfMemoryError ex) {
                        break;
                    }
                    mapView1.renderer.applyLocalData(mapData);
                    mapView1.requestRender();
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_LIDAR_DATA IsMapInitialized is false");
                }
                break;
            case 303:

                if (mapView1.hasMapData()) {
                    ByteBuffer floatBuffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    floatBuffer.put(bytes).position(0);
                    // Needs at least 12 bytes: three native-order floats, the first two the world
                    // x and y; all three go to both the position and the trail layer.
                    float[] dt = new float[]{floatBuffer.getFloat(), floatBuffer.getFloat(), floatBuffer.getFloat()};
                    MapRenderer renderer = mapView1.renderer;
                    renderer.renderLock.lock();
                    // Screen offset is the world value times screenResolution divided by the
                    // current scale.
                    MapRenderer.offset[0] = dt[0] * MapView.screenResolution / renderer.scale;
                    // Example: x = 1.5, y = 2.0, screenResolution = 20 and scale = 2 give offset =
                    // {15, 20}. The lock keeps drawing from seeing the offset and the two layers
                    // half updated.
                    MapRenderer.offset[1] = dt[1] * MapView.screenResolution / renderer.scale;
                    renderer.positionLayer.updatePose(dt);
                    renderer.trailLayer.updatePose(dt);
                    renderer.renderLock.unlock();
                    mapView1.requestRender();
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_POSITION_DATA IsMapInitialized is false");
                }
                break;
            case 304:
                if (mapView1.hasMapData()) {
                    mapView1.updateNavigationPoint(bytes);
                }
                break;
            case 305:
                if (mapView1.hasMapData()) {
                    // asFloatBuffer reads the native-order bytes four at a time, so capacity is
                    // bytes.length / 4: 40 bytes give 10 floats, and trailing bytes short of four
                    // are skipped.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    byteBuffer.put(bytes).position(0);
                    FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
                    // Every 4 bytes is one float. The new path replaces the previous one.
                    float[] path = new float[floatBuffer.capacity()];
                    floatBuffer.get(path);
                    MapRenderer renderer = mapView1.renderer;
                    renderer.renderLock.lock();
                    // The lock covers only the path swap; the redraw request follows after
                    // release.
                    renderer.gridLayer.updateCoverPath(path);
                    renderer.renderLock.unlock();
                    mapView1.requestRender();
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_ROBOT_HISTORY IsMapInitialized is false");
                }
                break;
            case 306:
                // Map reset: the view is cleared and global polling restarts, which happens only
                // if getMapTimer is null at this point.
                mapView1.clearMap();
                Log.d(TAG, "ParseCMDMsg: startGetMap DEVICE_MAP_RESET TYPE_GLOBAL_MAP");
                startGetMap(TYPE_GLOBAL_MAP);
                break;
            case 307:
                if (mapView1.hasMapData()) {
                    ByteBuffer floatBuffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    floatBuffer.put(bytes).position(0);
                    // Needs 16 bytes: two native-order float pairs passed as two points to
                    // updateCoverMapExt under the lock.
                    float[] dt1 = new float[]{floatBuffer.getFloat(), floatBuffer.getFloat()};
                    float[] dt2 = new float[]{floatBuffer.getFloat(), floatBuffer.getFloat()};
                    MapRenderer renderer = mapView1.renderer;
                    renderer.renderLock.lock();
                    renderer.gridLayer.updateCoverMapExt(dt1, dt2);
                    renderer.renderLock.unlock();
                    mapView1.requestRender();
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH IsMapInitialized is false");
                }
                break;
            case 308:
                if (mapView1.hasMapData()) {
                    // 数据的 MD5 未变化时不重复绘制
                    String mapkey = Md5Util.md5(bytes);
                    if (TextUtils.equals(mapkey, mapView1.mapKey)) {
                        RobotLog.logInfo(MapView.tag, "updateHisttoryCoverMap has the same data Md5");
                    } else {

                        RobotLog.logInfo(MapView.tag, "updateHisttoryCoverMap mapData.length =  " + bytes.length);
                        byte[] bytes2;
                        try {
                            bytes2 = DataInflater.inflate(bytes);
                        } catch (OutOfMemoryError ex) {
                            RobotLog.logError(MapView.tag, "updateHisttoryCoverMap mapData.length =  OutOfMemoryError");
                            break;
                        }
                        // The key is stored once inflated, so a payload that failed is drawn when sent again.
                        mapView1.mapKey = mapkey;
                        if (bytes2 != null) {
                            RobotLog.logInfo(MapView.tag, "updateHisttoryCoverMap bytes.length =  " + bytes2.length);
                        }

                        // The inflated bytes are parsed into a block; grid size, origin, bounds
                        // and resolution go to the cover-history layer only when the block holds
                        // data, though the key and redraw request are updated either way.
                        MapDataBlock block = new MapDataBlock(bytes2);

                        if (block.data != null) {
                            RobotLog.logInfo(MapView.tag, "updateHisttoryCoverMap  is not null");
                            MapRenderer renderer = mapView1.renderer;
                            renderer.renderLock.lock();
                            renderer.gridLayer.updateCoverHistoryMap(block.cols, block.rows, block.originX, block.originY, block.maxX, block.maxY, block.resolution, block.data);
                            renderer.renderLock.unlock();
                        }

                        mapView1.getGlobalVisibleRect(new Rect());
                        mapView1.requestRender();
                    }
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_ROBOT_HISTORY_EXT IsMapInitialized is false");
                }
                break;
            case 309:
                if (mapView1.hasMapData()) {
                    byte[] dts;
                    try {
                        RobotLog.logInfo(MapView.tag, "updateLocalMapExt: localData = " + bytes.length);
                        dts = DataInflater.inflate(bytes);
                    } catch (OutOfMemoryError ex) {
                        break;
                    }
                    // The inflated bytes are parsed into LocalMapData and only its localData part
                    // is applied; when that part is null, only a redraw is requested.
                    LocalMapData block = new LocalMapData(dts);

                    if (block.localData != null) {
                        mapView1.renderer.applyLocalData(block.localData);
                    }

                    mapView1.requestRender();
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_LOCAL_DATA_EXT IsMapInitialized is false");
                }
                break;
            case 310:
                if (mapView1.hasMapData()) {
                    mapView1.updateCoverPathExt(bytes);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH_EXT IsMapInitialized is false");
                }
                break;

            case 311:
                if (mapView1.hasMapData()) {
                    // The charge pose is cached only when it could be drawn, that is, once the
                    // view has map data.
                    mapView1.updateChargePose(bytes);
                    cacheCharge = bytes;
                }
                break;
            case 312:
                Log.e(TAG, "ParseCMDMsg: DEVICE_MAP_NAVIGATION_POSE  bytes " + Arrays.toString(bytes) + "  ,view.IsMapInitialized()  " + mapView1.hasMapData());
                if (mapView1.hasMapData()) {
                    mapView1.updateNavigationPoint(bytes);
                }
                break;
            default:
                break;
        }
    }

    private void handleWarn(final int type, final int faultCode) {
        // Posted to the request manager's handler so the warning UI runs there rather than on the
        // thread that delivered reply 109; NetMessage has already stored faultCode in
        // lastFaultCode for the retry button.
        NativeRequestManager.getInstance().handler.post(new WarnRunnable(this, faultCode, type));
    }

    /**
     * 按当前模式下发开始清扫命令
     */
    final void startClean() {
        // Request codes by mode: auto 151, area 125, screw 126, mopping 123, border 124,
        // navigation 153, point 154. The first param "1" means start, matching stopClean's note.
        // Virtual-wall mode has no branch, so nothing is sent there.
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            Log.d(TAG, "startClean  MODEL_AUTO_CLEAN currentCleanModel = " + currentAutoCleanStatus);
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(this, 151, params);

        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            // SaveWallStart pushes the drawn areas to the device and returns their count. With
            // none drawn, only a toast appears and no start is sent.
            if (SaveWallStart() == 0) {
                ToastHelper.getInstance().showToast(getString(R.string.area_at_least));
            } else {
                try {
                    // Holds the calling thread for 500 ms between pushing the areas and sending
                    // start request 125.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String msgData = "1";
                List<String> params = NativeRequestManager.getInstance().resetParams();
                params.add(msgData);
                NativeRequestManager.getInstance().sendRequest(this, 125, params);
            }
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(this, 126, params);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(this, 123, params);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(this, 124, params);
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            String msgData = "1";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            // Navigation start sends "1" and the target x, y; with no map view it sends 0, 0, and
            // with no target chosen it shows a toast and sends nothing. After sending, the robot
            // position map type is pulled.
            if (mGlobalView == null) {
                params.add(msgData);
                params.add("0");
                params.add("0");
            } else {
                float[] f = mGlobalView.getSettingNavigationPose();
                if (f == null) {
                    ToastHelper.getInstance().showToast(getString(R.string.toast_set_point));
                    return;
                }
                Log.e(TAG, "startClean: MODEL_NAVIGATION_CLEAN    f[0]= " + f[0] + " ,f[1]" + f[1]);
                params.add(msgData);
                params.add(f[0] + "");
                params.add(f[1] + "");

            }
            NativeRequestManager.getInstance().sendRequest(this, 153, params);
            NativeCaller.PullCleanRealMapData(TYPE_ROBOT_POSITION_INFO);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "startClean  DEVICE_POINT_CLEAN ------------------");
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(this, 154, params);
        }

    }

    /**
     * 暂停清扫
     */
    private void pauseClean() {
        Log.d(TAG, "全屋清扫  currentCleanModel = " + currentAutoCleanStatus);
        // Pause exists only for navigation (153, with the target again), area (125), mopping (123)
        // and auto (151), each with "2"; in any other mode nothing is sent.
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            String msgData = "2";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            if (mGlobalView == null) {
                params.add(msgData);
                params.add("0");
                params.add("0");
            } else {
                float[] f = mGlobalView.getSettingNavigationPose();
                if (f == null) {
                    ToastHelper.getInstance().showToast(getString(R.string.toast_set_point));
                    return;
                }
                Log.e(TAG, "暂停清扫: MODEL_NAVIGATION_CLEAN    f[0]=  ,f[1]");
                params.add(msgData);
                params.add(f[0] + "");
                params.add(f[1] + "");
            }
            NativeRequestManager.getInstance().sendRequest(this, 153, params);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            String msgData = "2";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 125, params);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            String msgData = "2";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 123, params);
        } else if (mCurrentModel == MODEL_AUTO_CLEAN) {
            // Auto pause also clears isClickStart, as stopClean does.
            isClickStart = false;
            String msgData = "2";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);

            NativeRequestManager.getInstance().sendRequest(this, 151, params);
        }

    }

    /**
     * 停止清扫
     * <p>
     * 下发参数 0/1/2 分别代表停止/开始/暂停
     */
    public void stopClean() {
        isClickStart = false;
        // Stop sends "0" with the same request code as start for each mode; navigation adds 0, 0
        // because no target is needed. Only auto mode zeroes currentAutoCleanStatus, and
        // virtual-wall mode has no branch.
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            Log.d(TAG, "全屋清扫  stopClean ------------------ currentCleanModel = " + currentAutoCleanStatus);
            currentAutoCleanStatus = 0;
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 151, params);
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            Log.d(TAG, "指哪扫哪  stopClean ------------------ currentCleanModel = " + currentAutoCleanStatus);
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            params.add("0");
            params.add("0");
            NativeRequestManager.getInstance().sendRequest(this, 153, params);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 125, params);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 126, params);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 123, params);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 124, params);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "定点清扫  stopClean ------------------");
            String msgData = "0";
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(msgData);
            NativeRequestManager.getInstance().sendRequest(this, 154, params);
        }

    }

    private void doClickNavigation() {
        // areaCleanFlag comes from reply 103, and only the value 1 lets the user enter navigation.
        // NavigationDelayRunnable runs 600 ms later on the request handler, while the mode switch
        // and the change from global to navigation polling happen now.
        if (areaCleanFlag == 1) {
            NativeRequestManager.getInstance().handler.postDelayed(new NavigationDelayRunnable(this), 600);
            mCurrentModel = MODEL_NAVIGATION_CLEAN;
            if (getMapTimer != null) {
                getMapTimer.cancel();
                getMapTimer = null;
                task = null;
                Log.i(TAG, "ParseCMDMsg:   startGetMap:-----------getMapTimer----cancel-------- ");
            }
            startGetMap(TYPE_NAVIGATION_LOAD_MAP);
            Log.e(TAG, "onClick: 指哪扫哪  load 全图");
        } else {
            ToastHelper.getInstance().showToast(getString(R.string.clean_complete));
        }
    }

    private void doClickArea() {
        if (areaCleanFlag == 1) {
            mCurrentModel = MODEL_AREA_CLEAN;
            // If the device is busy with anything other than area clean or its pause,
            // areaCleanTimer starts its repeating stop task.
            if (currentDeviceWorkStatus != DEVICE_WORKMODE_IDLE && currentDeviceWorkStatus != WORKMODE_AREA_CLEAN && currentDeviceWorkStatus != WORKMODE_AREA_CLEAN_PAUSE) {

                setAreaAndStopCleanTimer();
            }

            // Global polling stops here; the navigation-load polling started at the end replaces
            // it.
            if (getMapTimer != null) {
                getMapTimer.cancel();
                getMapTimer = null;
                task = null;
            }
            home_tv_clean_mode.setText(R.string.area_set);
            home_iv_back.setVisibility(View.VISIBLE);
            home_iv_menu.setVisibility(View.GONE);
            home_ll_mode.setVisibility(View.GONE);
            home_ll_plan.setVisibility(View.GONE);
            home_ll_vwall_plan.setVisibility(View.VISIBLE);
            if (mGlobalView != null) {
                mGlobalView.setCleanModelAndEdit(mCurrentModel, true);
                mGlobalView.setDeleteVWallRectListener(new DeleteAreaRectListener(this));
            }
            Log.e(TAG, "doClickArea : load 全图");
            // The timeout message is armed before the dialog is shown; reply 105 dismisses the
            // dialog.
            if (mhandler != null) {
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
            }
            showProgressDialog();
            startGetMap(TYPE_NAVIGATION_LOAD_MAP);
        } else {
            ToastHelper.getInstance().showToast(getString(R.string.clean_complete_area));
        }
    }

    private void doClickBack() {

        // The header button opens the menu screen in auto mode and acts as back in every other
        // mode.
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            Intent it = new Intent(this, ActivityHomeNewMenu.class);
            startActivity(it);
        } else {
            if (mCurrentModel != MODEL_POINT_CLEAN) {
                // Wall mode: pending walls first ask to save or discard. Otherwise auto cleaning
                // resumes if it was running on entry, and the auto layout returns with the wall
                // bar hidden.
                if (mCurrentModel == MODEL_VWALL_CLEAN) {
                    if (mGlobalView != null && mGlobalView.hasSettingVWall()) {
                        showIsSaveWallDialog();
                        return;
                    }
                    if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                        NativeCaller.DeviceAutoClean(1);
                    }
                    mCurrentModel = MODEL_AUTO_CLEAN;
                    if (mGlobalView != null) {
                        mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                    }
                    home_tv_clean_mode.setText(R.string.clean_auto);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    home_iv_menu.setVisibility(View.VISIBLE);
                    home_iv_back.setVisibility(View.GONE);
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    return;
                }
                // Area mode while editing: the same save check, then the screen returns to area
                // clean with the navigation and wall buttons hidden and the choose label set to
                // edit. Outside editing, prompt 6 confirms leaving area mode.
                if (mCurrentModel == MODEL_AREA_CLEAN) {
                    if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                        if (mGlobalView.hasSettingVWall()) {
                            showIsSaveWallDialog();
                            return;
                        }
                        mGlobalView.setCleanModelAndEdit(mCurrentModel, false);

                        home_tv_clean_mode.setText(R.string.area_clean);
                        home_ll_mode.setVisibility(View.VISIBLE);

                        doAreaShowOnly(false);
                        home_iv_menu.setVisibility(View.GONE);
                        home_iv_back.setVisibility(View.VISIBLE);
                        home_ll_plan.setVisibility(View.VISIBLE);
                        home_ll_vwall_plan.setVisibility(View.GONE);
                        home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                        return;
                    }
                    showPromptDialog(6);
                    return;
                }
                if (mCurrentModel == MODEL_MOPPING_CLEAN) {
                    showPromptDialog(2);
                    return;
                }
                if (mCurrentModel == MODEL_BRODER_CLEAN) {
                    showPromptDialog(3);
                    return;
                }
                if (mCurrentModel == MODEL_SCREW_CLEAN) {
                    showPromptDialog(4);
                    return;
                }
            }
            // Point mode, navigation mode and any mode without its own branch end at prompt 5.
            showPromptDialog(5);
        }
    }

    /**
     * 提示刷新地图dialog
     *
     * @param type
     */
    final void showTipsNet(final int type) {
        // Built on first use only and then reused, so its texts and button listeners stay as first
        // set.
        if (showTipsNetDialog == null) {
            showTipsNetDialog = new Dialog(this);
            showTipsNetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            showTipsNetDialog.setContentView(R.layout.dialog_warn_device_ctrl);
            showTipsNetDialog.setCanceledOnTouchOutside(false);

            RobotTextView title = (RobotTextView) showTipsNetDialog.findViewById(R.id.dialog_cp_tv_msg);
            title.setText(getResources().getString(R.string.sure_refresh_map));

            Button btnOK = (Button) showTipsNetDialog.findViewById(R.id.dialog_cp_btn_sure);
            btnOK.setOnClickListener(new RefreshMapConfirmListener(this));

            Button btnCancel = (Button) showTipsNetDialog.findViewById(R.id.dialog_cp_btn_cancel);
            btnCancel.setOnClickListener(new RefreshMapCancelListener(this));

        }

        showTipsNetDialog.show();
    }

    /**
     * 确认对话框：充电/取消充电、退出各清扫模式、二次清扫
     *
     * @param type 1-充电，2~6-退出对应模式，7-二次清扫
     */
    final void showPromptDialog(int type) {
        // myDialog is one CommonDialog shared with the quiet-hours, update and save-wall dialogs,
        // so every call sets title, message and both buttons again before show. The quiet-hours
        // text set first is replaced for types 1 to 7.
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }

        myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_wurao));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        if (type == 1) {
            // Type 1 asks to charge while the charge label shows the charge string, and to cancel
            // charging otherwise.
            if (TextUtils.equals(home_tv_charge.getText().toString(), getString(R.string.charge))) {
                myDialog.setMessage(getResources().getString(R.string.dialog_charge));
            } else {
                myDialog.setMessage(getResources().getString(R.string.dialog_charge_canlce));
            }
        } else if (type == 2) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_mopping));
        } else if (type == 3) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_corners));
        } else if (type == 4) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_puntual));
        } else if (type == 5) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_nav));
        } else if (type == 6) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_area));
        } else if (type == 7) {
            myDialog.setMessage(getResources().getString(R.string.dialog_clean_twice));
        }
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new PromptCancelListener(this));

        // PromptConfirmListener receives the type, so one dialog covers charging, leaving each
        // mode and repeat clean.
        myDialog.setOkButton(getResources().getString(R.string.ensure), new PromptConfirmListener(this, type));

        myDialog.show();
    }

    /**
     * 显示更多菜单
     */
    private void showMorePopWindow() {
        // A new window is made each time it opens. Quiet and voice icons follow the preferences
        // (default 1); the repeat icon and twiceEnable follow repeatClean from the last reply 103,
        // replacing the preference value just read.
        moreWindow = new MorePopupWindow(this, itemsOnClick);
        wuraoEnable = PrefsHelper.getInt(this, "cleanRobot", "wuraoEnable", 1);
        voiceMode = PrefsHelper.getInt(this, "cleanRobot", "voiceMode", 1);
        twiceEnable = PrefsHelper.getInt(this, "cleanRobot", "twiceEnable", 1);
        if (wuraoEnable == 1) {
            moreWindow.quietImage.setImageResource(R.mipmap.quiet_enable);
        } else {
            moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
        }
        if (voiceMode == 1) {
            moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_enable);
        } else {
            moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_disable);
        }
        twiceEnable = repeatClean;
        if (repeatClean == 0) {
            moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
        } else {
            moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
        }
        int flag = PrefsHelper.getInt(this, "cleanRobot", "newVersion", 0);
        if (flag == 1) {
            moreWindow.newVersionView.setVisibility(View.VISIBLE);
        } else {
            moreWindow.newVersionView.setVisibility(View.GONE);
        }

        // Example with the anchor at (600, 1700) and a popup height of 400 on a 1080 x 1920
        // screen: x = 600 / 2 - 50 = 250 and y = 1700 - 400 - 5 = 1295.
        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);
        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        // x is half the anchor's screen x, minus 50 px scaled from a 1080-wide layout; y sits
        // above the anchor by the popup height plus 5 px scaled from a 1920-high layout.
        moreWindow.showAtLocation((View) findViewById(R.id.home_rl_more), Gravity.NO_GRAVITY, location[0] / 2 - Math.round(50f * ScreenUtil.getScreenWidth(this) / 1080f), location[1] - moreWindow.getHeight() - Math.round(5f * ScreenUtil.getScreenHeight(this) / 1920f));
    }

    private void showCleanPreferencePopWindow() {
        // Built fresh on each call and placed against the same anchor with the same offsets as the
        // more window.
        cleanPreferencePopupWindow = new CleanPreferencePopupWindow(this, itemsOnClick);
        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);
        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        cleanPreferencePopupWindow.showAtLocation((View) findViewById(R.id.home_rl_more), Gravity.NO_GRAVITY, location[0] / 2 - Math.round(50f * ScreenUtil.getScreenWidth(this) / 1080f), location[1] - cleanPreferencePopupWindow.getHeight() - Math.round(5f * ScreenUtil.getScreenHeight(this) / 1920f));
    }

    private void initData() {
        // Runs MapDataLoop once on an RxJava io thread; the subscription isn't kept and nothing
        // waits for it to finish.
        Completable.fromAction(new MapDataLoop(this))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 请求启动或取消勿扰模式
     */
    final void setQuietHours() {
        Log.e(TAG, "setQuietHours: wuraoEnable" + wuraoEnable);
        // Quiet hours on (1): request 119 with "0" switches them off right away. Off: a confirm
        // dialog comes first. Reply 119 posts QuietModeToggleRunnable on success and
        // SetFailedToastRunnable otherwise.
        if (wuraoEnable == 1) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("0");
            NativeRequestManager.getInstance().sendRequest(this, 119, params);
        } else {
            showDialogQuietHours();
        }
    }

    final void setVoiceStatus() {

        // Request 37 with "2", "3" and the opposite of voiceMode: "0" when on, "1" when off; reply
        // 37 posts VoiceModeToggleRunnable.
        List<String> params = NativeRequestManager.getInstance().resetParams();
        params.add("2");
        params.add("3");
        if (voiceMode == 1) {
            params.add("0");
        } else {
            params.add("1");
        }
        NativeRequestManager.getInstance().sendRequest(this, 37, params);
    }

    private void showDialogQuietHours() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_wurao));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new QuietHoursCancelListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new QuietHoursConfirmListener(this));
        myDialog.show();
    }

    /**
     * 提示设备有新版本
     */
    final void showDialogUpdateDevice() {
        // Reuses the shared myDialog without setting a message colour, so the colour last set by
        // another dialog stays.
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                getResources().getString(R.string.has_new_dev_version));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogDismissListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new OpenDeviceManageListener(this));
        myDialog.show();
    }

    private void showResetDialog() {
        // Built once and reused; it closes on an outside touch. The retry button opens it during a
        // breakpoint return whose last fault isn't 2106.
        if (resetdialog == null) {
            resetdialog = new Dialog(this);
            resetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resetdialog.setContentView(R.layout.warn_reset_device);
            resetdialog.setCanceledOnTouchOutside(true);

            TextView title = (TextView) resetdialog.findViewById(R.id.dialog_cp_tv_msg);
            title.setText(getResources().getText(R.string.sure_stop_task));

            Button btnCancel = (Button) resetdialog.findViewById(R.id.dialog_cp_btn_cancel);
            Button btnOK = (Button) resetdialog.findViewById(R.id.dialog_cp_btn_sure);

            btnCancel.setOnClickListener(new ResetDialogCancelListener(this));
            btnOK.setOnClickListener(new ResetConfirmListener(this));
        }
        resetdialog.show();

    }

    /**
     * 提示是否保存虚拟墙或区域的修改
     */
    private void showIsSaveWallDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        // Wall mode asks about wall changes and every other mode about area changes; discard and
        // save go to their listeners.
        if (mCurrentModel == MODEL_VWALL_CLEAN) {
            myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                    getResources().getString(R.string.wall_change_is_save));
        } else {
            myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                    getResources().getString(R.string.area_change_is_save));
        }
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.discard), new DiscardWallClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.save_), new SaveWallClickListener(this));
        myDialog.show();
    }

    final void showProgressDialog() {
        // Posted to the request handler so reply handling can call it; each caller arms mhandler's
        // timeout message separately.
        NativeRequestManager.getInstance().handler.post(new ShowProgressRunnable(this));

    }

    final void dismissProgressDialog() {
        NativeRequestManager.getInstance().handler.post(new HideProgressRunnable(this));
    }

    /**
     * 保存虚拟墙或区域设置
     */
    final void SaveWall() {
        if (mGlobalView != null) {
            // Saves the edited shapes for wall mode or area mode. A null list does nothing; an
            // empty list only posts MinAreaWarningRunnable.
            Vector<float[]> rects = mGlobalView.getSettingVWallData();
            if (rects != null) {
                isDeleteRect = false;
                saveFlag = false;
                if (rects.size() > 0) {
                    showProgressDialog();
                    if (mhandler != null) {
                        mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
                    }
                    int pointCount = 0;
                    int area_id[] = new int[rects.size()];
                    int area_type[] = new int[rects.size()];
                    int area_point[] = new int[rects.size()];

                    // 每项数据：[0]id，[1]类型，[2]点数，之后为点坐标
                    for (int i = 0; i < rects.size(); i++) {
                        // The per-shape counts in element 2 are summed first so pointDate can be
                        // sized before it is filled.
                        pointCount += (int) rects.get(i)[2];
                        Log.e(TAG, "startClean: Area  pointCount  =" + (int) rects.get(i)[2]);
                    }
                    // Example: two shapes with 4 points each give pointCount 8 and a 16-float
                    // pointDate, filled x1, y1 ... x4, y4 of the first shape, then the second;
                    // area_point is {4, 4}.
                    float[] pointDate = new float[2 * pointCount];

                    Log.e(TAG, "startClean: Area  pointCount  =" + pointCount);

                    int m = 0;
                    for (int i = 0; i < rects.size(); i++) {
                        area_id[i] = (int) rects.get(i)[0];
                        area_type[i] = (int) rects.get(i)[1];
                        area_point[i] = (int) rects.get(i)[2];
                        Log.e(TAG, "startClean: Area  MODEL_VWALL_CLEAN  id =" + area_id[i] + " ,----type= " + area_type[i] + " ,----number= " + area_point[i] + " ,---- size = " + rects.size());
                        Log.d(TAG, "SaveWall: " + Arrays.toString(rects.get(i)));
                        // Each shape gives 2 * n floats starting at element 3, and m runs on
                        // across shapes, so points stay in list order.
                        for (int j = 0; j < area_point[i] * 2; j++) {
                            pointDate[m] = rects.get(i)[j + 3];
                            m++;
                        }
                    }
                    Log.e(TAG, "SaveWall: startClean UserGetSettingVWallData ---  " + Arrays.toString(pointDate));
                    // Wall mode sends ids, types, counts and points; area mode sends the same
                    // without types.
                    if (mCurrentModel == MODEL_VWALL_CLEAN) {
                        NativeCaller.DeviceSetVirwallDataExt(area_id, area_type, area_point, pointDate, rects.size());
                    } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                        NativeCaller.DeviceSetAreaCleanInfo(area_id, area_point, pointDate, rects.size());
                    }
                    mIsSaveArea = true;
                    // If no save reply has arrived, the runnable fires after 5 s. An earlier save's
                    // runnable goes, so it can't time this one out.
                    NativeRequestManager.getInstance().handler.removeCallbacks(saveAreaTimeout);
                    saveAreaTimeout = new SaveAreaTimeoutRunnable(this);
                    NativeRequestManager.getInstance().handler.postDelayed(saveAreaTimeout, 5000);
                } else {

                    NativeRequestManager.getInstance().handler.post(new MinAreaWarningRunnable(this));
                }


            }
        }
    }

    private int SaveWallStart() {
        // Flattens the shapes the same way as SaveWall but always sends them as area info, with no
        // progress dialog or timeout. Returns the shape count, 0 when the view or list is null,
        // which startClean takes as nothing to clean.
        int area = 0;
        if (mGlobalView != null) {
            Vector<float[]> rects = mGlobalView.getSettingVWallData();
            if (rects != null) {
                area = rects.size();
                if (area > 0) {
                    int pointCount = 0;
                    int area_id[] = new int[rects.size()];
                    int area_type[] = new int[rects.size()];
                    int area_point[] = new int[rects.size()];

                    for (int i = 0; i < rects.size(); i++) {
                        pointCount += (int) rects.get(i)[2];
                        Log.e(TAG, "startClean: Area  pointCount  =" + (int) rects.get(i)[2]);
                    }
                    float[] pointDate = new float[2 * pointCount];

                    Log.e(TAG, "startClean: Area  pointCount  =" + pointCount);

                    int m = 0;
                    for (int i = 0; i < rects.size(); i++) {
                        area_id[i] = (int) rects.get(i)[0];
                        area_type[i] = (int) rects.get(i)[1];
                        area_point[i] = (int) rects.get(i)[2];

                        for (int j = 0; j < area_point[i] * 2; j++) {
                            pointDate[m] = rects.get(i)[j + 3];
                            m++;
                        }
                    }
                    NativeCaller.DeviceSetAreaCleanInfo(area_id, area_point, pointDate, rects.size());
                }
            }
        }
        return area;
    }

    /**
     * 禁止切换模式时弹窗
     *
     * @param type
     */
    final void showUserKickoutDialog(int type) {
        // Built once and not cancelable, so only its OK button, through KickoutConfirmListener,
        // closes it; the title is chosen on that first build.
        if (userKickoutDialog == null) {
            userKickoutDialog = new Dialog(this);
            userKickoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userKickoutDialog.setContentView(R.layout.dialog_user_kickoutl);

            userKickoutDialog.setCancelable(false);
            TextView title = (TextView) userKickoutDialog.findViewById(R.id.dialog_kickout_tv_msg);
            if (type == MODEL_VWALL_CLEAN) {
                title.setText(getString(R.string.wall_not_other_mode));
            } else if (type == MODEL_AREA_CLEAN) {
                title.setText(getString(R.string.area_set_not_other_mode));
            }
            Button btnOK = (Button) userKickoutDialog.findViewById(R.id.dialog_cp_btn_kik);
            btnOK.setText(R.string.ensure);
            btnOK.setOnClickListener(new KickoutConfirmListener(this));
        }
        userKickoutDialog.show();
    }

    /**
     * 设置到全屋清扫页面
     */
    final void setGeneralCleanIdleView() {
        // Returns the screen to idle auto cleaning: areaCleanTimer stops, editing ends, the
        // navigation target is cleared, and the mode buttons, start label and menu come back.
        mCurrentModel = MODEL_AUTO_CLEAN;
        if (areaCleanTimer != null) {
            areaCleanTimer.cancel();
            areaCleanTimer = null;
            areaCleanTimerTask = null;
        }
        if (mGlobalView != null) {
            mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            mGlobalView.refreshMap();
            mGlobalView.clearSettingNavigationPose();

        }
        showCleanModeLayout();
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_iv_clean.setImageResource(R.mipmap.start_enable);
        home_tv_clean.setText(R.string.start);

        home_iv_menu.setVisibility(View.VISIBLE);
        home_iv_back.setVisibility(View.GONE);
        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);
    }

    private void showCleanModeLayout() {
        home_ll_mode.setVisibility(View.VISIBLE);

        home_button_mode_point.setVisibility(View.VISIBLE);
        home_button_mode_point_tv.setVisibility(View.VISIBLE);

        home_button_mode_area.setVisibility(View.VISIBLE);
        home_button_mode_area_tv.setVisibility(View.VISIBLE);

        home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        home_tv_mode_area_choose.setText(getString(R.string.area_clean));
    }

    private void versionAndFuction(View view, String version) {

        // Shows the view only when the device version compares equal to or above the given
        // version.
        if (VersionUtil.compareVersion(RobotState.currentDeviceVersion, version) >= 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 进入到虚拟墙模式
     */
    private void doWallManager() {
        // Needs mGlobalView set. Wall data is requested under a progress dialog with a 10 s
        // timeout; reply 107 dismisses the dialog and hands the walls to the view.
        showProgressDialog();
        if (mhandler != null) {
            mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
        }
        NativeCaller.DeviceGetVirwallData();
        Log.e(TAG, "doWallManager: ---qqqq----------------111 ");


        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_tv_clean_mode.setText(R.string.wall_manager);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setDeleteVWallRectListener(new DeleteVWallRectListener(this));
        mGlobalView.setRobotPoseDetectListener(new WallCoverListener(this));
    }

    /**
     * 进入到区域清扫模式
     */
    private void doAreaManager() {

        // Needs mGlobalView set. Switches the view to area mode without edit and puts up the save
        // and add bar.
        mGlobalView.setCleanModelAndEdit(MODEL_AREA_CLEAN, false);

        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_tv_clean_mode.setText(R.string.area_set);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setRobotPoseDetectListener(new EmptyWallCoverListener(this));
    }

    private void doIdle() {
        // The reset runnable runs later on the handler, while the map view calls below happen
        // right away on the calling thread.
        NativeRequestManager.getInstance().handler.post(new CleanStatusResetRunnable(this));


        if (mCurrentModel == MODEL_NAVIGATION_CLEAN && mGlobalView != null) {
            mGlobalView.setCleanModelAndEdit(mCurrentModel, true);
        }
        if (mGlobalView != null) {
            mGlobalView.setCleanModel(mCurrentModel);
        }

    }

    private void doAuto() {
        // This and the do* helpers below only post a view update to NativeRequestManager's
        // handler, so the reply-103 switch does no direct view work for these modes.
        NativeRequestManager.getInstance().handler.post(new ShowWallManagerMode(this));
    }

    private void doAutoPause() {
        NativeRequestManager.getInstance().handler.post(new RestoreAutoModeFromWall(this));


    }

    private void doArea() {
        NativeRequestManager.getInstance().handler.post(new ApplyAreaCleanMode(this));
    }

    private void doAreaPause() {
        NativeRequestManager.getInstance().handler.post(new ShowAreaCleanUi(this));
    }

    private void doNavigation() {
        NativeRequestManager.getInstance().handler.post(new ShowNavigationCleanUi(this));
    }

    private void doNavigationPause() {
        NativeRequestManager.getInstance().handler.post(new ShowNavigationStartUi(this));
    }

    private void doParseWallData() {

        // Reply 107: VirwallCount walls in VirwallList, each with Virwallid and Virwallinfo points
        // (VirwallPosX, VirwallPosY). A failed reply asks for the walls again.
        if (rsp != null && rsp.getResult() == 0) {
            int virwallCount = rsp.getInfo().get("VirwallCount").getAsInt();
            if (virwallCount > 0) {
                JsonArray mArrySettingVPointData = rsp.getInfo().get("VirwallList").getAsJsonArray();
                // The shared RobotState lists are cleared only when the count is above 0; with 0
                // they keep their earlier contents and updateVWallData receives count 0.
                RobotState.posePoints.removeAllElements();
                RobotState.poseIds.removeAllElements();
                if (mArrySettingVPointData.size() > 0) {
                    for (JsonElement mArry : mArrySettingVPointData) {
                        JsonObject vPoint = mArry.getAsJsonObject();
                        int vWallID = vPoint.get("Virwallid").getAsInt();
                        RobotState.poseIds.add(vWallID);
                        float[] dt;
                        JsonArray mArryVirwallInfo = vPoint.get("Virwallinfo").getAsJsonArray();
                        // Each wall fits four points in 8 floats: before a point is written p + 2
                        // must be at most 8, so a fifth point (p = 8) ends the loop and unfilled
                        // points stay 0.
                        dt = new float[8];
                        int p = 0;
                        for (JsonElement mArryPoint : mArryVirwallInfo) {
                            if (p + 2 > dt.length) {
                                break;
                            }
                            JsonObject rPoint = mArryPoint.getAsJsonObject();
                            dt[p] = rPoint.get("VirwallPosX").getAsFloat();
                            p++;
                            dt[p] = rPoint.get("VirwallPosY").getAsFloat();
                            p++;
                        }
                        RobotState.posePoints.add(dt);
                    }
                }
            }
            if (mGlobalView != null) {
                mGlobalView.updateVWallData(virwallCount, RobotState.poseIds, RobotState.posePoints);
                mGlobalView.setCleanModel(mCurrentModel);
            }
        } else {
            NativeCaller.DeviceGetVirwallData();
        }

    }

    /**
     * 处理保存虚拟墙的结果
     */
    private void doSaveWallData() {
        // Reply 121: success posts FinishVWallSave, anything else ShowVWallSaveFailed.
        if (rsp != null && rsp.getResult() == 0) {
            NativeRequestManager.getInstance().handler.post(new FinishVWallSave(this));
        } else {

            NativeRequestManager.getInstance().handler.post(new ShowVWallSaveFailed(this));
        }
    }

    private void doParseAreaInfo() {
        // Reply 105: same layout as the wall reply with AreaCount, AreaListInfo, AreaId and
        // AreaInfo points (PosX, PosY), stored in the same RobotState lists; the count goes to
        // ShowAreaEditMode on the UI thread, and a failure asks again.
        if (rsp != null && rsp.getResult() == 0) {

            int areaCount = rsp.getInfo().get("AreaCount").getAsInt();
            if (areaCount > 0) {
                JsonArray mAreaList = rsp.getInfo().get("AreaListInfo").getAsJsonArray();
                RobotState.posePoints.removeAllElements();
                RobotState.poseIds.removeAllElements();
                if (mAreaList.size() > 0) {
                    for (JsonElement mArry : mAreaList) {
                        JsonObject vPoint = mArry.getAsJsonObject();
                        int AreaId = vPoint.get("AreaId").getAsInt();
                        RobotState.poseIds.add(AreaId);
                        float[] dt;
                        JsonArray mArryVirwallInfo = vPoint.get("AreaInfo").getAsJsonArray();
                        dt = new float[8];
                        int p = 0;
                        for (JsonElement mArryPoint : mArryVirwallInfo) {
                            if (p + 2 > dt.length) {
                                break;
                            }
                            JsonObject rPoint = mArryPoint.getAsJsonObject();
                            dt[p] = rPoint.get("PosX").getAsFloat();
                            p++;
                            dt[p] = rPoint.get("PosY").getAsFloat();
                            p++;
                        }
                        RobotState.posePoints.add(dt);
                    }
                }
            }
            runOnUiThread(new ShowAreaEditMode(this, areaCount));

        } else {
            NativeCaller.DeviceGetAreaCleanInfo();
        }

    }

    /**
     * 显示或隐藏指哪扫哪和虚拟墙按钮
     *
     * @param b
     */
    final void doAreaShowOnly(boolean b) {
        // true shows the navigation and virtual-wall buttons with their labels, false hides them;
        // the area-choose button isn't touched.
        if (b) {
            home_button_mode_point.setVisibility(View.VISIBLE);
            home_button_mode_point_tv.setVisibility(View.VISIBLE);
            home_button_mode_area.setVisibility(View.VISIBLE);
            home_button_mode_area_tv.setVisibility(View.VISIBLE);
        } else {
            home_button_mode_point.setVisibility(View.GONE);
            home_button_mode_point_tv.setVisibility(View.GONE);
            home_button_mode_area.setVisibility(View.GONE);
            home_button_mode_area_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Navigation and point modes confirm leaving with prompt 5; mopping, border and screw use
        // their own prompts.
        if (mCurrentModel != MODEL_NAVIGATION_CLEAN && mCurrentModel != MODEL_POINT_CLEAN) {
            if (mCurrentModel == MODEL_MOPPING_CLEAN) {
                showPromptDialog(2);
            } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
                showPromptDialog(3);
            } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
                showPromptDialog(4);
            } else if (mCurrentModel == MODEL_VWALL_CLEAN) {
                // Wall mode mirrors doClickBack: pending walls ask to save, otherwise auto
                // cleaning resumes if it was running on entry and the auto layout returns.
                if (mGlobalView != null && mGlobalView.hasSettingVWall()) {
                    showIsSaveWallDialog();
                } else {

                    if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                        NativeCaller.DeviceAutoClean(1);
                    }
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    mCurrentModel = MODEL_AUTO_CLEAN;
                    if (mGlobalView != null) {
                        mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                    }
                    home_tv_clean_mode.setText(R.string.clean_auto);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    home_iv_menu.setVisibility(View.VISIBLE);
                    home_iv_back.setVisibility(View.GONE);
                }
            } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                // Area editing returns to the area clean screen after the save check, with the
                // mode staying area; outside editing, prompt 6 confirms leaving.
                if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {

                    if (mGlobalView.hasSettingVWall()) {
                        showIsSaveWallDialog();
                    } else {
                        home_ll_plan.setVisibility(View.VISIBLE);
                        home_ll_vwall_plan.setVisibility(View.GONE);
                        mCurrentModel = MODEL_AREA_CLEAN;
                        if (mGlobalView != null) {
                            mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                        }
                        home_tv_clean_mode.setText(R.string.area_clean);
                        home_ll_mode.setVisibility(View.VISIBLE);

                        doAreaShowOnly(false);
                        home_iv_menu.setVisibility(View.GONE);
                        home_iv_back.setVisibility(View.VISIBLE);
                        home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                    }
                } else {
                    showPromptDialog(6);
                }
            } else {
                // 回到桌面，不关闭页面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        } else {
            showPromptDialog(5);
        }
    }

    private boolean notSupportKeyCodeBack() {
        // True for three specific Build.MODEL strings.
        return "3GW100".equals(Build.MODEL) || "3GW101".equals(Build.MODEL)
                || "3GC101".equals(Build.MODEL);
    }

    private void warnInit() {
        home_rl_warn = (RelativeLayout) findViewById(R.id.home_rl_warn);
        home_tv_warn = (TextView) findViewById(R.id.home_tv_warn);
        btn_connect_again = (Button) findViewById(R.id.btn_connect_again);
        home_img_warn = (ImageView) findViewById(R.id.home_img_warn);
    }

    @Override
    protected void onStop() {
        // workStatus -1 makes the next reply 103 run the work-mode switch again even if the mode
        // is unchanged. SaveMapCache then runs once on an io thread.
        workStatus = -1;
        super.onStop();
        Log.e(TAG, "onStop: activityHome stop");
        Completable.fromAction(new SaveMapCache(this))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    protected void onDestroy() {
        // View listeners are dropped and the GL layers and every editor's sprites released before
        // super.onDestroy; after it, the none map type is requested and the view removed from
        // home_map.
        mRefreshMapFlag = false;
        netEvent = null;
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow = null;
        }
        if (cleanPreferencePopupWindow != null) {
            cleanPreferencePopupWindow.dismiss();
            cleanPreferencePopupWindow = null;
        }
        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        if (getMapTimer != null) {
            getMapTimer.cancel();
            getMapTimer = null;
            task = null;
        }
        if (mGlobalView != null) {
            MapView mapView = mGlobalView;
            if (mapView.renderer != null) {
                // 解除监听并释放地图各图层资源
                mapView.setMapDataParseListener(null);
                mapView.setRobotPoseDetectListener(null);
                mapView.setDeleteVWallRectListener(null);
                MapRenderer renderer = mapView.renderer;
                if (renderer.gridLayer != null) {
                    renderer.gridLayer.release();
                }
                if (renderer.positionLayer != null) {
                    renderer.positionLayer.release();
                }
                if (renderer.chargeLayer != null) {
                    renderer.chargeLayer.release();
                }
                if (renderer.items != null) {
                    // Each PoseEditor owns four corner sprites plus delete, shape, area and
                    // outline sprites, all released here.
                    for (PoseEditor pose : (List<PoseEditor>) renderer.items) {
                        if (pose != null) {
                            pose.bottomRightCorner.release();
                            pose.bottomLeftCorner.release();
                            pose.topLeftCorner.release();
                            pose.topRightCorner.release();
                            pose.deleteSprite.release();
                            pose.shapeSprite.release();
                            pose.areaSprite.release();
                            pose.outlineSprite.release();
                        }
                    }
                }
            }
        }
        super.onDestroy();
        Log.d(TAG, "  ActivityHome  onDestroy");
        NoWifiFlag = true;
        workStatus = -1;
        preGifName = "";

        if (mGlobalView != null) {
            mGlobalView.setCleanModelAndEdit(MODEL_AUTO_CLEAN, false);
            NativeCaller.PullCleanRealMapData(TYPE_NONE_MAP);
            if (home_map.getChildCount() != 0) {
                home_map.removeAllViews();
            }

        }
        if (HandleMapThread != null) {
            HandleMapThread.shutdownNow();
            HandleMapThread = null;
        }

        msg_map = null;
        currentAutoCleanStatus = 0;
        // mCurrentModel is static, so it is reset here for the next home screen instance.
        mCurrentModel = MODEL_AUTO_CLEAN;

        if (cleanTimer != null) {
            cleanTimer.cancel();
            cleanTimer = null;
            cleanTimerTask = null;
        }

        if (areaCleanTimer != null) {
            areaCleanTimer.cancel();
            areaCleanTimer = null;
            areaCleanTimerTask = null;
        }


        // Only a request to the runtime; it may do nothing.
        System.gc();
    }

    public void init() {

        //初始化顶部信息界面
        home_rl_img_menu = findViewById(R.id.home_rl_img_menu);

        home_iv_menu = (ImageView) findViewById(R.id.home_iv_menu);
        home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
        home_tv_clean_mode = (TextView) findViewById(R.id.home_tv_clean_mode);
        home_rl_battery = findViewById(R.id.home_rl_battery);
        home_gif_battery = findViewById(R.id.home_gif_battery);
        home_img_battery = findViewById(R.id.home_img_battery);

        //初始化地图界面
        home_map = findViewById(R.id.home_map);
        home_tv_clean_area = findViewById(R.id.home_tv_clean_area);
        home_tv_clean_area_title = findViewById(R.id.home_tv_clean_area_title);
        home_tv_clean_time_title = findViewById(R.id.home_tv_clean_time_title);
        home_tv_clean_time = findViewById(R.id.home_tv_clean_time);
        //初始化地图底部的按钮
        home_iv_charge = findViewById(R.id.home_iv_charge);
        home_tv_charge = findViewById(R.id.home_tv_charge);
        home_iv_clean = findViewById(R.id.home_iv_clean);
        home_tv_clean = findViewById(R.id.home_tv_clean);
        home_iv_eco = findViewById(R.id.home_iv_eco);
        home_tv_eco = findViewById(R.id.home_tv_eco);
        home_iv_more = findViewById(R.id.home_iv_more);
        home_tv_more = findViewById(R.id.home_tv_more);
        home_iv_new_version = findViewById(R.id.home_iv_new_version);

        home_ll_mode = findViewById(R.id.home_ll_mode);

        home_button_mode_point = findViewById(R.id.home_button_mode_point);
        home_button_mode_area = findViewById(R.id.home_button_mode_area);
        home_button_mode_area_tv = (TextView) findViewById(R.id.home_button_mode_area_tv);
        home_iv_mode_area_choose = findViewById(R.id.home_iv_mode_area_choose);
        home_tv_mode_area_choose = (TextView) findViewById(R.id.home_tv_mode_area_choose);
        home_button_mode_point_tv = (TextView) findViewById(R.id.home_button_mode_point_tv);
        //房间规划和虚拟墙
        home_ll_plan = findViewById(R.id.home_ll_plan);

        home_ll_vwall_plan = findViewById(R.id.home_ll_vwall_plan);
        home_iv_wall_save = findViewById(R.id.home_iv_wall_save);
        home_iv_wall_add = findViewById(R.id.home_iv_wall_add);
        home_tv_wall_save = (TextView) findViewById(R.id.home_tv_wall_save);
        home_tv_wall_add = (TextView) findViewById(R.id.home_tv_wall_add);

        home_map_location_image = findViewById(R.id.home_map_location_image);

        mDisableView = findViewById(R.id.home_disable_view);
        warnInit();

    }

    private View mDisableView;

    public void refreshActivity() {
        // Resets each label to its default string and hides the warning bar. Dialogs are dismissed
        // and nulled, so those built lazily are rebuilt with fresh text next time; workStatus -1
        // makes the next reply 103 reapply the mode UI.
        home_tv_charge.setText(R.string.charge);
        home_tv_clean.setText(R.string.start);
        home_tv_eco.setText(R.string.normal);
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_tv_more.setText(R.string.more);
        home_tv_clean_area_title.setText(R.string.cleaned_ara);
        home_tv_clean_time_title.setText(R.string.cleaned_time);

        //区域清扫
        home_tv_mode_area_choose.setText(R.string.area_clean);
        //指定清扫
        home_button_mode_point_tv.setText(R.string.clean_navigation);
        //虚拟墙
        home_button_mode_area_tv.setText(R.string.wall);
        home_tv_wall_save.setText(R.string.save_);
        home_tv_wall_add.setText(R.string.add);

        home_rl_warn.setVisibility(View.GONE);

        workStatus = -1;

        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }


    @Override
    protected void initViews() {
        // The message callback is set and device info requested before the layout loads; init
        // follows setContentView because it needs the layout.
        BridgeService.setMessageCallbackInterface(this);
        NativeCaller.GetdeviceGlobalInfo(RobotState.currentDevid);
        setContentView(R.layout.activity_home_new);
        Log.d(TAG, "initViews = ActivityHomeNew  创建");
        lastDid = RobotState.currentDevid;
        isNetConn = true;
        init();
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/accidwf.ttf");

        // Applying font
        home_tv_clean_area.setTypeface(fontFace);
        home_tv_clean_time.setTypeface(fontFace);

        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);
        // Every control starts disabled; onNetChange enables them after login.
        setButtonDisable(false);

        ctrlDevice();
        NativeCaller.GetDeviceWorkStatus();
        // Cached maps load before the map view is created.
        cacheGlobal = (byte[]) CacheUtil.getObject(this, "globalMap");
        cacheCharge = (byte[]) CacheUtil.getObject(this, "chargePositionMap");
        // API levels above 18 only. The view is added to an emptied home_map, and
        // LoadMapDelayRunnable runs 2000 ms later on the request handler.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mGlobalView == null) {
                mGlobalView = new MapView(this);
                runOnUiThread(new InitMapViewRunnable(this));
                if (home_map.getChildCount() != 0) {
                    home_map.removeAllViews();
                }
                home_map.addView(mGlobalView);
                NativeRequestManager.getInstance().handler.postDelayed(new LoadMapDelayRunnable(this), 2000);
            }
        } else {
            ToastHelper.getInstance().showToast(getString(R.string.tip_support_version));
        }

        initData();
    }

    @Override
    protected void setListeners() {

        // Only the header, retry, wall save and add, locate and cover views get listeners here;
        // the control buttons get theirs from setButtonEnable.
        home_rl_img_menu.setOnClickListener(this);
        btn_connect_again.setOnClickListener(this);
        home_iv_wall_save.setOnClickListener(this);
        home_iv_wall_add.setOnClickListener(this);
        home_map_location_image.setOnClickListener(this);
        mDisableView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again as network listener and message callback on each resume.
        netEvent = this;
        BridgeService.setMessageCallbackInterface(this);
        // Every tracked activity that isn't a home screen is finished, then this instance is added
        // to the list.
        for (Activity x : RobotApplication.getInstance().activities) {
            if ((x instanceof ActivityHomeNew)) continue;
            x.finish();
        }
        RobotApplication.getInstance().addActivity(this);
        Log.d(TAG, "onResume: ctrlDevice  -----------------------");
        // The map type follows the mode label: navigation or area clean cancels any timer and
        // polls TYPE_NAVIGATION_LOAD_MAP; anything else starts global polling.
        if (TextUtils.equals(home_tv_clean_mode.getText().toString(), getString(R.string.clean_navigation)) || TextUtils.equals(home_tv_clean_mode.getText().toString(), getString(R.string.area_clean))) {
            if (getMapTimer != null) {
                getMapTimer.cancel();
                getMapTimer = null;
                task = null;
            }
            startGetMap(TYPE_NAVIGATION_LOAD_MAP);
        } else {
            startGetMap(TYPE_GLOBAL_MAP);
        }
        mEcoMode = PrefsHelper.getInt(this, "cleanRobot", "ecoMode", 0);
        setEcoModeUi(mEcoMode);
        // A brokenEnable of 0 sends DeviceBrokenSetting(1); the default 1 sends nothing.
        int brokenEnable = PrefsHelper.getInt(this, "cleanRobot", "brokenEnable", 1);
        if (brokenEnable == 0) {
            Log.e(TAG, "onResume: brokenEnable  ------------------------");
            NativeCaller.DeviceBrokenSetting(1);
        }
        int newVersionFlag = PrefsHelper.getInt(this, "cleanRobot", "newVersion", 0);
        if (newVersionFlag == 1) {
            home_iv_new_version.setVisibility(View.VISIBLE);
        } else {
            home_iv_new_version.setVisibility(View.GONE);
        }
        // Forces the next reply 103 to run the work-mode switch.
        workStatus = -1;
        preGifName = "";

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_rl_img_menu) {
            doClickBack();
        } else if (view.getId() == R.id.btn_connect_again) {
            // The retry button doubles as help: with the help label it opens the connect-help
            // screen. Otherwise, during a breakpoint return with fault 2106, request 35 "1" is
            // sent if brokenEnable is 0, else the button hides; any other fault opens the reset
            // dialog. Going home cancels the return, and any other state stops cleaning.
            if (TextUtils.equals(btn_connect_again.getText(), getResources().getString(R.string.connect_help))) {
                Intent it = new Intent(this, ActivityConnectHelp.class);
                startActivity(it);
            } else {
                //判断当前是不是返回充电中 如果当前就是， 并且当前的code是无线充电待机，如果用户设置了隐藏，就发命令清除故障码
                if (currentDeviceWorkStatus == DEVICE_WORKMODE_DUANDIAN_BACK) {
                    if (lastFaultCode == 2106) {
                        if (PrefsHelper.getInt(this, "cleanRobot", "brokenEnable", 1) == 0) {
                            Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT ");
                            String msgData = "1";
                            List<String> params = NativeRequestManager.getInstance().resetParams();
                            params.add(msgData);
                            NativeRequestManager.getInstance().sendRequest(this, 35, params);
                        } else {
                            Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT 1111111 ");
                            btn_connect_again.setVisibility(View.GONE);
                        }
                    } else {
                        showResetDialog();
                    }
                    Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_DUANDIAN_BACK");
                } else if (currentDeviceWorkStatus == DEVICE_WORKMODE_GO_HOME) {
                    NativeCaller.DeviceBackCharge(false);
                    Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_GO_HOME");
                } else {
                    stopClean();
                    Log.e(TAG, "onClick: btn_connect_again   stopClean");
                }
            }

        } else if (view.getId() == R.id.home_iv_mode_area_choose) {

            // Leaving auto mode with walls set refreshes the map before area mode starts.
            if (mCurrentModel == MODEL_AUTO_CLEAN && mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                mGlobalView.refreshMap();
            }
            doClickArea();


        } else if (view.getId() == R.id.home_button_mode_point) {
            doClickNavigation();
        } else if (view.getId() == R.id.home_button_mode_area) {
            // An idle device refuses wall editing with a toast.
            if (currentDeviceWorkStatus == DEVICE_WORKMODE_IDLE) {
                ToastHelper.getInstance().showToast(getString(R.string.tip_auto_clean_firt_vwall));
                return;
            }

            if (mCurrentModel == MODEL_AREA_CLEAN && mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                mGlobalView.refreshMap();
            }
            mCurrentModel = MODEL_VWALL_CLEAN;
            // The device mode on entry is kept so leaving wall mode can resume auto cleaning; a
            // running auto clean starts the repeating wall stop task.
            lastWorkMode = currentDeviceWorkStatus;
            //正在自动清扫时进入虚拟墙管理，需先停止清扫
            if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                Log.e(TAG, "onClick: MODEL_VWALL_CLEAN  虚拟墙管理");
                setWallAndStopCleanTimer();
            }
            doWallManager();

            mCurrentModel = MODEL_VWALL_CLEAN;
            if (mGlobalView != null) {
                mGlobalView.setCleanModelAndEdit(mCurrentModel, true);

            }


        } else if (view.getId() == R.id.home_map_location_image) {
            if (mGlobalView != null) {
                MapView mapView = mGlobalView;
                // Recentre: with no pan (0, 0) only the zoom resets; otherwise a 350 ms pan
                // animation runs from the current translation and ZoomResetListener follows it.
                float x = mapView.renderer.translateX;
                float y = mapView.renderer.translateY;
                RobotLog.logInfo(MapView.tag, "resetLocation -> X : " + x + ", Y : " + y);
                if (x == 0.0f && y == 0.0f) {
                    mapView.animateZoomReset();
                } else {
                    Animation anim = new PanAnimation(mapView, x, y);
                    anim.setAnimationListener(new ZoomResetListener(mapView));
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(350);
                    anim.setRepeatCount(0);
                    anim.setFillAfter(true);
                    mapView.startAnimation(anim);
                }

            }
        } else if (view.getId() == R.id.home_iv_charge) {

            showPromptDialog(1);
        } else if (view.getId() == R.id.home_iv_clean) {
            // In manual control the device first gets DeviceManualCtrl with 10, and the click
            // thread waits 1 s.
            if (currentDeviceWorkStatus == DEVICE_WORKMODE_MANUAL) {
                NativeCaller.DeviceManualCtrl(RobotState.currentDevid, 10);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Auto, navigation and mopping toggle by device status: idle or any of the three
            // paused modes starts, anything else pauses. Other modes toggle by label: the start
            // string starts, anything else stops.
            if (mCurrentModel == MODEL_AUTO_CLEAN || mCurrentModel == MODEL_NAVIGATION_CLEAN || mCurrentModel == MODEL_MOPPING_CLEAN) {
                if (currentDeviceWorkStatus == DEVICE_WORKMODE_IDLE || currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO_PAUSE || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION_PAUSE || currentDeviceWorkStatus == WORKMODE_MOPPING_PAUSE) {
                    Log.d(TAG, "startClean");
                    startClean();
                } else {
                    Log.d(TAG, "pauseClean");
                    pauseClean();
                }
            } else {
                if (TextUtils.equals(home_tv_clean.getText().toString(), getString(R.string.start))) {
                    startClean();
                    Log.d(TAG, "onClick: 暂停清扫");
                } else {
                    stopClean();
                }
            }

        } else if (view.getId() == R.id.home_iv_eco) {
            showCleanPreferencePopWindow();
        } else if (view.getId() == R.id.home_iv_more) {
            showMorePopWindow();
        } else if (view.getId() == R.id.home_iv_wall_save) {

            SaveWall();
        } else if (view.getId() == R.id.home_iv_wall_add) {

            if (mGlobalView != null) {
                // At most 10 shapes; an eleventh add only shows a toast.
                if (mGlobalView.getSettingVWallNum() < 10) {
                    MapRenderer renderer = mGlobalView.renderer;
                    // renderLock stays held through the offset and editor changes and is released
                    // after the labelled block.
                    renderer.renderLock.lock();
                    // 每次新增的框偏移一点，避免与上一个重叠
                    renderer.newItemOffset += 0.07f;
                    if (renderer.newItemOffset > 0.7f) {
                        renderer.newItemOffset = 0;
                    }

                    List<PoseEditor> items = (List<PoseEditor>) renderer.items;
                    label1:
                    {

                        // Editors already in use lose their edit flag, so only the new shape is
                        // left in edit.
                        for (PoseEditor pose1 : items) {
                            if (pose1.activeCorner != -1) {
                                pose1.isEdited = false;
                            }
                        }

                        // 在第一个空闲的编辑框上新建一个矩形
                        for (PoseEditor pose1 : items) {
                            // activeCorner -1 marks a free editor; the first free one takes the
                            // new shape and the labelled break leaves both loops. With none free,
                            // nothing is added but the lock is still released and a redraw
                            // requested.
                            if (pose1.activeCorner == -1) {
                                float offsetX = renderer.newItemOffset;
                                float resolution = renderer.scale;
                                float[] touchPoint = MapRenderer.offset;
                                pose1.poseId = PoseEditor.generateRandomId();
                                pose1.activeCorner = 0;
                                pose1.poseType = 1;
                                pose1.resolution = resolution;
                                pose1.touchPoint = touchPoint;
                                pose1.isInitialized = false;
                                pose1.bottomRightCorner.setResolution(resolution);
                                pose1.bottomLeftCorner.setResolution(resolution);
                                pose1.topLeftCorner.setResolution(resolution);
                                pose1.topRightCorner.setResolution(resolution);
                                pose1.deleteSprite.setResolution(resolution);
                                if (pose1.poseType == 2) {
                                    float[] pose = new float[]{0.0f + offsetX, 0.3f - offsetX, -0.25f + offsetX, 0.0f - offsetX};
                                    pose1.pose = pose;
                                    pose1.updateLinePose(pose);
                                    pose1.activeCorner = 0;
                                } else {
                                    // The base rectangle is four x,y corners, each shifted by
                                    // offsetX on both axes.
                                    float[] pose = new float[]{-0.3f + offsetX, 0.3f + offsetX, -0.3f + offsetX, -0.1f + offsetX, 0.1f + offsetX, -0.1f + offsetX, 0.1f + offsetX, 0.3f + offsetX};
                                    RobotLog.logInfo(PoseEditor.TAG, "initPose: " + Arrays.toString(pose));
                                    // With offsetX 0.07 the corners are (-0.23, 0.37), (-0.23,
                                    // -0.03), (0.17, -0.03), (0.17, 0.37), so width = 0.17 -
                                    // (-0.23) = 0.4.
                                    float width = pose[4] - pose[0];
                                    int nearest = pose1.getNearestCornerIndex(pose);
                                    // Nearest corner 1 or 2 moves the left edge to touch x plus 9
                                    // screenResolution units and keeps the width; 3 or 4 puts the
                                    // right edge that far left of touch x. The y values stay as
                                    // set.
                                    if (nearest == 1 || nearest == 2) {
                                        float offset1 = pose1.touchPoint[0] + 9.0f * MapView.screenResolution;
                                        pose[0] = offset1;
                                        pose[2] = offset1;
                                        float x = offset1 + width;
                                        pose[4] = x;
                                        pose[6] = x;
                                    } else if (nearest == 3 || nearest == 4) {
                                        float offset1 = pose1.touchPoint[0] - 9.0f * MapView.screenResolution;
                                        pose[0] = offset1 - width;
                                        pose[2] = offset1 - width;
                                        pose[4] = offset1;
                                        pose[6] = offset1;
                                    }

                                    pose1.pose = pose;
                                    pose1.updateRectSprites(pose);
                                    pose1.activeCorner = 0;
                                }

                                pose1.isEdited = true;
                                pose1.isRecognized = true;
                                break label1;
                            }
                        }
                    }

                    renderer.renderLock.unlock();
                    mGlobalView.requestRender();
                    mGlobalView.setAreaEdit(true);

                } else {
                    ToastHelper.getInstance().showToast(getString(R.string.vwall_mage_save_limited));
                }

            }
        }

    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        // super.NetMessage runs first; each case reads rsp after it, and nothing runs when rsp is
        // null.
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        if (rsp != null) {
            switch (rs_cmd) {
                // Several replies share the code of the request that was sent (35, 37, 119, 123 to
                // 126, 151, 153) and post a result runnable rather than touching views here.
                case 35:
                    NativeRequestManager.getInstance().handler.post(new ParamsSettingResultRunnable(this));
                    break;
                case 37:
                    NativeRequestManager.getInstance().handler.post(new VoiceModeToggleRunnable(this));
                    break;
                case 39:
                    int result = rsp.getResult();
                    if (result == 0) {

                    }
                    break;
                case 99:
                    // Reply 99 marks the session logged out, so a later onNetChange shows
                    // connecting instead of enabling the buttons.
                    lastDid = RobotState.currentDevid;
                    Log.d(TAG, "DEVICE_CONTROL_UNLOCK");
                    RobotState.isLoggedIn = false;
                    break;
                case 100:
                    NativeRequestManager.getInstance().handler.post(new DeviceConnectCheckRunnable(this));
                    break;
                case 103:
                    // 设备工作状态
                    if (rsp.getResult() == 0) {
                        // Reply 103 status: "battary" is read as named in the payload, and
                        // repeatClean only when present. The status view refreshes on every reply,
                        // and the device is told the work mode only when it changed.
                        areaCleanFlag = rsp.getInfo().get("areaCleanFlag").getAsInt();
                        int cleanTime = rsp.getInfo().get("cleanTime").getAsInt();
                        int battery = rsp.getInfo().get("battary").getAsInt();//电量
                        int cleanSize = rsp.getInfo().get("cleanSize").getAsInt();//平米
                        Log.d(TAG, "cover cleanSize   = " + cleanSize);
                        int chargeStatus = rsp.getInfo().get("chargeStatus").getAsInt();//充电状态
                        int cleanStatus = rsp.getInfo().get("workMode").getAsInt();

                        JsonElement child = rsp.getInfo().get("repeatClean");
                        if (child != null) {
                            repeatClean = child.getAsInt();
                        }

                        refreshStatus(cleanTime, battery, cleanSize, chargeStatus, cleanStatus);
                        if (cleanStatus != currentDeviceWorkStatus) {
                            NativeCaller.SetDeviceWorkStatus(cleanStatus);
                        }
                        // WorkModeRunnable is posted on every reply, unlike the switch below.
                        NativeRequestManager.getInstance().handler.post(new WorkModeRunnable(this, cleanStatus));

                        // currentDeviceWorkStatus updates on every reply, but the switch runs only
                        // when workStatus differs. Example: modes 1, 1, 4 in a row run doAuto
                        // once, then doAutoPause.
                        currentDeviceWorkStatus = cleanStatus;
                        Log.i(TAG, "currentCleanStatus : " + currentDeviceWorkStatus + ", workMode : " + cleanStatus + ", workStatus : " + workStatus + ", mCurrentModel : " + mCurrentModel);
                        if (workStatus != cleanStatus) {
                            workStatus = cleanStatus;
                            switch (cleanStatus) {
                                case DEVICE_WORKMODE_IDLE:
                                    doIdle();
                                    break;
                                case DEVICE_WORKMODE_AUTO:
                                    doAuto();
                                    break;
                                case DEVICE_WORKMODE_AREA:
                                    doArea();
                                    break;
                                case DEVICE_WORKMODE_AREA_PAUSE:
                                    doAreaPause();
                                    break;
                                case DEVICE_WORKMODE_AUTO_PAUSE:
                                    doAutoPause();
                                    break;
                                case DEVICE_WORKMODE_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowChargeCancelPending(this));
                                    break;
                                case DEVICE_WORKMODE_FIX_POINT:
                                    NativeRequestManager.getInstance().handler.post(new NavigationUiRunnable(this));
                                    break;
                                case DEVICE_WORKMODE_NAVIGATION:
                                    doNavigation();
                                    break;
                                case DEVICE_WORKMODE_NAGIVATE_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowNavigationChargeCancelUi(this));
                                    break;
                                case DEVICE_WORKMODE_NAVIGATION_PAUSE:
                                    doNavigationPause();
                                    break;
                                case DEVICE_WORKMODE_GLOABLE_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowGlobalChargeCancelUi(this));
                                    break;
                                case WORKMODE_SCREW_CLEAN:
                                    NativeRequestManager.getInstance().handler.post(new ShowPuntualCleanUi(this));
                                    break;
                                case DEVICE_WORKMODE_FIX_POINT_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowFixPointChargeCancelUi(this));
                                    break;
                                case WORKMODE_SCREW_CLEAN_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowPuntualChargeCancelUi(this));
                                    break;
                                case WORKMODE_CORNERS_CLEAN:
                                    NativeRequestManager.getInstance().handler.post(new ShowCornersCleanUi(this));
                                    break;
                                case WORKMODE_CORNERS_CLEAN_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new ShowCornersChargeCancelUi(this));

                                    break;
                                case DEVICE_WORKMODE_DUANDIAN_BACK:
                                    NativeRequestManager.getInstance().handler.post(new ShowBreakpointChargeCancelUi(this));

                                    break;
                                case WORKMODE_AREA_CLEAN:
                                    NativeRequestManager.getInstance().handler.post(new StartAreaCleanUi(this));
                                    break;
                                case WORKMODE_AREA_CLEAN_PAUSE:
                                    NativeRequestManager.getInstance().handler.post(new ShowAreaSetUi(this));
                                    break;
                                case WORKMODE_AREA_CLEAN_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new AreaCleanGoHomeRunnable(this));

                                    break;
                                case WORKMODE_AREA_CLEAN_BROKEN:
                                    NativeRequestManager.getInstance().handler.post(new AreaCleanBrokenRunnable(this));

                                    break;
                                case WORKMODE_MOPPING_CLEAN:
                                    NativeRequestManager.getInstance().handler.post(new MoppingCleanRunnable(this));

                                    break;
                                case WORKMODE_MOPPING_PAUSE:
                                    NativeRequestManager.getInstance().handler.post(new MoppingPauseRunnable(this));

                                    break;
                                case WORKMODE_MOPPING_GO_HOME:
                                    NativeRequestManager.getInstance().handler.post(new MoppingGoHomeRunnable(this));

                                    break;
                                case WORKMODE_MOPPING_BROKEN:
                                    NativeRequestManager.getInstance().handler.post(new MoppingBrokenRunnable(this));
                                    break;
                                default:
                                    break;
                            }

                        }

                    }

                    break;
                case 105:
                    // Replies 105, 106 and 107 close the progress dialog opened with the area or
                    // wall request.
                    dismissProgressDialog();
                    doParseAreaInfo();
                    break;
                case 106:
                    dismissProgressDialog();
                    NativeRequestManager.getInstance().handler.post(new SaveAreaResultRunnable(this));
                    break;
                case 107:
                    dismissProgressDialog();
                    doParseWallData();
                    break;
                case 108:
                    NativeRequestManager.getInstance().handler.post(new DeleteWallResultRunnable(this));
                    break;
                case 109:
                    // 故障告警
                    if (rsp.getResult() == 0) {
                        // A fault is kept in lastFaultCode for the retry button; a failed reply
                        // resets it to -1.
                        int type = rsp.getInfo().get("type").getAsInt();
                        int faultCode = rsp.getInfo().get("faultCode").getAsInt();
                        Log.d(TAG, "type = " + type + " faultCode = " + faultCode + " , code =  , currentDeviceWorkStatus " + currentDeviceWorkStatus);
                        lastFaultCode = faultCode;
                        handleWarn(type, faultCode);
                        break;
                    }
                    lastFaultCode = -1;
                    break;
                case 119:
                    if (rsp != null && rsp.getResult() == 0) {
                        NativeRequestManager.getInstance().handler.post(new QuietModeToggleRunnable(this));
                    } else {
                        NativeRequestManager.getInstance().handler.post(new SetFailedToastRunnable(this));
                    }
                    break;
                case 121:

                    // Reply 121 carries the result of a wall save.
                    doSaveWallData();
                    break;
                case 122:
                    if (rsp != null && rsp.getResult() == 0) {
                    }
                    break;
                case 123:
                    NativeRequestManager.getInstance().handler.post(new CleanModeResultRunnable(this));
                    break;
                case 124:
                    NativeRequestManager.getInstance().handler.post(new CleanModeResultRunnable(this));
                    break;
                case 125:
                    NativeRequestManager.getInstance().handler.post(new CleanModeResultRunnable(this));
                    break;
                case 126:
                    NativeRequestManager.getInstance().handler.post(new CleanModeResultRunnable(this));
                    break;
                case 127:
                    NativeRequestManager.getInstance().handler.post(new ParamsSettingResultRunnable(this));
                    break;
                case 150:
                    NativeRequestManager.getInstance().handler.post(new BackChargeResultRunnable(this));
                    break;
                case 151:
                    if (rsp != null && rsp.getResult() == 0) {
                        NativeRequestManager.getInstance().handler.post(new AutoCleanResultRunnable(this));
                    }
                    break;
                case 153:
                    if (rsp != null && rsp.getResult() == 0) {
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
