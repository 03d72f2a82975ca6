/*
 * Covers the settings menu and the screens it leads to. Each test signs in through Rig, opens
 * activities with open, which builds them to resumed and idles 50 ms, and reads where they
 * navigate through started. The tests check that each row launches its screen and that the network
 * row follows Wi-Fi, then logout, unbinding and binding an email with a mailed code, password
 * change and login, live language switching, manual control, and the back rows of the text pages.
 * Many steps wait with Rig.until on a log line, a field or a finishing screen, since replies are
 * handled asynchronously.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import networkjni.Cloud;

/** The settings screen, the user center, the language, manual control and the text pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Rig.signIn();
    }

    @After
    public void tearDown() {
        Rig.signOut();
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Rig.idle(50);
        return a;
    }

    /**
     * Pops the next start intent recorded by the shadow application, so each call sees only starts
     * since the previous one; it gives null when nothing was started.
     */
    private String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void settingRowsOpenTheirScreensAndNetworkFollowsWifi() {
        ActivityMenuSetting s = open(ActivityMenuSetting.class, null);
        int[] rows = {R.id.setting_rl_user_center, R.id.setting_rl_language, R.id.setting_rl_advance,
                R.id.setting_rl_support, R.id.setting_rl_about};
        Class<?>[] screens = {ActivityUserCenter.class, ActivityLanguage.class, ActivityDeviceManage.class,
                ActivitySupport.class, ActivityAbout.class};
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
        // The network row picks its target by Wi-Fi state: enabled leads to ActivityDeviceType and
        // disabled to ActivityNoWifiNetSetting.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        s.findViewById(R.id.setting_rl_network).performClick();
        assertEquals(ActivityDeviceType.class.getName(), started());
        wifi.setWifiEnabled(false);
        s.findViewById(R.id.setting_rl_network).performClick();
        assertEquals(ActivityNoWifiNetSetting.class.getName(), started());
    }

    @Test
    public void logoutEndsTheSession() {
        ActivityMenuSetting s = open(ActivityMenuSetting.class, null);
        s.findViewById(R.id.setting_rl_logout).performClick();
        // Logout finishes the menu, goes to the welcome screen and shows up in the log as the
        // native UserLogout call.
        Rig.until(s::isFinishing);
        assertEquals(ActivityWelcome.class.getName(), started());
        assertTrue(Rig.log().contains("NetworkJni <- UserLogout"));
    }

    @Test
    public void userCenterShowsTheBoundEmailUnbindsItThenOffersBinding() {
        ActivityUserCenter u = open(ActivityUserCenter.class, null);
        // Waits until the bound address has loaded into the field before the mail row is clicked.
        Rig.until(() -> u.center_mail_name.getText().toString().equals("anna@example.com"));
        u.findViewById(R.id.center_rl_mail).performClick();
        u.dialogWarn.okButton.performClick();
        // OK in dialogWarn unbinds; once email is empty the row reads no_bind and the stored email
        // is cleared, so the next click opens the bind screen instead.
        Rig.until(() -> u.email.isEmpty());
        assertEquals(u.getString(R.string.no_bind), u.center_mail_name.getText().toString());
        assertEquals("", PrefsHelper.getString(app, "appConfigue", "email"));
        u.findViewById(R.id.center_rl_mail).performClick();
        assertEquals(ActivityUserCenterBingdEmail.class.getName(), started());
    }

    @Test
    public void bindEmailTakesTheMailedCodeAndRefusesAWrongOne() {
        ActivityUserCenterBingdEmail b = open(ActivityUserCenterBingdEmail.class, null);
        type(b, R.id.bind_et_email, "anna.home@example.com");
        assertTrue(b.btn_get_code.isEnabled());
        b.btn_get_code.performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Rig.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The code screen is built from the exact intent the bind screen started, so it gets
        // whatever extras that intent carries.
        ActivityUserCenterBingdEmailCode c = open(ActivityUserCenterBingdEmailCode.class, next[0]);
        type(c, R.id.bind_et_code, "000000");
        c.btn_get_code.performClick();
        Rig.until(() -> c.getString(R.string.error_code_input_again).equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code was refused with error_code_input_again; the code Cloud.mail returns for
        // the new address is the one accepted.
        type(c, R.id.bind_et_code, Cloud.mail("anna.home@example.com"));
        c.btn_get_code.performClick();
        Rig.until(c::isFinishing);
        assertEquals("anna.home@example.com", PrefsHelper.getString(app, "appConfigue", "email"));
        // A successful bind stores the new address and finishes both the code screen and the bind
        // screen.
        assertTrue(b.isFinishing());
    }

    @Test
    public void passwordChangeChecksBothEntriesAndTheOldPasswordThenTheNewOneLogsIn() {
        // The user centre below, as in the app: destroying the last screen would shut the network library down.
        open(ActivityUserCenter.class, null);
        // Kept as a controller so that recreate can rebuild the screen below.
        ActivityController<ActivityUserCenterPswSetting> c = Robolectric.buildActivity(ActivityUserCenterPswSetting.class).setup();
        type(c.get(), R.id.wifi_device_et_ssid, "wrong-one");
        // Turned: what was typed stays.
        ActivityUserCenterPswSetting p = c.recreate().get();
        assertEquals("wrong-one", p.wifi_device_et_ssid.getText().toString());
        type(p, R.id.wifi_device_et_new_psw, "abc");
        type(p, R.id.setting_et_new_psw_again, "fresh2025");
        assertFalse(p.net_setting_btn.isEnabled());
        type(p, R.id.wifi_device_et_new_psw, "fresh2025");
        type(p, R.id.setting_et_new_psw_again, "fresh2026");
        p.net_setting_btn.performClick();
        // Different entries get past the button and are rejected on click, with psw_not_same shown
        // in change_psw_error.
        assertEquals(p.getString(R.string.psw_not_same), p.change_psw_error.getText().toString());
        type(p, R.id.setting_et_new_psw_again, "fresh2025");
        p.net_setting_btn.performClick();
        Rig.until(() -> p.change_psw_error.getVisibility() == View.VISIBLE);
        // Matching entries reach the account check, which rejects the wrong old password.
        assertEquals(p.getString(R.string.old_psw_error), p.change_psw_error.getText().toString());
        type(p, R.id.wifi_device_et_ssid, "clean2024");
        p.net_setting_btn.performClick();
        String[] next = new String[1];
        Rig.until(() -> (next[0] = started()) != null);
        assertEquals(ActivityWelcome.class.getName(), next[0]);
        // The log offset taken here makes sure the result-0 reply comes from this login with the
        // new password and not from the sign-in.
        int from = Rig.log().length();
        NativeCaller.UserLogin("anna@example.com", "fresh2025", true, 1006);
        Rig.until(() -> Rig.log().indexOf("rs_cmd 10 {\"result\":0", from) > 0);
    }

    @Test
    public void chosenLanguageIsStoredAndOpenScreensShowIt() {
        ActivityMenuSetting s = open(ActivityMenuSetting.class, null);
        ActivityLanguage l = open(ActivityLanguage.class, null);
        // The title is read from the menu screen left open underneath, and idling 1200 ms gives
        // the change time to reach screens that were already built.
        TextView title = s.findViewById(R.id.set_tv_title);
        String english = title.getText().toString();
        l.findViewById(R.id.language_rl_zh).performClick();
        Rig.idle(1200);
        assertEquals("zh", ScreenUtil.getLanguage(app));
        assertEquals(l.getString(R.string.title_setting), title.getText().toString());
        assertNotEquals(english, title.getText().toString());
        assertEquals(View.VISIBLE, l.findViewById(R.id.language_iv_zh).getVisibility());
        // Switching back to English restores the original title text.
        l.findViewById(R.id.language_rl_en).performClick();
        Rig.idle(1200);
        assertEquals(english, title.getText().toString());
    }

    @Test
    public void manualControlMovesTheRobotUntilCommandTen() {
        ActivityDeviceManualControl m = open(ActivityDeviceManualControl.class, null);
        m.findViewById(R.id.manual_btn_forward).performClick();
        // Off its dock (chargeStatus 0) and in manual mode (2).
        Rig.until(() -> Rig.log().contains("\"chargeStatus\":0,\"workMode\":2"));
        // 3001 is the device selected at sign-in, and 1 is what the forward button sends.
        assertTrue(Rig.log().contains("DeviceManualCtrl 3001 1"));
        int from = Rig.log().length();
        // Sending 10 directly brings workMode back to 0, searched only in the log written after
        // this point.
        NativeCaller.DeviceManualCtrl(3001, 10);
        Rig.until(() -> Rig.log().indexOf("\"workMode\":0", from) > 0);
    }

    @Test
    public void textPagesShowTheirTextAndClose() {
        // Built in the chosen language.
        PrefsHelper.putString(app, "appConfigue", "language", "zh");
        ActivityAbout about = open(ActivityAbout.class, null);
        assertEquals(about.getString(R.string.label_back),
                ((TextView) ((ViewGroup) about.findViewById(R.id.ll_back)).getChildAt(0)).getText().toString());
        assertEquals(about.getString(R.string.about_version) + VersionUtil.getVersionName(app),
                ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        // The back rows of the About, Support and Problem pages must each finish their own page.
        Activity[] pages = {about, open(ActivitySupport.class, null), open(ActivityProblem.class, null)};
        for (Activity page : pages) {
            page.findViewById(R.id.ll_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
