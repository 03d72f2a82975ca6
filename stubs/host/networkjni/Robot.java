/*
 * Stand-in for a cleaning robot behind the NetworkJni library's cloud: its settings, plans and clean
 * records, and a simulated body that moves in its own room (RobotMap) once a second: cleaning
 * (time and area grow, battery falls), going to the dock and charging, navigating to a point,
 * spot/edge/mop/area modes and manual moves. It pushes its status (103), faults (109) and, while the
 * app subscribes, its map stream (300-312). Public static methods are acts from outside the app.
 */
package networkjni;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Robot {
    /** Reply codes the home screen reads for an area save and a wall delete. */
    static final int AREA_SAVED = 106, WALL_DELETED = 108;
    static final int FAILED = 12002, LOW_BATTERY = 12004;
    static final float STEP = 0.5f, GRID = 0.2f;
    private static final int[] GO_HOME = {5, 10, 5, 5, 10, 5, 13, 12, 5, 12};

    final int devid, type;
    final String sn, hotspot;
    String alias, version, ota;
    int owner, holder;
    long ctime = System.currentTimeMillis() / 1000, clockSkew;
    boolean online;
    JsonObject settings;
    final List<JsonObject> plans = new ArrayList<>();
    final List<JsonObject> records = new ArrayList<>();
    final Map<Integer, float[]> walls = new LinkedHashMap<>(), areas = new LinkedHashMap<>();

    final RobotMap map = new RobotMap();
    int mode, battery, cleanTime, resumeMode, fault, mapType, spiral, budget, areaIndex, lastPlanMinute = -1;
    long beginTime;
    boolean stuck, charging = true;
    int docking;
    float x, y, th, tx, ty, cx, cy;

    Robot(JsonObject s) {
        devid = s.get("devid").getAsInt();
        sn = s.get("sn").getAsString();
        hotspot = s.get("hotspot").getAsString();
        alias = s.get("alias").getAsString();
        version = s.get("version").getAsString();
        ota = s.get("ota").getAsString();
        type = s.get("type").getAsInt();
        owner = s.get("owner").getAsInt();
        battery = s.get("battery").getAsInt();
        clockSkew = s.get("clockSkew").getAsLong();
        online = !s.has("online") || s.get("online").getAsBoolean();
        factorySettings();
        if (s.has("settings")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("settings").entrySet()) {
                settings.add(e.getKey(), e.getValue());
            }
        }
        float[] dock = map.dockPose();
        x = dock[0];
        y = dock[1];
        th = dock[2];
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private void factorySettings() {
        settings = obj("voiceMode", 1, "ecoMode", 1, "volume", 10, "brokenEnable", 1, "is_open", 1,
                "repeatClean", 0, "quietFrom", 1320, "quietTo", 420, "timezone", 0, "dst", 0);
    }

    int setting(String key) {
        return settings.get(key).getAsInt();
    }

    boolean controlled() {
        return online && Cloud.selected == this && Cloud.session != null && holder == Cloud.session.uid;
    }

    boolean docked() {
        float[] d = map.dockPose();
        return Math.hypot(x - d[0], y - d[1]) < 0.05;
    }

    /** Cleaning, on its way home or driving to a point. */
    private boolean moving() {
        return cleaning(mode) || goingHome(mode) && !docked() || mode == 7;
    }

    static boolean cleaning(int m) {
        return m == 1 || m == 25 || m == 36 || m == 30 || m == 20 || m == 6;
    }

    static boolean goingHome(int m) {
        return m == 5 || m == 10 || m == 11 || m == 12 || m == 13 || m == 21 || m == 26 || m == 32 || m == 38;
    }

    JsonObject device(boolean first) {
        return obj("alias", alias, "version", version, "devsn", sn, "devid", devid, "ctime", ctime,
                "status", online ? 1 : 0, "defaultID", first ? 1 : 0, "deviceType", type, "device_admin", 1);
    }

    // ---- pushes ----

    private final ArrayDeque<Object[]> pushes = new ArrayDeque<>();

    /** A JSON push of the state as it is now, in order, no sooner than 300 ms after the last command reply (the app reads replies late). */
    private void push(int rs, JsonObject info) {
        pushes.add(new Object[] {rs, info});
        if (pushes.size() == 1) {
            Cloud.later(Math.max(0, 300 - Wire.sinceReply()), this::drain);
        }
    }

    private void drain() {
        long wait = 300 - Wire.sinceReply();
        if (wait > 0) {
            Cloud.later(wait, this::drain);
            return;
        }
        for (Object[] p; (p = pushes.poll()) != null; ) {
            if (controlled()) {
                Wire.reply((int) p[0], 0, (JsonObject) p[1]);
            }
        }
    }

    void status() {
        push(103, obj("areaCleanFlag", 1, "cleanTime", cleanTime, "battary", battery,
                "cleanSize", (int) (map.coveredCells() * RobotMap.RES * RobotMap.RES), "chargeStatus", charging ? 1 : 0,
                "workMode", mode, "repeatClean", setting("repeatClean")));
    }

    private void pushFault(int code) {
        push(109, obj("type", code == 2001 ? 1 : code == 0 ? 0 : 2, "faultCode", code));
    }

    /** After a command's reply: its status (and fault) follow. */
    void statusLater() {
        status();
        if (fault != 0) {
            pushFault(fault);
        }
    }

    void fault(int code) {
        if (fault != code) {
            fault = code;
            pushFault(code);
        }
    }

    private void binary(int rs, byte[] data) {
        if (controlled() && mapType != 0) {
            Wire.binary(rs, data);
        }
    }

    void subscribe(int type) {
        mapType = type;
        if (type == 1 || type == 6) {
            binary(300, map.msg300());
            binary(311, map.msg311());
            binary(305, map.msg305());
        }
        binary(303, map.msg303(x, y, th));
        if (mode == 7 || mode == 9) {
            binary(312, map.msg312(tx, ty));
        }
    }

    // ---- settings, plans, records ----

    void set(int rs, String key, int value) {
        settings.addProperty(key, value);
        Wire.reply(rs, 0, obj(key, value));
        if (key.equals("repeatClean")) {
            statusLater();
        }
    }

    void quiet(int on, int from, int to) {
        settings.addProperty("quietFrom", from);
        settings.addProperty("quietTo", to);
        set(119, "is_open", on);
    }

    void setTime(int tz, boolean dst) {
        settings.addProperty("timezone", tz);
        settings.addProperty("dst", dst ? 1 : 0);
        clockSkew = 0;
        Wire.reply(114, 0, null);
    }

    void time() {
        Wire.reply(113, 0, obj("deviceTime", System.currentTimeMillis() / 1000 + clockSkew));
    }

    void rename(String name) {
        if (name == null || name.trim().isEmpty()) {
            Wire.reply(112, FAILED, null);
            return;
        }
        alias = name;
        Wire.reply(112, 0, obj("alias", name));
    }

    void globalInfo() {
        JsonObject d = settings.deepCopy();
        d.addProperty("newVersion", ota.isEmpty() ? 0 : 1);
        d.addProperty("packageSize", ota.isEmpty() ? "" : "12.4M");
        d.addProperty("otaPackageVersion", ota);
        d.addProperty("systemVersion", version);
        d.addProperty("remoteUrl", ota.isEmpty() ? "" : "https://ota.example/robot/" + ota + ".bin");
        JsonArray a = new JsonArray();
        a.add(d);
        Wire.reply(39, 0, obj("devinfo", a));
    }

    void upgrade() {
        if (ota.isEmpty()) {
            Wire.reply(157, FAILED, null);
            return;
        }
        version = ota;
        ota = "";
        online = false;
        Wire.reply(157, 0, null);
        System.out.println("NetworkJni robot " + sn + " installs firmware " + version + " and restarts");
        Cloud.later(10000, () -> online = true);
    }

    void factoryReset() {
        factorySettings();
        plans.clear();
        walls.clear();
        areas.clear();
        map.reset();
        Wire.reply(155, 0, null);
        binary(306, new byte[0]);
    }

    void beep() {
        System.out.println("NetworkJni robot " + sn + " beeps: here I am");
        Wire.reply(122, 0, null);
    }

    private JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    void setPlan(int id, boolean enable, boolean repeat, int dayTime, int weekday) {
        JsonObject p = null;
        for (JsonObject o : plans) {
            if (o.get("orderid").getAsInt() == id) {
                p = o;
            }
        }
        if (p == null) {
            p = obj("orderid", id);
            plans.add(p);
        }
        p.addProperty("enable", enable ? 1 : 0);
        p.addProperty("repeat", repeat ? 1 : 0);
        p.addProperty("day_time", dayTime);
        p.addProperty("weekday", weekday);
        Wire.reply(32, 0, obj("orderid", p.get("orderid").getAsInt(), "plans", list(plans)));
    }

    void deletePlan(int id) {
        boolean found = plans.removeIf(o -> o.get("orderid").getAsInt() == id);
        Wire.reply(33, found ? 0 : FAILED, obj("plans", list(plans)));
    }

    void records() {
        Wire.reply(250, 0, obj("records", list(records)));
    }

    /** By begin time from..to. */
    void deleteRecords(int from, int to) {
        boolean found = records.removeIf(r -> r.get("beginTime").getAsLong() >= from && r.get("beginTime").getAsLong() <= to);
        Wire.reply(41, found ? 0 : FAILED, obj("records", list(records)));
    }

    // ---- walls and areas ----

    void setShapes(boolean isWall, int[] ids, int[] counts, float[] points, int n) {
        Map<Integer, float[]> shapes = isWall ? walls : areas;
        shapes.clear();
        int p = 0;
        for (int i = 0; i < n; i++) {
            float[] pts = new float[2 * counts[i]];
            System.arraycopy(points, p, pts, 0, pts.length);
            p += pts.length;
            shapes.put(ids[i], pts);
        }
        Wire.reply(isWall ? 121 : AREA_SAVED, 0, null);
    }

    /** The app only deletes a wall here (a point count of 0). */
    void deleteWall(int id) {
        Wire.reply(WALL_DELETED, walls.remove(id) != null ? 0 : FAILED, null);
    }

    private JsonObject shapes(Map<Integer, float[]> shapes, String count, String list, String id, String info, String px, String py) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, float[]> e : shapes.entrySet()) {
            JsonArray pts = new JsonArray();
            for (int i = 0; i + 1 < e.getValue().length; i += 2) {
                pts.add(obj(px, e.getValue()[i], py, e.getValue()[i + 1]));
            }
            a.add(obj(id, e.getKey(), info, pts));
        }
        return obj(count, shapes.size(), list, a);
    }

    void walls() {
        Wire.reply(107, 0, shapes(walls, "VirwallCount", "VirwallList", "Virwallid", "Virwallinfo", "VirwallPosX", "VirwallPosY"));
    }

    void areas() {
        Wire.reply(105, 0, shapes(areas, "AreaCount", "AreaListInfo", "AreaId", "AreaInfo", "PosX", "PosY"));
    }

    // ---- commands ----

    /** Run and pause modes per request code: 151 auto, 154 point, 123 mop, 124 edge, 125 area, 126 spot. */
    void command(int rs, int action) {
        int run = rs == 151 ? 1 : rs == 154 ? 6 : rs == 123 ? 36 : rs == 124 ? 25 : rs == 125 ? 30 : 20;
        int pause = rs == 151 ? 4 : rs == 123 ? 37 : rs == 125 ? 31 : -1;
        int result = 0;
        if (action == 1 && mode == pause) {
            mode = run;
        } else if (action == 1 && battery < 20) {
            result = LOW_BATTERY;
        } else if (action == 1 && rs == 125 && areas.isEmpty()) {
            result = FAILED;
        } else if (action == 1) {
            endRun();
            newRun(run);
        } else if ((action == 2 || action == 3) && mode == run && pause > 0) {
            mode = pause;
        } else if (action == 0) {
            endRun();
            mode = 0;
        } else if (action != 3) {
            result = FAILED;
        }
        if (result == 0) {
            accepted();
        }
        Wire.reply(rs, result, null);
        statusLater();
    }

    /** A command the robot carries out frees it and clears its fault. */
    private void accepted() {
        stuck = false;
        fault(0);
    }

    private void newRun(int run) {
        mode = run;
        cleanTime = 0;
        beginTime = System.currentTimeMillis() / 1000;
        budget = run == 20 || run == 6 ? 15 : run == 30 ? 30 * areas.size() : 120;
        spiral = 0;
        cx = x;
        cy = y;
        areaIndex = 0;
        map.reset();
        binary(306, new byte[0]);
    }

    /** Ends a clean run: one clean record with its coverage image. */
    private void endRun() {
        if (beginTime == 0) {
            return;
        }
        int id = records.isEmpty() ? 1 : records.get(records.size() - 1).get("taskID").getAsInt() + 1;
        records.add(obj("taskID", id, "beginTime", beginTime, "cleanRate", cleanTime,
                "totalArea", (int) (map.coveredCells() * RobotMap.RES * RobotMap.RES * 100)));
        beginTime = 0;
    }

    void backCharge(boolean go) {
        endRun();
        accepted();
        if (go && !docked()) {
            mode = mode < GO_HOME.length ? GO_HOME[mode] : mode == 20 ? 21 : mode == 25 ? 26 : mode == 30 || mode == 31 ? 32
                    : mode == 36 || mode == 37 ? 38 : 5;
        } else if (!go && goingHome(mode)) {
            mode = 0;
        } else if (go) {
            mode = 0;
        }
        Wire.reply(150, 0, null);
        statusLater();
    }

    void navigate(int action, float px, float py) {
        int result = 0;
        if (action == 1 && route(px, py) != null) {
            endRun();
            accepted();
            tx = px;
            ty = py;
            mode = 7;
            binary(312, map.msg312(tx, ty));
        } else if (action == 2 && mode == 7) {
            mode = 9;
        } else if (action == 0) {
            mode = 0;
        } else {
            result = FAILED;
        }
        Wire.reply(153, result, null);
        statusLater();
    }

    /** 1 forward, 2 back, 3 turn left, 4 turn right, 0 stop; 10 leaves manual mode. */
    void manual(int cmd) {
        if (cmd == 10) {
            if (mode == 2) {
                mode = 0;
                statusLater();
            }
            return;
        }
        if (mode != 2) {
            endRun();
            mode = 2;
            statusLater();
        }
        float d = cmd == 1 ? STEP : cmd == 2 ? -STEP : 0;
        th += cmd == 3 ? Math.PI / 4 : cmd == 4 ? -Math.PI / 4 : 0;
        float nx = x + d * (float) Math.cos(th), ny = y + d * (float) Math.sin(th);
        if (d != 0 && free(nx, ny)) {
            moveTo(nx, ny);
        }
        binary(303, map.msg303(x, y, th));
    }

    // ---- the body ----

    void tick(boolean pushStatus) {
        int before = mode;
        if (!stuck && moving()) {
            battery = Math.max(0, battery - 1);
            if (cleaning(mode)) {
                cleanTime++;
                clean();
            } else {
                drive(mode == 7 ? tx : map.dockPose()[0], mode == 7 ? ty : map.dockPose()[1]);
                if (mode == 7 && x == tx && y == ty) {
                    mode = 0;
                }
            }
            if (cleaning(mode) && battery <= 15) {
                resumeMode = mode;
                mode = 11;
                fault(2106);
            }
        } else if (docked() && !charging) {
            if (++docking >= 2) {
                charging = true;
                th = map.dockPose()[2];   // on its dock the robot faces out of it, as it does when it leaves
                docking = 0;
                if (goingHome(mode) && mode != 11) {
                    endRun();
                    mode = 0;
                }
            }
        } else if (charging) {
            battery = Math.min(100, battery + 3);
            if (mode == 11 && battery >= 80 && setting("brokenEnable") == 1) {
                mode = resumeMode;
                fault(0);
            }
        }
        if (cleaning(mode) && !stuck && cleanTime % 3 == 0) {
            binary(308, map.msg308());
        }
        runPlans();
        if (pushStatus || mode != before) {
            status();
        }
    }

    private void clean() {
        if (--budget <= 0 || mode == 30 && areas.isEmpty()) {
            endRun();
            mode = mode == 30 ? 32 : mode == 20 ? 0 : mode == 6 ? 0 : mode == 25 ? 26 : mode == 36 ? 38 : 10;
            return;
        }
        if (mode == 20 || mode == 6) {
            spiral++;
            float r = 0.08f * spiral, a = 0.9f * spiral;
            float nx = cx + r * (float) Math.cos(a), ny = cy + r * (float) Math.sin(a);
            if (free(nx, ny)) {
                th = a;
                moveTo(nx, ny);
            }
            return;
        }
        float[] box = null;
        if (mode == 30) {
            box = bounds(new ArrayList<>(areas.values()).get(areaIndex % areas.size()));
            if (x < box[0] || x > box[2] || y < box[1] || y > box[3]) {
                drive((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
                return;
            }
            if (budget % 30 == 0) {
                areaIndex++;
            }
        }
        for (int i = 0; i < 8; i++) {
            float nx = x + STEP * (float) Math.cos(th), ny = y + STEP * (float) Math.sin(th);
            if (free(nx, ny) && free((x + nx) / 2, (y + ny) / 2)
                    && (box == null || nx >= box[0] && nx <= box[2] && ny >= box[1] && ny <= box[3])) {
                moveTo(nx, ny);
                return;
            }
            th += 1.9f + 0.4f * (cleanTime % 3);
        }
    }

    private static float[] bounds(float[] p) {
        float[] b = {p[0], p[1], p[0], p[1]};
        for (int i = 0; i + 1 < p.length; i += 2) {
            b[0] = Math.min(b[0], p[i]);
            b[1] = Math.min(b[1], p[i + 1]);
            b[2] = Math.max(b[2], p[i]);
            b[3] = Math.max(b[3], p[i + 1]);
        }
        return b;
    }

    private void moveTo(float nx, float ny) {
        binary(307, map.msg307(x, y, nx, ny));
        charging = false;
        int n = (int) Math.ceil(Math.hypot(nx - x, ny - y) / 0.1);
        for (int i = 1; i <= n && cleaning(mode); i++) {
            map.clean(x + (nx - x) * i / n, y + (ny - y) * i / n);
        }
        x = nx;
        y = ny;
        binary(303, map.msg303(x, y, th));
    }

    /** One step toward (gx, gy) along a route around walls and virtual walls. */
    private void drive(float gx, float gy) {
        float[] w = route(gx, gy);
        if (w == null) {
            return;
        }
        float dx = w[0] - x, dy = w[1] - y, d = (float) Math.hypot(dx, dy);
        if (d > 0) {
            th = (float) Math.atan2(dy, dx);
        }
        if (Math.hypot(gx - x, gy - y) <= STEP) {
            moveTo(gx, gy);
        } else if (d > 0) {
            moveTo(x + dx / d * Math.min(STEP, d), y + dy / d * Math.min(STEP, d));
        }
    }

    /** Breadth-first search on a 0.2 m grid from the goal; the waypoint three cells ahead, or null. */
    float[] route(float gx, float gy) {
        int w = (int) (RobotMap.WIDTH * RobotMap.RES / GRID), h = (int) (RobotMap.HEIGHT * RobotMap.RES / GRID);
        int start = cell(x, y, w, h), goal = cell(gx, gy, w, h);
        if (start < 0 || goal < 0 || !free(gx, gy)) {
            return null;
        }
        int[] next = new int[w * h];
        java.util.Arrays.fill(next, -2);
        next[goal] = -1;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(goal);
        while (!queue.isEmpty() && next[start] == -2) {
            int c = queue.poll();
            int[] around = {c - 1, c + 1, c - w, c + w};
            for (int n : around) {
                boolean inside = n >= 0 && n < w * h && (n / w == c / w || n % w == c % w);
                if (inside && next[n] == -2 && (n == start || free(cellX(n, w), cellY(n, w)))) {
                    next[n] = c;
                    queue.add(n);
                }
            }
        }
        if (next[start] == -2) {
            return null;
        }
        int c = start;
        for (int i = 0; i < 3 && next[c] >= 0; i++) {
            c = next[c];
        }
        return c == goal || c == start ? new float[] {gx, gy} : new float[] {cellX(c, w), cellY(c, w)};
    }

    private static int cell(float px, float py, int w, int h) {
        int col = (int) ((px - RobotMap.MIN_X) / GRID), row = (int) ((py - RobotMap.MIN_Y) / GRID);
        return col < 0 || row < 0 || col >= w || row >= h ? -1 : row * w + col;
    }

    private static float cellX(int c, int w) {
        return RobotMap.MIN_X + (c % w + 0.5f) * GRID;
    }

    private static float cellY(int c, int w) {
        return RobotMap.MIN_Y + (c / w + 0.5f) * GRID;
    }

    /** Room for the robot's body at (px, py): floor all round and no virtual wall within its radius. */
    boolean free(float px, float py) {
        float r = RobotMap.ROBOT_RADIUS;
        if (!map.isFloor(px, py) || !map.isFloor(px + r, py) || !map.isFloor(px - r, py)
                || !map.isFloor(px, py + r) || !map.isFloor(px, py - r)) {
            return false;
        }
        for (float[] p : walls.values()) {
            int n = p.length / 2;
            for (int i = 0; i < (n == 2 ? 1 : n); i++) {
                int j = (i + 1) % n;
                if (distance(px, py, p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1]) < r) {
                    return false;
                }
            }
        }
        return true;
    }

    private static double distance(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float len = dx * dx + dy * dy;
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return Math.hypot(px - ax - t * dx, py - ay - t * dy);
    }

    /** Plans: an enabled plan whose weekday (bit 0 Sunday) and minute of day are now starts an auto clean. */
    private void runPlans() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis() + clockSkew * 1000);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minute == lastPlanMinute) {
            return;
        }
        lastPlanMinute = minute;
        for (JsonObject p : plans) {
            if (p.get("enable").getAsInt() == 1 && p.get("day_time").getAsInt() == minute
                    && (p.get("weekday").getAsInt() >> (now.get(Calendar.DAY_OF_WEEK) - 1) & 1) == 1
                    && (mode == 0 || docked() && !goingHome(mode))) {
                System.out.println("NetworkJni robot " + sn + " starts plan " + p.get("orderid"));
                newRun(1);
                if (p.get("repeat").getAsInt() == 0) {
                    p.addProperty("enable", 0);
                }
            }
        }
    }

    // ---- acts from outside the app ----

    private static Robot find(String sn) {
        Cloud.world();
        Robot r = Cloud.bySn(sn);
        if (r == null) {
            throw new IllegalArgumentException("no robot " + sn);
        }
        return r;
    }

    /** Another phone takes control of the robot: the app gets rs_cmd 158. */
    public static void takeOver(String sn) {
        synchronized (Cloud.class) {
            Robot r = find(sn);
            System.out.println("NetworkJni: another phone takes robot " + sn);
            if (r.controlled()) {
                Wire.reply(158, 0, null);
                r.mapType = 0;
            }
            r.holder = -1;
        }
    }

    /** A moving robot gets stuck: it stops and reports fault 2001 until a new command. */
    public static void stuck(String sn) {
        synchronized (Cloud.class) {
            Robot r = find(sn);
            if (r.moving()) {
                System.out.println("NetworkJni: robot " + sn + " is stuck");
                r.stuck = true;
                r.fault(2001);
            }
        }
    }

    /** Sets the battery level (as time would). At 15 % or less a cleaning robot goes to charge (11, fault 2106). */
    public static void battery(String sn, int percent) {
        synchronized (Cloud.class) {
            find(sn).battery = percent;
        }
    }
}
