/*
 * Shows the password-changed dialog on an ActivityReset that is not finishing. Repeated successes
 * reuse the same dialogSuccess instead of creating new dialogs, and its confirm button runs
 * ResetDoneListener.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ResetPasswordDialog;

/**
 * Posted when request 14 succeeds: says the password was changed.
 */
final class ResetSuccessTask implements Runnable {
    private final ActivityReset activity;

    ResetSuccessTask(ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A reply that arrives after the screen has started finishing gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.dialogSuccess == null) {
            activity.dialogSuccess = new ResetPasswordDialog(activity);
        }
        activity.dialogSuccess.setMessage(activity.getString(R.string.update_psw_success));
        activity.dialogSuccess.setIconVisible(true);
        activity.dialogSuccess.setConfirmButton(activity.getString(R.string.text_confirm), new ResetDoneListener(activity));
        activity.dialogSuccess.show();
    }
}
