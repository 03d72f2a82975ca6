/*
 * Stand-in for the transport of the NetworkJni native library: its one callback thread. What the
 * library sends reaches the app through BridgeService.MessageJniCallback / ApModeCallback from the
 * "NetworkJni" thread, a little after it was sent, in order. Each request and each delivered message
 * is printed as one line ("NetworkJni <- ...", "NetworkJni -> rs_cmd ...").
 */
package networkjni;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.BridgeService;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Wire {
    static final long DELAY_MS = 50;
    private static ScheduledThreadPoolExecutor thread;
    private static volatile long lastReply;
    /** False while the app's last SetNetStatus told of no network. */
    static volatile boolean up = true;
    /** The phone's connectivity (what the host's `net` sets). */
    static volatile ConnectivityManager phone;

    private Wire() {
    }

    static synchronized void start() {
        if (thread == null) {
            thread = new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r, "NetworkJni");
                t.setDaemon(true);
                return t;
            });
        }
    }

    static synchronized void stop() {
        if (thread != null) {
            thread.shutdownNow();
            thread = null;
        }
    }

    /** Runs r on the NetworkJni thread ms later, after everything queued for an earlier time. */
    public static synchronized void later(long ms, Runnable r) {
        start();
        thread.schedule(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Whether there is a connection: the phone has a network and the app did not tell of none. */
    static boolean up() {
        NetworkInfo n = phone == null ? null : phone.getActiveNetworkInfo();
        return up && n != null && n.isConnected();
    }

    /** Prints the line and delivers, DELAY_MS from now; nothing while there is no connection. */
    private static void send(String line, Runnable deliver) {
        if (!up()) {
            return;
        }
        later(DELAY_MS, () -> {
            System.out.println("NetworkJni -> " + line);
            deliver.run();
        });
    }

    public static void json(int rsCmd, String json) {
        send("rs_cmd " + rsCmd + " " + json, () -> BridgeService.MessageJniCallback(rsCmd, 0, json, null, 0));
    }

    /** A reply: {"result":..,"errstr":"","info":{..}}; info null is sent as {}. */
    public static void reply(int rsCmd, int result, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errstr", errstr(result));
        o.add("info", info == null ? new JsonObject() : info);
        if (rsCmd != 103 && rsCmd != 109) {
            lastReply = System.currentTimeMillis();
        }
        json(rsCmd, o.toString());
    }

    private static String errstr(int result) {
        switch (result) {
            case 0: return "";
            case Cloud.WRONG_PASSWORD: return "wrong password";
            case Cloud.NO_ACCOUNT: return "no such account";
            case Cloud.ACCOUNT_EXISTS: return "account already exists";
            case Cloud.WRONG_CODE: return "wrong code";
            case Cloud.NOT_LOGGED_IN: return "not logged in";
            case Cloud.EXPIRED: return "session expired";
            case Cloud.DEVICE_UNAVAILABLE: return "robot offline or not yours";
            case Robot.LOW_BATTERY: return "battery low";
            default: return "refused";
        }
    }

    /** Milliseconds since the last command reply was sent (pushes keep ~300 ms away from it). */
    static long sinceReply() {
        return System.currentTimeMillis() - lastReply;
    }

    public static void binary(int rsCmd, byte[] data) {
        send("rs_cmd " + rsCmd + " binary " + data.length + " bytes", () -> BridgeService.MessageJniCallback(rsCmd, 1, null, data, data.length));
    }

    public static void ap(int type, String info) {
        send("ApModeCallback " + type + " " + info, () -> BridgeService.ApModeCallback(type, info));
    }

    public static void log(String line) {
        System.out.println("NetworkJni <- " + line);
    }
}
