/*
 * Shows one short toast of text when run, using the application context, so no screen has to be
 * open.
 */
package com.welnorex.cleanrobot.helper;

import android.widget.Toast;

import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * Posted by ToastHelper to the main looper.
 */
final class ToastShowTask implements Runnable {
    final String text;

    ToastShowTask(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(RobotApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
