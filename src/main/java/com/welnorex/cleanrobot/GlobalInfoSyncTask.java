package com.welnorex.cleanrobot;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;

/**
 * Copies each element of the response into the "cleanRobot" preferences. Every element writes the
 * same keys, so with several elements the last one wins.
 */
final class GlobalInfoSyncTask implements io.reactivex.functions.Action {
    GlobalInfoSyncTask(BaseActivity baseActivity, JsonArray rVar) {
        this.activity = baseActivity;
        this.response = rVar;
    }

    final BaseActivity activity;
    final JsonArray response;

    @Override
    public final void run() {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " +
                Thread.currentThread().getName());
        try {
            for (JsonElement jsonObject : this.response) {
                JsonObject jsonObject2 = jsonObject.getAsJsonObject();
                int i = jsonObject2.get("voiceMode").getAsInt();

                // brokenEnable and is_open may be absent and then default to 1. Every other key
                // read here is required.
                int j = 1;
                if (jsonObject2.get("brokenEnable") != null) {
                    j = jsonObject2.get("brokenEnable").getAsInt();
                }
                int j1=1;
                if (jsonObject2.get("is_open") != null) {
                    j1 = jsonObject2.get("is_open").getAsInt();
                }
                int k = jsonObject2.get("volume").getAsInt();
                int i1 = jsonObject2.get("ecoMode").getAsInt();
                int n = jsonObject2.get("repeatClean").getAsInt();

                // All reads happen before any write, so an element that is missing a required key
                // writes nothing.
                int l = jsonObject2.get("newVersion").getAsInt();
                String packageSizeStr = jsonObject2.get("packageSize").getAsString();
                String versionStr = jsonObject2.get("otaPackageVersion").getAsString();
                String systemVesionStr = jsonObject2.get("systemVersion").getAsString();
                String remoteUrlStr = jsonObject2.get("remoteUrl").getAsString();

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
