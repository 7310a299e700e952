/*
 * Drives the online mall from the Me tab through the goods grid, one item's details, the exchange
 * and its success screen, and on to the coupon lists. The helpers read both sides, what a screen
 * shows and what the backend store holds, so each step is checked in the app and on the server.
 * Every store read takes the backend's lock. Each screen is reached through the intent the
 * previous screen started.
 */
package com.mivivex.ok.ui.me;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineMallFragmentTest extends AppTest {

    /** The screen (FCA type) that `from` opened. */
    private static FragmentContainerActivity opened(android.app.Activity from, int type) {
        // peek leaves the intent queued, so next() below can still take it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // A missing extra reads as 0, which fails against any nonzero type.
        assertEquals(type, intent.getIntExtra("FragmentContainerType", 0));
        return next(from, FragmentContainerActivity.class);
    }

    private static String shown(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the store's order, which the first test's last check depends on when it takes get(1).
     */
    private static List<JsonObject> coupons(String name) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend) {
            for (JsonObject t : backend.store.list("tickets")) {
                if (t.get("ticketName").getAsString().equals(name) && t.get("mobile").getAsString().equals(MOBILE)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    private static int jindou() {
        synchronized (backend) {
            return backend.store.userByMobile(MOBILE).points("usablePoints");
        }
    }

    /** The details of a mall item once its price for the count is known. */
    private static FragmentContainerActivity details(String itemId) {
        // The price view reads "0" until the price for the count arrives, so any other text means
        // it has loaded.
        FragmentContainerActivity details = container(53, itemId);
        waitUntil("the price", () -> !shown(details, R.id.commodity_info_layout_need_jindou).equals("0"));
        return details;
    }

    @Test
    public void buysGoodsWithJindouThatArriveAsCoupons() {
        signIn(MOBILE);
        MeFragment me = TicketsActivityTest.meTab(TicketsActivityTest.launchedMain());
        click(me.getView(), "线上商城");
        FragmentContainerActivity mall = opened(me.getActivity(), 52);
        OnlineMallGoodsFragment grid = fragment(mall, OnlineMallGoodsFragment.class);
        waitUntil("the mall goods", () -> grid.items.size() == 3);
        // The member starts with 300 usable jindou.
        assertEquals("300", shown(mall, R.id.online_mall_name_num));
        // Runs queued main-thread work before the grid row is clicked by its text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(grid.mRecyclerView, "矿泉水");

        FragmentContainerActivity details = opened(mall, 53);
        waitUntil("the price", () -> shown(details, R.id.commodity_info_layout_need_jindou).equals("50"));
        assertEquals("当前可用金豆：300", shown(details, R.id.commodity_info_layout_can_use_jindou));
        click(details.getWindow().getDecorView(), R.id.commodity_info_layout_plus);
        // Plus raises the count to two, so the price becomes 2 × 50 = 100.
        waitUntil("the price of two", () -> shown(details, R.id.commodity_info_layout_need_jindou).equals("100"));
        click(details.getWindow().getDecorView(), R.id.commodity_info_layout_bottom_btn);

        // The exchange has finished once the details screen starts another screen.
        waitUntil("the exchange", () -> shadowOf(details).peekNextStartedActivity() != null);
        FragmentContainerActivity success = opened(details, 54);
        assertTrue(details.isFinishing());
        waitUntil("the goods", () -> shown(success, R.id.exchange_success_name).equals("矿泉水 550ml×2瓶"));
        // 300 − 100 leaves 200.
        assertEquals(200, jindou());
        assertEquals(2, coupons("矿泉水").size());
        synchronized (backend) {
            // Two coupons the member already had plus the two just issued.
            assertEquals(4, backend.store.userByMobile(MOBILE).points("ticketAmount"));
        }

        click(success.getWindow().getDecorView(), R.id.exchange_success_btn);
        TicketsActivity tickets = next(success, TicketsActivity.class);
        TicketsActivityTest.waitForTabs(tickets);
        List<String> usable = TicketsActivityTest.ids(TicketsActivityTest.tab(tickets, "1"));
        assertEquals(4, usable.size());
        // The second issued coupon, read back from the store, is in the usable list.
        assertTrue(usable.contains(coupons("矿泉水").get(1).get("ticketId").getAsString()));
    }

    @Test
    public void shortJindouDisablesTheExchangeAndTheServerRefusesIt() {
        signIn(MOBILE);
        // Item 603 costs 800, more than the member's 300, so its button is off.
        FragmentContainerActivity dear = details("603");
        assertEquals("800", shown(dear, R.id.commodity_info_layout_need_jindou));
        assertFalse(dear.findViewById(R.id.commodity_info_layout_bottom_btn).isEnabled());

        FragmentContainerActivity details = details("602");
        assertTrue(details.findViewById(R.id.commodity_info_layout_bottom_btn).isEnabled());
        // This leaves 300 − 200 = 100 while the open screen still shows the button as enabled.
        synchronized (backend) { // spent elsewhere meanwhile
            backend.store.userByMobile(MOBILE).addPoints("usablePoints", -200);
        }
        click(details.getWindow().getDecorView(), R.id.commodity_info_layout_bottom_btn);
        waitUntil("the refusal", () -> "金豆不足".equals(toast()));
        assertNull(shadowOf(details).peekNextStartedActivity());
        // After the refusal the balance stays at 100, no coupon is issued and the recorded bean
        // order keeps status "0".
        assertEquals(100, jindou());
        assertTrue(coupons("10元代金券").isEmpty());
        synchronized (backend) {
            assertEquals("0", backend.store.list("beanOrders").get(0).get("status").getAsString());
        }
    }
}
