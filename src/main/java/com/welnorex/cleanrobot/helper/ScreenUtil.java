package com.welnorex.cleanrobot.helper;

import android.content.Context;
import android.content.Intent;

import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Locale;

/**
 * Screen size, the app language and a restart of the app at a given screen.
 */
public final class ScreenUtil {

    /**
     * The language chosen in the app ("zh" or "en", saved under appConfigue/language); without a
     * choice, the system's language code.
     */
    public static String getLanguage(Context context) {
        String lang = PrefsHelper.getString(context, "appConfigue", "language");
        if (lang == null) {
            lang = Locale.getDefault().getLanguage();
        }
        return lang;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Starts the given screen in a fresh task, dropping every open screen, and clears the
     * restart request.
     */
    public static void restartApp(Context context, Class<?> cls) {
        RobotApplication.needRestart = false;
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
