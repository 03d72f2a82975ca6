/*
 * When run, calls NativeCaller.LockAtDevice with true. It keeps a reference to the
 * ActivityDeviceManage it was built with.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class LockDeviceRunnable implements Runnable {
    final ActivityDeviceManage activity;

    LockDeviceRunnable(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativeCaller.LockAtDevice(true);
    }
}
