/*
 * A plain FrameLayout that has only the attribute-set constructor, so it is created by layout
 * inflation or from code that supplies an AttributeSet.
 */
package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a side menu.
 */
public class SlideMenu extends FrameLayout {

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
