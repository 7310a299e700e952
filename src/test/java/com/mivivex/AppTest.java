package com.mivivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.ok.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on 127.0.0.1 (one per JVM, as the
 * app's api.url is read once), back at its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The member the tests log in as; seed data for a member names this phone. */
    protected static final String MOBILE = "13800000000";

    protected static Backend backend;

    @Before
    public void startBackend() throws IOException {
        synchronized (AppTest.class) {
            if (backend == null) {
                backend = new Backend().start(0);
                System.setProperty("api.url", backend.apiUrl());
            }
        }
        backend.reset();
        freshProcess();
        // a device has been up a while: the app's 500 ms double-click guards let a first click through
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));
    }

    /**
     * Robolectric gives each test a new application but keeps the app's static fields: clear the
     * ones that hold the last test's context, activities or registrations, as a new process would.
     */
    private static void freshProcess() {
        clear(com.mivivex.util.Util.class, "smSharedPreferences");
        clear(com.mivivex.util.Util.class, "smProgressDialog");
        clear(com.mivivex.ok.app.AppManager.class, "activityStack");
        clear(com.mivivex.ok.app.AppManager.class, "instance");
        clear(com.mivivex.manager.AppService.class, "mInstance");
        clear(com.mivivex.ok.utils.ToastUtil.class, "mToast");
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // made now, on this thread: a late answer to an earlier test's screen must not make them
        // from that screen's context
        com.mivivex.util.Util.getSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        com.mivivex.manager.AppService.getInstance();
    }

    private static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A member that has logged in before: the token LogInActivity saves. */
    protected String signIn(String mobile) {
        String token;
        synchronized (backend) {
            token = backend.store.signIn(mobile).token;
        }
        SPUtils.putString("user_info_name", mobile);
        SPUtils.putString("user_info_token", token);
        return token;
    }

    /** ok.ui.MainActivity of the member MOBILE, as LogInActivity leaves it after a login. */
    protected com.mivivex.ok.ui.MainActivity loggedInMain() {
        signIn(MOBILE);
        return start(com.mivivex.ok.ui.MainActivity.class);
    }

    /** ok.ui.MainActivity as a member with a saved login reaches it: LaunchActivity checks the token, then opens it. */
    protected com.mivivex.ok.ui.MainActivity fromLaunch() {
        signIn(MOBILE);
        com.mivivex.main.LaunchActivity launch = start(com.mivivex.main.LaunchActivity.class);
        advance(5000);
        return waitForNext(launch, com.mivivex.ok.ui.MainActivity.class);
    }

    /** ok.ui.MainActivity of the member MOBILE after an SMS login from the start (no saved login). */
    protected static com.mivivex.ok.ui.MainActivity freshLogin() {
        com.mivivex.main.LaunchActivity launch = start(com.mivivex.main.LaunchActivity.class);
        advance(5000);
        com.mivivex.ok.ui.login.LogInActivity login = waitForNext(launch, com.mivivex.ok.ui.login.LogInActivity.class);
        click(dialog(), "同意");
        ((android.widget.EditText) login.findViewById(com.mivivex.ok.R.id.login_et_phone)).setText(MOBILE);
        click(login.getWindow().getDecorView(), com.mivivex.ok.R.id.login_et_btn_code);
        android.widget.EditText code = login.findViewById(com.mivivex.ok.R.id.login_et_verification_code);
        waitUntil("the SMS code", () -> code.getText().length() == 6);
        click(login.getWindow().getDecorView(), com.mivivex.ok.R.id.login_btn_submit);
        return waitForNext(login, com.mivivex.ok.ui.MainActivity.class);
    }

    /** The same, on its Me tab. */
    protected com.mivivex.ok.ui.MainActivity fromLaunchToMe() {
        com.mivivex.ok.ui.MainActivity main = fromLaunch();
        click(main.getWindow().getDecorView(), com.mivivex.ok.R.id.bottom_navigation_layout_my);
        advance(1000);
        return main;
    }

    /** The device is at the place: the platform's last known location, which the location stand-in reports. */
    protected static void locateAt(double lat, double lng) {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /** FragmentContainerActivity showing the screen of that type, as FragmentContainerActivity.start opens it. */
    protected static com.mivivex.ok.ui.FragmentContainerActivity container(int type, java.io.Serializable object) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.mivivex.ok.ui.FragmentContainerActivity.class);
        intent.putExtra("FragmentContainerType", type);
        if (object != null) {
            intent.putExtra("FragmentContainerObject", object);
        }
        return start(com.mivivex.ok.ui.FragmentContainerActivity.class, intent);
    }

    /** The fragment of that class among the activity's (nested ones included), or null. */
    protected static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Runs the main looper (and waits for the network) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, 0);
    }

    /** The same, letting the clock run on by frameMillis a turn, so that timers tick and frames are drawn. */
    protected static void waitUntil(String what, BooleanSupplier condition, long frameMillis) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(frameMillis));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The app's double-click guards drop a second tap within 500 ms of the first. */
    protected static void sleepPastDoubleClick() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The one order on the server, the one the app saved to check once WeChat's pay returns. */
    protected static com.google.gson.JsonObject theOrderSaved() {
        com.google.gson.JsonObject order;
        synchronized (backend) {
            java.util.List<com.google.gson.JsonObject> orders = backend.store.list("orders");
            org.junit.Assert.assertEquals(1, orders.size());
            order = orders.get(0);
        }
        org.junit.Assert.assertEquals(order.get("orderId").getAsString(), SPUtils.getString("mOrderId", null));
        return order;
    }

    /** Lets the clock run on, firing delayed messages such as the splash timer. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The screens this test opened, closed after it as leaving the app would close them. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> type) {
        return open(type, null).get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** The screen, created and resumed, with its controller (intent null: the plain one). */
    protected static <T extends Activity> org.robolectric.android.controller.ActivityController<T> open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type,
                intent != null ? intent : new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
        opened.add(controller);
        return controller.setup();
    }

    /**
     * Closes this test's screens, so that their pollers and late answers stay out of the next test:
     * paused, they stop polling; the answers still on their way are handled; then they go.
     */
    @After
    public void closeScreens() throws InterruptedException {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause();
            } catch (RuntimeException e) {
                // not resumed any more
            }
        }
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        opened.clear();
    }

    /** Runs the main looper until the network has been quiet for 200 ms (5 s at most): the answers on their way are handled. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() < Math.min(end, quiet + 200); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!backend.idle()) {
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** The user leaves the screen: it is paused, stopped and destroyed. */
    protected static void leave(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The endpoint's next answer is a refusal (code 500); the ones after it are as before. */
    protected static void failNext(String path) {
        Backend.Handler real = java.util.Objects.requireNonNull(backend.handler(path), path);
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        backend.route(path, call -> {
            if (failed.compareAndSet(false, true)) {
                throw new Backend.ApiException(500, "服务器异常");
            }
            return real.handle(call);
        });
    }

    /** The endpoint answers only once the latch is counted down (the server is busy meanwhile). */
    protected static java.util.concurrent.CountDownLatch hold(String path) {
        Backend.Handler real = java.util.Objects.requireNonNull(backend.handler(path), path);
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        backend.route(path, call -> {
            try {
                latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return real.handle(call);
        });
        return latch;
    }

    /** A finger drag over the refresh layout: down (positive) pulls to refresh, up loads more. */
    protected static void drag(View refreshLayout, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 500, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 50, 500 + dy, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }

    /** The activity of that class that `from` started (other started intents are passed over), created and resumed as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        StringBuilder others = new StringBuilder();
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return start(type, intent);
            }
            others.append(' ').append(intent);
        }
        fail(type.getName() + " not started from " + from + "; started:" + others);
        return null;
    }

    /** Waits until `from` starts an activity of that class (other starts are passed over), then creates that one. */
    protected static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " started from " + from, () -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    /** Clicks the visible view of the tree that shows this text (or the parent that takes the click). */
    protected static void click(View root, String label) {
        View view = find(root, label);
        assertNotNull("no \"" + label + "\" in " + text(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** The latest dialog's window content. */
    protected static View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    protected static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible text of a view tree, one line per text view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
