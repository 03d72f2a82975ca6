package com.jeremyfeinstein.slidingmenu.lib;

public final class i {


    public static final int slidingmenumain = 2130968710;

}
