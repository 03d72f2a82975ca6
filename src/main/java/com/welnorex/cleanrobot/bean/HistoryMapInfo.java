package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One clean record of the device, read with Gson from the 250 reply: beginTime in seconds,
 * cleanRate in minutes, totalArea in m² x 100.
 */
public class HistoryMapInfo implements Serializable {
    private long beginTime;
    private int cleanRate;
    private int totalArea;

    public long getBeginTime() {
        return beginTime;
    }

    public int getCleanRate() {
        return cleanRate;
    }

    public int getTotalArea() {
        return totalArea;
    }
}
