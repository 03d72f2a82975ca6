/*
 * Stands in for Android's part in running the app: the launcher, the activity stack, services, the phone's
 * network and Wi-Fi, touch and keys, and the passing of time. Runs inside a Robolectric test.
 *
 * API (for tests that drive the app the README way):
 *   App app = App.start();        // grants the manifest's permissions, puts the phone on Wi-Fi, launches the
 *                                 // manifest's launcher activity; RobotApplication is already created
 *   app.step("click login_button");  // one step of the step language (see README); unknown steps print one line
 *   app.run("click a", "wait 300");  // steps, then the screen
 *   app.assertShows(screen, "Living room");  // fails unless it, or a later screen within 10 s, shows the texts
 *   app.waitMs(1500);             // lets time pass for the main looper and real threads alike
 *   app.top();                    // the top activity (null while something outside the app covers it)
 *   app.window();                 // root view of the top window: dialog or popup if one shows, else the activity
 *   app.view("login_button");     // view by id name in the top window, or null
 *   app.screen();                 // the text `screen` prints
 *   app.close();                  // destroys every activity and service, top first
 *   app.restart();                // closes the app, then opens it again from the launcher
 * A test using it runs with @RunWith(RobolectricTestRunner.class), @Config(qualifiers = App.SCREEN) and, for
 * `shot`, @GraphicsMode(GraphicsMode.Mode.NATIVE). Output goes to System.out (App.out).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import networkjni.Cloud;

public class App {
    public static final String SCREEN = "w360dp-h640dp-xxhdpi";
    public static final String HOME_WIFI = "HomeWiFi";
    public static java.io.PrintStream out = System.out;

    private static final int NEW = 0, CREATED = 1, STARTED = 2, RESUMED = 3, DESTROYED = -1;

    /** One screen of the task: an activity of the app, or something outside it (then only {@code outside}). */
    private static final class Entry {
        ActivityController<Activity> controller;
        Activity activity;
        Intent outside;
        Activity resultTo;
        int state = NEW;
        boolean dying;
    }

    private final Application app;
    private final ShadowApplication shadowApp;
    private final List<Entry> stack = new ArrayList<>();
    private final List<Entry> dying = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int toasts;
    private int startId;
    private String ssid, previous;
    private Bitmap frame;

    private App() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        toasts = ShadowToast.shownToastCount();
    }

    /** Grants the permissions, puts the phone on Wi-Fi and launches the launcher activity, as a tap on its icon. */
    public static App start() {
        App a = new App();
        try {
            PackageInfo info = a.app.getPackageManager().getPackageInfo(a.app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                a.shadowApp.grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The last Wi-Fi scan found nothing: Android gives an empty list, never null.
        shadowOf((WifiManager) a.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        a.joinWifi(HOME_WIFI);
        Cloud.hotspotGone = name -> new Handler(Looper.getMainLooper()).post(() -> a.gone(name));
        a.launch();
        return a;
    }

    /** A tap on the app's icon in the launcher. */
    private void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(launch);
        settle();
    }

    /** The user leaves the app (every screen and service closes) and opens it again; what it saved stays. */
    public void restart() {
        close();
        launch();
    }

    // ---------------------------------------------------------------- steps

    /** Runs one line of the step language. */
    public void step(String line) {
        String s = line.trim();
        if (s.isEmpty() || s.startsWith("#")) {
            return;
        }
        out.println("> " + s);
        String[] w = s.split("\\s+", 3);
        String cmd = w[0];
        try {
            switch (cmd) {
                case "wait": waitMs(Long.parseLong(arg(w, 1))); break;
                case "click": click(arg(w, 1)); break;
                case "type": type(arg(w, 1), w.length > 2 ? w[2] : ""); break;
                case "item": item(arg(w, 1), Integer.parseInt(arg(w, 2))); break;
                case "tap": {
                    String[] xy = arg(w, 2).split("\\s+");
                    tap(arg(w, 1), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                }
                case "drag": {
                    String[] p = arg(w, 2).split("\\s+");
                    drag(arg(w, 1), Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]),
                            Float.parseFloat(p[3]));
                    break;
                }
                case "restart": restart(); break;
                case "back": back(); break;
                case "net": net(arg(w, 1)); break;
                case "wifi": joinWifi(s.substring(4).trim()); break;
                case "screen": settle(); draw(); out.print(screen()); return;
                case "shot": settle(); shot(arg(w, 1)); return;
                default:
                    out.println("unknown step '" + cmd + "' (steps: wait MS, click ID, type ID TEXT, item ID POS,"
                            + " tap ID X Y, drag ID X1 Y1 X2 Y2, back, restart, net wifi|mobile|none, wifi SSID,"
                            + " screen, shot FILE)");
                    return;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            out.println("bad step '" + s + "': a number or a word is missing");
            return;
        }
        settle();
        draw();
    }

    private static String arg(String[] w, int i) {
        if (i >= w.length) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return w[i];
    }

    /** Lets ms of time pass: real time for the app's threads, the same on the main looper's clock. */
    public void waitMs(long ms) {
        long synced = System.nanoTime();
        long end = synced + ms * 1_000_000L;
        settle();
        while (true) {
            long left = (end - System.nanoTime()) / 1_000_000L;
            if (left > 0) {
                try {
                    Thread.sleep(Math.min(10, left));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // the main clock moves as far as real time did, work on the main thread included
            long step = (Math.min(System.nanoTime(), end) - synced) / 1_000_000L;
            synced += step * 1_000_000L;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
            if (left <= 0) {
                break;
            }
        }
    }

    /** Runs the steps, then gives the screen once what is due has run. */
    public String run(String... steps) {
        for (String s : steps) {
            step(s);
        }
        settle();
        return screen();
    }

    /** The screen, or a later one once it shows every text; real threads get up to 10 s more to get there. */
    public String showing(String screen, String... texts) {
        for (int i = 0; i < 100 && !Arrays.stream(texts).allMatch(screen::contains); i++) {
            waitMs(100);
            screen = screen();
        }
        return screen;
    }

    /** Fails the test unless the screen, or a later one within 10 s, shows every text. */
    public void assertShows(String screen, String... texts) {
        screen = showing(screen, texts);
        for (String t : texts) {
            org.junit.Assert.assertTrue(screen, screen.contains(t));
        }
    }

    public void click(String id) {
        View v = find(id, "click");
        if (v == null) {
            return;
        }
        if (!v.isShown() || !v.isEnabled() || !v.isClickable()) {
            out.println("click: " + id + " is " + (!v.isShown() ? "not shown" : v.isEnabled() ? "not clickable"
                    : "disabled") + ", nothing happens");
            return;
        }
        if (!v.performClick()) {
            out.println("click: " + id + " does nothing when clicked");
        }
    }

    public void type(String id, String text) {
        View v = find(id, "type");
        if (v == null) {
            return;
        }
        if (!(v instanceof TextView) || !v.isShown() || !v.isEnabled()) {
            out.println("type: " + id + " takes no text here");
            return;
        }
        v.requestFocus();
        ((TextView) v).setText(text);
        if (v instanceof EditText) {
            ((EditText) v).setSelection(((EditText) v).getText().length());
        }
    }

    public void item(String id, int pos) {
        View v = find(id, "item");
        if (v == null) {
            return;
        }
        if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(pos);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getAdapter() == null || pos < 0 || pos >= list.getAdapter().getCount()) {
                out.println("item: " + id + " has no item " + pos);
                return;
            }
            View child = list.getChildAt(pos - list.getFirstVisiblePosition());
            if (child == null) {
                child = list.getAdapter().getView(pos, null, list);
            }
            list.performItemClick(child, pos, list.getAdapter().getItemId(pos));
        } else {
            try {   // a pager (the support library's ViewPager): show that page
                v.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(v, pos, false);
            } catch (ReflectiveOperationException e) {
                out.println("item: " + id + " is no list, grid or pager");
            }
        }
    }

    public void tap(String id, float x, float y) {
        View v = find(id, "tap");
        if (v == null) {
            return;
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger down at x1,y1 that moves in small steps (a frame each) to x2,y2 and lifts there. */
    public void drag(String id, float x1, float y1, float x2, float y2) {
        View v = find(id, "drag");
        if (v == null) {
            return;
        }
        int n = Math.max(1, (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 10));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= n + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, n) / (float) n;
            MotionEvent e = MotionEvent.obtain(t, t + 16L * i, action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The back key: to the top window (a dialog or popup closes, an activity finishes) or out of a page outside. */
    public void back() {
        Entry t = topEntry();
        if (t == null) {
            out.println("back: no screen is open");
            return;
        }
        if (t.activity == null) {
            stack.remove(t);
            if (t.resultTo != null && !t.resultTo.isFinishing() && !t.resultTo.isDestroyed()) {
                shadowOf(t.resultTo).receiveResult(t.outside, Activity.RESULT_CANCELED, null);
            }
            reconcile();
            return;
        }
        View w = window();
        long now = SystemClock.uptimeMillis();
        w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        w.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Connectivity changes to wifi, mobile or none and CONNECTIVITY_ACTION goes out (sticky, as Android keeps it). */
    public void net(String type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, type.equals("wifi"));
        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, type.equals("mobile"));
        NetworkInfo active;
        switch (type) {
            case "wifi": active = wifi; break;
            case "mobile": active = mobile; break;
            case "none": active = null; break;
            default:
                out.println("net: '" + type + "' is none of wifi, mobile, none");
                return;
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        if (active != null) {
            shadowOf(cm).setActiveNetworkInfo(active);
        }
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = ShadowWifiInfo.newInstance();
        if (active == wifi) {
            shadowOf(wi).setSSID(ssid);
            shadowOf(wi).setNetworkId(networkId(wm, ssid));
            shadowOf(wi).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        } else {
            shadowOf(wi).setNetworkId(-1);
            shadowOf(wi).setSupplicantState(android.net.wifi.SupplicantState.DISCONNECTED);
        }
        shadowOf(wm).setConnectionInfo(wi);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkInfo told = active != null ? active : wifi;
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, told);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, told.getType());
        if (active == null) {
            intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        }
        app.sendStickyBroadcast(intent);
    }

    private static NetworkInfo info(int type, boolean connected) {
        NetworkInfo ni = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(ni, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        return ni;
    }

    /** The phone joins the Wi-Fi network ssid: it is saved among the configured networks and becomes the connection. */
    public void joinWifi(String name) {
        if (name.isEmpty()) {
            out.println("wifi: which network? (wifi SSID)");
            return;
        }
        if (!name.equals(ssid)) {
            previous = ssid;
        }
        ssid = name;
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (networkId(wm, name) < 0) {
            WifiConfiguration c = new WifiConfiguration();
            c.SSID = "\"" + name + "\"";
            wm.addNetwork(c);
        }
        net("wifi");
    }

    /** A Wi-Fi network goes away: a phone on it goes back to the one it was on before, as Android does. */
    private void gone(String name) {
        if (name.equals(ssid) && previous != null) {
            out.println("wifi: " + name + " is gone, the phone goes back to " + previous);
            joinWifi(previous);
        }
    }

    private static int networkId(WifiManager wm, String name) {
        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration c : list) {
                if (("\"" + name + "\"").equals(c.SSID)) {
                    return c.networkId;
                }
            }
        }
        return -1;
    }

    /** The top activity's class and the visible texts of the top window, one a line, with their ids. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Entry t = topEntry();
        if (t == null) {
            return sb.append("screen: none (the app has no screen open)\n").toString();
        }
        if (t.activity == null) {
            return sb.append("screen: outside the app: ").append(t.outside).append(" (back returns)\n").toString();
        }
        View w = window();
        sb.append("screen: ").append(t.activity.getClass().getName());
        if (w != t.activity.getWindow().getDecorView()) {
            sb.append(" + ").append(w.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog");
        }
        sb.append('\n');
        texts(w, w.getWidth() > 0, sb);
        return sb.toString();
    }

    private void texts(View v, boolean laidOut, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || (laidOut && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            String shown;
            if (text.length() == 0) {
                shown = tv.getHint() == null || tv.getHint().length() == 0 ? null : "(" + tv.getHint() + ")";
            } else if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                shown = "\"" + "*".repeat(text.length()) + "\"";
            } else {
                shown = "\"" + text.toString().replace("\n", "\\n") + "\"";
            }
            if (shown != null) {
                sb.append("  ").append(shown);
                String id = idName(v);
                if (id != null) {
                    sb.append("  #").append(id);
                }
                sb.append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), laidOut, sb);
            }
        }
    }

    /** Lays out and draws the top window, as the phone does for each frame; null when nothing of the app shows. */
    private Bitmap draw() {
        View w = window();
        if (w == null) {
            return null;
        }
        int width = w.getWidth(), height = w.getHeight();
        if (width <= 0 || height <= 0) {
            android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
            w.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            width = w.getMeasuredWidth();
            height = w.getMeasuredHeight();
        } else {
            w.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        w.layout(0, 0, width, height);
        Object attached = ReflectionHelpers.getField(w, "mAttachInfo");
        if (attached != null) {   // the frame's time, by which view animations run
            ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
        }
        if (frame != null && frame.getWidth() == Math.max(1, width) && frame.getHeight() == Math.max(1, height)) {
            frame.eraseColor(0);
        } else {   // one picture at a time: each step draws
            if (frame != null) {
                frame.recycle();
            }
            frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        }
        w.draw(new Canvas(frame));
        return frame;
    }

    /** A PNG of the top window, real pixels (the test runs with GraphicsMode NATIVE). */
    public void shot(String file) {
        Bitmap bitmap = draw();
        if (bitmap == null) {
            out.println("shot: nothing of the app shows, no picture");
            return;
        }
        File f = new File(file).getAbsoluteFile();
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            out.println("shot: cannot write " + f + ": " + e.getMessage());
            return;
        }
        out.println("shot: " + f + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---------------------------------------------------------------- windows and views

    /** The top activity, or null while nothing of the app or something outside it is on top. */
    public Activity top() {
        Entry t = topEntry();
        return t == null ? null : t.activity;
    }

    private Entry topEntry() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Root view of the top window: the last dialog or popup the top activity shows, else its decor view. */
    public View window() {
        Activity a = top();
        if (a == null) {
            return null;
        }
        View decor = a.getWindow().getDecorView();
        View best = decor;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v != decor && v.getVisibility() == View.VISIBLE && owner(v.getContext()) == a) {
                best = v;
            }
        }
        return best;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The view with id name (the app's, or android:NAME) in the top window, or null. */
    public View view(String id) {
        View w = window();
        int res = idOf(id);
        return w == null || res == 0 ? null : w.findViewById(res);
    }

    private int idOf(String id) {
        return id.startsWith("android:") ? app.getResources().getIdentifier(id.substring(8), "id", "android")
                : app.getResources().getIdentifier(id, "id", app.getPackageName());
    }

    private View find(String id, String step) {
        if (top() == null) {
            out.println(step + ": " + (stack.isEmpty() ? "no screen is open" : "the screen is outside the app"));
            return null;
        }
        if (idOf(id) == 0) {
            out.println(step + ": '" + id + "' is no id of the app");
            return null;
        }
        View v = view(id);
        if (v == null) {
            out.println(step + ": no view '" + id + "' on the top window ("
                    + (window() == top().getWindow().getDecorView() ? top().getClass().getSimpleName() : "a dialog")
                    + ")");
        }
        return v;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- activities and services

    /** Runs what is due on the main looper and realises the activities and services the app started or finished. */
    public void settle() {
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent i;
            while ((i = shadowApp.getNextStartedActivity()) != null) {
                startActivity(i);
                changed = true;
            }
            while ((i = shadowApp.getNextStartedService()) != null) {
                startService(i);
                changed = true;
            }
            while ((i = shadowApp.getNextStoppedService()) != null) {
                stopService(i.getComponent() == null ? null : i.getComponent().getClassName());
                changed = true;
            }
            for (Map.Entry<String, ServiceController<? extends Service>> s : new ArrayList<>(services.entrySet())) {
                if (shadowOf(s.getValue().get()).isStoppedBySelf()) {
                    stopService(s.getKey());
                    changed = true;
                }
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.activity != null && e.activity.isFinishing()) {
                    stack.remove(e);
                    e.dying = true;
                    dying.add(e);
                    changed = true;
                }
            }
            if (changed || !dying.isEmpty() || needsWork()) {
                reconcile();
            } else {
                toasts();
                return;
            }
        }
        out.println("the app keeps starting and finishing screens; left as it is");
    }

    private boolean needsWork() {
        Entry t = topEntry();
        return t != null && t.activity != null && t.state != RESUMED && !t.activity.isFinishing();
    }

    private void toasts() {
        int n = ShadowToast.shownToastCount();
        if (n > toasts) {
            toasts = n;
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean inApp(ComponentName c) {
        return c != null && c.getPackageName().equals(app.getPackageName());
    }

    /** An activity start the app asked for, with the launch flags Android honours. */
    private void startActivity(Intent intent) {
        Intent resolved = intent;
        if (intent.getComponent() == null) {   // an implicit intent the app itself may answer
            Intent own = new Intent(intent).setPackage(app.getPackageName());
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(own, 0);
            if (ri != null && ri.activityInfo != null) {
                resolved = new Intent(intent).setClassName(app.getPackageName(), ri.activityInfo.name);
            }
        }
        ActivityInfo ai = null;
        if (inApp(resolved.getComponent())) {
            try {
                ai = app.getPackageManager().getActivityInfo(resolved.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                out.println("not in the manifest, not started: " + resolved.getComponent().getClassName());
                return;
            }
        }
        Entry top = topEntry();
        if (ai == null) {
            out.println("outside the app (nothing opens; back returns): " + intent);
            Entry e = new Entry();
            e.outside = intent;
            forResult(intent, e);
            stack.add(e);
            reconcile();
            return;
        }
        forResult(intent, null);
        String cls = ai.name;
        int flags = resolved.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean singleTask = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.get(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
            int at = -1;
            for (int k = 0; k < stack.size(); k++) {
                if (stack.get(k).activity != null && stack.get(k).activity.getClass().getName().equals(cls)
                        && !stack.get(k).activity.isFinishing()) {
                    at = k;
                }
            }
            if (at >= 0) {
                while (stack.size() > at + 1) {
                    remove(stack.get(stack.size() - 1));
                }
                if (singleTop || singleTask) {
                    newIntent(stack.get(at), resolved);
                    return;
                }
                remove(stack.get(at));
            }
        } else if (singleTop && top != null && top.activity != null
                && top.activity.getClass().getName().equals(cls) && !top.activity.isFinishing()) {
            newIntent(top, resolved);
            return;
        }
        Entry e = new Entry();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> c = (Class<Activity>) Class.forName(cls, true, App.class.getClassLoader());
            e.controller = Robolectric.buildActivity(c, resolved);
        } catch (ClassNotFoundException ex) {
            out.println("no class for the activity, not started: " + cls);
            return;
        }
        e.activity = e.controller.get();
        stack.add(e);
        reconcile();
    }

    /**
     * Takes the intent off the started-for-result records (kept in step with the starts; Robolectric keeps one list
     * for all activities); notes whom to answer: the screen on top, which asked.
     */
    private void forResult(Intent intent, Entry e) {
        Entry top = topEntry();
        for (Entry s : stack) {
            ShadowActivity.IntentForResult r = s.activity == null ? null
                    : shadowOf(s.activity).peekNextStartedActivityForResult();
            if (r != null && r.intent == intent) {
                shadowOf(s.activity).getNextStartedActivityForResult();
                if (e != null && r.requestCode >= 0 && top != null) {
                    e.resultTo = top.activity;
                }
            }
        }
    }

    private void newIntent(Entry e, Intent intent) {
        if (e.state == RESUMED) {
            e.controller.pause();
            e.state = STARTED;
        }
        e.controller.newIntent(intent);
        reconcile();
    }

    private void remove(Entry e) {
        stack.remove(e);
        if (e.activity != null) {
            e.activity.finish();
            e.dying = true;
            dying.add(e);
        }
    }

    /**
     * Brings every screen to the state Android keeps it in: the top one resumed, the ones under it stopped, the
     * finished ones destroyed; in Android's order (the old top pauses before the new one comes up and stops after).
     */
    private void reconcile() {
        Entry top = topEntry();
        List<Entry> all = new ArrayList<>(stack);
        all.addAll(dying);
        for (Entry e : all) {
            if (e != top && e.state == RESUMED) {
                e.controller.windowFocusChanged(false);
                e.controller.pause();
                e.state = STARTED;
            }
        }
        if (top != null && top.activity != null && !top.activity.isFinishing()) {
            bringUp(top);
        }
        boolean covered = top == null || top.activity == null || top.state == RESUMED;
        for (Entry e : all) {   // a screen that finished in onCreate covers nothing: the one under it stays paused
            if (e != top && e.state == STARTED && (covered || e.dying)) {
                e.controller.stop();
                e.state = CREATED;
            }
        }
        for (Entry e : new ArrayList<>(dying)) {
            if (e.state == CREATED) {
                e.controller.destroy();
            }
            e.state = DESTROYED;
            dying.remove(e);
        }
    }

    private void bringUp(Entry e) {
        if (e.state == NEW) {
            e.controller.create();
            e.state = CREATED;
            if (e.activity.isFinishing()) {
                return;
            }
            e.controller.start().postCreate(null);
            e.state = STARTED;
        } else if (e.state == CREATED) {
            e.controller.restart();
            e.state = STARTED;
        }
        if (e.activity.isFinishing() || e.state != STARTED) {
            return;
        }
        e.controller.resume().visible().topActivityResumed(true).windowFocusChanged(true);
        e.state = RESUMED;
    }

    private void startService(Intent intent) {
        ComponentName c = intent.getComponent();
        if (!inApp(c)) {
            out.println("service outside the app, not started: " + intent);
            return;
        }
        ServiceController<? extends Service> sc = services.get(c.getClassName());
        if (sc == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<Service> cls = (Class<Service>) Class.forName(c.getClassName(), true, App.class.getClassLoader());
                sc = Robolectric.buildService(cls, intent);
            } catch (ClassNotFoundException e) {
                out.println("no class for the service, not started: " + c.getClassName());
                return;
            }
            services.put(c.getClassName(), sc);
            sc.create();
        }
        sc.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(String cls) {
        ServiceController<? extends Service> sc = cls == null ? null : services.remove(cls);
        if (sc != null) {
            sc.destroy();
        }
    }

    /** Destroys every activity (top first) and every service, as when the task is removed. */
    public void close() {
        while (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
        reconcile();
        for (String s : new ArrayList<>(services.keySet())) {
            stopService(s);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Every service is gone: the stop requests the closing screens left must not reach the next start.
        while (shadowApp.getNextStoppedService() != null) {
        }
    }
}
