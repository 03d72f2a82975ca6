/*
 * Shows the blocking loading dialog for a request, on the main looper where the manager's handler
 * runs. Any dialog the manager still holds is dismissed and dropped first, so the manager tracks
 * at most one. A new non-cancelable dialog with a spinning image is then built only when the
 * context is an Activity that is not finishing.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;
import com.robot.gl.RobotLog;

final class DialogShowTask implements Runnable {
    final NativeRequestManager manager;
    final Context context;
    final int rsp;

    DialogShowTask(NativeRequestManager manager, Context context, int rsp) {
        this.manager = manager;
        this.context = context;
        this.rsp = rsp;
    }

    @Override
    public final void run() {
        Log.d(NativeRequestManager.TAG, "processThread ---- 222");
        if (manager.progressDialog != null) {
            try {
                manager.progressDialog.dismiss();
            } catch (Exception e) {
                RobotLog.logErrorWithThrowable(NativeRequestManager.TAG, "progressDialog dismiss Exception", e);
            }
            manager.progressDialog = null;
        }
        // A non-Activity context, such as the application context, leaves progressDialog null, so
        // dismissDialog has nothing to close later.
        if (context == null) {
            Log.d(NativeRequestManager.TAG, "context is null");
        } else {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                Log.d(NativeRequestManager.TAG, "processThread ---- 111");
                manager.progressDialog = new Dialog(context, com.irobotix.fmart.R.style.CustomProgressDialog);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.loading, null);
                ImageView ivLoadingImg = (ImageView) dialogView.findViewById(R.id.img);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
                ivLoadingImg.startAnimation(animation);
                manager.progressDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Not cancelable by the back key, so it stays until dismissDialog runs on a
                // timeout or MSG_DISMISS, or until another DialogShowTask replaces it.
                manager.progressDialog.setCancelable(false);
                // show can throw when the Activity window is already gone; the failure is logged
                // and the dialog object stays in progressDialog.
                try {
                    manager.progressDialog.show();
                } catch (Exception e) {
                    RobotLog.logErrorWithThrowable(NativeRequestManager.TAG, "show Dialog Exception", e);
                }
            }
        }
    }
}
