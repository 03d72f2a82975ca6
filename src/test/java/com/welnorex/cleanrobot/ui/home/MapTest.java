package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.layer.BitmapSprite;
import com.app.layer.GridMap;
import com.melvavik.view.MapView;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import glhost.ShadowGLSurfaceView;

/**
 * The map (issue 6) against the stand-in robot and its room: one test per job, read from the map's
 * own objects (GridMap, layers, PoseEditors), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLSurfaceView.class)
public class MapTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityHomeNew home;
    private MapView map;

    @Before
    public void setUp() {
        stdout = System.out;
        System.setOut(new PrintStream(log, true));
        RobotApplication.netType = 1;
        RobotState.currentDeviceType = 3001;
        RobotState.currentDeviceName = "Living room";
        RobotState.isLoggedIn = false;
        ActivityHomeNew.mCurrentModel = 1;
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /** Home with the seed robot in hand, until its map is in. */
    private void open() {
        NativeCaller.NetworkInit("backend.example", 4020, "backend.example", 4030, false, "", "", "");
        NativeCaller.SetNetStatus(2, "HomeWiFi", "");
        NativeCaller.UserLogin("anna@example.com", "clean2024", true, 1006);
        NativeCaller.SelectedDeviceId(3001);
        home = Robolectric.buildActivity(ActivityHomeNew.class).setup().get();
        map = home.mGlobalView;
        until("the robot's map", () -> map.hasMapData() && RobotState.isLoggedIn && home.workStatus == 0);
    }

    private void until(String what, BooleanSupplier ok) {
        for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ShadowGLSurfaceView.idle(map);
        }
        assertTrue(what, ok.getAsBoolean());
    }

    private void sent(String request) {
        until(request, () -> log.toString().contains("NetworkJni <- " + request));
    }

    /** Centre of a sprite, in map units (metres). */
    private static float[] at(BitmapSprite sprite) {
        float[] v = ReflectionHelpers.getField(sprite, "vertices");
        float k = (float) ReflectionHelpers.getField(sprite, "resolution") / MapView.screenResolution;
        return new float[] {(v[0] + v[2] + v[4] + v[6]) / 4 * k, (v[1] + v[3] + v[5] + v[7]) / 4 * k};
    }

    /** Grid cells painted as cleaned. */
    private static int covered(GridMap grid) {
        int n = 0;
        for (int i = 0; i + 2 < grid.gridData.length; i += 4) {
            n += grid.gridData[i] == -27 && grid.gridData[i + 1] == -23 ? 1 : 0;
        }
        return n;
    }

    private void touch(int action, float x, float y, long downTime, long time) {
        MotionEvent e = MotionEvent.obtain(downTime, time, action, x, y, 0);
        map.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void liveMapShowsTheRoomTheDockAndTheRobotWhoseTrailAndCoverageGrowWhileCleaning() {
        open();
        GridMap grid = map.renderer.gridLayer;
        assertEquals(160, grid.gridWidth);
        assertEquals(120, grid.gridHeight);
        assertEquals(-4f, grid.minX, 1e-4f);
        assertEquals(-3f, grid.minY, 1e-4f);
        float[] dock = at(map.renderer.overlayLayer);
        assertEquals(-3.3f, dock[0], 0.01f);
        assertEquals(0f, dock[1], 0.01f);
        float[] robot = at(map.renderer.positionLayer);
        assertEquals(-3.3f, robot[0], 0.01f);

        home.home_iv_clean.performClick();
        sent("DeviceAutoClean 1");
        until("the robot cleans a few steps", () -> map.renderer.trailLayer.points.size() / 3 >= 3);
        until("coverage", () -> covered(grid) > 0);
        robot = at(map.renderer.positionLayer);
        assertTrue(robot[0] > -3.2f);
    }
}
