/*
 * Robolectric tests of the start flow. Starting BridgeService must initialise the native layer and
 * open the guide on a fresh install. The guide's button must store the version so that a later
 * AutoLoginTask opens the welcome screen. The welcome buttons must open login and registration.
 * Each check reads started activities from the application's shadow queue through next().
 */
package com.welnorex.cleanrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.login.ActivityLogin;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;
import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Start-screen choice, first-run guide and welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A nonzero value, as the splash would set it (1 is mobile), so activities built directly
        // here are not sent back through the splash.
        RobotApplication.netType = 1;
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing new was started; each call takes one intent off the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bridgeServiceInitsNativeLayerThenOpensGuideOnFreshInstall() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The native calls are written to standard output, so it is captured here and restored in
        // the finally block even if startCommand throws.
        System.setOut(new PrintStream(out, true));
        try {
            Robolectric.buildService(BridgeService.class).create().startCommand(0, 1);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("NetworkJni <- NetworkInit"));
        assertTrue(out.toString().contains("NetworkJni <- SetNetStatus"));
        String started = null;
        // The next screen starts after startCommand returns, so this polls up to 60 times at 50
        // ms, about 3 seconds, before the assertion.
        for (int i = 0; i < 60 && started == null; i++) {
            Thread.sleep(50);
            started = next();
        }
        assertEquals(ActivityGuide.class.getName(), started);
    }

    @Test
    public void guideRecordsVersionSoItShowsOnce() {
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        guide.findViewById(R.id.guide_btn_start).performClick();
        assertEquals(ActivityWelcome.class.getName(), next());
        assertTrue(guide.isFinishing());

        // Running AutoLoginTask right after the click checks that the stored version code now
        // skips the guide.
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        new AutoLoginTask(service).run();
        assertEquals(ActivityWelcome.class.getName(), next());
    }

    @Test
    public void welcomeOpensLoginAndRegister() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        welcome.findViewById(R.id.welcome_btn_login).performClick();
        assertEquals(ActivityLogin.class.getName(), next());
        welcome.findViewById(R.id.welcome_btn_register).performClick();
        assertEquals(ActivityRegisterUser.class.getName(), next());
    }
}
