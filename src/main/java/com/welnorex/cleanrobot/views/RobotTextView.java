package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the home screen's counters and dialogs; the screen sets its font.
 */
public class RobotTextView extends TextView {

    public RobotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
