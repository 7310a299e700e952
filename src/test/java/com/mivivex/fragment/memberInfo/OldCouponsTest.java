/*
 * Checks the old coupon screen opened from the Gr tab: its three state pages, each coupon row's
 * badges and rules, and what using a voucher or a goods coupon leads to. coupons opens the screen
 * and waits for the usable page to hold two rows. page finds the list of a state's page through
 * its fragment argument, and row finds the row within that list that holds a coupon name.
 */
package com.mivivex.fragment.memberInfo;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.fragment.OldMainScreen;
import com.mivivex.fragment.memberInfo.child.YhqChildFragment;
import com.mivivex.fragment.order.ShopCarFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.main.ShowQrCodeActivity;
import com.mivivex.ok.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old coupons (Yhq) of the Gr tab: usable, used and expired, a voucher's QR code and a goods coupon. */
public class OldCouponsTest extends OldMainScreen {

    /**
     * Set by coupons; page and row read it, so coupons must run first.
     */
    private MainActivity main;

    /** The coupons screen, from the Gr tab's coupon count. */
    private void coupons() {
        main = oldMain(null);
        until("the tabs", () -> main.findViewById(R.id.gr_layout_jyz_text) != null);
        click(root(main), R.id.bottom_navigation_layout_my);
        click(root(main), R.id.yhq_ImageButton);
        // page is null until that page's fragment has a view, so null is checked before counting
        // the two usable coupons.
        until("the coupons", () -> page("1") != null && page("1").getChildCount() == 2);
    }

    /** The list of the page of that state (1 usable, 2 used, 3 expired). */
    private ViewGroup page(String state) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The key argument is "YhqChildFragment" followed by the state, so page("2") matches
            // the fragment whose key is YhqChildFragment2. Fragments without a view yet are
            // skipped.
            if (f instanceof YhqChildFragment && f.getView() != null
                    && ("YhqChildFragment" + state).equals(f.getArguments().getString("YhqChildFragment_key"))) {
                return f.getView().findViewById(R.id.yhq_child_layout_recycler);
            }
        }
        // Null means no page of that state has a view yet. The waits test for it before counting
        // rows.
        return null;
    }

    private View row(String state, String name) {
        ViewGroup list = page(state);
        // Each direct child of the list is one row, and find checks it for the coupon name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        // The failure message includes the list's whole text, to show which coupons were there
        // instead.
        throw new AssertionError(name + " not in " + text(list));
    }

    private static boolean visible(View row, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not visible.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void couponsByStateAndTheirRules() {
        coupons();
        View voucher = row("1", "满30减5元代金券");
        View goods = row("1", "热干面兑换券");
        assertTrue(visible(voucher, R.id.yhq_child_item_layout_use) && visible(goods, R.id.yhq_child_item_layout_use));
        assertEquals("青山面馆热干面一份", text(goods.findViewById(R.id.yhq_child_item_layout_num)).trim());
        // The time field joins the start and end dates with a dash: 2026-12-01 and 2099-12-31 give
        // 2026-12-01-2099-12-31.
        assertEquals("2026-12-01-2099-12-31", text(goods.findViewById(R.id.yhq_child_item_layout_time)).trim());

        // The used and expired pages are waited on separately, since they may fill later than the
        // usable one.
        until("the used and expired ones", () -> page("2") != null && page("2").getChildCount() == 1
                && page("3") != null && page("3").getChildCount() == 1);
        View used = row("2", "满50减10元代金券");
        assertTrue(visible(used, R.id.yhq_child_item_layout_already_use) && !visible(used, R.id.yhq_child_item_layout_use));
        View expired = row("3", "新人5元代金券");
        assertTrue(visible(expired, R.id.yhq_child_item_layout_already_expired) && !visible(expired, R.id.yhq_child_item_layout_use));
        expired.findViewById(R.id.yhq_child_item_layout_tip).performClick(); // no rules for a coupon past use
        click(goods, "使用说明");
        until("the goods coupon rules", () -> tipDialogPage().contains("商品券在有效期内到店出示二维码兑换"));
        click(voucher, "使用说明");
        until("the voucher rules", () -> tipDialogPage().contains("代金券在有效期内下单时抵扣"));
    }

    @Test
    public void voucherQrCodeTurnsUsedWhenTheShopScansIt() {
        coupons();
        click(row("1", "满30减5元代金券"), "立即使用");
        ShowQrCodeActivity qr = next(main, ShowQrCodeActivity.class);
        assertEquals("501", qr.getIntent().getStringExtra("key_qr_code"));
        assertEquals("满30减5元代金券", text(qr.findViewById(R.id.show_qr_code_layout_name)).trim());
        View done = qr.findViewById(R.id.show_qr_code_layout_suc);
        // The 200 ms margin lets at least one poll pass before checking that the done mark is
        // still hidden.
        long polled = System.currentTimeMillis() + 1200; // it asks the server every second
        until("a poll", () -> System.currentTimeMillis() > polled);
        assertEquals(View.INVISIBLE, done.getVisibility());
        synchronized (backend) {
            // Marking ticket 501 used in the store is what the next poll sees. The done mark then
            // turns visible and the tip becomes invisible.
            backend.store.find("tickets", "ticketId", "501").addProperty("used", true);
        }
        until("the coupon used", () -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, qr.findViewById(R.id.show_qr_code_layout_tip).getVisibility());
    }

    @Test
    public void goodsCouponPutsItsGoodsInTheCart() {
        coupons();
        click(row("1", "热干面兑换券"), "立即使用");
        View cart = shown(main, ShopCarFragment.class);
        until("the goods", () -> shows(cart, "热干面"));
        // The cart shows the goods with its shop name and the member price of 10.0.
        assertTrue(shows(cart, "青山面馆") && shows(cart, "会员价:¥ 10.0"));
    }
}
