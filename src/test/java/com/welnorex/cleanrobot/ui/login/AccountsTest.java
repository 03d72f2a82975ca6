/*
 * Drives the login, registration, password recovery and session-end flows through App's step
 * language, with a new app for each test. It checks the text that App.screen prints and the
 * session left in RobotState and the user_info preferences. Events from outside the phone come
 * from Cloud and Robot calls made between steps.
 */
package com.welnorex.cleanrobot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.App;
import networkjni.Cloud;
import networkjni.Robot;

/** The account jobs, driven the README way through the app and the NetworkJni stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = App.SCREEN)
public class AccountsTest {
    /**
     * Null until the first run() call starts the app; tearDown closes it so its screens and
     * services do not outlive the test.
     */
    private App app;

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * On first use, starts the app, lets 1.5 s pass and taps guide_btn_start, so each test's own
     * steps begin past the guide; later calls only run the steps and return the settled screen.
     */
    private String run(String... steps) {
        if (app == null) {
            app = App.start();
            app.waitMs(1500);
            app.step("click guide_btn_start");
        }
        return app.run(steps);
    }

    /** Here, not app.assertShows at the call: run() in the arguments may start the app. */
    private void assertShows(String screen, String... texts) {
        app.assertShows(screen, texts);
    }

    /**
     * Fills and submits the form, waits 1.5 s, then lets App.showing poll up to about 10 s more
     * until the device list's "Living room" shows.
     */
    private String logIn(String account, String psw) {
        String screen = run("click welcome_btn_login", "type login_et_account " + account, "type login_et_psw " + psw,
                "click login_button", "wait 1500");
        return app.showing(screen, "Living room");
    }

    @Test
    public void logInChecksTheFormShowsWrongPasswordThenOpensTheListWithTheSession() {
        run("click welcome_btn_login");
        // The login button starts disabled while the form is empty.
        assertFalse(app.view("login_button").isEnabled());
        run("type login_et_account anna@", "type login_et_psw clean2024", "click login_button");
        assertEquals("Please enter a valid e-mail", ShadowToast.getTextOfLatestToast());
        run("type login_et_account 1380013800", "click login_button");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertShows(run("type login_et_account anna@example.com", "type login_et_psw wrong1", "click login_button",
                "wait 300"), "Wrong account or password");
        // App.screen prints a password field as asterisks, so the quoted plain text proves the eye
        // made the field visible.
        assertShows(run("click login_iv_eye"), "\"wrong1\"");
        assertShows(run("type login_et_psw clean2024", "click login_button", "wait 1500"),
                "ActivityDeviceList", "Living room");
        // The session's uid 1001 is held in RobotState and also saved in the user_info
        // preferences.
        assertEquals(1001, RobotState.uid);
        assertEquals(1001, PrefsHelper.getInt(RuntimeEnvironment.getApplication(), "user_info", "uid", -1));
    }

    @Test
    public void registerWithTheMailedCodeThenTheNewAccountLogsIn() {
        assertShows(run("click welcome_btn_register", "click register_tv_protocol"), "ActivityProtocol");
        assertShows(run("click ll_back", "type register_et_account bob@example.com", "click register_tv_get_code",
                "wait 300", "type register_et_psw secret99", "click register_btn"), "s to resend", "Please enter the code");
        assertShows(run("type register_et_code 1", "click register_btn", "wait 300"), "already registered");
        // The value Cloud.mail returns for the address is typed as the code; registration then
        // lands on the login form with the account filled in.
        assertShows(run("type register_et_code " + Cloud.mail("bob@example.com"), "click register_btn", "wait 300"),
                "ActivityLogin", "bob@example.com");
        assertShows(run("type login_et_psw secret99", "click login_button", "wait 1500"), "ActivityDeviceList", "Add device");
    }

    @Test
    public void recoverThePasswordWithTheMailedCodeInAnyLanguage() {
        // Written before run() starts the app, so the setting is there at start; the assertions
        // still expect English texts.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "appConfigue", "language", "fr");
        assertShows(run("click welcome_btn_login", "click login_tv_forget_psw",
                "type login_find_psw_edt_account nobody@example.com", "click find_psw_btn_next", "wait 300"),
                "No code could be sent");
        assertShows(run("type login_find_psw_edt_account anna@example.com", "click find_psw_btn_next", "wait 300"),
                "anna@example.com: a code was sent", "90s to resend");
        // Ninety-one seconds on the main looper's clock outlast the 90 s countdown, so the button
        // reads Get code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertShows(run(), "\"Get code\"");
        // "abc" has 3 characters, under the 6 to 16 rule; with newpass77, which has 9, the wrong
        // code is what gets refused.
        assertShows(run("type find_psw_edt_code 1", "click find_psw_btn_next", "type reset_et_psw abc",
                "click reset_btn_confirm"), "6 to 16 characters");
        assertShows(run("type reset_et_psw newpass77", "click reset_btn_confirm", "wait 300"), "Wrong code");
        // back returns from the reset page to the code page so the mailed code can be entered.
        assertShows(run("back", "type find_psw_edt_code " + Cloud.mail("anna@example.com"), "click find_psw_btn_next",
                "type reset_et_psw newpass77", "click reset_btn_confirm", "wait 300"), "Password changed");
        assertShows(run("click dialog_btn_confirm", "type login_et_psw clean2024", "click login_button", "wait 300"),
                "Wrong account or password");
        assertShows(run("type login_et_psw newpass77", "click login_button", "wait 1500"), "Living room");
    }

    @Test
    public void autoLoginAfterARestartThenLogOutEndsAtWelcomeForTheNextStartToo() {
        logIn("anna@example.com", "clean2024");
        // restart closes every screen and service but keeps saved preferences, so the next start
        // logs in by itself.
        app.restart();
        assertShows(run("wait 1500"), "ActivityDeviceList", "Living room");
        assertShows(run("click devicelist_rl_back", "click my_dialog_btn_ok", "wait 500"), "ActivityWelcome");
        // A logout leaves the saved user as an empty string, and the next start stays at welcome.
        assertEquals("", PrefsHelper.getString(RuntimeEnvironment.getApplication(), "user_info", "user"));
        app.restart();
        assertShows(run("wait 1500"), "ActivityWelcome");
    }

    @Test
    public void loginOnAnotherPhoneShowsTheKickOutDialogThenWelcome() {
        logIn("anna@example.com", "clean2024");
        Cloud.loginElsewhere("anna@example.com");
        assertShows(run("wait 300"), "dialog", "dialog_cp_btn_kik");
        assertShows(run("click dialog_cp_btn_kik", "wait 300"), "ActivityWelcome");
    }

    @Test
    public void aSessionEndedWhileTheAppWasClosedKicksOutAtTheNextStart() {
        logIn("anna@example.com", "clean2024");
        // The other login happens while nothing of the app runs; App.start is called directly, so
        // run() skips the guide tap.
        app.close();
        Cloud.loginElsewhere("anna@example.com");
        app = App.start();
        assertShows(run("wait 3000"), "ActivityDeviceList + dialog", "dialog_cp_btn_kik");
        // Unlike a logout, this kick-out leaves no saved user at all: the key reads null, not an
        // empty string.
        assertEquals(null, PrefsHelper.getString(RuntimeEnvironment.getApplication(), "user_info", "user"));
    }

    @Test
    public void anotherPhoneTakingTheRobotShowsTheControlDialogThenTheList() {
        logIn("anna@example.com", "clean2024");
        assertShows(run("click devicelist_btn_in_or_howto_connect", "wait 1000"), "ActivityHomeNew");
        Robot.takeOver("X80A0001");
        assertShows(run("wait 500"), "The robot is being used by another phone");
        assertShows(run("click dialog_cp_btn_sure", "wait 1000"), "ActivityDeviceList");
    }

    @Test
    public void anExpiredSessionEndsAtWelcomeWithItsToast() {
        logIn("anna@example.com", "clean2024");
        Cloud.expireSession();
        // Deleting a device makes a call with the expired session, which ends at welcome with the
        // expiry toast.
        assertShows(run("click devicelist_img_delete", "click my_dialog_btn_ok", "wait 500"), "ActivityWelcome");
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
