/*
 * Checks the splash screen at start, and how a connectivity change travels from the
 * CONNECTIVITY_ACTION receiver it registers to the native layer and to the
 * ActivityDeviceType.evevt listener. Static fields outlive a test, so setUp and tearDown reset the
 * ones read or set here.
 */
package com.welnorex.cleanrobot.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** App start at the splash, and a network change while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets what the splash sets, so each test sees only its own splash's values.
        RobotApplication.netType = -1;
        ActivitySplash.netChangeBroadcast = null;
    }

    @After
    public void tearDown() {
        // Clears the listener the network test installs so it hears no later broadcasts.
        ActivityDeviceType.evevt = null;
    }

    @Test
    public void splashSetsNetTypeRegistersReceiverStartsServiceAndStaysUntilCovered() {
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        assertSame(app, RobotApplication.getInstance());
        // netType is the connectivity type plus one: Wi-Fi, type 1, gives 2; mobile, type 0, gives
        // 1.
        assertEquals(NetChangeBroadcast.lastConnectType + 1, RobotApplication.netType);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .contains(ActivitySplash.netChangeBroadcast));
        assertEquals(BridgeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(controller.get().isFinishing());
        // The splash stays while on top and finishes once it is stopped.
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void networkChangeReachesNativeLayerAndListeningScreen() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // A one-element array lets the lambda store the type; -2 matches no type and not the -1
        // sent for no network.
        int[] heard = {-2};
        ActivityDeviceType.evevt = netType -> heard[0] = netType;
        // Mobile if the last type seen was Wi-Fi, else Wi-Fi, so the receiver meets a type it did
        // not see last.
        boolean wifi = NetChangeBroadcast.lastConnectType == ConnectivityManager.TYPE_WIFI;
        int type = wifi ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));

        // The native calls show only as printed lines, so stdout is captured, autoflushed, until
        // the finally restores it.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the queued broadcast.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type, heard[0]);
            // The same plus-one rule as netType: mobile is sent as 1, Wi-Fi as 2.
            assertTrue(out.toString(), out.toString().contains("NetworkJni <- SetNetStatus " + (type + 1)));
            // Every network lost: the native layer hears 0.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(stdout);
        }
        // With no network the listener hears -1 while the native layer hears 0.
        assertEquals(-1, heard[0]);
        assertTrue(out.toString(), out.toString().contains("NetworkJni <- SetNetStatus 0"));
    }
}
