package com.mivivex.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the old main screen (com.mivivex.main.MainActivity), reached as the start
 * reaches it: LaunchActivity with a start-up ad served, AdActivity, then the old main screen.
 * The old home tab swings its ad image for ever; frames are drawn only as the clock runs on, so
 * the tests wait with {@link #await} (which lets the clock run) rather than AppTest.waitUntil.
 */
public abstract class OldMainBase extends AppTest {

    /** Near 青山服务区 of the seed. */
    protected static final double LAT = 30.59;
    protected static final double LNG = 114.30;

    /** The old main screen of {@link #oldMain}. */
    protected org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    /** The member leaves the app (for a pay app, say) and comes back to it. */
    protected void comeBack() {
        mainController.pause().resume();
    }

    @Before
    public void resetOldTree() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the app keeps these for the process; a test starts as a new process would
        java.lang.reflect.Field prefs = Util.class.getDeclaredField("smSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppService.getInstance().getVipInfo().clear();
        AppService.getInstance().getVipInfo().setOrderId(null);
        AppService.getInstance().getStackList().clean();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The old main screen as the start opens it: LaunchActivity, the served ad (tapped or skipped), MainActivity. */
    protected MainActivity oldMain(boolean loggedIn, String enterType, String adUrl) {
        if (loggedIn) {
            signIn(MOBILE);
        }
        synchronized (backend) {
            JsonObject ad = new JsonObject();
            ad.addProperty("img", "http://img.example/ad.png");
            ad.addProperty("to", enterType);
            ad.addProperty("hrefUrl", adUrl);
            backend.store.add("startAds", ad);
        }
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        AdActivity ad = follow(launch, AdActivity.class);
        click(ad.getWindow().getDecorView(), enterType == null ? R.id.ad_skip : R.id.ad_img);
        android.content.Intent intent = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        mainController = open(MainActivity.class, intent);
        MainActivity main = mainController.get();
        if (loggedIn) {
            await("the member on the home tab", () -> AppService.getInstance().getVipInfo().getPhone() != null);
        }
        return main;
    }

    protected MainActivity oldMain() {
        return oldMain(true, null, null);
    }

    /** Waits until `from` starts an activity of that class, then creates it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        await("an activity started from " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Runs the main looper and lets the clock run on (so frames are drawn) until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) {
        waitUntil(what, condition, 20);
    }

    /** Lets the clock run on a second at a time (timers tick, the screen is drawn). */
    protected static void elapse(long millis) {
        for (long t = 0; t < millis; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, millis - t)));
        }
    }

    /** The fragment of that class once it is shown. */
    protected static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName() + " shown", () -> {
            T f = fragment(main, type);
            found[0] = f;
            return f != null && f.isVisible() && f.getView() != null;
        });
        return type.cast(found[0]);
    }

    /** The latest dialog once it shows and has that view. */
    protected static android.app.Dialog dialogWith(int viewId) {
        android.app.Dialog[] top = new android.app.Dialog[1];
        await("a dialog with view " + viewId, () -> {
            top[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return top[0] != null && top[0].isShowing() && top[0].findViewById(viewId) != null;
        });
        return top[0];
    }

    /** The view showing the label in that row (newest first) of an order list (OrderListFragment). */
    protected static View inOrderRow(View list, int row, String label) {
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.order_list_layout_recycler);
        View[] found = new View[1];
        await("\"" + label + "\" in row " + row, () -> {
            android.support.v7.widget.RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
            return holder != null && (found[0] = find(holder.itemView, label)) != null;
        });
        return found[0];
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a view showing the text, then clicks it. */
    protected static void tap(View root, String label) {
        await("\"" + label + "\" in " + text(root), () -> find(root, label) != null);
        click(root, label);
    }

    protected static View root(Fragment fragment) {
        assertNotNull(fragment.getView());
        return fragment.getView();
    }

    /** Adds an order of the member as insertOrder makes them (status, pay type, one goods line). */
    protected static String addOrder(String status, int payType) {
        synchronized (backend) {
            JsonObject order = new JsonObject();
            String id = "2026121" + backend.store.nextId();
            order.addProperty("orderId", id);
            order.addProperty("status", status);
            order.addProperty("businessId", "1001");
            order.addProperty("businessPhone", "027-80002001");
            order.addProperty("shopName", "青山面馆");
            order.addProperty("serviceName", "青山服务区");
            order.addProperty("to", "北京");
            order.addProperty("createTime", "2026-12-16 12:00:00");
            order.addProperty("payTime", "201".equals(status) || "301".equals(status) ? "2026-12-16 12:01:00" : "");
            order.addProperty("endPayTime", 60500L);
            order.addProperty("payPrice", "20");
            order.addProperty("payType", payType);
            order.addProperty("totalYh", "4");
            order.addProperty("coupon", 0);
            order.addProperty("orderQcode", "201".equals(status) ? "QC" + id : "");
            order.addProperty("ticketCode", "201".equals(status) ? "A12" : "");
            JsonObject handle = new JsonObject();
            handle.addProperty("refund", "201".equals(status));
            order.add("handleOption", handle);
            com.google.gson.JsonArray goods = new com.google.gson.JsonArray();
            JsonObject line = new JsonObject();
            line.addProperty("name", "热干面");
            line.addProperty("price", 10);
            line.addProperty("amount", 2);
            goods.add(line);
            order.add("goodList", goods);
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("itemId", "5001");
            item.addProperty("num", 2);
            items.add(item);
            order.add("items", items);
            order.addProperty("mobile", MOBILE);
            backend.store.add("orders", order);
            return id;
        }
    }

    protected static JsonObject order(String orderId) {
        synchronized (backend) {
            return backend.store.find("orders", "orderId", orderId).deepCopy();
        }
    }
}
