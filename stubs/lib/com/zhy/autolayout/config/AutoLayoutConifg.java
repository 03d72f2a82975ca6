/*
 * Stand-in for com.zhy.autolayout.config.AutoLayoutConifg of the AutoLayout library (not served by
 * any registry here): the members RobotApplication calls. The stand-in AutoLayoutActivity does no
 * layout scaling, so there is no design or screen size to keep.
 */
package com.zhy.autolayout.config;

import android.content.Context;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }

    public void init(Context context) {
    }
}
