/*
 * Reads and tests the member's coupon lists, which TicketsActivity shows as TicketsFragment tabs
 * keyed by a status argument of "1", "2" or "3"; the mall test reuses the static helpers.
 * launchedMain and meTab reach the Me tab as a member would, from LaunchActivity. waitForTabs is
 * called before tab and ids are read, so that every list has finished refreshing. The tests check
 * which coupons land in which tab, for both the seeded data and coupons added to the backend
 * store, as well as the notes dialog and the QR screen that switches to a used state.
 */
package com.mivivex.ok.ui.me;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.LaunchActivity;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.me.bean.TicketsBean;
import com.mivivex.ui.TipDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TicketsActivityTest extends AppTest {

    /** The member's main screen as the app reaches it from LaunchActivity with a saved login. */
    static MainActivity launchedMain() {
        LaunchActivity launch = start(LaunchActivity.class);
        // Lets 5000 ms pass before waiting for LaunchActivity to start MainActivity.
        advance(5000);
        MainActivity main = waitForNext(launch, MainActivity.class);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and later next() calls see only what the test itself starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened on its own (area choice) is not this test's
        }
        return main;
    }

    /** The Me tab of the main screen. */
    static MeFragment meTab(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, MeFragment.class);
    }

    static TicketsFragment tab(TicketsActivity activity, String status) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the "TicketsFragment" argument and skips every other fragment in the
            // manager.
            if (f instanceof TicketsFragment && status.equals(f.getArguments().getString("TicketsFragment"))) {
                return (TicketsFragment) f;
            }
        }
        // A missing tab fails the test rather than returning null.
        throw new AssertionError("no tab " + status);
    }

    static List<String> ids(TicketsFragment tab) {
        List<String> ids = new ArrayList<>();
        // Keeps the tab's item order, so list assertions check order as well as content.
        for (TicketsBean t : tab.items) {
            ids.add(t.getTicketId());
        }
        return ids;
    }

    static void waitForTabs(TicketsActivity activity) {
        waitUntil("the three coupon lists", () -> {
            for (String s : new String[]{"1", "2", "3"}) {
                // RefreshState.None is SmartRefreshLayout's idle state, so any tab that is still
                // refreshing or loading keeps the wait going.
                if (tab(activity, s).refreshLayout.getState() != com.scwang.smartrefresh.layout.constant.RefreshState.None) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void couponsByStateWithNotesAndQrThatTurnsUsed() {
        signIn(MOBILE);
        MeFragment me = meTab(launchedMain());
        // The seeded member has two usable coupons, 501 and 502.
        assertEquals("2", me.meTvCouponNum.getText().toString());
        me.meCouponLayout.performClick();
        TicketsActivity tickets = next(me.getActivity(), TicketsActivity.class);
        waitForTabs(tickets);
        assertEquals(java.util.Arrays.asList("501", "502"), ids(tab(tickets, "1")));
        assertEquals(java.util.Arrays.asList("503"), ids(tab(tickets, "2")));
        assertEquals(java.util.Arrays.asList("504"), ids(tab(tickets, "3")));

        RecyclerView list = tab(tickets, "1").mRecyclerView;
        // The first row is coupon 501.
        View row = list.getChildAt(0);
        assertTrue(text(row).contains("满30减5元代金券"));
        click(row, "使用说明");
        waitUntil("the voucher notes", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(text(dialog()).contains("代金券使用说明"));
        android.webkit.WebView notes = dialog().findViewById(R.id.tip_dialog_web_view);
        // The notes arrive as HTML data loaded into the dialog's WebView.
        assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("代金券在有效期内下单时抵扣"));

        click(row, "立即使用");
        // The intent is taken, not peeked, and passed to open(), so the QR screen runs with the
        // intent the app built.
        Intent intent = shadowOf(tickets).getNextStartedActivity();
        ActivityController<ShowQrCodeActivity> qr = open(ShowQrCodeActivity.class, intent);
        ShowQrCodeActivity show = qr.get();
        assertEquals("501", intent.getStringExtra("key_qr_code"));
        // The QR bitmap is already drawn from the code before any check returns.
        assertNotNull(((BitmapDrawable) ((ImageView) show.findViewById(R.id.show_qr_code_qr)).getDrawable()).getBitmap());
        waitUntil("the check", () -> show.findViewById(R.id.show_qr_code_qr).getVisibility() == View.VISIBLE);
        // While the backend still has the coupon unused, the code stays visible and the success
        // view stays gone.
        assertEquals(View.GONE, show.findViewById(R.id.show_qr_code_success).getVisibility());

        synchronized (backend) { // the shop scans the code
            backend.store.find("tickets", "ticketId", "501").addProperty("used", true);
        }
        // Pausing and resuming makes the screen check again, and the used state then swaps the
        // code for the success view.
        qr.pause().resume();
        waitUntil("the used state", () -> show.findViewById(R.id.show_qr_code_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, show.findViewById(R.id.show_qr_code_qr).getVisibility());
    }

    private static JsonObject coupon(String id, String mobile, LocalDate end, boolean used) {
        // Deep-copies ticket 501 so the template in the store is not changed; callers must hold
        // the backend's lock.
        JsonObject t = backend.store.find("tickets", "ticketId", "501").deepCopy();
        t.addProperty("ticketId", id);
        t.addProperty("mobile", mobile);
        // LocalDate.toString gives ISO yyyy-MM-dd.
        t.addProperty("endTime", end.toString());
        t.addProperty("used", used);
        return t;
    }

    @Test
    public void couponStateFollowsItsLastDayAndUse() {
        synchronized (backend) {
            // Ends today, so it stays usable and appears in tab "1".
            backend.store.add("tickets", coupon("601", MOBILE, LocalDate.now(), false));
            // Ended yesterday and unused, so it appears in tab "3".
            backend.store.add("tickets", coupon("602", MOBILE, LocalDate.now().minusDays(1), false));
            // Ended yesterday but used, so it appears in tab "2": use outranks expiry.
            backend.store.add("tickets", coupon("603", MOBILE, LocalDate.now().minusDays(1), true));
        }
        signIn(MOBILE);
        // Opened directly, without going through Me.
        TicketsActivity tickets = start(TicketsActivity.class);
        waitForTabs(tickets);
        assertEquals(java.util.Arrays.asList("501", "502", "601"), ids(tab(tickets, "1")));
        assertEquals(java.util.Arrays.asList("503", "603"), ids(tab(tickets, "2")));
        assertEquals(java.util.Arrays.asList("504", "602"), ids(tab(tickets, "3")));
    }
}
