package com.welnorex.cleanrobot;

import android.util.Log;

import com.b.a.r;
import com.b.a.t;
import com.b.a.w;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;

/**
 * Copies each element of the response into the "cleanRobot" preferences. Every element writes the
 * same keys, so with several elements the last one wins.
 */
final class GlobalInfoSyncTask implements a.a.b_2 {
    GlobalInfoSyncTask(BaseActivity baseActivity, r rVar) {
        this.activity = baseActivity;
        this.response = rVar;
    }

    final BaseActivity activity;
    final r response;

    @Override
    public final void a() {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " +
                Thread.currentThread().getName());
        try {
            for (t jsonObject : (Iterable<t>) this.response) {
                w jsonObject2 = jsonObject.i();
                int i = jsonObject2.a("voiceMode").g();

                // brokenEnable and is_open may be absent and then default to 1. Every other key
                // read here is required.
                int j = 1;
                if (jsonObject2.a("brokenEnable") != null) {
                    j = jsonObject2.a("brokenEnable").g();
                }
                int j1=1;
                if (jsonObject2.a("is_open") != null) {
                    j1 = jsonObject2.a("is_open").g();
                }
                int k = jsonObject2.a("volume").g();
                int i1 = jsonObject2.a("ecoMode").g();
                int n = jsonObject2.a("repeatClean").g();

                // All reads happen before any write, so an element that is missing a required key
                // writes nothing.
                int l = jsonObject2.a("newVersion").g();
                String packageSizeStr = jsonObject2.a("packageSize").c();
                String versionStr = jsonObject2.a("otaPackageVersion").c();
                String systemVesionStr = jsonObject2.a("systemVersion").c();
                String remoteUrlStr = jsonObject2.a("remoteUrl").c();

                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "newVersion", l);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "voiceMode", i);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "brokenEnable", j);
                // The is_open value is saved under "wuraoEnable", so anything reading it must use
                // that key.
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "wuraoEnable", j1);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", k);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", i1);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "repeatClean", n);

                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "packageSize", packageSizeStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "otaPackageVersion", versionStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "systemVersion", systemVesionStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "remoteUrl", remoteUrlStr);

                String ssss = PrefsHelper.getString(activity, "cleanRobot", "systemVersion");
                Log.e(activity.TAG, "run: ++++++++++++++++++ softversion   " + ssss);
            }
        } catch (NullPointerException nullPointException) {
            nullPointException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }
}
