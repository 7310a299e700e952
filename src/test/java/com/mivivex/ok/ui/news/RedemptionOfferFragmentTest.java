/*
 * Robolectric tests of exchanging a code for a coupon on the redemption page: reached from the Me
 * page, answered after the page was left, and refused for used, unknown or blank codes. exchange
 * types a code, taps the button and returns the toast that tap brings. coupons counts the
 * backend's 兑换码8元代金券 tickets for one mobile, and each test checks it after the toasts.
 */
package com.mivivex.ok.ui.news;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.LaunchActivity;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedemptionOfferFragmentTest extends AppTest {

    /**
     * Reads under the backend's lock; a ticket counts only if both its mobile and its ticket name
     * match.
     */
    private static List<JsonObject> coupons(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend) {
            for (JsonObject t : backend.store.list("tickets")) {
                if (t.get("mobile").getAsString().equals(mobile) && t.get("ticketName").getAsString().equals("兑换码8元代金券")) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Types the code, taps 兑换 and answers the toast it brings. */
    private static String exchange(FragmentContainerActivity page, String code) {
        // Clearing toasts first makes toast() != null mean the answer to this tap.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.redemption_offer_layout_dhm_edit)).setText(code);
        click(page.getWindow().getDecorView(), R.id.redemption_offer_layout_button);
        waitUntil("the answer", () -> toast() != null);
        return toast();
    }

    @Test
    public void codeFromTheMePageGivesItsCoupon() {
        MainActivity main = fromLaunch();
        // Draining the started intents leaves the discount click's intent as the next one, which
        // the peek below reads.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened on its own is not this test's
        }
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main.getWindow().getDecorView(), R.id.me_layout_discount_label);
        // The container must be asked for with type 47 in the int extra FragmentContainerType;
        // peek leaves the intent in the queue for next(...).
        assertEquals(47, shadowOf(main).peekNextStartedActivity().getIntExtra("FragmentContainerType", 0));
        FragmentContainerActivity page = next(main, FragmentContainerActivity.class);
        // With the code field empty, the button is disabled.
        assertFalse(page.findViewById(R.id.redemption_offer_layout_button).isEnabled());

        assertEquals("兑换成功", exchange(page, "VIP2026"));
        // A successful exchange closes the page.
        assertTrue(page.isFinishing());
        List<JsonObject> got = coupons(MOBILE);
        assertEquals(1, got.size());
        // The single coupon has type "1" and is unused.
        assertEquals("1", got.get(0).get("type").getAsString());
        assertFalse(got.get(0).get("used").getAsBoolean());
    }

    /** The page was left while the code was on its way: the coupon comes, and the late answer crashes nothing. */
    @Test
    public void aCodeAnsweredAfterThePageWasLeftStillGivesItsCoupon() throws InterruptedException {
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
        FragmentContainerActivity page = container(47, null);
        // The exchange answer is held by this latch until countDown, so the page can be left
        // first.
        CountDownLatch answer = hold("v1/exchangeCode/exchange/*");
        ((EditText) page.findViewById(R.id.redemption_offer_layout_dhm_edit)).setText("VIP2026");
        click(page.getWindow().getDecorView(), R.id.redemption_offer_layout_button);
        waitUntil("the code sent", () -> !backend.idle());
        leave(page);
        answer.countDown();
        settle();
        // The success toast still shows and the coupon is stored even though the page is gone.
        assertEquals("兑换成功", toast());
        assertEquals(1, coupons(MOBILE).size());
    }

    @Test
    public void aCodeGivesOneCouponOnlyAndBadCodesAreRefused() {
        // Another member redeems VIP2026 first.
        AppService.getInstance().getVipInfo().setToken(signIn("13900000001")); // as LaunchActivity restores it
        assertEquals("兑换成功", exchange(container(47, null), "VIP2026"));

        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
        FragmentContainerActivity page = container(47, null);
        // For MOBILE the same code is already used, OLD2025 likewise, NOPE1 does not exist, and a
        // blank code is refused with 请输入兑换码; none of these close the page or give MOBILE a coupon.
        assertEquals("兑换码已被使用", exchange(page, "VIP2026"));
        assertEquals("兑换码已被使用", exchange(page, "OLD2025"));
        assertEquals("兑换码不存在", exchange(page, "NOPE1"));
        assertEquals("请输入兑换码", exchange(page, "  "));
        assertFalse(page.isFinishing());
        assertTrue(coupons(MOBILE).isEmpty());
        assertEquals(1, coupons("13900000001").size());
    }
}
