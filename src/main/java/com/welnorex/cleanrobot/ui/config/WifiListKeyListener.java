/*
 * Makes back on the hotspot list close the list and end the setup.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the hotspot list: closes it and leaves the setup.
 */
final class WifiListKeyListener implements DialogInterface.OnKeyListener {
    private final ActivityConfigingAP3 activity;

    WifiListKeyListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false so the dialog still handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        activity.finish();
        // True consumes the back press, so the dialog's own cancel handling does not also run.
        return true;
    }
}
