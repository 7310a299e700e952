/*
 * Runs the old ordering flow against the in-process backend: choosing a service area, side and
 * shop, adding dishes from the menu, the cart with its member discount and coupons, and paying,
 * then checks where the pay-state check leaves the member. toMenu and toCart are shared paths from
 * the home tab to the menu and to a cart with two 热干面, and inRow finds a control inside the row
 * that shows a label. Payment apps are made present on Robolectric's package manager before
 * oldMain. Backend records are changed under the backend's monitor to play out payments, cancels
 * and closures that happen while the member is away.
 */
package com.mivivex.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivivex.fragment.order.child.FoodFragment;
import com.mivivex.fragment.order.child.OrderListFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.main.OldMainBase;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Old ordering: service area, side, shop, menu, cart, the three ways to pay (UnionPay and ChinaUMS
 * are stand-ins that never pay, WeChat's mini program never reports back here) and the pay-state
 * check that follows.
 */
public class OrderingTest extends OldMainBase {

    /**
     * Installs a package with the WeChat package name and no other details.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /**
     * Makes the alipays scheme intent resolve to the launcher activity given here, so a query for
     * that intent finds an app to open.
     */
    private static void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    /** The view with that id in the row (or item) that shows the label. */
    private static View inRow(View root, String label, int id) {
        // The label is awaited first, so find below cannot return null.
        await("\"" + label + "\"", () -> find(root, label) != null);
        View view = find(root, label);
        // Climbs from the label towards the root until an ancestor contains the id. If none does,
        // the parent eventually is not a View and the cast throws.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** From the home tab to the menu of 青山面馆 (北区, 青山服务区). */
    private static View toMenu(MainActivity main) {
        // A long press on the scan button opens a dialog whose order entry starts ordering.
        main.findViewById(R.id.bottom_navigation_layout_scan).performLongClick();
        dialogWith(R.id.main_layout_animation_order).findViewById(R.id.main_layout_animation_order).performClick();
        View areas = root(shown(main, SelectServiceAreaFragment.class));
        tap(areas, "青山服务区");
        Dialog sides = dialogWith(R.id.select_service_area_dialog_sure);
        // The side is chosen in the dialog before its sure button; the shop list follows.
        tap(sides.getWindow().getDecorView(), "青山服务区 北区");
        sides.findViewById(R.id.select_service_area_dialog_sure).performClick();
        tap(root(shown(main, SelectShopFragment.class)), "青山面馆");
        shown(main, ShopFragment.class);
        // The menu is the FoodFragment shown inside ShopFragment.
        return root(shown(main, FoodFragment.class));
    }

    /** From the home tab to the cart of 青山面馆 (北区, 青山服务区) with two 热干面. */
    private static View toCart(MainActivity main) {
        View menu = toMenu(main);
        View plus = inRow(menu, "热干面", R.id.food_info_item_plus);
        // Two taps add two dishes. The bag count of 2 is awaited before the cart is opened.
        plus.performClick();
        plus.performClick();
        await("the price of the cart", () -> "2".equals(text(menu, R.id.food_layout_bottom_shopping_bag_num)));
        menu.findViewById(R.id.food_layout_bottom_shopping_bag).performClick();
        return root(shown(main, ShopCarFragment.class));
    }

    @Test
    public void anAreaSideShopAndCartLeadToAWeChatOrderThatStaysUnpaid() {
        installWeChat();
        MainActivity main = oldMain();
        main.findViewById(R.id.bottom_navigation_layout_scan).performLongClick();
        dialogWith(R.id.main_layout_animation_order).findViewById(R.id.main_layout_animation_order).performClick();
        View areas = root(shown(main, SelectServiceAreaFragment.class));
        // the areas that take orders, nearest first
        await("the areas", () -> find(areas, "白沙服务区") != null);
        // Position in the text gives the position on screen: 青山服务区 must come before 白沙服务区, and
        // 龙泉服务区 must not be listed at all.
        assertTrue(text(areas).indexOf("青山服务区") < text(areas).indexOf("白沙服务区"));
        assertEquals(null, find(areas, "龙泉服务区"));
        tap(areas, "青山服务区");
        Dialog sides = dialogWith(R.id.select_service_area_dialog_sure);
        tap(sides.getWindow().getDecorView(), "青山服务区 北区");
        sides.findViewById(R.id.select_service_area_dialog_sure).performClick();
        View shops = root(shown(main, SelectShopFragment.class));
        await("the shops", () -> find(shops, "北区便利店") != null);
        tap(shops, "青山面馆");
        shown(main, ShopFragment.class);
        View menu = root(shown(main, FoodFragment.class));
        // 面食(2) is a category label with its dish count.
        await("the menu", () -> find(menu, "面食(2)") != null);
        // the reviews tab: the shop's score and reviews
        click(root(fragment(main, ShopFragment.class)), "评价");
        View reviews = root(shown(main, com.mivivex.fragment.order.child.AssessFragment.class));
        await("the reviews, newest first", () -> find(reviews, "早上人多，排了很久") != null);
        // The counts read three reviews in all, one of them good, with a shop score of 3.3.
        assertEquals("全部 3", text(reviews, R.id.assess_layout_rb1));
        assertEquals("好评 1", text(reviews, R.id.assess_layout_rb2));
        assertEquals("3.3", text(reviews, R.id.access_layout_point));
        // The menu tab is chosen again so that the taps below hit the shown menu.
        click(root(fragment(main, ShopFragment.class)), "菜单");

        // the price is the server's: members pay 10 for a 12 热干面
        View plus = inRow(menu, "热干面", R.id.food_info_item_plus);
        plus.performClick(); // each tap asks the server, and two answers on their way may come in either order
        await("the price of one", () -> "¥10.0".equals(text(menu, R.id.food_layout_price)));
        plus.performClick();
        await("the price", () -> "¥20.0".equals(text(menu, R.id.food_layout_price)));
        // Two dishes at a list price of 12 and a member price of 10: 2 × 10 = 20 to pay, and 24 -
        // 20 = 4 off.
        assertEquals("当前会员等级可减：¥4.0", text(menu, R.id.food_layout_preferential));

        inRow(menu, "热干面", R.id.food_info_item_icon).performClick();
        // Tapping the dish icon opens its introduction; its back button returns to the shop and
        // the same menu view.
        View intro = root(shown(main, FoodIntroductionFragment.class));
        await("the introduction", () -> text(intro, R.id.food_introduction_layout_content).startsWith("武汉特色热干面"));
        intro.findViewById(R.id.food_introduction_layout_back_button).performClick();
        shown(main, ShopFragment.class);

        menu.findViewById(R.id.food_layout_bottom_shopping_bag).performClick();
        View cart = root(shown(main, ShopCarFragment.class));
        // the ordering notice comes first, once
        dialogWith(R.id.tip_dialog_sure).findViewById(R.id.tip_dialog_sure).performClick();
        // The cart repeats the menu's 20 and 4. With WeChat installed, the way to pay reads WeChat
        // pay.
        await("the cart's price", () -> "¥20.0".equals(text(cart, R.id.pay_and_check_bottom_layout_totle_value)));
        assertEquals("已优惠：¥4.0", text(cart, R.id.pay_and_check_bottom_layout_preferential_value));
        assertEquals("微信支付", text(cart, R.id.order_confirmation_layout_pay_type_value));

        cart.findViewById(R.id.food_layout_pay).performClick();
        // Paying first asks to confirm the location. The order is then created and the failed
        // screen is shown.
        dialogWith(R.id.location_confirm_dialog_sure).findViewById(R.id.location_confirm_dialog_sure).performClick();
        PayFailedFragment failed = shown(main, PayFailedFragment.class);
        JsonObject order;
        synchronized (backend) {
            // deepCopy allows the order to be read after the monitor is released, without seeing
            // later changes to the store.
            order = backend.store.list("orders").get(0).deepCopy();
        }
        // The new order is unpaid (101) with pay type 4, the value a WeChat order carries in these
        // tests.
        assertEquals("101", order.get("status").getAsString());
        assertEquals(4, order.get("payType").getAsInt());
        assertEquals(order.get("orderId").getAsString(), text(root(failed), R.id.part_order_info_layout_order_id));
        // The stack list string fixes the exact screens kept after the pay attempt. A flow that
        // adds or drops a screen changes it.
        assertEquals("[39, 51, 38, 35, 34, 33, 1]", AppService.getInstance().getStackList().toString());
    }

    @Test
    public void aPriceAnsweredAfterTheShopWasLeftIsDropped() throws InterruptedException {
        MainActivity main = oldMain();
        View menu = toMenu(main);
        // The price request on showPirce is held by the returned latch. It is released only after
        // leave, so its answer comes in once the shop is gone, and settle then lets that answer
        // run.
        java.util.concurrent.CountDownLatch price = hold("v1/foodOrder/showPirce");
        inRow(menu, "热干面", R.id.food_info_item_plus).performClick();
        leave(main);
        price.countDown();
        settle();
    }

    @Test
    public void unionPayAndChinaUmsAreAskedToPayAndTheUnpaidOrdersFail() {
        installWeChat();
        installAlipay();
        // Seeded in this order, the UnionPay order (pay type 0) is the newest and is row 0, and
        // the ChinaUMS order (type 1) is row 1.
        String chinaUms = addOrder("101", 1);
        String unionPay = addOrder("101", 0);
        MainActivity main = oldMain();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        shown(main, MyOrderFragment.class);
        View all = root(shown(main, OrderListFragment.class));
        await("the orders", () -> find(all, "继续支付") != null);

        // the newest first: the UnionPay order
        inOrderRow(all, 0, "继续支付").performClick();
        await("UnionPay asked to pay", () -> !ShadowLog.getLogsForTag("UPPayAssistEx").isEmpty());
        // The UnionPay log line carries TN followed by the order id that addOrder returned.
        assertTrue(ShadowLog.getLogsForTag("UPPayAssistEx").get(0).msg.contains("TN" + unionPay));
        // Back in the app, the unpaid order lands on the failed screen, with its pay type label
        // and 01:00 left to pay.
        comeBack();
        View failed = root(shown(main, PayFailedFragment.class));
        assertEquals(unionPay, text(failed, R.id.part_order_info_layout_order_id));
        assertEquals("云闪付", text(failed, R.id.part_order_info_layout_pay_type_value));
        assertEquals("01:00", text(failed, R.id.pay_failed_layout_last_time));

        // the way to pay can be changed (the picker offers WeChat), then the order is paid that way
        failed.findViewById(R.id.part_order_info_layout_pay_type).performClick();
        dialogWith(R.id.picker_dialog_sure).findViewById(R.id.picker_dialog_sure).performClick();
        assertEquals("微信支付", text(failed, R.id.part_order_info_layout_pay_type_value));
        // Paying again from the failed screen stores pay type 4 on the order.
        failed.findViewById(R.id.pay_failed_layout_pay_order).performClick();
        await("the new way to pay", () -> order(unionPay).get("payType").getAsInt() == 4);

        // the ChinaUMS order from the list: its qrCode goes to the plugin
        main.onBackPressed();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        inOrderRow(all, 1, "继续支付").performClick();
        await("ChinaUMS asked to pay", () -> !ShadowLog.getLogsForTag("UnifyPayPlugin").isEmpty());
        comeBack();
        // The failed screen is looked up again on every check, until the one shown holds the
        // ChinaUMS order rather than the UnionPay one.
        await("the ChinaUMS order", () -> fragment(main, PayFailedFragment.class).isVisible()
                && chinaUms.equals(text(root(fragment(main, PayFailedFragment.class)), R.id.part_order_info_layout_order_id)));

        // unpaid when the time is up: cancelled
        View last = root(fragment(main, PayFailedFragment.class));
        assertEquals("01:00", text(last, R.id.pay_failed_layout_last_time));
        // 61000 ms is one second past the 01:00 shown, so the countdown runs out. The order
        // becomes 103 and a cancel toast follows.
        elapse(61000);
        await("the automatic cancel", () -> "103".equals(order(chinaUms).get("status").getAsString()));
        await("the toast", () -> "取消订单成功".equals(toast()));
    }

    @Test
    public void thePayStateDecidesWhereTheMemberLands() {
        String paid = addOrder("101", 0);
        MainActivity main = oldMain();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        View all = root(shown(main, OrderListFragment.class));
        tap(all, "继续支付");
        await("UnionPay asked to pay", () -> !ShadowLog.getLogsForTag("UPPayAssistEx").isEmpty());
        // The latest dialog is the one shown while paying; it must be closed once the pay state is
        // known.
        Dialog paying = ShadowDialog.getLatestDialog();
        assertTrue(paying.isShowing());
        // paid meanwhile: the ticket and its code
        synchronized (backend) {
            // The order is marked paid, with ticket and QR codes, before coming back. The
            // pay-state check then opens PayCompleteFragment with ticket A12.
            backend.store.find("orders", "orderId", paid).addProperty("status", "201");
            backend.store.find("orders", "orderId", paid).addProperty("ticketCode", "A12");
            backend.store.find("orders", "orderId", paid).addProperty("orderQcode", "QC" + paid);
        }
        comeBack();
        View complete = root(shown(main, PayCompleteFragment.class));
        assertEquals("餐票号：A12", text(complete, R.id.pay_complete_layout_food_id));
        assertFalse(paying.isShowing());
        assertEquals("[37, 51, 42, 1]", AppService.getInstance().getStackList().toString());

        // cancelled meanwhile: the member stays where he is
        String cancelled = addOrder("101", 0);
        // The complete screen is left and the tab reopened. The adapter count of 2 shows the
        // second order has arrived before row 0 is tapped.
        complete.findViewById(R.id.pay_complete_layout_sure_button).performClick();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        RecyclerView rows = all.findViewById(R.id.order_list_layout_recycler);
        await("the new order listed", () -> rows.getAdapter().getItemCount() == 2);
        inOrderRow(all, 0, "继续支付").performClick();
        // A second UnionPay log entry shows that the second payment has started.
        await("UnionPay asked again", () -> ShadowLog.getLogsForTag("UPPayAssistEx").size() == 2);
        synchronized (backend) {
            // Status 103 is set while away. The member must then end on the visible order tab,
            // with PayFailedFragment absent or hidden.
            backend.store.find("orders", "orderId", cancelled).addProperty("status", "103");
        }
        comeBack();
        await("the pay dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fragment(main, MyOrderFragment.class).isVisible());
        assertFalse(fragment(main, PayFailedFragment.class) != null && fragment(main, PayFailedFragment.class).isVisible());
    }

    @Test
    public void aGoodsCouponLowersTheCartAndAClosedShopRefusesTheOrder() {
        installWeChat();
        synchronized (backend) {
            // A goods coupon (type 2) for goods 5001 at business 1001, unused, belonging to the
            // signed-in mobile and valid until 2099, which lets the cart offer it.
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticketId", "T1");
            ticket.addProperty("ticketName", "热干面兑换券");
            ticket.addProperty("typeName", "商品券");
            ticket.addProperty("type", "2");
            ticket.addProperty("goodsDesc", "热干面一份");
            ticket.addProperty("goodsId", "5001");
            ticket.addProperty("startTime", "2026-01-01 00:00:00");
            ticket.addProperty("endTime", "2099-12-31 23:59:59");
            ticket.addProperty("useRange", "青山面馆");
            ticket.addProperty("useDesc", "");
            ticket.addProperty("mobile", MOBILE);
            ticket.addProperty("used", false);
            ticket.addProperty("value", 0);
            ticket.addProperty("businessId", "1001");
            backend.store.add("tickets", ticket);
        }
        MainActivity main = oldMain();
        View cart = toCart(main);
        dialogWith(R.id.tip_dialog_sure).findViewById(R.id.tip_dialog_sure).performClick();
        await("the coupon offer", () -> "有优惠券可用".equals(text(cart, R.id.order_confirmation_layout_yjq_value)));
        cart.findViewById(R.id.order_confirmation_layout_yjq).performClick();
        View tickets = root(shown(main, TicksSelectFragment.class));
        inRow(tickets, "热干面兑换券", R.id.yhq_child_item_layout_use).performClick();
        shown(main, ShopCarFragment.class);
        // one 热干面 free: 20 - 10
        await("the price with the coupon", () -> "¥10.0".equals(text(cart, R.id.pay_and_check_bottom_layout_totle_value)));
        // The coupon takes off 10, and with the member discount of 4 the total off is 4 + 10 = 14.
        assertEquals("-¥10.0", text(cart, R.id.order_confirmation_layout_yjq_value));
        assertEquals("已优惠：¥14.0", text(cart, R.id.pay_and_check_bottom_layout_preferential_value));

        synchronized (backend) {
            // shiFouYinYe set to false on business 1001 after the cart is built. Paying is then
            // refused with a toast, the cart stays visible and no order is stored.
            backend.store.find("shops", "businessId", "1001").addProperty("shiFouYinYe", false);
        }
        cart.findViewById(R.id.food_layout_pay).performClick();
        dialogWith(R.id.location_confirm_dialog_sure).findViewById(R.id.location_confirm_dialog_sure).performClick();
        await("the refusal", () -> "商家休息中".equals(toast()));
        await("the pay dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fragment(main, ShopCarFragment.class).isVisible());
        synchronized (backend) {
            assertTrue(backend.store.list("orders").isEmpty());
        }
        assertNotNull(cart);
    }
}
