package com.welnorex.cleanrobot.helper;

import android.os.Handler;
import android.os.Looper;


/**
 * Shows short toasts with the application context. Callers may be on any thread (the native
 * callback thread too), so the toast is posted to the main looper.
 */
public final class ToastHelper {
    private static ToastHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public final void showToast(String text) {
        handler.post(new ToastShowTask(text));
    }

    public final void show(String text) {
        showToast(text);
    }
}
