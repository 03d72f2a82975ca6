/*
 * Builds ActivityHomeNew with Robolectric on top of the NativeCaller network calls. Each
 * home-screen job is checked by clicking its views and then waiting on fields, texts and stored
 * preferences. Requests are read back from standard output, which setUp redirects into log, so
 * sent() waits for a "NetworkJni <- " line. until() polls a condition while advancing the main
 * looper, which lets replies posted from other threads reach the views. Tests opened "silent" feed
 * status (103) and fault (109) replies straight into NetMessage to check the work-mode table, the
 * battery views and the warning bar's branches.
 */
package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import networkjni.Robot;

/**
 * Home screen against the NetworkJni stand-in: one test per job, then the work-mode table,
 * the battery, the warning bar's branches and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Holds everything printed during a test and is searched by sent() and the refusal check. The
     * PrintStream autoflushes, so each println is visible at once.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The real System.out, put back in tearDown so later test classes print normally.
     */
    private PrintStream stdout;
    private ActivityController<ActivityHomeNew> controller;
    private ActivityHomeNew home;

    @Before
    public void setUp() {
        stdout = System.out;
        System.setOut(new PrintStream(log, true));
        // These static fields outlive one activity and one test, so each test sets them to the
        // same starting values.
        RobotApplication.netType = 1;
        RobotState.currentDevid = 3001;
        RobotState.currentDeviceName = "Living room";
        RobotState.isLoggedIn = false;
        ActivityHomeNew.mCurrentModel = 1;
    }

    @After
    public void tearDown() {
        // A new test instance is made per test, so controller is null when a test never reached
        // open(). Only a built activity is paused, stopped and destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.setOut(stdout);
    }

    /**
     * "robot": as the device list leaves it (Anna logged in, robot 3001 chosen), until control, a first status and
     * the robot's settings are in. "refused": nobody logged in. "silent": the network library says nothing, so the
     * test gives the replies itself.
     */
    private void open(String how) {
        // The network library is initialised before every open. Net status 2 is used for "robot"
        // and "refused", and 0 for "silent".
        NativeCaller.NetworkInit("backend.example", 4020, "backend.example", 4030, false, "", "", "");
        NativeCaller.SetNetStatus(how.equals("silent") ? 0 : 2, "HomeWiFi", "");
        // "silent" marks the user as logged in up front because no login reply will come. For
        // "robot", isLoggedIn only turns true once the UserLogin below completes, which the
        // until() further down waits for.
        RobotState.isLoggedIn = how.equals("silent");
        if (how.equals("robot")) {
            NativeCaller.UserLogin("anna@example.com", "clean2024", true, 1006);
            NativeCaller.SelectedDeviceId(3001);
        }
        // setup() runs create, start, resume and visible, so the screen's start-up requests go out
        // here.
        controller = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        home = controller.get();
        if (how.equals("robot")) {
            // Waits for three separate signs: login done, workStatus 0, and wuraoEnable stored as
            // 0. A test that clicked before these arrive could act on a half-initialised screen.
            until("control, a first status and the robot's settings", () -> RobotState.isLoggedIn && home.workStatus == 0
                    && PrefsHelper.getInt(home, "cleanRobot", "wuraoEnable", -1) == 0);
        }
    }

    private static void until(String what, BooleanSupplier ok) {
        // At most 2000 rounds of 10 ms real sleep plus 10 ms of looper time, about 20 s in all,
        // before the final assert fails with the message what.
        for (int i = 0; i < 2000 && !ok.getAsBoolean(); i++) {
            // The real sleep lets the library's own threads run. idleFor then runs the main-thread
            // work they posted, including delayed messages that fall due within those 10 ms.
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more, so one that turns true in the last round still
        // passes.
        assertTrue(what, ok.getAsBoolean());
    }

    private void sent(String request) {
        // Matches a substring of all output so far, so an identical earlier request also satisfies
        // it.
        until(request, () -> log.toString().contains("NetworkJni <- " + request));
    }

    private String s(int id) {
        return home.getString(id);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one. Returns
        // null when nothing was started.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void more(int row) {
        // moreWindow is only read after the click that opens the more popup, and the row is then
        // clicked inside its content view.
        home.findViewById(R.id.home_iv_more).performClick();
        home.moreWindow.getContentView().findViewById(row).performClick();
    }

    /** A status (103) or fault (109) reply as the robot sends it. */
    private void reply(int cmd, String info) {
        // Wraps info in a result-0 envelope and idles the looper, so the views have updated before
        // the caller asserts.
        home.NetMessage(cmd, 0, "{\"result\":0,\"errstr\":\"\",\"info\":" + info + "}", null, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void status(int workMode, int battery, int charging) {
        // Only work mode, battery and charge status vary. Clean time 7 and clean size 3 are fixed,
        // which is why the battery test expects "3" as the area.
        reply(103, "{\"areaCleanFlag\":0,\"cleanTime\":7,\"battary\":" + battery + ",\"cleanSize\":3,\"chargeStatus\":"
                + charging + ",\"workMode\":" + workMode + "}");
    }

    private void startCleaning() {
        // The caller then starts from a robot that is cleaning, shows Pause, and has a clean time
        // above "0".
        home.home_iv_clean.performClick();
        sent("DeviceAutoClean 1");
        until("cleaning", () -> home.currentDeviceWorkStatus == 1 && text(home.home_tv_clean).equals(s(R.string.pause)));
        until("off the dock, clean time grows", () -> !text(home.home_tv_clean_time).equals("0"));
    }

    @Test
    public void opensTheChosenRobotWithItsSettingsControlAndStatus() {
        open("robot");
        // Full alpha marks the clean button as usable. The expected GIF visibility follows
        // isChargeFinished, whatever the first status set it to.
        assertEquals(1f, home.home_iv_clean.getAlpha(), 0f);
        assertEquals(s(R.string.clean_auto), text(home.home_tv_clean_mode));
        assertEquals(s(R.string.start), text(home.home_tv_clean));
        assertEquals("0", text(home.home_tv_clean_time));
        assertEquals(home.isChargeFinished ? View.GONE : View.VISIBLE, home.home_gif_battery.getVisibility());
    }

    @Test
    public void startPauseAndResumeACleanWhileTimeGrows() {
        open("robot");
        startCleaning();
        assertEquals(View.VISIBLE, home.home_img_battery.getVisibility());
        // The same button toggles: while cleaning it sends action 2, and while paused a press
        // resumes. Resume is checked only by the resulting state and label.
        home.home_iv_clean.performClick();
        sent("DeviceAutoClean 2");
        until("paused", () -> home.currentDeviceWorkStatus == 4 && text(home.home_tv_clean).equals(s(R.string.start)));
        home.home_iv_clean.performClick();
        until("resumed", () -> home.currentDeviceWorkStatus == 1 && text(home.home_tv_clean).equals(s(R.string.pause)));
    }

    @Test
    public void chargeSendsTheRobotToTheDockAndCancelStopsIt() {
        open("robot");
        startCleaning();
        home.home_iv_charge.performClick();
        // Charge asks for confirmation through myDialog. OK sends the dock request with true, and
        // the clean button dims to 0.35 while the robot heads home.
        home.myDialog.okButton.performClick();
        sent("DeviceBackCharge true");
        until("going home", () -> text(home.home_tv_charge).equals(s(R.string.pl_charge_cancel)));
        assertEquals(0.35f, home.home_iv_clean.getAlpha(), 0f);
        // A second charge press during docking confirms a cancel. It is sent as false and ends
        // idle with the Charge label.
        home.home_iv_charge.performClick();
        home.myDialog.okButton.performClick();
        sent("DeviceBackCharge false");
        until("idle", () -> home.currentDeviceWorkStatus == 0 && text(home.home_tv_charge).equals(s(R.string.charge)));
    }

    @Test
    public void suctionPopupSendsTheLevelAndShowsIt() {
        open("robot");
        home.home_iv_eco.performClick();
        // The eco row sends parameter 1 with value 2 and stores ecoMode 2. The powerful row sends
        // value 0.
        home.cleanPreferencePopupWindow.getContentView().findViewById(R.id.home_rl_pop_eco).performClick();
        sent("DeviceParamsSetting 1 2");
        until("eco shown and kept", () -> text(home.home_tv_eco).equals(s(R.string.eco))
                && PrefsHelper.getInt(home, "cleanRobot", "ecoMode", -1) == 2);
        home.home_iv_eco.performClick();
        home.cleanPreferencePopupWindow.getContentView().findViewById(R.id.home_rl_pop_powerful).performClick();
        sent("DeviceParamsSetting 1 0");
        until("powerful shown", () -> text(home.home_tv_eco).equals(s(R.string.powerful)));
    }

    @Test
    public void moreSwitchesVoiceCleanTwiceAndQuietHours() {
        open("robot");
        // The voice row sends parameter 3 with value 0 and stores voiceMode 0.
        more(R.id.home_img_voice_btn);
        sent("DeviceParamsSetting 3 0");
        until("voice off", () -> home.voiceMode == 0 && PrefsHelper.getInt(home, "cleanRobot", "voiceMode", -1) == 0);
        // The twice and quiet rows are clicked on moreWindow's content view without reopening the
        // popup. Each one needs OK in myDialog before its request goes out.
        home.moreWindow.getContentView().findViewById(R.id.home_rl_more_twice).performClick();
        home.myDialog.okButton.performClick();
        sent("DeviceSetCleanPerferenceInfo 2 1");
        until("clean twice on", () -> home.twiceEnable == 1);
        home.moreWindow.getContentView().findViewById(R.id.home_rl_more_quiet).performClick();
        home.myDialog.okButton.performClick();
        sent("DeviceQuietHours 1 1320 420");
        until("quiet hours on", () -> home.wuraoEnable == 1);
    }

    @Test
    public void moreRunsEdgeSpotAndMopCleansFindsTheRobotAndOpensItsScreens() {
        open("robot");
        // Each row holds a more-menu row id, the workStatus it should lead to, and the title then
        // shown. The lambdas can read row because the loop variable is effectively final.
        int[][] rows = {{R.id.home_rl_more_corners, 25, R.string.corners}, {R.id.home_rl_more_puntual, 20, R.string.puntual},
                {R.id.home_rl_more_mopping, 36, R.string.mopping}};
        for (int[] row : rows) {
            more(row[0]);
            until("mode " + row[1], () -> home.currentDeviceWorkStatus == row[1] && text(home.home_tv_clean_mode).equals(s(row[2])));
            // The menu button stops a running special mode after a confirmation, and the title
            // goes back to the auto clean text.
            home.home_rl_img_menu.performClick();
            home.myDialog.okButton.performClick();
            until("stopped " + row[1], () -> home.currentDeviceWorkStatus == 0 && text(home.home_tv_clean_mode).equals(s(R.string.clean_auto)));
        }
        more(R.id.home_rl_more_loc);
        // Finding the robot can only be seen in the output, as a line containing "beeps".
        until("the robot beeps", () -> log.toString().contains("beeps"));
        home.moreWindow.getContentView().findViewById(R.id.home_rl_more_update).performClick();
        home.myDialog.okButton.performClick();
        // Update asks for confirmation first, then opens ActivityDeviceManage with the boolean
        // extra update set to true.
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDeviceManage.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("update", false));
        more(R.id.home_rl_more_manual);
        assertEquals(ActivityDeviceManualControl.class.getName(), started());
    }

    @Test
    public void aStuckRobotShowsTheWarningBarWhoseButtonStopsTheClean() {
        open("robot");
        startCleaning();
        // After Robot.stuck, the warning bar must show with Cancel task on its button. Pressing it
        // sends action 0, and the bar leaves once workStatus is 0.
        Robot.stuck("X80A0001");
        until("warning", () -> home.home_rl_warn.getVisibility() == View.VISIBLE
                && text(home.btn_connect_again).equals(s(R.string.cancel_task)));
        home.btn_connect_again.performClick();
        sent("DeviceAutoClean 0");
        until("stopped, fault gone", () -> home.currentDeviceWorkStatus == 0 && home.home_rl_warn.getVisibility() != View.VISIBLE);
    }

    @Test
    public void losingTheNetworkShowsTheOfflineBarWithHelpUntilItIsBack() {
        open("robot");
        // netEvent is static, so the change is fed straight to the listener. The checks that
        // follow need no until(), because the bar and the disable overlay change synchronously for
        // -1 and for 1.
        ActivityHomeNew.netEvent.onNetChange(-1);
        assertEquals(View.VISIBLE, home.home_rl_warn.getVisibility());
        assertEquals(s(R.string.check_net_is_disconnected), text(home.home_tv_warn));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_disable_view).getVisibility());
        home.btn_connect_again.performClick();
        // While offline, the bar's button opens ActivityConnectHelp instead of acting on the
        // robot.
        assertEquals(ActivityConnectHelp.class.getName(), started());
        ActivityHomeNew.netEvent.onNetChange(1);
        assertEquals(View.INVISIBLE, home.home_rl_warn.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_disable_view).getVisibility());
    }

    @Test
    public void menuShowsTheRobotAndNextPlanAndOpensItsScreens() {
        open("robot");
        home.home_rl_img_menu.performClick();
        assertEquals(ActivityHomeNewMenu.class.getName(), started());
        // The first plan is stored before the menu is built and shown after the home_reserved
        // text.
        PrefsHelper.putString(home, "cleanRobot", "firstPlan", "08:00");
        ActivityHomeNewMenu menu = Robolectric.buildActivity(ActivityHomeNewMenu.class).setup().get();
        assertEquals("Living room", text(menu.menu_nichen));
        assertEquals(menu.getString(R.string.home_reserved) + "08:00", text(menu.home_menu_tv_show_plan));
        // items and screens are parallel arrays: item i must start screen i.
        View[] items = {menu.ll_item_plan, menu.ll_item_history, menu.ll_item_setting, menu.ll_item_howto_use};
        Class<?>[] screens = {ActivityPlan.class, ActivityHistory.class, ActivityMenuSetting.class, ActivityProblem.class};
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachWorkModeShowsItsTitleButtonAndChargeLabel() {
        // "silent" means only the replies fed by the table set the state. Each row is work mode,
        // title, button text (0 skips that check) and charge label.
        open("silent");
        int[][] table = {
                {37, R.string.mopping, R.string.start, R.string.charge},
                {38, R.string.mopping, 0, R.string.pl_charge_cancel},
                {39, R.string.mopping, R.string.start, R.string.charge},
                {21, R.string.puntual, 0, R.string.pl_charge_cancel},
                {32, R.string.area_clean, 0, R.string.pl_charge_cancel},
                {34, R.string.area_clean, R.string.start, R.string.charge}};
        for (int[] row : table) {
            status(row[0], 50, 0);
            assertEquals("title " + row[0], s(row[1]), text(home.home_tv_clean_mode));
            if (row[2] != 0) {
                assertEquals("button " + row[0], s(row[2]), text(home.home_tv_clean));
            }
            assertEquals("charge " + row[0], s(row[3]), text(home.home_tv_charge));
            // Charge stays at full alpha in every listed mode, whether its label reads Charge or
            // its cancel text.
            assertEquals("charge usable " + row[0], 1f, home.home_iv_charge.getAlpha(), 0f);
        }
    }

    @Test
    public void batteryShowsChargingUntilFullThenItsLevel() {
        open("silent");
        // Charging at 50 shows the animated battery. At 100 while charging, isChargeFinished turns
        // true and the static image shows. A later status off the charger at 30 sets the image
        // drawable's level to 30 and hides the animation.
        status(0, 50, 1);
        assertEquals(View.VISIBLE, home.home_gif_battery.getVisibility());
        status(0, 100, 1);
        assertTrue(home.isChargeFinished);
        assertEquals(View.VISIBLE, home.home_img_battery.getVisibility());
        status(1, 30, 0);
        assertEquals(30, home.home_img_battery.getDrawable().getLevel());
        assertEquals(View.GONE, home.home_gif_battery.getVisibility());
        assertEquals("3", text(home.home_tv_clean_area));
    }

    @Test
    public void warningButtonResumesAfterChargingCancelsDockingOrStops() {
        open("silent");
        // With brokenEnable 0 the warning button sends DeviceBrokenSetting 1. With 1 stored, the
        // same press hides the button instead.
        PrefsHelper.putInt(home, "cleanRobot", "brokenEnable", 0);
        status(11, 10, 1);
        reply(109, "{\"type\":2,\"faultCode\":2106}");
        assertEquals(s(R.string.warn_charging_wait), text(home.home_tv_warn));
        home.btn_connect_again.performClick();
        sent("DeviceBrokenSetting 1");
        PrefsHelper.putInt(home, "cleanRobot", "brokenEnable", 1);
        home.btn_connect_again.performClick();
        assertEquals(View.GONE, home.btn_connect_again.getVisibility());
        // Fault 2001 after the mode-11 status gives a cancel button. That button asks through
        // resetdialog, sends action 0 and clears the bar. The same fault after a mode-5 status
        // makes the button send a dock cancel (false) with no dialog.
        reply(109, "{\"type\":2,\"faultCode\":2001}");
        assertEquals(s(R.string.cancel), text(home.btn_connect_again));
        home.btn_connect_again.performClick();
        home.resetdialog.findViewById(R.id.dialog_cp_btn_sure).performClick();
        sent("DeviceAutoClean 0");
        assertFalse(home.home_rl_warn.getVisibility() == View.VISIBLE);
        status(5, 50, 0);
        reply(109, "{\"type\":2,\"faultCode\":2001}");
        assertEquals(s(R.string.cancel), text(home.btn_connect_again));
        home.btn_connect_again.performClick();
        sent("DeviceBackCharge false");
    }

    @Test
    public void withoutControlOrWithALowBatteryCleaningIsRefused() {
        // "refused" opens online but not logged in, and the lock request still goes out.
        // performClick returns false, so no click listener ran.
        open("refused");
        sent("LockAtDevice true");
        assertFalse(home.home_iv_clean.performClick());
        NativeCaller.UserLogin("anna@example.com", "clean2024", true, 1006);
        // A later login must give control and full alpha without reopening the screen.
        until("control once logged in", () -> RobotState.isLoggedIn && home.home_iv_clean.getAlpha() == 1f);
        // With battery 10, reply 151 carries a non-zero result. After idling, the button must
        // still read Start.
        Robot.battery("X80A0001", 10);
        home.home_iv_clean.performClick();
        until("151 refused", () -> log.toString().contains("rs_cmd 151 {\"result\":12004"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s(R.string.start), text(home.home_tv_clean));
    }
}
