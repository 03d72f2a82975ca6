/*
 * End-to-end tests of adding a robot, driven by step strings for clicks, typing, Wi-Fi and network
 * changes, Back and waits. In each test the first run() starts the app host, passes the guide and
 * logs in the seed account. toWifiStep gives the shared path from the device list to the home
 * Wi-Fi password. The tests cover a hotspot join with a wrong and then the right model, location
 * turned off, three timed-out retries and setup without Wi-Fi.
 */
package com.welnorex.cleanrobot.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.App;

/** Adding a robot over its hotspot, driven the README way through the app and the NetworkJni stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = App.SCREEN)
public class AddRobotTest {
    private App app;

    @Before
    public void setUp() {
        // The splash registers the network receiver once per process; each test has a new application.
        ReflectionHelpers.setStaticField(ActivitySplash.class, "netChangeBroadcast", null);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Starts the app and logs the seed account in, then runs the steps and gives the screen. */
    private String run(String... steps) {
        // JUnit makes a new instance for each test, so app is null here once per test; the nested
        // run() call sees app already set and goes straight to app.run, so it does not log in
        // twice.
        if (app == null) {
            app = App.start();
            app.waitMs(1500);
            run("click guide_btn_start", "click welcome_btn_login", "type login_et_account anna@example.com",
                    "type login_et_psw clean2024", "click login_button", "wait 1500");
            app.showing(app.screen(), "Living room");
        }
        return app.run(steps);
    }

    /** Here, not app.assertShows at the call: run() in the arguments may start the app. */
    private void assertShows(String screen, String... texts) {
        app.assertShows(screen, texts);
    }

    /** From the list to the home Wi-Fi password, with the model at position pos. */
    private String toWifiStep(int pos) {
        // pos picks the model in the grid; in these tests 0 leads to an X80 hotspot and 1 to a
        // D700 hotspot.
        run("click devicelist_rl_add", "item device_add_gridview " + pos);
        assertShows(run("wait 3500"), "ActivityConfigGifGuide");
        assertEquals("1", ((TextView) app.view("guide_time")).getText().toString());
        return run("click guide_rl_guide", "click guide_btn_next", "type wifi_device_et_psw homepass1");
    }

    @Test
    public void addARobotOverItsHotspotThenTheListPagesThroughBoth() {
        assertShows(toWifiStep(0), "HomeWiFi");
        assertShows(run("click net_setting_btn"), "robot hotspot X80-");
        // Joining a D700 hotspot while adding an X80 must be refused with the model-mismatch
        // message; the matching X80 hotspot then succeeds after the 6 s wait.
        assertShows(run("click dialog_btn_confirm", "wifi D700-0002", "back"), "belongs to another robot model");
        assertShows(run("click my_dialog_btn_ok", "wifi X80-0002", "back", "wait 6000"), "Network setup succeeded");
        // The new robot's serial, X80A0002, is looked up in BridgeService.devices with a Device
        // that holds only devsn.
        assertTrue(BridgeService.devices.contains(device("X80A0002")));
        assertShows(run("click dialog_btn_confirm", "wait 1500"), "ActivityDeviceList", "Living room");
        assertShows(run("item devicelist_viewPager 1"), "X80A0002");
    }

    private static Device device(String sn) {
        Device d = new Device();
        d.setDevsn(sn);
        return d;
    }

    @Test
    public void withLocationOffTheWifiStepAsksForItAndGoesOnOnceItIsOn() {
        run();
        LocationManager location = (LocationManager) app.top().getSystemService(Context.LOCATION_SERVICE);
        // Turning GPS off before the Wi-Fi step makes the dialog's OK lead to the location
        // settings screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run("click devicelist_rl_add", "item device_add_gridview 0", "wait 3500", "click guide_rl_guide");
        assertShows(run("click guide_btn_next", "click my_dialog_btn_ok"), "android.settings.LOCATION_SOURCE_SETTINGS");
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS back on, returning from settings must land on the Wi-Fi form with no dialog
        // left open.
        String screen = run("back");
        assertFalse(screen, screen.contains("+ dialog"));
        assertShows(screen, "ActifityConfigWifi", "HomeWiFi");
    }

    @Test
    public void aTimedOutSetupCountsEachRetryAndTheThirdSendsBackToTheList() {
        toWifiStep(1);
        for (int i = 1; i <= 3; i++) {
            assertShows(run("click net_setting_btn"), "robot hotspot D700-");
            ((ActivityConfigingAP3) app.top()).mhandler.sendEmptyMessage(3);
            assertShows(run(), "Network setup failed");
            assertShows(run("click dialog_fail_btn_ok"), "ActifityConfigWifi");
            // RobotState.mapIndex counts the failed tries, reading 1, 2 and 3 after each pass of
            // the loop.
            assertEquals(i, RobotState.mapIndex);
        }
        // After three failures, a fourth press returns to the list with a "Scan again" toast and
        // resets the count to 0.
        assertShows(run("click net_setting_btn"), "ActivityDeviceList");
        assertEquals("Scan again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RobotState.mapIndex);
    }

    @Test
    public void withoutWifiTheNoWifiScreenWaitsThenGoesOnAndTheHelpLeadsToAddingToo() {
        // The net steps switch the connection type: on mobile data the add flow stops at the
        // no-Wi-Fi screen and moves on to the model choice once Wi-Fi is back.
        assertShows(run("click devicelist_rl_add", "net mobile"), "ActivityNoWifiNetSetting");
        assertShows(run("net wifi"), "ActivityDeviceType");
        // After the delete is confirmed on the list, the question-mark help opens the first-setup
        // guide, whose add button also leads to the model choice.
        run("back", "click devicelist_img_delete", "click my_dialog_btn_ok", "wait 500");
        assertShows(run("click devicelist_img_wenhao"), "ActivityFirstConfigGuide");
        assertShows(run("click first_guide_btn_add"), "ActivityDeviceType", "D700");
    }
}
