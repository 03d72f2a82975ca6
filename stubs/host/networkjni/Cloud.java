/*
 * Stand-in for the cloud server behind the NetworkJni native library: accounts, passwords, auth
 * codes, sessions, robots bound to accounts, and which robot the app controls. It starts from
 * seed.json (or the file named by -Dnetworkjni.seed) and keeps what the app changes for the run.
 * Public static methods are acts from outside the app (another phone, a session that expires),
 * for tests and for the seed's "outside" list.
 */
package networkjni;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

/**
 * Keeps every account, robot, code and session in static fields that the synchronized methods
 * change under the class lock. Most requests reach fresh() through ready() or started(), and
 * fresh() wipes that state whenever Robolectric hands out a new Application, so seed() loads the
 * seed again at most once for each run. Requests that pass ready() or needSession() answer through
 * Wire.reply with the request's fixed number and a result code, which is 0 on success. init()
 * starts a tick that re-arms itself every TICK_MS while running; each robot gets a tick, and the
 * selected robot gets a true flag on every third. The outside acts call world() first, so they
 * work even before the app starts the library.
 */
public final class Cloud {
    static final int TICK_MS = 1000;
    static final int WRONG_PASSWORD = 10010, NO_ACCOUNT = 10011, ACCOUNT_EXISTS = 10012,
            WRONG_CODE = 10016, NOT_LOGGED_IN = 13002, EXPIRED = 10006, DEVICE_UNAVAILABLE = 12001;

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<Integer, Robot> robots = new LinkedHashMap<>();
    static final Map<String, String> codes = new LinkedHashMap<>();
    static String appVersion;
    static int appForce;
    static Account session;
    static boolean expired;
    static Robot selected;
    static boolean running, stopped;
    private static long tick;
    private static final Random random = new Random();

    static final class Account {
        int uid;
        String account, password, nickname, email, token;

        JsonObject json() {
            return Robot.obj("uid", uid, "sessionId", token, "account", account, "nickname", nickname, "email", email);
        }
    }

    private Cloud() {
    }

    /**
     * One run of the app is one Application: when Robolectric starts another (the next test), the
     * stand-in starts again from its seed.
     */
    static synchronized void fresh() {
        Context app = RuntimeEnvironment.getApplication();
        if (app != world) {
            reset();
            world = app;
            Wire.phone = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    private static Object world;

    static synchronized void forget() {
        world = null;
    }

    /** The world as an outside act finds it: this run's, seeded. */
    static void world() {
        fresh();
        seed();
    }

    private static void reset() {
        Wire.stop();
        running = false;
        stopped = false;
        accounts.clear();
        robots.clear();
        codes.clear();
        session = null;
        selected = null;
        expired = false;
        Wire.up = true;
        seeded = false;
        if (outsideClock != null) {
            outsideClock.cancel();
            outsideClock = null;
        }
        revoked.clear();
    }

    private static boolean seeded;
    /** Runs the seed's outside acts, whether the app's library is started or not. */
    private static Timer outsideClock;

    private static void seed() {
        if (seeded) {
            return;
        }
        seeded = true;
        String file = System.getProperty("networkjni.seed");
        try (Reader in = file != null ? Files.newBufferedReader(Paths.get(file))
                : new InputStreamReader(Cloud.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject s = JsonParser.parseReader(in).getAsJsonObject();
            appVersion = s.getAsJsonObject("app").get("version").getAsString();
            appForce = s.getAsJsonObject("app").get("force").getAsInt();
            for (JsonElement e : s.getAsJsonArray("accounts")) {
                Account acc = new Gson().fromJson(e, Account.class);
                accounts.put(acc.account, acc);
            }
            for (JsonElement e : s.getAsJsonArray("robots")) {
                Robot r = new Robot(e.getAsJsonObject());
                robots.put(r.devid, r);
            }
            if (s.has("outside")) {
                outsideClock = new Timer("outside", true);
                for (JsonElement e : s.getAsJsonArray("outside")) {
                    JsonObject o = e.getAsJsonObject();
                    outsideClock.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                outside(o.get("act").getAsString(), o.get("arg").getAsString());
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }, o.get("afterMs").getAsLong());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("networkjni seed: " + e, e);
        }
    }

    /** Scripted outside acts from the seed: loginElsewhere ACCOUNT, expireSession -, takeOver SN, stuck SN, battery SN:PERCENT, publishApp VERSION:FORCE. */
    private static void outside(String act, String arg) {
        String[] a = arg.split(":");
        switch (act) {
            case "loginElsewhere": loginElsewhere(arg); break;
            case "expireSession": expireSession(); break;
            case "takeOver": Robot.takeOver(arg); break;
            case "stuck": Robot.stuck(arg); break;
            case "battery": Robot.battery(a[0], Integer.parseInt(a[1])); break;
            case "publishApp": publishApp(a[0], Integer.parseInt(a[1])); break;
            default: System.out.println("NetworkJni: unknown outside act " + act);
        }
    }

    static synchronized void init() {
        fresh();
        stopped = false;
        seed();
        Wire.start();
        if (!running) {
            running = true;
            Wire.later(TICK_MS, Cloud::tick);
        }
    }

    /** Started (a request before NetworkInit starts it too); false after NetworkUnInit. */
    private static boolean started() {
        fresh();
        if (!running && !stopped) {
            init();
        }
        return running;
    }

    /** Started and connected: else the request goes nowhere. */
    private static boolean ready() {
        if (started() && !Wire.up()) {
            System.out.println("NetworkJni: no connection, nothing goes out");
        }
        return connected();
    }

    static synchronized void unInit() {
        running = false;
        stopped = true;
        if (selected != null) {
            selected.subscribe(0);
        }
        Wire.stop();
    }

    private static synchronized void tick() {
        if (!running) {
            return;
        }
        tick++;
        for (Robot r : robots.values()) {
            r.tick(r == selected && tick % 3 == 0);
        }
        Wire.later(TICK_MS, Cloud::tick);
    }

    /** Runs r on the NetworkJni thread ms later, holding the stand-in's state. */
    static void later(long ms, Runnable r) {
        Wire.later(ms, () -> {
            synchronized (Cloud.class) {
                r.run();
            }
        });
    }

    static synchronized void netStatus(int status) {
        fresh();
        Wire.up = status > 0;
    }

    static synchronized boolean connected() {
        fresh();
        return running && Wire.up();
    }

    static synchronized boolean online() {
        return connected() && session != null;
    }

    /** Runs a command on the robot the app controls, or answers rs with why it can't. rs 0: no reply. */
    static synchronized void on(int rs, Consumer<Robot> command) {
        if (!ready()) {
            return;
        }
        if (session == null || selected == null || selected.holder != session.uid || !selected.online) {
            if (rs != 0) {
                int result = sessionResult(DEVICE_UNAVAILABLE);
                later(1000, () -> Wire.reply(rs, result, null));
            }
            return;
        }
        command.accept(selected);
    }

    /** The result for a request that needs a session: EXPIRED once after the session expired. */
    private static int sessionResult(int otherwise) {
        if (expired) {
            expired = false;
            return EXPIRED;
        }
        return session == null ? NOT_LOGGED_IN : otherwise;
    }

    private static boolean needSession(int rs) {
        if (!ready()) {
            return false;
        }
        if (session == null) {
            Wire.reply(rs, sessionResult(0), null);
            return false;
        }
        return true;
    }

    static Account find(String key) {
        for (Account a : accounts.values()) {
            if (a.account.equalsIgnoreCase(key) || key.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    static synchronized void login(String account, String password) {
        if (!ready()) {
            return;
        }
        Account a = find(account);
        if (a == null || !a.password.equals(password)) {
            Wire.reply(10, a == null ? NO_ACCOUNT : WRONG_PASSWORD, null);
            return;
        }
        a.token = "s" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        release();
        session = a;
        expired = false;
        Wire.reply(10, 0, a.json());
    }

    static synchronized void setUser(int uid, String token) {
        if (!started()) {
            return;
        }
        if (uid == 0) {
            release();
            session = null;
            return;
        }
        for (Account a : accounts.values()) {
            if (a.uid == uid) {
                if (a.token != null && !a.token.equals(token) || revoked.containsKey(token)) {
                    Wire.reply(1, 10015, null);
                    return;
                }
                a.token = token;
                session = a;
                return;
            }
        }
        Wire.reply(1, 10015, null);
    }

    private static final Map<String, Boolean> revoked = new LinkedHashMap<>();

    private static void endSession() {
        if (session != null) {
            revoked.put(session.token, true);
            session.token = null;
        }
        release();
        session = null;
    }

    static synchronized void logout() {
        if (needSession(11)) {
            endSession();
            Wire.reply(11, 0, null);
        }
    }

    static synchronized void register(String password, String account, int code) {
        if (!ready()) {
            return;
        }
        if (find(account) != null) {
            Wire.reply(180, ACCOUNT_EXISTS, null);
        } else if (!String.valueOf(code).equals(codes.get(account.toLowerCase()))) {
            Wire.reply(180, WRONG_CODE, null);
        } else {
            codes.remove(account.toLowerCase());
            Account a = new Account();
            for (Account o : accounts.values()) {
                a.uid = Math.max(a.uid, o.uid);
            }
            a.uid++;
            a.account = account;
            a.password = password;
            a.nickname = "";
            a.email = account.contains("@") ? account : "";
            accounts.put(account, a);
            Wire.reply(180, 0, Robot.obj("uid", a.uid, "account", account));
        }
    }

    /** Issues a code and "mails" it (prints it). type 2/4 recovery: account must exist; 1/3 registration: must not. */
    static synchronized void authCode(String account, int type) {
        if (!ready()) {
            return;
        }
        boolean recovery = type == 2 || type == 4;
        if (recovery != (find(account) != null)) {
            Wire.reply(22, recovery ? NO_ACCOUNT : ACCOUNT_EXISTS, null);
            return;
        }
        mailCode(account);
        Wire.reply(22, 0, null);
    }

    private static void mailCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to.toLowerCase(), code);
        System.out.println("NetworkJni mail to " + to + ": code " + code);
    }

    /** The last code mailed to this address (reading one's mail). */
    public static synchronized String mail(String to) {
        return codes.get(to.toLowerCase());
    }

    static synchronized void resetPassword(String password, String confirm, String account, int type) {
        if (!ready()) {
            return;
        }
        Account a = find(account);
        String code = codes.get(account.toLowerCase());
        if (a == null) {
            Wire.reply(14, NO_ACCOUNT, null);
        } else if (code == null || !code.equals(confirm)) {
            Wire.reply(14, WRONG_CODE, null);
        } else {
            codes.remove(account.toLowerCase());
            a.password = password;
            Wire.reply(14, 0, null);
        }
    }

    static synchronized void changePassword(String old, String password) {
        if (!needSession(13)) {
            return;
        }
        if (!session.password.equals(old)) {
            Wire.reply(13, WRONG_PASSWORD, null);
            return;
        }
        session.password = password;
        endSession();
        Wire.reply(13, 0, null);
    }

    static synchronized void profile() {
        if (needSession(15)) {
            Wire.reply(15, 0, session.json());
        }
    }

    static synchronized void bindCode(String email) {
        if (needSession(16)) {
            mailCode(email);
            Wire.reply(16, 0, null);
        }
    }

    /** email null: unbind (→ 19); else bind with the code mailed to it (→ 17). */
    static synchronized void bindEmail(String email, String code) {
        int rs = email == null ? 19 : 17;
        if (!needSession(rs)) {
            return;
        }
        if (email != null && (code == null || !code.equals(codes.get(email.toLowerCase())))) {
            Wire.reply(rs, WRONG_CODE, null);
            return;
        }
        if (email != null) {
            codes.remove(email.toLowerCase());
        }
        session.email = email == null ? "" : email;
        Wire.reply(rs, 0, Robot.obj("email", session.email));
    }

    static synchronized void deviceList() {
        if (!needSession(27)) {
            return;
        }
        JsonArray list = new JsonArray();
        for (Robot r : robots.values()) {
            if (r.owner == session.uid) {
                list.add(r.device(list.size() == 0));
            }
        }
        JsonObject info = new JsonObject();
        if (list.size() > 0) {
            info.add("devlist", list);
        }
        Wire.reply(27, 0, info);
    }

    static synchronized void deleteDevice(int devid) {
        if (!needSession(26)) {
            return;
        }
        Robot r = robots.get(devid);
        if (r == null || r.owner != session.uid) {
            Wire.reply(26, DEVICE_UNAVAILABLE, null);
            return;
        }
        r.owner = 0;
        if (r == selected) {
            release();
        }
        Wire.reply(26, 0, null);
    }

    static Robot bySn(String sn) {
        for (Robot r : robots.values()) {
            if (r.sn.equals(sn)) {
                return r;
            }
        }
        return null;
    }

    static synchronized void idBySn(String sn) {
        if (!needSession(44)) {
            return;
        }
        Robot r = bySn(sn);
        boolean ok = r != null && r.online && (r.owner == 0 || r.owner == session.uid);
        Wire.reply(44, ok ? 0 : DEVICE_UNAVAILABLE, ok ? Robot.obj("deviceID", r.devid) : null);
    }

    static synchronized void addDevice(String sn) {
        if (!needSession(25)) {
            return;
        }
        Robot r = bySn(sn);
        if (r == null || !r.online || r.owner != 0 && r.owner != session.uid) {
            Wire.reply(25, DEVICE_UNAVAILABLE, null);
            return;
        }
        if (r.owner == 0) {
            r.owner = session.uid;
            r.ctime = System.currentTimeMillis() / 1000;
        }
        Wire.reply(25, 0, Robot.obj("deviceID", r.devid, "alias", r.alias, "version", r.version, "deviceType", r.type));
    }

    /** Takes control of a robot of this account (or a new one just put on Wi-Fi): → 100. */
    static synchronized void select(int devid) {
        if (!ready()) {
            return;
        }
        Robot r = robots.get(devid);
        if (selected != r) {
            release();
            selected = r;
        }
        lock(true);
    }

    static synchronized void lock(boolean take) {
        if (!ready()) {
            return;
        }
        if (!take) {
            release();
            Wire.reply(99, 0, null);
            return;
        }
        Robot r = selected;
        if (session == null || r == null || !r.online || r.owner != 0 && r.owner != session.uid) {
            int result = sessionResult(DEVICE_UNAVAILABLE);
            later(1000, () -> Wire.reply(100, result, null));
            return;
        }
        r.holder = session.uid;
        Wire.reply(100, 0, null);
        r.statusLater();
    }

    private static void release() {
        if (selected != null) {
            if (session != null && selected.holder == session.uid) {
                selected.holder = 0;
            }
            selected.subscribe(0);
        }
    }

    static synchronized void appVersion() {
        if (!ready()) {
            return;
        }
        Wire.reply(40, 0, Robot.obj("app_version", appVersion, "is_force", appForce));
    }

    /** The phone, on a robot's hotspot, hands it the home Wi-Fi: the robot answers with its serial and comes online. */
    static synchronized void apConnect(String homeSsid, int uid) {
        if (!ready()) {
            return;
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo().getSSID().replace("\"", "");
        boolean d700 = ssid.startsWith("D700-");
        if (!hotspot(ssid)) {
            System.out.println("NetworkJni: " + ssid + " is no robot hotspot, nothing answers");
            return;
        }
        Robot r = null;
        for (Robot o : robots.values()) {
            if (ssid.equals(o.hotspot)) {
                r = o;
            }
        }
        if (r == null) {
            int devid = 0;
            for (int id : robots.keySet()) {
                devid = Math.max(devid, id);
            }
            r = new Robot(Robot.obj("devid", devid + 1, "sn", (d700 ? "HBD700A" : "X80A") + ssid.substring(ssid.indexOf('-') + 1),
                    "hotspot", ssid, "alias", "", "version", "2.0.5", "ota", "", "type", d700 ? 1 : 0, "owner", 0,
                    "battery", 100, "clockSkew", 0, "online", false));
            robots.put(r.devid, r);
        }
        Robot robot = r;
        Wire.ap(0, robot.sn);
        later(1500, () -> {
            if (hotspot(homeSsid)) {
                System.out.println("NetworkJni robot " + robot.sn + " finds no network " + homeSsid + " and stays offline");
                return;
            }
            robot.online = true;
            System.out.println("NetworkJni robot " + robot.sn + " joins " + homeSsid + " and is online; its hotspot goes away");
            hotspotGone.accept(robot.hotspot);
        });
    }

    /** A robot's hotspot: only the phone joins it, a robot can't. */
    private static boolean hotspot(String ssid) {
        return ssid.startsWith("D700-") || ssid.startsWith("X80-");
    }

    /** Told of a robot's hotspot that went away (the phone on it goes back to its network). */
    public static volatile Consumer<String> hotspotGone = ssid -> { };

    // ---- acts from outside the app ----

    /** The same account logs in on another phone: the app's session ends, with rs_cmd 12 while the app is connected. */
    public static synchronized void loginElsewhere(String account) {
        world();
        Account a = find(account);
        System.out.println("NetworkJni: " + account + " logs in on another phone");
        if (a != null && a == session) {
            endSession();
            if (running) {
                Wire.reply(12, 0, null);
            }
        }
        if (a != null) {
            a.token = "s" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        }
    }

    /** The app's session expires: its next request is answered with result 10006. */
    public static synchronized void expireSession() {
        world();
        System.out.println("NetworkJni: the session expires");
        if (session != null) {
            endSession();
            expired = true;
        }
    }

    /** A newer app is published: reply 40 tells of it. */
    public static synchronized void publishApp(String version, int force) {
        world();
        appVersion = version;
        appForce = force;
    }
}
