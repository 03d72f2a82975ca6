/*
 * Thin wrapper over android.util.Log. It puts "Robot/" in front of every tag and drops all output
 * while the private enabled flag is false.
 */
package com.robot.gl;

import android.util.Log;

public final class RobotLog {

    private static boolean enabled = true;
    private static boolean traceEnabled = true;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i("Robot/" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e("Robot/" + tag, msg);
        }
    }

    /**
     * Uses the bare "Robot/" prefix as its tag and attaches the exception's stack trace to the
     * entry.
     */
    public static void logException(String msg, Exception e) {
        if (enabled) {
            Log.e("Robot/", msg, e);
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Exception e) {
        if (enabled) {
            Log.e("Robot/" + tag, msg, e);
        }
    }
}
