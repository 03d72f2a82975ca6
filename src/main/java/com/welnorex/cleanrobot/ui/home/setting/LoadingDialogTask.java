/*
 * Shows a full-screen loading dialog with an animated image on ActivityLanguage, building it on
 * the first run and reusing the stored progressDialog on later runs.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;

final class LoadingDialogTask implements Runnable {
    final ActivityLanguage activity;

    LoadingDialogTask(ActivityLanguage activityLanguage) {
        this.activity = activityLanguage;
    }

    public final void run() {
        // The dialog is created once and kept on the activity, so later runs only show it again.
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = new Dialog(this.activity, R.style.CustomProgressDialog);
            View v = LayoutInflater.from(this.activity).inflate(R.layout.loading, null);
            ((ImageView) v.findViewById(R.id.img)).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading_anim));
            this.activity.progressDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Not cancelable, so back presses and outside touches cannot close it; only an
            // explicit dismiss elsewhere hides it.
            this.activity.progressDialog.setCancelable(false);
        }
        this.activity.progressDialog.show();
    }
}
