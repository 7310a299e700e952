/*
 * Runs the shopping path against the test backend: a side's shops, a shop's goods, classes and
 * reviews, the cart's running total, and the confirm-and-submit step, which stores an order only
 * when WeChat is present. Tests either seed shared preferences the way a chosen side leaves them,
 * or open screens directly through container(type, object). They then tap and wait for views to
 * show the backend's data. openShop, goodsRow and plus chain together: a shop is opened from the
 * north side's list, a goods row is found by name, and its ＋ is tapped until the bottom total
 * shows the expected text. Every call on backend.store is made inside synchronized (backend).
 */
package com.mivivex.ok.ui.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.me.SelectTicketsFragment;
import com.mivivex.ok.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops of the area, a shop and its goods, the cart, and confirming and paying the order. */
public class ShopOrderTest extends AppTest {

    /** The north side (101) of 青山服务区 is the chosen area, as SelectServiceAreaFragment leaves it. */
    private static void northSide() {
        // Area id, side id and the title text, written as area and side joined by one space, the
        // same form the home title shows.
        SPUtils.putInt("mBusinessIdA", 1);
        SPUtils.putInt("mBusinessIdB", 101);
        SPUtils.putString("mBusinessName", "青山服务区 北区");
    }

    @Test
    public void homeListsTheShopsOfTheSideAndOpensOrderingOrPaying() {
        northSide();
        MainActivity main = loggedInMain();
        View home = fragment(main, ShopManagerFragment.class).getView();
        waitUntil("the shops", () -> find(home, "北区便利店") != null);
        assertNotNull(find(home, "月售 320单"));
        // A shop of the south side must not appear in the north side's list.
        assertNull("a shop of the other side", find(home, "南区快餐"));

        click(home, "青山面馆");
        // A shop ordered from by goods opens ShopDetailsActivity, with the shop id in the extra
        // named after that activity.
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("ShopDetailsActivity"));
        // a shop paid by a typed amount (payType 1) opens the pay screen
        click(home, "北区便利店");
        Intent pay = shadowOf(main).getNextStartedActivity();
        // The pay screen is container type 61, given the shop id as its object.
        assertEquals(61, pay.getIntExtra("FragmentContainerType", 0));
        assertEquals("1002", pay.getSerializableExtra("FragmentContainerObject"));
    }

    @Test
    public void closedShopOfASideDoesNotOpen() {
        // Container 34 with side 102 lists that side's shops; 南区快餐 there is closed.
        FragmentContainerActivity list = container(34, 102);
        View root = list.getWindow().getDecorView();
        waitUntil("the shops", () -> find(root, "南区快餐") != null);
        assertNotNull(find(root, "休息中"));
        click(root, "南区快餐");
        // Tapping a closed shop starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void shopShowsItsGoodsByClassReviewsAndCalls() {
        ShopDetailsActivity shop = openShop("青山面馆");
        View root = shop.getWindow().getDecorView();
        // the shop, its recommended goods, the classes, the goods of the first class
        View recommend = shop.findViewById(R.id.shop_details_card_head_layout);
        // The shop head and its recommended goods fill in separately, so the wait covers both;
        // each recommended item reads name, list price and a ＋.
        waitUntil("the shop", () -> "青山面馆".equals(text(shop.findViewById(R.id.shop_details_name)).trim())
                && text(recommend).contains("热干面\n¥12.0\n＋\n牛肉面\n¥18.0"));
        View goods = fragment(shop, GoodsManagerFragment.class).getView();
        waitUntil("the goods", () -> text(goods).contains("（2）"));
        // The page text starts with the class column (面食, 小菜), then the first class's header with
        // its count in full-width brackets, then that class's rows.
        assertTrue(text(goods), text(goods).startsWith("面食\n小菜\n面食\n（2）\n热干面\n月售 200\n"));
        assertTrue(text(goods).contains("牛肉面\n月售 90\n"));
        click(goods, "小菜");
        // The switch counts only once 热干面 has gone as well as 凉拌黄瓜 having appeared.
        waitUntil("the other class", () -> text(goods).contains("凉拌黄瓜") && !text(goods).contains("热干面"));

        // reviews: counts by star, newest first, then filtered
        View comments = fragment(shop, CommentFragment.class).getView();
        waitUntil("the reviews", () -> find(comments, "全部 3") != null && text(comments).contains("排了很久"));
        assertTrue(text(comments).contains("好评 1\n中评 1\n一般 1"));
        String all = text(comments);
        // Text positions give the display order: 排了很久 above 出餐有点慢, above 汤头鲜.
        assertTrue(all.indexOf("排了很久") < all.indexOf("出餐有点慢") && all.indexOf("出餐有点慢") < all.indexOf("汤头鲜"));
        click(comments, "好评 1");
        waitUntil("the good reviews", () -> text(comments).contains("汤头鲜") && !text(comments).contains("排了很久"));
        // The filter keeps 汤头鲜's review, which shows its star count.
        assertTrue(text(comments).contains("5星"));

        click(root, "联系商家");
        // The call button dials the shop's phone as a tel: URI.
        assertEquals("tel:027-80002001", shadowOf(shop).getNextStartedActivity().getDataString());
    }

    @Test
    public void goodsOnSaleCanBeAddedInARowThatShowedAClosedOne() {
        synchronized (backend) {
            // Marks 热干面 as not on sale in the store the server reads, before the shop is opened.
            backend.store.find("goods", "itemId", "5001").addProperty("shiFouYinye", false); // 热干面
        }
        ShopDetailsActivity shop = openShop("青山面馆");
        waitUntil("the goods", () -> goodsRow(shop, "热干面") != null);
        // The off-sale row hides its ＋.
        assertFalse(goodsRow(shop, "热干面").findViewById(R.id.item_goods_iv_plus).isShown());
        click(fragment(shop, GoodsManagerFragment.class).getView(), "小菜");
        waitUntil("the other class", () -> goodsRow(shop, "凉拌黄瓜") != null && goodsRow(shop, "热干面") == null);
        // Rows are recycled, so the row view that hid ＋ for 热干面 can be the one now showing 凉拌黄瓜; ＋
        // must be visible again for goods on sale.
        assertTrue(goodsRow(shop, "凉拌黄瓜").findViewById(R.id.item_goods_iv_plus).isShown());
    }

    @Test
    public void cartKeepsALiveTotal() {
        ShopDetailsActivity shop = openShop("青山面馆");
        TextView price = shop.findViewById(R.id.view_shop_bottom_price);
        TextView num = shop.findViewById(R.id.view_shop_bottom_num);
        View checkout = shop.findViewById(R.id.view_shop_bottom_btn);
        waitUntil("the goods", () -> goodsRow(shop, "牛肉面") != null);
        // Checkout stays disabled until the cart holds something.
        assertFalse("an empty cart can't be checked out", checkout.isEnabled());

        // Each plus waits for the member-price total: 10 for one 热干面, then 20 for two.
        plus(shop, "热干面", "¥10.0");
        plus(shop, "热干面", "¥20.0");
        // member prices 2 × 10 + 16; list prices 2 × 12 + 18 = 42
        plus(shop, "牛肉面", "¥36.0");
        // The badge counts items, 2 + 1 = 3, not rows.
        assertEquals("3", num.getText().toString());
        assertTrue(checkout.isEnabled());

        // the cart sheet: newest first; taking out 牛肉面 and then 热干面 empties the cart
        click(shop.getWindow().getDecorView(), "购物车");
        RecyclerView cart = shop.findViewById(R.id.shop_details_bottom_cart_recycler);
        // The last row is 热干面 with quantity 2, so the text ends with its minus, 2 and plus.
        waitUntil("the cart rows", () -> text(cart).startsWith("牛肉面") && text(cart).contains("热干面\n月售 200\n") && text(cart).endsWith("－\n2\n＋\n"));
        // Removing the only 牛肉面 takes 16 off, leaving 20 and 2 items.
        cart.getChildAt(0).findViewById(R.id.item_goods_cart_iv_minus).performClick();
        waitUntil("the new total", () -> "¥20.0".equals(price.getText().toString()));
        assertEquals("2", num.getText().toString());
        // With 牛肉面 gone, the first row is now 热干面; the view is kept so both later taps hit the
        // same minus button.
        View row = cart.getChildAt(0);
        row.findViewById(R.id.item_goods_cart_iv_minus).performClick();
        waitUntil("one left", () -> "¥10.0".equals(price.getText().toString()));
        // sleepPastDoubleClick separates the two taps on that same minus button.
        sleepPastDoubleClick();
        row.findViewById(R.id.item_goods_cart_iv_minus).performClick();
        waitUntil("the empty total", () -> "¥0.0".equals(price.getText().toString()));
        // At zero the count badge is gone rather than showing 0, and checkout is disabled again.
        assertEquals(View.GONE, num.getVisibility());
        assertFalse(checkout.isEnabled());
    }

    @Test
    public void checkoutMakesAnUnpaidOrderPricedByTheServerThatStaysUnpaidWhenWeChatFails() {
        // the member's seed coupons: 501 any shop, 502 goods coupon of 热干面, 503 used, 504 expired;
        // 505 is another member's; one more of another shop
        synchronized (backend) {
            // A coupon of the same member for another shop (businessId 1002); it must not be
            // offered at this shop.
            backend.store.add("tickets", json("{ticketId: 'T2', ticketName: '便利店券', typeName: '代金券', type: '1', goodsDesc: '',"
                    + " goodsId: '', startTime: '2020-01-01', endTime: '2099-12-31', useRange: '北区便利店', useDesc: '',"
                    + " mobile: '" + MOBILE + "', used: false, value: 3, businessId: '1002'}"));
        }
        ShopDetailsActivity shop = openShop("青山面馆");
        waitUntil("the goods", () -> goodsRow(shop, "牛肉面") != null
                && "青山面馆".equals(text(shop.findViewById(R.id.shop_details_name)).trim()));
        plus(shop, "热干面", "¥10.0");
        plus(shop, "热干面", "¥20.0");
        plus(shop, "牛肉面", "¥36.0");
        click(shop.getWindow().getDecorView(), "去结算");

        FragmentContainerActivity confirm = next(shop, FragmentContainerActivity.class);
        View root = confirm.getWindow().getDecorView();
        TextView ticket = confirm.findViewById(R.id.order_goods_ticket);
        // Of the seeded coupons only two can be used here; the used, expired, another member's and
        // another shop's are left out.
        waitUntil("the usable coupons", () -> "有2张优惠券可选用".equals(ticket.getText().toString()));
        assertTrue(text(root), text(root).startsWith("青山服务区\n青山面馆\n牛肉面\n"));
        // The discount 6.0 is list price minus member price: 42 − 36.
        assertEquals("6.0", text(confirm.findViewById(R.id.order_goods_discount)).trim());
        assertEquals("36.0", text(confirm.findViewById(R.id.order_goods_pay_money)).trim());
        // The bottom bar's price text ends with the amount to pay.
        assertTrue(text(confirm.findViewById(R.id.view_shop_bottom_price)).endsWith("36.0\n"));

        // the coupon picker takes the usable list and hands the choice back
        ticket.performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // The coupon picker is container type 59.
        assertEquals(59, pick.getIntExtra("FragmentContainerType", 0));
        FragmentContainerActivity picker = start(FragmentContainerActivity.class, pick);
        View tickets = fragment(picker, SelectTicketsFragment.class).getView();
        waitUntil("the coupons", () -> find(tickets, "热干面兑换券") != null);
        assertTrue(text(tickets).contains("满30减5元代金券"));
        // The other shop's coupon is not offered in the picker.
        assertNull(find(tickets, "便利店券"));
        click(tickets, R.id.item_tickets_use_for);
        waitUntil("the coupon's rules", () -> find(dialog(), "代金券使用说明") != null);
        WebView rules = dialog().findViewById(R.id.tip_dialog_web_view);
        // The rules text is loaded into the dialog's WebView with loadDataWithBaseURL, and the
        // shadow records the data it was given.
        assertEquals("代金券在有效期内下单时抵扣，每单限用一张。", shadowOf(rules).getLastLoadDataWithBaseURL().data);
        click(picker.getWindow().getDecorView(), R.id.item_tickets_use);
        assertEquals("已选：满30减5元代金券", ticket.getText().toString());

        // no WeChat on the phone: no order
        click(root, "提交订单");
        View ask = dialog();
        // The confirm dialog names area and shop, with the side's direction below.
        assertEquals("[青山服务区]青山面馆", text(ask.findViewById(R.id.location_confirm_dialog_name)).trim());
        assertEquals("(往北京方向)", text(ask.findViewById(R.id.location_confirm_dialog_tip)).trim());
        click(ask, "确定");
        assertEquals("请先安装微信", toast());
        synchronized (backend) {
            assertTrue(backend.store.list("orders").isEmpty());
        }

        // WeChat is there but its pay can't start (the SDK finds no usable WeChat): the order stays unpaid
        installWeChat();
        // sleepPastDoubleClick keeps this second tap on 提交订单 apart from the first one.
        sleepPastDoubleClick();
        click(root, "提交订单");
        click(dialog(), "确定");
        // The confirm screen finishes once the order has been made.
        waitUntil("the order", () -> confirm.isFinishing());
        // PayUtil got the mini program's id and handed the order to WeChat's SDK
        waitUntil("the pay request", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("MicroMsg.")));
        JsonObject order = theOrderSaved();
        assertEquals("101", order.get("status").getAsString());
        assertEquals(MOBILE, order.get("mobile").getAsString());
        // The stored order has 36 to pay and 6 off, the same figures the confirm screen showed
        // before the coupon was picked.
        assertEquals("36", order.get("payPrice").getAsString());
        assertEquals("6", order.get("totalYh").getAsString());
        assertEquals(4, order.get("payType").getAsInt());
        // Order lines come in cart order, newest first, each with member price and quantity.
        assertEquals("[{\"name\":\"牛肉面\",\"price\":16.0,\"amount\":1},{\"name\":\"热干面\",\"price\":10.0,\"amount\":2}]",
                order.get("goodList").toString());
        // An unpaid order keeps an empty payTime.
        assertEquals("", order.get("payTime").getAsString());
    }

    @Test
    public void closedShopOpenedByItsCodeTakesNoOrder() {
        signIn(MOBILE);
        installWeChat();
        // a scanned shop code opens the shop whether it is open or not
        ShopDetailsActivity shop = start(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("ShopDetailsActivity", "1003"));
        // The shop was opened by its id, skipping the side list that refuses closed shops, and its
        // goods still load.
        waitUntil("the goods", () -> goodsRow(shop, "红烧肉套餐") != null);
        plus(shop, "红烧肉套餐", "¥25.0");
        click(shop.getWindow().getDecorView(), "去结算");
        FragmentContainerActivity confirm = next(shop, FragmentContainerActivity.class);
        click(confirm.getWindow().getDecorView(), "提交订单");
        click(dialog(), "确定");
        // The refusal comes only at submit: the screen stays open and no order is stored.
        waitUntil("the refusal", () -> "商家休息中".equals(toast()));
        assertFalse(confirm.isFinishing());
        synchronized (backend) {
            assertTrue(backend.store.list("orders").isEmpty());
        }
    }

    /** WeChat is on the phone (its SDK still finds no WeChat it can pay with). */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package name is set on the entry registered with the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** ShopDetailsActivity of the shop, tapped in the shop list of the north side (FCA 34). */
    private ShopDetailsActivity openShop(String name) {
        signIn(MOBILE);
        // The member is signed in first; the returned activity is the one started by tapping the
        // shop's row in side 101's list.
        FragmentContainerActivity list = container(34, 101);
        View root = list.getWindow().getDecorView();
        waitUntil("the shops", () -> find(root, name) != null);
        click(root, name);
        return next(list, ShopDetailsActivity.class);
    }

    /** The row of the goods list that shows the goods. */
    private static View goodsRow(ShopDetailsActivity shop, String name) {
        GoodsListFragment list = fragment(shop, GoodsListFragment.class);
        // Null while the goods fragment or its view is missing, so waitUntil can poll this before
        // the list exists.
        View view = list == null || list.getView() == null ? null : find(list.getView(), name);
        // Climbs from the matched text to the first ancestor whose parent is a RecyclerView, which
        // is the row's item view, so callers can reach that row's own ＋.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the goods' ＋ and waits for the cart's new total. */
    private static void plus(ShopDetailsActivity shop, String name, String total) {
        goodsRow(shop, name).findViewById(R.id.item_goods_iv_plus).performClick();
        TextView price = shop.findViewById(R.id.view_shop_bottom_price);
        // The message is built once, right after the tap, so a timeout reports the total shown at
        // that moment, not the last one.
        waitUntil("the total " + total + " (is " + price.getText() + ")", () -> total.equals(price.getText().toString()));
    }

    /** The app's buttons drop a second tap within 500 ms. */
    private static JsonObject json(String json) {
        // Gson's JsonParser parses leniently, so the single quotes and unquoted keys of the test
        // literals are accepted.
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
