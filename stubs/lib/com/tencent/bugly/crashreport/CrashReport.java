/*
 * Stand-in for com.tencent.bugly.crashreport.CrashReport of the Bugly SDK, which reports crashes
 * to a remote service that no machine here may reach. It does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
