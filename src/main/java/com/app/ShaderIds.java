package com.app;

import com.irobotix.fmart.R;

/**
 * Raw resource ids of the map shaders, taken from the app's R.
 */
public final class ShaderIds {

    public static final int map_vertex = R.raw.map_vertex;

    public static final int map_fragment = R.raw.map_fragment;

    public static final int point_fragment = R.raw.point_fragment;

}
