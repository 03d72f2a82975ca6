/*
 * Shows a guide animation that plays once and a short countdown before the user may agree and go
 * on to Wi-Fi entry in ActifityConfigWifi. initViews loads the GIF, disables the agree area and
 * sets FLAG_COUNTDOWN. onResume starts a background thread that posts the remaining time to
 * handlerCounDown. The handler, on the main thread, updates the countdown text, and at 1 enables
 * the agree area and stops the countdown. Tapping the agree area marks it and enables the next
 * button, which opens the Wi-Fi screen. Losing Wi-Fi sends the user to ActivityNoWifiNetSetting.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityConfigGifGuide extends BaseActivity implements NetChangeListener {
    static final String TAG = "Robot/" + ActivityConfigGifGuide.class.getSimpleName();
    //用于显示GIF的控件
    private GifImageView guide_gif;
    //GIF动画资源
    private GifDrawable gifFromAssets = null;
    private Button guide_btn_next;
    private LinearLayout ll_back;
    private ImageView guide_img_gou;
    private Thread threadCountDown;
    RelativeLayout guide_rl_guide;
    TextView guide_time;
    TextView guide_tv_next;
    /**
     * Seconds left, sent as msg.what; the worker thread lowers it, and the handler or onDestroy
     * resets it to 3.
     */
    int time = 3;
    /**
     * Keeps the worker loop running; set true in initViews and false when the countdown ends or
     * the screen is destroyed, after which a thread started by a later onResume leaves its loop at
     * once.
     */
    boolean FLAG_COUNTDOWN = true;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide_gif);
        Log.e(TAG, "initViews:  ActivityConfigGifGuide ");
        RobotApplication.getInstance().addActivity(this);

        guide_img_gou = (ImageView) findViewById(R.id.guide_img_gou);
        guide_rl_guide = (RelativeLayout) findViewById(R.id.guide_rl_guide);
        guide_btn_next = (Button) findViewById(R.id.guide_btn_next);
        guide_time = (TextView) findViewById(R.id.guide_time);
        guide_tv_next = (TextView) findViewById(R.id.guide_tv_next);
        ll_back=(LinearLayout) findViewById(R.id.ll_back);
        guide_gif = (GifImageView) findViewById(R.id.guide_gif);
        // Stays disabled until the handler receives 1, so the user cannot agree during the
        // countdown.
        guide_rl_guide.setEnabled(false);
        startGifAnimation();

        FLAG_COUNTDOWN = true;

        NativeCaller.LockAtDevice(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        evevt = this;
        // Posts one message per second while FLAG_COUNTDOWN is set, carrying the time it was sent
        // with. Starting from 3, it shows "3", then "GO", then at 1 enables the agree area, about
        // three seconds in all. A screen that comes back starts no second countdown.
        if (threadCountDown != null) return;
        threadCountDown = new Thread(new Runnable() {
            @Override
            public void run() {
                while (FLAG_COUNTDOWN) {

                    try {
                        SystemClock.sleep(1000);
                        handlerCounDown.sendEmptyMessage(time);
                        // Returns right after posting 1, so time stays at 1 and no further message
                        // follows.
                        if (time == 1)
                            return;

                        --time;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        threadCountDown.start();

    }

    //网络改变监听
    @Override
    public void onNetChange(int netType) {
        if (netType != ConnectivityManager.TYPE_WIFI) {
            Intent intent = new Intent(this, ActivityNoWifiNetSetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * change views. It shows a red 3 for 3, a white GO for 2, and the text 1 for 1, when it also
     * unlocks the agree area.
     */
    private Handler handlerCounDown = new Handler() {
        public void handleMessage(android.os.Message msg) {
            guide_time.setText("" + msg.what);
            if (msg.what > 2) {
                guide_time.setTextColor(ContextCompat.getColor(ActivityConfigGifGuide.this, R.color.color_red));
            } else if (msg.what == 2) {
                guide_time.setTextColor(ContextCompat.getColor(ActivityConfigGifGuide.this, R.color.white));
                guide_time.setText("GO");

            } else if (msg.what == 1) {
                guide_rl_guide.setEnabled(true);
                guide_tv_next.setVisibility(View.GONE);
                FLAG_COUNTDOWN = false;
                // Clearing threadCountDown here as well means onDestroy skips its own stop, and
                // time is back at 3.
                threadCountDown.interrupt();
                threadCountDown = null;
                time = 3;
            }
            Log.i(TAG, "config_;;; times = " + time);
        }

    };

    /**
     * 用于设置和启动GIF动画
     */
    private void startGifAnimation() {

        try {
            gifFromAssets = new GifDrawable(getAssets(), "anim_guide.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        guide_gif.setImageDrawable(gifFromAssets);
        // A loop count of 1 plays the animation a single time.
        gifFromAssets.setLoopCount(1);
        gifFromAssets.start();
    }

    @Override
    protected void setListeners() {
        guide_btn_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        guide_rl_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.guide_btn_next:// 配置说明页次之——初始配置
                // Opens the Wi-Fi screen without finishing this one, so back returns here.
                startActivity(new Intent(this, ActifityConfigWifi.class));
                break;
            case R.id.guide_rl_guide:
                 // Only sets the agreed state; tapping again changes nothing.
                 guide_img_gou.setImageResource(R.drawable.icon_agree);
                guide_btn_next.setEnabled(true);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        evevt=null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (gifFromAssets != null) {
            // recycle releases the drawable's native frame memory at once rather than leaving it
            // to garbage collection.
            gifFromAssets.recycle();
            System.gc();
        }
        evevt = null;
        // Stops a countdown that is still running, as when the screen closes within the first
        // three seconds.
        if (threadCountDown != null) {
            FLAG_COUNTDOWN = false;
            threadCountDown.interrupt();
            threadCountDown = null;
            time = 3;
        }
    }
    //网络事件接口监听
    public static NetChangeListener evevt;
}
