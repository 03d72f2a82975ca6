/*
 * Reads the installed app's version name and code from PackageManager and compares dotted version
 * strings numerically. If the package lookup throws, the version name falls back to 1.0.0 and the
 * version code to 0. compareVersion strips every character except digits and dots from the current
 * version only, then compares the two versions segment by segment.
 */
package com.welnorex.cleanrobot.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionUtil {
    private static final VersionUtil instance = new VersionUtil();


    /**
     * 获取软件版本号
     */
    public static String getVersionName(Context ctx) {
        String version;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 比较版本号  前者大返回1 后者大返回-1 一样返回0
     * 前者去掉非数字字符后为空时返回-1
     */
    public static int compareVersion(String curVersion, String newVersion) {
        try {
            // Only curVersion is cleaned; newVersion is split as given, so a letter in it makes
            // parseInt throw.
            Pattern pattern = Pattern.compile("[^0-9.]");
            Matcher matcher = pattern.matcher(curVersion);
            //获取版本号。
            curVersion = matcher.replaceAll("");
            curVersion = curVersion.trim();     // 1.1.0\r\n  要去掉 \r\n 才能比较
            if (curVersion.equals("")) {
                return -1;
            }
            // An empty new version counts as equal; this is checked after the empty-current case,
            // so an empty current version still returns -1.
            if (newVersion.equals("")) {
                return 0;
            }

            if (!curVersion.equals(newVersion)) {
                String[] split = curVersion.split("\\.");
                String[] split1 = newVersion.split("\\.");

                int minSize = Math.min(split.length, split1.length);
                int diff = 0;
                int index;
                // Stops at the first differing segment; for 1.2.3 against 1.10 the diff at index 1
                // is 2 - 10 = -8, so the result is -1.
                for (index = 0; index < minSize; index++) {
                    diff = Integer.parseInt(split[index]) - Integer.parseInt(split1[index]);
                    if (diff != 0) {
                        break;
                    }
                }
                // With an equal common prefix, the leftover segments decide and zeros are ignored:
                // 1.2.0 against 1.2 returns 0, and 1.2.1 against 1.2 returns 1.
                if (diff == 0) {
                    for (int i = index; i < split.length; i++) {
                        if (Integer.parseInt(split[i]) > 0) {
                            return 1;
                        }
                    }

                    for (int i = index; i < split1.length; i++) {
                        if (Integer.parseInt(split1[i]) > 0) {
                            return -1;
                        }
                    }
                    return 0;
                } else {
                    Log.e("Robot/VersionManageUtil", "compareVersion: " + diff);
                    return diff > 0 ? 1 : -1;
                }

            } else {
                return 0;
            }
        } catch (Exception e) {
            // A malformed segment, such as the empty one in 1..2, makes parseInt throw; the user
            // sees a toast and the versions count as equal.
            ToastHelper.getInstance().showToast("版本号(" + curVersion + ")格式不对");
            return 0;
        }
    }


}
