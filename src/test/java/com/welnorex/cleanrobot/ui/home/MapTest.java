/*
 * Opens ActivityHomeNew on the seed robot and checks its MapView: grid, dock and robot sprites,
 * trail and coverage, panning, go-to-point navigation, area and virtual-wall editing, and the
 * cached map on a later offline open. Touches are given in world coordinates, turned into view
 * pixels through MapRenderer.viewMatrix, and their effects are read back from the renderer's
 * layers and PoseEditor items. until() advances the main looper and the GL view together, then
 * waits for the network thread's pending deliveries, so each check sees every reply already sent.
 * Requests and replies are counted in the redirected standard output, which lets answered() wait
 * until each request of a kind has its reply. The last tests call GridMap, MapPollTask,
 * DataInflater and MapHead directly.
 */
package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.Matrix;
import android.os.Looper;
import android.view.MotionEvent;

import com.app.layer.BitmapSprite;
import com.app.layer.GridMap;
import com.app.layer.PoseEditor;
import com.app.renderer.MapRenderer;
import com.irobotix.fmart.R;
import com.melvavik.data.DataInflater;
import com.melvavik.data.MapHead;
import com.melvavik.view.MapView;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import glhost.ShadowGLSurfaceView;
import networkjni.ShadowNativeCaller;
import networkjni.Wire;

/**
 * The map against the stand-in robot and its room: one test per job, read from the map's
 * own objects (GridMap, layers, PoseEditors), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityHomeNew home;
    private ActivityController<ActivityHomeNew> screen;
    private MapView map;
    /**
     * Event clock for the MotionEvents. Each gesture moves it on by 1000 ms, so the times of
     * successive gestures never overlap.
     */
    private long clock = 1_000_000;

    @Before
    public void setUp() {
        // Robolectric runs no @Resetter of a shadow named in the config: a fresh cloud and robot.
        ShadowNativeCaller.reset();
        stdout = System.out;
        System.setOut(new PrintStream(log, true));
        RobotApplication.netType = 1;
        RobotState.currentDevid = 3001;
        RobotState.currentDeviceName = "Living room";
        RobotState.isLoggedIn = false;
        ActivityHomeNew.mCurrentModel = 1;
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        System.setOut(stdout);
    }

    /** Home with the seed robot in hand (online) or with the network off, until its map is in. */
    private void open(boolean online) {
        NativeCaller.NetworkInit("backend.example", 4020, "backend.example", 4030, false, "", "", "");
        NativeCaller.SetNetStatus(online ? 2 : 0, "HomeWiFi", "");
        if (online) {
            NativeCaller.UserLogin("anna@example.com", "clean2024", true, 1006);
            NativeCaller.SelectedDeviceId(3001);
        }
        screen = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        home = screen.get();
        map = home.mGlobalView;
        // Map data is always required. Online, the wait also covers login and workStatus 0;
        // offline, map data alone is enough.
        until("the robot's map", () -> map.hasMapData() && (!online || RobotState.isLoggedIn && home.workStatus == 0));
    }

    private void until(String what, BooleanSupplier ok) {
        // At most 1000 rounds, about 10 s. Each round also idles the GL surface so the renderer
        // applies queued map updates.
        for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ShadowGLSurfaceView.idle(map);
        }
        assertTrue(what, ok.getAsBoolean());
        // what the NetworkJni thread has delivered so far reaches the main thread before the next step
        CountDownLatch delivered = new CountDownLatch(1);
        Wire.later(0, delivered::countDown);
        try {
            // Allows up to 10 s for the latch. An interrupt becomes an AssertionError, so the test
            // fails rather than throwing a checked exception.
            assertTrue(delivered.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String text) {
        // Counts occurrences by splitting on the quoted literal with limit -1, which keeps
        // trailing empty pieces. For example, "ab ab" split on "ab" gives 3 pieces, so the count
        // is 2.
        return log.toString().split(Pattern.quote(text), -1).length - 1;
    }

    /** Every request of this kind has had its reply. */
    private BooleanSupplier answered(String request, int reply) {
        // The trailing space after the reply number keeps 105 from also matching a line for 1050.
        return () -> count("NetworkJni <- " + request) == count("rs_cmd " + reply + " ");
    }

    private void sent(String request) {
        until(request, () -> log.toString().contains("NetworkJni <- " + request));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idles so the click's main-thread work is done before the caller reads the map.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Map units (metres) to world units. */
    private float k() {
        // World units per metre. at() divides by it to get metres, and the tests multiply by it to
        // touch a point given in metres.
        return MapView.screenResolution / map.renderer.scale;
    }

    /** Centre of a sprite, in metres. */
    private float[] at(BitmapSprite sprite) {
        // Reads the private vertices array as four x,y corners. Their mean, divided by k(), is the
        // centre in metres.
        float[] v = ReflectionHelpers.getField(sprite, "vertices");
        return new float[] {(v[0] + v[2] + v[4] + v[6]) / 4 / k(), (v[1] + v[3] + v[5] + v[7]) / 4 / k()};
    }

    private float[] robot() {
        return at(map.renderer.positionLayer);
    }

    /** Grid cells painted as cleaned. */
    private static int covered(GridMap grid) {
        int n = 0;
        // Four bytes per cell. A cell counts when its first two bytes are -27 and -23, and the i +
        // 2 bound keeps i + 1 inside the array.
        for (int i = 0; i + 2 < grid.gridData.length; i += 4) {
            n += grid.gridData[i] == -27 && grid.gridData[i + 1] == -23 ? 1 : 0;
        }
        return n;
    }

    /** Shapes on the map (walls or areas), in item order. */
    private List<PoseEditor> shapes() {
        List<PoseEditor> l = new ArrayList<>();
        // items is cast without a check. Only entries whose activeCorner is not -1 are kept as
        // shapes.
        for (PoseEditor e : (List<PoseEditor>) map.renderer.items) {
            if (e.activeCorner != -1) {
                l.add(e);
            }
        }
        return l;
    }

    /** A finger at world point (wx, wy): down, then up 50 ms later (a tap) or after moving to (tx, ty). */
    private void gesture(float wx, float wy, float tx, float ty, boolean tap) {
        // A drag moves at +200 ms and lifts at +300 ms. A tap lifts at +50 ms where it went down.
        long down = clock += 1000;
        touch(MotionEvent.ACTION_DOWN, wx, wy, down, down);
        if (!tap) {
            touch(MotionEvent.ACTION_MOVE, tx, ty, down, down + 200);
        }
        touch(MotionEvent.ACTION_UP, tap ? wx : tx, tap ? wy : ty, down, down + (tap ? 50 : 300));
        // Idles the GL view so the touch's effect on the renderer is applied before the caller
        // asserts.
        ShadowGLSurfaceView.idle(map);
    }

    private void touch(int action, float wx, float wy, long down, long time) {
        float[] ndc = new float[4];
        // World to normalised device coordinates, then x from -1..1 onto 0..side with y flipped,
        // shifted by half the gap between side and the view's width or height. For example, ndc
        // (0, 0) with side 1000 and viewWidth 800 gives x = 500 - 100 = 400, the view's centre.
        Matrix.multiplyMV(ndc, 0, MapRenderer.viewMatrix, 0, new float[] {wx, wy, 0, 1}, 0);
        int side = MapView.viewMaxOutLine;
        MotionEvent e = MotionEvent.obtain(down, time, action, (ndc[0] + 1) / 2 * side - (side - MapView.viewWidth) / 2f,
                (1 - ndc[1]) / 2 * side - (side - MapView.viewHeight) / 2f, 0);
        map.onTouchEvent(e);
        e.recycle();
    }

    private static float[] centre(PoseEditor e) {
        // Takes the midpoint of the corners stored at pose indices 0,1 and 4,5.
        return new float[] {(e.pose[0] + e.pose[4]) / 2, (e.pose[1] + e.pose[5]) / 2};
    }

    /** Adds a rectangle (the add button), then drags it by (dx, dy) world units. */
    private PoseEditor add(float dx, float dy) {
        click(R.id.home_iv_wall_add);
        PoseEditor e = null;
        // The loop keeps the last shape with isEdited set as the new one. If no shape is being
        // edited, e stays null.
        for (PoseEditor s : shapes()) {
            e = s.isEdited ? s : e;
        }
        float[] c = centre(e);
        gesture(c[0], c[1], c[0] + dx, c[1] + dy, false);
        return e;
    }

    /** The delete handle of a selected rectangle. */
    private void delete(PoseEditor e) {
        // Taps at the rectangle's x centre, 30 × screenResolution world units past pose[1] in y. A
        // tap ignores tx and ty.
        gesture((e.pose[0] + e.pose[4]) / 2, e.pose[1] + 30 * MapView.screenResolution, 0, 0, true);
    }

    @Test
    public void liveMapShowsTheRoomDockRobotTrailAndCoverageAndTheCachedMapOnTheNextOpen() {
        open(true);
        GridMap grid = map.renderer.gridLayer;
        // The seed room is 160 × 120 cells from (-4, -3), and the robot starts on the dock at
        // (-3.3, 0).
        assertEquals(160, grid.gridWidth);
        assertEquals(120, grid.gridHeight);
        assertEquals(-4f, grid.minX, 1e-4f);
        assertEquals(-3f, grid.minY, 1e-4f);
        assertArrayEquals(new float[] {-3.3f, 0f}, at(map.renderer.chargeLayer), 0.01f);
        assertArrayEquals(new float[] {-3.3f, 0f}, robot(), 0.01f);

        home.home_iv_clean.performClick();
        sent("DeviceAutoClean 1");
        // The trail holds three floats per pose.
        until("a trail of three poses", () -> map.renderer.trailLayer.points.size() / 3 >= 3);
        float[] at = robot();
        // Finds the cell under the robot as column + width × row, each being metres from the grid
        // origin over scale, rounded. If scale were 0.05, (-3.3, 0) would give column 14, row 60
        // and cell 14 + 160 × 60 = 9614.
        int cell = Math.round((at[0] - grid.minX) / map.renderer.scale) + grid.gridWidth * Math.round((at[1] - grid.minY) / map.renderer.scale);
        until("the floor under the robot is cleaned", () -> grid.gridData[cell * 4] == -27);
        int before = covered(grid);
        until("coverage grows", () -> covered(grid) > before);

        // After the screen is destroyed, the test waits for globalMap in the cache. The offline
        // open must then show the same grid and dock.
        screen.pause().stop().destroy();
        until("the map is kept", () -> CacheUtil.getObject(home, "globalMap") != null);
        open(false);
        assertEquals(160, map.renderer.gridLayer.gridWidth);
        until("the dock kept from last time", () -> Math.abs(at(map.renderer.chargeLayer)[0] + 3.3f) < 0.01f);
    }

    @Test
    public void reCentreBringsAPannedMapBack() {
        open(true);
        // A drag from the origin pans both axes. The location button must bring both translations
        // back to exactly 0.
        gesture(0, 0, 0.3f, -0.2f, false);
        assertTrue(map.renderer.translateX != 0 && map.renderer.translateY != 0);
        click(R.id.home_map_location_image);
        until("panned back", () -> map.renderer.translateX == 0 && map.renderer.translateY == 0);
    }

    @Test
    public void goToAPointDrivesThereAndPauseAndStopWork() {
        open(true);
        click(R.id.home_button_mode_point);
        until("navigation", () -> home.getString(R.string.clean_navigation).equals(home.home_tv_clean_mode.getText().toString()));
        // Counts both pull kinds before the pause and resume. Returning must pull 6 again but not
        // 1.
        int global = count("PullCleanRealMapData 1"), load = count("PullCleanRealMapData 6");
        screen.pause().resume();
        until("the navigation map pulled again on return", () -> count("PullCleanRealMapData 6") > load);
        assertEquals(global, count("PullCleanRealMapData 1"));
        float[] target = {-2.2f, 0.6f};
        // A tap at the target, given in world units, must set the navigation pose to it in metres
        // within 0.02.
        gesture(target[0] * k(), target[1] * k(), target[0] * k(), target[1] * k(), true);
        assertArrayEquals(target, Arrays.copyOf(map.renderer.navigationLayer.pose, 2), 0.02f);

        home.home_iv_clean.performClick();
        // The trailing space pins the last argument. Here 1 starts driving (status 7), 2 pauses
        // (status 9), and 0 is sent by the menu stop.
        sent("DeviceNavigateMove 1 1 ");
        until("driving", () -> home.currentDeviceWorkStatus == 7);
        home.home_iv_clean.performClick();
        sent("DeviceNavigateMove 1 2 ");
        until("paused", () -> home.currentDeviceWorkStatus == 9);
        // A third press resumes. Arrival must end navigation, bring mCurrentModel back to 1 and
        // leave the robot within 0.05 m of the target.
        home.home_iv_clean.performClick();
        until("arrived, stopped and back in auto", () -> home.currentDeviceWorkStatus == 0 && ActivityHomeNew.mCurrentModel == 1 && Math.hypot(robot()[0] - target[0], robot()[1] - target[1]) < 0.05);

        click(R.id.home_button_mode_point);
        until("navigation again", () -> home.getString(R.string.clean_navigation).equals(home.home_tv_clean_mode.getText().toString()));
        gesture(-3f * k(), 1.5f * k(), -3f * k(), 1.5f * k(), true);
        home.home_iv_clean.performClick();
        until("driving again", () -> home.currentDeviceWorkStatus == 7);
        // The second drive is stopped from the menu button through myDialog, which sends 0.
        click(R.id.home_rl_img_menu);
        home.myDialog.okButton.performClick();
        sent("DeviceNavigateMove 1 0 ");
        until("stopped", () -> home.currentDeviceWorkStatus == 0 && ActivityHomeNew.mCurrentModel == 1);
    }

    @Test
    public void areaCleaningEditsSavesAndCleansTheAreas() {
        open(true);
        click(R.id.home_iv_mode_area_choose);
        // Waits for at least one 105 reply and for every area request to be answered, so the
        // robot's own areas are shown before editing starts.
        until("the robot's areas", () -> count("rs_cmd 105 ") > 0 && answered("DeviceGetAreaCleanInfo", 105).getAsBoolean());
        PoseEditor first = add(-0.5f, 0);
        float[] corner = {first.pose[4], first.pose[5]};
        // Dragging from the corner at pose 4,5 moves that corner, and pose[4] must grow by 0.1.
        gesture(corner[0], corner[1], corner[0] + 0.1f, corner[1] - 0.1f, false);
        assertEquals(corner[0] + 0.1f, first.pose[4], 1e-3f);
        add(0.3f, -0.3f);
        PoseEditor third = add(0, 0.3f);
        // Three added and one deleted leaves two shapes.
        delete(third);
        assertEquals(2, shapes().size());

        click(R.id.home_iv_wall_save);
        sent("DeviceSetAreaCleanInfo");
        // Saving brings a second 105 read-back, and the wait also requires isInitialized on the
        // first shape.
        until("the two saved areas read back", () -> count("rs_cmd 105 ") == 2 && shapes().size() == 2 && shapes().get(0).isInitialized);
        home.home_iv_clean.performClick();
        sent("DeviceAreaClean 1");
        until("cleaning the areas", () -> home.currentDeviceWorkStatus == 30 && shapes().size() == 2
                && home.getString(R.string.area_clean).equals(home.home_tv_clean_mode.getText().toString()));
        // An area spans x from pose[0] to pose[4] and y from pose[5] to pose[1]. Robot metres are
        // scaled by k() before comparing.
        until("the robot inside an area", () -> shapes().stream().anyMatch(a -> robot()[0] * k() >= a.pose[0]
                && robot()[0] * k() <= a.pose[4] && robot()[1] * k() <= a.pose[1] && robot()[1] * k() >= a.pose[5]));
    }

    @Test
    public void virtualWallsAreEditedSavedAndDeletedAndAWallOnTheRobotIsPushedOff() {
        open(true);
        home.home_iv_clean.performClick();
        until("cleaning", () -> home.currentDeviceWorkStatus == 1 && home.getString(R.string.pause).equals(home.home_tv_clean.getText().toString()));
        // Entering wall mode during a clean must pause the robot (status 4) and have every wall
        // request answered with 107.
        click(R.id.home_button_mode_area);
        until("paused for walls", () -> home.currentDeviceWorkStatus == 4 && answered("DeviceGetVirwallData", 107).getAsBoolean());
        add(0.2f, 0);
        PoseEditor second = add(0, -0.3f);
        PoseEditor third = add(0, 0);
        delete(third);
        assertEquals(2, shapes().size());

        float[] c = centre(second);
        // Drags the second wall onto MapRenderer.offset. The wall must end with that point outside
        // its x span, and a wall_cover_point toast must show.
        gesture(c[0], c[1], MapRenderer.offset[0], MapRenderer.offset[1], false);
        assertTrue(second.pose[0] > MapRenderer.offset[0] || second.pose[4] < MapRenderer.offset[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.wall_cover_point), ShadowToast.getTextOfLatestToast());

        // Counts 107 replies before saving, so the read-back after the save can be told apart as a
        // new one.
        int walls = count("rs_cmd 107 ");
        click(R.id.home_iv_wall_save);
        sent("DeviceSetVirwallDataExt");
        until("saved, cleaning again with the two walls read back", () -> count("rs_cmd 107 ") > walls && shapes().size() == 2
                && shapes().get(0).isInitialized && home.currentDeviceWorkStatus == 1);
        until("the wall-mode pause timer ended", () -> home.cleanTimer == null);

        click(R.id.home_button_mode_area);
        until("walls again", () -> home.currentDeviceWorkStatus == 4 && answered("DeviceGetVirwallData", 107).getAsBoolean()
                && shapes().size() == 2);
        PoseEditor wall = shapes().get(0);
        float[] w = centre(wall);
        // A tap selects the wall first. Deleting it then sends its poseId at once, without Save.
        gesture(w[0], w[1], w[0], w[1], true);
        delete(wall);
        sent("DeviceSetVirwallData " + wall.poseId);
        until("one wall left", () -> answered("DeviceGetVirwallData", 107).getAsBoolean() && shapes().size() == 1);

        // Moved and restored twice, the wall is back where it was each time.
        PoseEditor left = shapes().get(0);
        // The pose is cloned because the drags change left.pose in place.
        float[] was = left.pose.clone();
        for (int i = 0; i < 2; i++) {
            float[] m = centre(left);
            gesture(m[0], m[1], m[0], m[1], true);
            // Each round taps to select, drags 0.2 along x, then restoreWall() must put every
            // coordinate back within 1e-4.
            gesture(m[0], m[1], m[0] + 0.2f, m[1], false);
            assertNotEquals(was[0], left.pose[0], 1e-3f);
            map.restoreWall();
            assertArrayEquals(was, left.pose, 1e-4f);
        }

        // Saved, back to walls within its 5 s and saved again: neither save times out.
        add(0, -0.3f);
        click(R.id.home_iv_wall_save);
        until("saved", () -> home.progressDialog == null && ActivityHomeNew.mCurrentModel == 1);
        // 1.5 s of looper time keeps the second save close behind the first. Idling 2.5 s after
        // the second lets any pending timer fire, yet no please_check_net toast may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(R.id.home_button_mode_area);
        until("walls again", () -> home.currentDeviceWorkStatus == 4 && answered("DeviceGetVirwallData", 107).getAsBoolean()
                && shapes().size() == 2);
        add(0, 0.3f);
        click(R.id.home_iv_wall_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        until("saved again", () -> home.progressDialog == null && ActivityHomeNew.mCurrentModel == 1);
        assertFalse(ShadowToast.showedToast(home.getString(R.string.please_check_net)));
    }

    @Test
    public void coverPaintsAnEvenBandAndAHistoryPatchOnlyItsOwnCells() {
        GridMap grid = new GridMap(RuntimeEnvironment.getApplication());
        // A 20 × 20 floor. One cover call at (2.5, 2.5) must paint a band of 17 × 17 cells.
        byte[] floor = new byte[20 * 20];
        Arrays.fill(floor, (byte) 1);
        grid.updateGlobalMap(20, 20, 0, 0, 5, 5, 0.25f, floor);
        grid.updateCoverMapExt(new float[] {2.5f, 2.5f}, new float[] {2.5f, 2.5f});
        assertEquals(17 * 17, covered(grid));

        // Reloading the floor comes before the history call, and only 2 cells may then count as
        // covered.
        grid.updateGlobalMap(20, 20, 0, 0, 5, 5, 0.25f, floor);
        grid.updateCoverHistoryMap(4, 1, 4.5f, 0, 5.5f, 0.25f, 0.25f, new byte[4]);
        assertEquals(2, covered(grid));
    }

    @Test
    public void aWallCountOfZeroClearsTheLastWallShown() {
        // Offline and never logged in, so only the two hand-fed 107 replies change the walls.
        NativeCaller.SetNetStatus(0, "", "");
        screen = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        home = screen.get();
        map = home.mGlobalView;
        String wall = "{\"Virwallid\":7,\"Virwallinfo\":[{\"VirwallPosX\":-1,\"VirwallPosY\":1},{\"VirwallPosX\":-1,\"VirwallPosY\":0.5},"
                + "{\"VirwallPosX\":0,\"VirwallPosY\":0.5},{\"VirwallPosX\":0,\"VirwallPosY\":1}]}";
        home.NetMessage(107, 0, "{\"result\":0,\"errstr\":\"\",\"info\":{\"VirwallCount\":1,\"VirwallList\":[" + wall + "]}}", null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, shapes().get(0).poseId);
        // A count of 0 with no list must still remove wall 7.
        home.NetMessage(107, 0, "{\"result\":0,\"errstr\":\"\",\"info\":{\"VirwallCount\":0}}", null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shapes().size());
    }

    @Test
    public void mapPollGivesUpAfterItsLastPullWithAMessage() {
        open(true);
        // mCurrentModel is set to 3 before polling and must be 1 again once the pulls run out.
        ActivityHomeNew.mCurrentModel = 3;
        int pulls = count("PullCleanRealMapData 6");
        MapPollTask poll = new MapPollTask(home, 6);
        // Sixteen direct run() calls must yield exactly five extra pulls of 6, then the
        // request_map_failure toast.
        for (int tick = 0; tick <= 15; tick++) {
            poll.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pulls + 5, count("PullCleanRealMapData 6"));
        assertEquals(home.getString(R.string.request_map_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ActivityHomeNew.mCurrentModel);
    }

    @Test
    public void dataInflaterGivesNothingForBadOrCutInputAndMapHeadNoCellsForShortInput() {
        // 32 bytes in native order: two ints, five floats and four cell bytes, that is 8 + 20 + 4.
        byte[] head = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder()).putInt(2).putInt(2).putFloat(-1).putFloat(-1)
                .putFloat(1).putFloat(1).putFloat(1).put(new byte[] {1, 0, -1, 1}).array();
        Deflater deflater = new Deflater();
        deflater.setInput(head);
        deflater.finish();
        byte[] zip = new byte[100];
        int size = deflater.deflate(zip);
        // A whole stream inflates back to head. Cutting 6 bytes off the end, or passing four bytes
        // that are not a stream, gives an empty array rather than an exception.
        assertArrayEquals(head, DataInflater.inflate(Arrays.copyOf(zip, size)));
        assertEquals(0, DataInflater.inflate(Arrays.copyOf(zip, size - 6)).length);
        assertEquals(0, DataInflater.inflate(new byte[] {1, 2, 3, 4}).length);

        assertArrayEquals(new byte[] {1, 0, -1, 1}, new MapHead(head).mapData);
        // 31 bytes drop one cell and 27 bytes cut into the 28-byte header, and both leave mapData
        // null.
        assertNull(new MapHead(Arrays.copyOf(head, 31)).mapData);
        assertNull(new MapHead(Arrays.copyOf(head, 27)).mapData);
    }
}
