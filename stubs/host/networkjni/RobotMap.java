/*
 * Stand-in for the robot's own map, as the robot behind the NetworkJni library reports it: its room,
 * made here in code (outer walls, a partition wall with a door, a sofa, a dock by the left wall), the
 * floor it has covered, and the binary map messages 300-312 in the layouts the app's map classes read
 * (com.melvavik.data.MapHead and MapDataBlock; floats in native order). Units are metres.
 */
package networkjni;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

public final class RobotMap {
    static final float RES = 0.05f;
    // The grid is centred on (0, 0), so the centre-relative path of 305 is in room coordinates.
    static final float MIN_X = -4f;
    static final float MIN_Y = -3f;
    static final int WIDTH = 160;
    static final int HEIGHT = 120;
    static final float ROBOT_RADIUS = 0.17f;

    private final byte[] cells = new byte[WIDTH * HEIGHT];
    private final boolean[] covered = new boolean[WIDTH * HEIGHT];
    private final List<float[]> path = new ArrayList<>();

    public RobotMap() {
        for (int row = 0; row < HEIGHT; row++) {
            for (int col = 0; col < WIDTH; col++) {
                cells[row * WIDTH + col] = cell(MIN_X + (col + 0.5f) * RES, MIN_Y + (row + 0.5f) * RES);
            }
        }
    }

    /** 1 floor, -1 wall or furniture, 0 unknown (outside the room). */
    private static byte cell(float x, float y) {
        if (Math.abs(x) > 3.5f || Math.abs(y) > 2.5f) {
            return (byte) (Math.abs(x) < 3.65f && Math.abs(y) < 2.65f ? -1 : 0);
        }
        boolean partition = Math.abs(x - 0.5f) < 0.08f && y < 0.5f;
        boolean sofa = x > 1.8f && x < 2.8f && y < -1.8f;
        return (byte) (partition || sofa ? -1 : 1);
    }

    private static int index(float x, float y) {
        int col = (int) Math.floor((x - MIN_X) / RES);
        int row = (int) Math.floor((y - MIN_Y) / RES);
        return col < 0 || row < 0 || col >= WIDTH || row >= HEIGHT ? -1 : row * WIDTH + col;
    }

    public boolean isFloor(float x, float y) {
        int i = index(x, y);
        return i >= 0 && cells[i] > 0;
    }

    public float[] dockPose() {
        return new float[] {-3.3f, 0f, 0f};
    }

    public synchronized void clean(float x, float y) {
        for (float dy = -ROBOT_RADIUS; dy <= ROBOT_RADIUS; dy += RES) {
            for (float dx = -ROBOT_RADIUS; dx <= ROBOT_RADIUS; dx += RES) {
                int i = index(x + dx, y + dy);
                if (i >= 0 && cells[i] > 0 && dx * dx + dy * dy <= ROBOT_RADIUS * ROBOT_RADIUS) {
                    covered[i] = true;
                }
            }
        }
        float[] last = path.isEmpty() ? null : path.get(path.size() - 1);
        if (last == null || last[0] != x || last[1] != y) {
            path.add(new float[] {x, y});
        }
    }

    public synchronized void reset() {
        java.util.Arrays.fill(covered, false);
        path.clear();
    }

    /** Cells of the floor covered so far (for the clean size). */
    synchronized int coveredCells() {
        int n = 0;
        for (boolean c : covered) {
            n += c ? 1 : 0;
        }
        return n;
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    /** MapHead header: width, height, minX, minY, maxX, maxY, resolution. */
    private static ByteBuffer head(byte[] data) {
        return buffer(28 + data.length).putInt(WIDTH).putInt(HEIGHT).putFloat(MIN_X).putFloat(MIN_Y)
                .putFloat(MIN_X + WIDTH * RES).putFloat(MIN_Y + HEIGHT * RES).putFloat(RES);
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** 300: the global map, zlib-compressed MapHead. */
    public byte[] msg300() {
        return deflate(head(cells).put(cells).array());
    }

    /** 303: robot pose x, y, theta. */
    public byte[] msg303(float x, float y, float theta) {
        return buffer(12).putFloat(x).putFloat(y).putFloat(theta).array();
    }

    /** 311: dock pose x, y, theta. */
    public byte[] msg311() {
        float[] dock = dockPose();
        return msg303(dock[0], dock[1], dock[2]);
    }

    /** 312: navigation target x, y. */
    public byte[] msg312(float x, float y) {
        return buffer(8).putFloat(x).putFloat(y).array();
    }

    /** 307: one covered segment x1, y1, x2, y2. */
    public byte[] msg307(float x1, float y1, float x2, float y2) {
        return buffer(16).putFloat(x1).putFloat(y1).putFloat(x2).putFloat(y2).array();
    }

    /** 305: the whole path so far as segments x1, y1, x2, y2 from the grid centre. */
    public synchronized byte[] msg305() {
        ByteBuffer b = buffer(16 * Math.max(0, path.size() - 1));
        for (int i = 1; i < path.size(); i++) {
            b.putFloat(path.get(i - 1)[0]).putFloat(path.get(i - 1)[1]).putFloat(path.get(i)[0]).putFloat(path.get(i)[1]);
        }
        return b.array();
    }

    /** 308: coverage as a zlib-compressed MapDataBlock over the whole grid, 0 = covered. */
    public synchronized byte[] msg308() {
        byte[] data = new byte[cells.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (covered[i] ? 0 : 1);
        }
        return deflate(head(data).put(data).array());
    }
}
