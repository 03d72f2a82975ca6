package com.welnorex.cleanrobot.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.irobotix.fmart.R;

/**
 * The suction popup: eco, normal and powerful rows go to the listener given. Its size is fixed at
 * creation, so getHeight() is known before it shows.
 */
public class CleanPreferencePopupWindow extends PopupWindow {

    public CleanPreferencePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_clean_preference, null);
        view.findViewById(R.id.home_rl_pop_eco).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.home_rl_pop_normal).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.home_rl_pop_powerful).setOnClickListener(itemsOnClick);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(view);
        setWidth(view.getMeasuredWidth());
        setHeight(view.getMeasuredHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
