/*
 * Drives the whole app through scripted steps such as clicks, typed text and waits. Each run
 * returns a String that assertShows looks texts up in. The first run() of a test starts the app
 * and logs in, and later runs reuse that app. restart() starts it again on the same stored data.
 * The tests check what opening a robot writes into RobotState, that deleting the only robot leaves
 * a list whose first-device hint stores a flag, and how a newer published app version brings up
 * one of two update dialogs.
 */
package com.welnorex.cleanrobot.ui.device_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welnorex.cleanrobot.helper.RobotState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.App;
import networkjni.Cloud;

/** The device list jobs, driven the README way through the app and the NetworkJni stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = App.SCREEN)
public class DeviceListTest {
    /**
     * Null until the first run() of a test; tearDown closes it, so each test gets its own app.
     */
    private App app;

    @After
    public void tearDown() {
        app.close();
    }

    /** Starts the app and logs the seed account in: its list shows "Living room". */
    private String run(String... steps) {
        // Starting lazily puts the login ahead of each test's first steps. The 1500 ms wait gives
        // the start screen time to appear before the guide and login clicks.
        if (app == null) {
            app = App.start();
            app.waitMs(1500);
            app.run("click guide_btn_start", "click welcome_btn_login", "type login_et_account anna@example.com",
                    "type login_et_psw clean2024", "click login_button");
            // Looks for the robot name on the logged-in list before the test's own steps run.
            app.showing(app.screen(), "Living room");
        }
        return app.run(steps);
    }

    /** Here, not app.assertShows at the call: run() in the arguments may start the app. */
    private void assertShows(String screen, String... texts) {
        app.assertShows(screen, texts);
    }

    @Test
    public void openTheRobotFillsTheRobotStateAndGoesHome() {
        // Opening the robot from the list should land on ActivityHomeNew and set RobotState to the
        // seed robot's id, serial and version.
        assertShows(run("click devicelist_btn_in_or_howto_connect", "wait 1000"), "ActivityHomeNew");
        assertEquals(3001, RobotState.currentDevid);
        assertEquals("X80A0001", RobotState.currentDeviceSn);
        assertEquals("2.0.5", RobotState.currentDeviceVersion);
    }

    @Test
    public void deleteTheRobotThenANewStartListsNoneAndGotItStoresTheFlag() {
        // After the delete is confirmed, the list offers to add a device. restart() keeps the
        // stored data, and pressing the first-device hint's "Got it" writes isFirstDevice=false to
        // appConfigue.
        assertShows(run("click devicelist_img_delete", "click my_dialog_btn_ok", "wait 500"), "Add device", "How to connect");
        app.restart();
        assertShows(run("wait 1500"), "ActivityDeviceList", "Add device", "Got it");
        run("click title_tv_know_connect");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("appConfigue", 0).getBoolean("isFirstDevice", true));
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateDialogAndAForcedOneTheForcedDialog() {
        // A second argument of 0 gives a dialog with a cancel button. A run with no steps only
        // logs in and returns the current screen.
        Cloud.publishApp("1.0.10", 0);
        assertShows(run(), "A new app version is available", "my_dialog_btn_cancel");
        assertShows(run("click my_dialog_btn_ok"), "outside the app", "market://details");
        // With 1, the dialog offers dialog_cp_btn_kik instead. The restart makes the version check
        // run again at start.
        Cloud.publishApp("1.1.0", 1);
        app.restart();
        assertShows(run("wait 1500"), "A new app version is available", "dialog_cp_btn_kik");
        assertShows(run("click dialog_cp_btn_kik"), "market://details");
    }
}
