/*
 * Each of the ten constants mirrors the R.drawable field of the same name, so a drawable renamed
 * in R must be renamed here too.
 */
package com.app;

import com.irobotix.fmart.R;

/**
 * Drawable ids of the map sprites, taken from the app's R.
 */
public final class DrawableIds {

    public static final int area_texture = R.drawable.area_texture;

    public static final int bottom_l = R.drawable.bottom_l;

    public static final int bottom_r = R.drawable.bottom_r;

    public static final int map_charge = R.drawable.map_charge;

    public static final int map_delete = R.drawable.map_delete;

    /**
     * NavigationSprite decodes this as the bitmap it draws at the navigation pose.
     */
    public static final int map_navigation = R.drawable.map_navigation;

    public static final int map_position = R.drawable.map_position;

    public static final int top_l = R.drawable.top_l;

    public static final int top_r = R.drawable.top_r;

    public static final int wall_line = R.drawable.wall_line;

}
