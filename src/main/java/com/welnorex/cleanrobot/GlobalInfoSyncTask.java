/*
 * Copies settings that the device reports into the "cleanRobot" preferences, running as an RxJava
 * Action. For each JSON object in the array it reads voice, volume, eco, repeat-clean and update
 * fields and writes them under fixed keys. Every element writes to the same keys, so the last
 * element's values are the ones that remain. Missing required fields and non-object elements are
 * caught, which ends the loop with the earlier writes kept.
 */
package com.welnorex.cleanrobot;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;

final class GlobalInfoSyncTask implements io.reactivex.functions.Action {
    GlobalInfoSyncTask(BaseActivity baseActivity, JsonArray devinfo) {
        this.activity = baseActivity;
        this.devinfo = devinfo;
    }

    final BaseActivity activity;
    final JsonArray devinfo;

    @Override
    public final void run() {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " +
                Thread.currentThread().getName());
        try {
            for (JsonElement element : this.devinfo) {
                JsonObject info = element.getAsJsonObject();
                // voiceMode, volume, ecoMode, repeatClean, newVersion and the four string fields
                // must be present. A missing one makes get return null, and the
                // NullPointerException that follows is caught below.
                int voiceMode = info.get("voiceMode").getAsInt();

                // brokenEnable and is_open are optional and default to 1 when the key is absent.
                int brokenEnable = 1;
                if (info.get("brokenEnable") != null) {
                    brokenEnable = info.get("brokenEnable").getAsInt();
                }
                int isOpen=1;
                if (info.get("is_open") != null) {
                    isOpen = info.get("is_open").getAsInt();
                }
                int volume = info.get("volume").getAsInt();
                int ecoMode = info.get("ecoMode").getAsInt();
                int repeatClean = info.get("repeatClean").getAsInt();

                int newVersion = info.get("newVersion").getAsInt();
                String packageSizeStr = info.get("packageSize").getAsString();
                String versionStr = info.get("otaPackageVersion").getAsString();
                String systemVesionStr = info.get("systemVersion").getAsString();
                String remoteUrlStr = info.get("remoteUrl").getAsString();

                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "newVersion", newVersion);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "voiceMode", voiceMode);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "brokenEnable", brokenEnable);
                // is_open is stored under the key "wuraoEnable", so readers must use that key
                // rather than the JSON name.
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "wuraoEnable", isOpen);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", volume);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", ecoMode);
                PrefsHelper.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "repeatClean", repeatClean);

                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "packageSize", packageSizeStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "otaPackageVersion", versionStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "systemVersion", systemVesionStr);
                PrefsHelper.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "remoteUrl", remoteUrlStr);

                // Reads systemVersion back through the activity context only to log it.
                String softVersion = PrefsHelper.getString(activity, "cleanRobot", "systemVersion");
                Log.e(activity.TAG, "run: ++++++++++++++++++ softversion   " + softVersion);
            }
        } catch (NullPointerException nullPointException) {
            nullPointException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }
}
