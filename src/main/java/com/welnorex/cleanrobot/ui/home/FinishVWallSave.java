package com.welnorex.cleanrobot.ui.home;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

// Handle a successful virtual wall save
final class FinishVWallSave implements Runnable {
    final ActivityHomeNew activity;

    FinishVWallSave(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        // Auto clean is resumed with 1 only when lastWorkMode was 1.
        if (this.activity.lastWorkMode == 1) {
            NativeCaller.DeviceAutoClean(1);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setVWallResult(true);
        }
        this.activity.saveFlag = false;
        // Answered, so the save's 5 s timeout stays silent, as SaveAreaResultRunnable does for areas.
        this.activity.mIsSaveArea = false;
        NativeRequestManager.getInstance().handler.postDelayed(new ResetAfterVWallSave(this), 0);
    }
}
