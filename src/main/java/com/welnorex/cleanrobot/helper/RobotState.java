package com.welnorex.cleanrobot.helper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Robot state shared across the app.
 */
final public class RobotState {
    public static Vector poseIds = new Vector();
    public static Vector posePoints = new Vector();

    /**
     * Current robot cleaning state.
     */
    static public int statusCode           = 0;

    /**
     * Whether logged on a server.
     */
    static public boolean     isLoggedIn           = false;

    //-----------------------------------------------------
    // 扫地机的属性

    /** uid of the logged-in user. */
    static public int uid                  = -1;
    /** Session id of the logged-in user. */
    static public String sessionId         = "";
    /** current robot devid */
    static public int currentDevid         = -1;
    /** current robot Name */
    static public String currentDeviceName = "";
    /** current robot PlateSN */
    static public String currentDeviceSn   = "";
    /** current robot firmware version */
    static public String currentDeviceVersion = "";
    public static ArrayList pendingList = new ArrayList();

    /** current mapIndex 扫地机的地图次序 */
    static public int mapIndex             = 0;
    /** current mapName 地图名称 */
    static public String currentMapName    = "";

    static public String mapSummary = "";

    static public int robotModel           = 0;
    static public int currentArea          = 0;
    /** Robot type (Device.deviceType) of the current device. */
    static public int currentRobotType     = 0;
    /** Parameter of the last control request (code 100), re-sent on its timeout. */
    static public int currentCtrlParam     = 0;

    /** 重置当前选中设备的相关信息 */
    public static void resetCurrentDevice() {
        // -1 means "none" for both uid and devid, matching the initial field values.
        uid                 = -1;
        sessionId           = "";
        currentDevid        = -1;
        currentDeviceName   = "";
        currentDeviceSn     = "";
        // Cleared in place rather than replaced, so any code holding this same list sees it empty.
        if (pendingList != null) {
            pendingList.clear();
        }

        // currentDeviceVersion, mapSummary, robotModel and currentArea keep their values across
        // this reset.
        mapIndex            = 0;
        currentMapName      = "";

    }





}
