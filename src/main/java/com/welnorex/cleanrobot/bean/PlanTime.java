package com.welnorex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One timed cleaning plan, cached as a list under "planTimeFile" and sent as request 32.
 * day_time is minutes after midnight; weekday is a 7-bit mask, bit 0 Sunday, 127 every day.
 */
public class PlanTime implements Serializable {
    private int orderid;
    private int enable;//1 开 0 关
    private int repeat;//1 重复
    private int day_time;
    private int weekday;

    public PlanTime(int orderid, int enable, int repeat, int day_time, int weekday) {
        this.orderid = orderid;
        this.enable = enable;
        this.repeat = repeat;
        this.day_time = day_time;
        this.weekday = weekday;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getDay_time() {
        return day_time;
    }

    public int getWeekday() {
        return weekday;
    }
}
