/*
 * Exercises ActivityDeviceManage against the robot behind NativeCaller: setUp signs in, and each
 * test opens the screen through open with its update extra. The tests click rows, confirm dialogs
 * and then wait with Rig.until for preferences, fields or log lines that change once the robot's
 * reply is handled. They cover renaming, voice and volume, quiet hours, the robot clock, zero
 * calibration, factory reset, firmware upgrade and switching robots. Preferences seeded before
 * open are the starting state the screen reads.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Device management against the stand-in's robot. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    private Application app;
    private ActivityDeviceManage a;
    private ActivityController<ActivityDeviceManage> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Rig.signIn();
    }

    @After
    public void tearDown() {
        Rig.signOut();
    }

    /**
     * Keeps the controller so a test can later drive the screen to destroy, and idles 100 ms so
     * work the screen posts while opening runs before any click.
     */
    private void open(boolean update) {
        controller = Robolectric.buildActivity(ActivityDeviceManage.class,
                new Intent(app, ActivityDeviceManage.class).putExtra("update", update)).setup();
        a = controller.get();
        Rig.idle(100);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void renameRefusesEmptyAndUnsupportedNamesThenShowsTheNewOne() {
        open(false);
        a.findViewById(R.id.deviceman_rl_nichen).performClick();
        for (String bad : new String[]{" ", "Kitchen\uD83D\uDE00"}) {
            a.dialog_cp_et_msg.setText(bad);
            a.dialogNickname.findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
            Rig.idle(50);
            // The expected toast depends on whether the trimmed name is empty: a blank name gets
            // niceng_not_null and the other bad name gets niceng_not_support.
            assertEquals(a.getString(bad.trim().isEmpty() ? R.string.niceng_not_null : R.string.niceng_not_support), toast());
            assertTrue(a.dialogNickname.isShowing());
        }
        a.dialog_cp_et_msg.setText("Kitchen");
        a.dialogNickname.findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
        // Waiting on RobotState.currentDeviceName shows that the reply was applied, not just that
        // the request was sent.
        Rig.until(() -> "Kitchen".equals(RobotState.currentDeviceName));
        assertEquals("Kitchen", a.deviceman_nichen.getText().toString());
        assertEquals(a.getString(R.string.update_info_success), toast());
        // A reply that can't be read is not taken for the last one.
        int toasts = ShadowToast.shownToastCount();
        a.NetMessage(112, 0, "{oops", null, 0);
        Rig.idle(50);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Left open, the dialog goes with the screen.
        a.findViewById(R.id.deviceman_rl_nichen).performClick();
        Dialog open = a.dialogNickname;
        // The controller runs pause, stop and destroy in that order, as a real close of the screen
        // would.
        controller.pause().stop().destroy();
        assertFalse(open.isShowing());
    }

    @Test
    public void voiceOffDimsVolumeAndVolumeIsProgressPlusOne() {
        open(false);
        a.findViewById(R.id.center_img_nicheng_go).performClick();
        // Waiting for voiceMode 0 to be stored means the reply was handled before the slider's
        // enabled state is checked.
        Rig.until(() -> PrefsHelper.getInt(app, "cleanRobot", "voiceMode", 1) == 0);
        assertFalse(a.deviceman_seekbar.isEnabled());
        a.findViewById(R.id.center_img_nicheng_go).performClick();
        Rig.until(() -> a.deviceman_seekbar.isEnabled());

        // The listener is called by hand in start, change, stop order with fromUser true, which is
        // how a drag reports; setProgress alone would not report a user change.
        SeekBar.OnSeekBarChangeListener l = shadowOf(a.deviceman_seekbar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(a.deviceman_seekbar);
        a.deviceman_seekbar.setProgress(3);
        l.onProgressChanged(a.deviceman_seekbar, 3, true);
        l.onStopTrackingTouch(a.deviceman_seekbar);
        // currentStatus back at 0 marks the request as done; progress 3 goes out as volume 4,
        // which is progress + 1.
        Rig.until(() -> a.currentStatus == 0);
        assertTrue(Rig.log().contains("DeviceSettingVolume 4"));
        assertEquals(4, PrefsHelper.getInt(app, "cleanRobot", "volume", 0));
    }

    @Test
    public void refusedVolumeRollsTheSliderBackToTheKeptVolume() {
        PrefsHelper.putInt(app, "cleanRobot", "volume", 6);
        open(false);
        // After LockAtDevice(false) the volume request fails, as the set_failed toast below shows.
        NativeCaller.LockAtDevice(false);
        SeekBar.OnSeekBarChangeListener l = shadowOf(a.deviceman_seekbar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(a.deviceman_seekbar);
        a.deviceman_seekbar.setProgress(1);
        l.onProgressChanged(a.deviceman_seekbar, 1, true);
        l.onStopTrackingTouch(a.deviceman_seekbar);
        Rig.until(() -> a.currentStatus == 0);
        // The kept volume 6 maps back to progress 5, the inverse of progress + 1, and the stored
        // preference stays 6.
        assertEquals(5, a.deviceman_seekbar.getProgress());
        assertEquals(6, PrefsHelper.getInt(app, "cleanRobot", "volume", 0));
        assertEquals(a.getString(R.string.set_failed), toast());
    }

    @Test
    public void quietHoursTurnOnAfterTheConfirmDialog() {
        PrefsHelper.putInt(app, "cleanRobot", "wuraoEnable", 0);
        open(false);
        a.findViewById(R.id.deviceman_img_wurao).performClick();
        // The switch asks first; OK is what leads to the DeviceQuietHours call and to wuraoEnable
        // 1.
        a.myDialog.okButton.performClick();
        Rig.until(() -> PrefsHelper.getInt(app, "cleanRobot", "wuraoEnable", 0) == 1);
        assertTrue(Rig.log().contains("DeviceQuietHours 1 1320 420"));
    }

    @Test
    public void robotClockTicksAndIsSetToThePhoneTime() {
        open(false);
        Rig.until(() -> a.deveiceman_tv_time.getText().length() > 0);
        // The robot's time is read from the logged deviceTime field in seconds, and the first ten
        // characters of the shown time must be that date as yyyy/MM/dd.
        Matcher m = Pattern.compile("\"deviceTime\":(\\d+)").matcher(Rig.log());
        assertTrue(m.find());
        long robot = Long.parseLong(m.group(1));   // the stand-in's clock is 3720 s behind
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(robot * 1000),
                a.deveiceman_tv_time.getText().toString().substring(0, 10));
        a.findViewById(R.id.deviceman_divice_upgrade_time).performClick();
        Rig.idle(1100);
        assertTrue(a.myDialog.messageView.getText().toString().startsWith(a.getString(R.string.mobile_phone_time)));
        a.myDialog.okButton.performClick();
        // Rig.until gives up after about 10 s, so ticking alone can't move the robot time more
        // than 3000 s; only the set to phone time can, and mobThread is null by then.
        Rig.until(() -> a.deviceTime - robot > 3000);
        assertNull(a.mobThread);
        assertEquals(a.getString(R.string.set_success), toast());
    }

    @Test
    public void zeroCalibrationEndsInTheRestartDialog() {
        open(false);
        a.findViewById(R.id.deviceman_rl_divice_zero).performClick();
        a.myDialog.okButton.performClick();
        // The restart dialog's button clears restartDialog and finishes the screen, so both are
        // checked right after the click.
        Rig.until(() -> a.restartDialog != null);
        assertTrue(a.restartDialog.isShowing());
        a.restartDialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        assertNull(a.restartDialog);
        assertTrue(a.isFinishing());
    }

    @Test
    public void factoryResetRestoresTheDefaults() {
        PrefsHelper.putInt(app, "cleanRobot", "volume", 3);
        PrefsHelper.putString(app, "cleanRobot", "firstPlan", "09:05");
        // An empty list is cached first, so the null below proves the reset deleted the file
        // rather than that it never existed.
        CacheUtil.put(new ArrayList<>(), app, "planTimeFile");
        open(false);
        a.findViewById(R.id.deveiceman_rl_reset_setting).performClick();
        a.myDialog.okButton.performClick();
        // Volume 10 is the value left after the reset; firstPlan is emptied and the plan cache is
        // removed as well.
        Rig.until(() -> PrefsHelper.getInt(app, "cleanRobot", "volume", 0) == 10);
        assertEquals("", PrefsHelper.getString(app, "cleanRobot", "firstPlan"));
        assertNull(CacheUtil.get(app, "planTimeFile"));
        Rig.idle(1100);
        assertTrue(a.restartDialog.isShowing());
    }

    @Test
    public void upgradeInstallsTheNewFirmwareThenItIsTheLatest() {
        // A phone in German gets the English animation.
        PrefsHelper.putString(app, "appConfigue", "language", "de");
        // newVersion 1 together with the update extra makes open show the upgrade dialog at once.
        PrefsHelper.putInt(app, "cleanRobot", "newVersion", 1);
        open(true);
        assertTrue(a.upgradeDialog.isShowing());
        a.upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok).performClick();
        assertTrue(a.dialogReboot.isShowing());
        Rig.until(() -> PrefsHelper.getInt(app, "cleanRobot", "newVersion", 1) == 0);
        // The control request waits 30 s on the looper's clock; the robot is back 10 s after the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Polls at most 40 × 300 ms, about 12 s, for isUpdating to clear; after that the reboot
        // dialog is gone and 2.1.0 is both shown and stored.
        for (int i = 0; i < 40 && a.isUpdating; i++) {
            Rig.idle(300);
        }
        assertFalse(a.isUpdating);
        assertNull(a.dialogReboot);
        assertEquals("2.1.0", a.deviceman_tv_version_name.getText().toString());
        Rig.until(() -> "2.1.0".equals(PrefsHelper.getString(app, "cleanRobot", "systemVersion")));
        // With 2.1.0 stored, checking for an upgrade again only toasts that this is the latest
        // version.
        a.findViewById(R.id.deviceman_divice_upgrade).performClick();
        Rig.idle(50);
        assertEquals("2.1.0" + a.getString(R.string.the_latest_version), toast());
    }

    @Test
    public void switchRobotOpensTheDeviceList() {
        open(false);
        a.findViewById(R.id.deviceman_rl_divice_choose).performClick();
        // getNextStartedActivity pops the start intent recorded by the shadow application, and the
        // screen also finishes itself.
        assertEquals(ActivityDeviceList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
