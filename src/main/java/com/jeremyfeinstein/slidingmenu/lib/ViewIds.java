/*
 * Six sliding menu view ids as literal numbers, not read from R, so they stay fixed when resources
 * change.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class ViewIds {


    public static final int fullscreen = 2131689541;

    public static final int left = 2131689539;

    public static final int margin = 2131689506;

    public static final int right = 2131689540;

    public static final int selected_view = 2131689482;

    public static final int slidingmenumain = 2131690180;

}
