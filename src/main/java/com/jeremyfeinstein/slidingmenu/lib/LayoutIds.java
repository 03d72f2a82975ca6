/*
 * Holds the sliding menu's main layout id as a fixed number.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class LayoutIds {


    public static final int slidingmenumain = 2130968710;

}
