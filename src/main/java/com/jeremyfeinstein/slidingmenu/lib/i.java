package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Compile-time int constant, so callers inline its value and must be rebuilt if it changes.
 */
public final class i {


    public static final int slidingmenumain = 2130968710;

}
