/*
 * Inflates the more-menu layout, connects nine clickable views to one listener and sizes the popup
 * to the layout's unconstrained measured size. The four public views stay reachable so the home
 * screen can change icons and the new-version mark before showing it. Focus, outside touch and a
 * non-null transparent background let a tap outside close the popup.
 */
package com.welnorex.cleanrobot.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.irobotix.fmart.R;

/**
 * The home screen's "more" menu. Every row goes to the listener given; the screen sets the icons
 * before showing it. Its size is fixed at creation, so getHeight() is known before it shows.
 */
public class MorePopupWindow extends PopupWindow {
    public ImageView quietImage;
    public ImageView voiceImage;
    public ImageView twiceImage;
    public View newVersionView;

    public MorePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_more, null);
        quietImage = (ImageView) view.findViewById(R.id.home_img_more_quiet);
        voiceImage = (ImageView) view.findViewById(R.id.home_img_voice_btn);
        twiceImage = (ImageView) view.findViewById(R.id.home_img_more_twice);
        newVersionView = view.findViewById(R.id.home_img_more_new_version);
        // The voice entry is connected through its image view and the others through their row
        // layouts; an id missing from the layout would make findViewById return null and the
        // constructor throw.
        int[] rows = {R.id.home_img_voice_btn, R.id.home_rl_more_twice, R.id.home_rl_more_quiet,
                R.id.home_rl_more_corners, R.id.home_rl_more_puntual, R.id.home_rl_more_mopping,
                R.id.home_rl_more_update, R.id.home_rl_more_manual, R.id.home_rl_more_loc};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        // Measuring with UNSPECIFIED gives the content its natural size, which setWidth and
        // setHeight then fix for the popup.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(view);
        setWidth(view.getMeasuredWidth());
        setHeight(view.getMeasuredHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
