package com.welnorex.cleanrobot.ui.home.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import networkjni.ShadowNativeCaller;

/** Signs the seed account in at the stand-in with its robot in hand, and lets replies arrive. */
public final class Rig {
    private static PrintStream stdout;
    private static ByteArrayOutputStream log;

    public static void signIn() {
        stdout = System.out;
        log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        ShadowNativeCaller.reset();   // the stand-in starts from its seed
        RobotApplication.netType = 1;
        NativeRequestManager.getInstance().handler.sendEmptyMessage(13);
        NativeCaller.UserLogin("anna@example.com", "clean2024", true, 1006);
        NativeCaller.SelectedDeviceId(3001);
        RobotState.currentDevid = 3001;
        RobotState.currentDeviceName = "Living room";
        RobotState.currentDeviceVersion = "2.0.5";
        idle(200);
    }

    public static void signOut() {
        System.setOut(stdout);
    }

    /** What the stand-in printed since signIn. */
    public static String log() {
        return log.toString();
    }

    /** Lets ms pass for the stand-in's thread and the main looper. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits up to about 10 s for done, and fails without it. */
    public static void until(BooleanSupplier done) {
        boolean came = done.getAsBoolean();
        for (int i = 0; i < 1000 && !came; i++) {
            idle(10);
            came = done.getAsBoolean();
        }
        if (!came) {
            throw new AssertionError("the awaited state never came");
        }
    }
}
