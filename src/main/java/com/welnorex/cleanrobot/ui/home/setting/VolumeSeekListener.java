package com.welnorex.cleanrobot.ui.home.setting;

import android.widget.SeekBar;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * Volume slider. Only the user's moves count: the volume is progress + 1 and is sent as request
 * 37 ["3", volume] when the finger lifts. activity.volume keeps the value from before the move for
 * DeviceSettingResultRunnable's rollback.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityDeviceManage activity;

    VolumeSeekListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.activity.currentProgress = progress;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.currentProgress = seekBar.getProgress();
        this.activity.volume = seekBar.getProgress() + 1;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        int vol = this.activity.currentProgress + 1;
        this.activity.currentStatus = 3;
        List<String> params = NativeRequestManager.getInstance().resetParams();
        params.add("3");
        params.add("" + vol);
        NativeRequestManager.getInstance().sendRequest(this.activity, 37, params);
        this.activity.mHandler.post(new VolumeSaveTask(this, vol));
    }
}
