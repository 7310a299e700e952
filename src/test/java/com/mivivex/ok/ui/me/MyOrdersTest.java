/*
 * Covers the member's orders: tabs filtered by state with the buttons each state allows, order
 * details, cancelling, paying again, applying for a refund and reviewing a picked-up order. Orders
 * reach the server either through the real checkout screen (orderThroughCheckout, which needs
 * WeChat installed) or directly into the backend store (storeOrder). paid then moves an order on,
 * as a payment and a pick-up would. Screens are read through rows and row, which turn a tab's
 * laid-out list into "name label buttons;" text. pullDown refreshes a tab and waits for that text.
 * Every call on backend.store is made inside synchronized (backend).
 */
package com.mivivex.ok.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.home.ShopDetailsActivity;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (lists by tab, details, cancel, pay, call), the refund and the review of an order. */
public class MyOrdersTest extends AppTest {

    /**
     * Registers a WeChat package, with an ApplicationInfo of the same package name, in the shadow
     * package manager.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Checks out the goods as ShopDetailsActivity hands its cart to the order screen (WeChat installed); answers the new order. */
    private static JsonObject orderThroughCheckout(String businessId, String itemId, int count) {
        GoodsItemBean item = new GoodsItemBean();
        item.setItemId(itemId);
        item.setCount(count);
        List<GoodsItemBean> cart = new ArrayList<>();
        cart.add(item);
        ShopCartOrderBean bean = new ShopCartOrderBean();
        bean.setGoodsItemList(cart);
        bean.setBusinessId(businessId);
        // Container 38 is the order-confirm screen, opened with the one-item cart bean as its
        // object.
        FragmentContainerActivity checkout = container(38, bean);
        // The count taken before the tap identifies the new order: once the list has grown by one,
        // it is read at index before, which takes new orders to be appended at the end.
        int before = orders().size();
        click(checkout.getWindow().getDecorView(), "提交订单");
        // Confirms through the dialog's sure button, found by id.
        click(dialog(), R.id.location_confirm_dialog_sure);
        waitUntil("the new order", () -> orders().size() == before + 1);
        return orders().get(before);
    }

    private static List<JsonObject> orders() {
        synchronized (backend) {
            return backend.store.list("orders");
        }
    }

    /** The order after payment in WeChat (the mini program tells the server, not the app); picked up: after the shop scanned it. */
    private static void paid(JsonObject order, boolean pickedUp) {
        synchronized (backend) {
            // 301 marks picked up and 201 paid; only an order not yet picked up allows a refund.
            order.addProperty("status", pickedUp ? "301" : "201");
            order.addProperty("payTime", "2026-12-17 12:00:00");
            // The QR text is built from the order id, and the pick-up code is 8866, which the
            // refund test reads back in the details.
            order.addProperty("orderQcode", "QR-" + order.get("orderId").getAsString());
            order.addProperty("ticketCode", "8866");
            order.getAsJsonObject("handleOption").addProperty("refund", !pickedUp);
        }
    }

    /** An order of MOBILE in the shared shape, put straight into the server's list. */
    private static JsonObject storeOrder(String shopName, String status, boolean commented) {
        // orderId is the shop name plus "1", so shop names must differ within one test;
        // handleOption.refund is true only for status "201".
        JsonObject order = new JsonParser().parse("{orderId: '" + shopName + "1', status: '" + status + "', businessId: '1001',"
                + " businessPhone: '027-80002001', shopName: '" + shopName + "', serviceName: '青山服务区', to: '北京',"
                + " createTime: '2026-12-17 11:00:00', payTime: '', endPayTime: 0, payPrice: '10', payType: 4, totalYh: '2',"
                + " coupon: 0, orderQcode: '', ticketCode: '', handleOption: {refund: " + status.equals("201") + "},"
                + " goodList: [{name: '热干面', price: 10, amount: 1}], mobile: '" + MOBILE + "', items: [{itemId: '5001', num: 1}]}")
                .getAsJsonObject();
        // Only reviewed orders carry commented; the others lack the field.
        if (commented) {
            order.addProperty("commented", true);
        }
        synchronized (backend) {
            backend.store.add("orders", order);
        }
        return order;
    }

    /** The list page of the tab (OrderFragment of that type). */
    private static OrderFragment tab(OrderActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each tab's OrderFragment holds its type as the "OrderFragment" argument; here "0" is
            // 全部, "5" 未完成, "2" 已完成 and "3" 待评价.
            if (f instanceof OrderFragment && type.equals(f.getArguments().getString("OrderFragment"))) {
                return (OrderFragment) f;
            }
        }
        // An unknown type fails the test with the type named.
        throw new AssertionError("no tab " + type);
    }

    /** Each row of the tab: shop name, the state label and the buttons shown. */
    private static String rows(OrderActivity activity, String type) {
        RecyclerView list = tab(activity, type).mRecyclerView;
        StringBuilder out = new StringBuilder();
        // While adapter items and laid-out rows differ, the text is "(reloading)", which no
        // expected value matches, so waits keep polling; a tab checked this way must have all its
        // rows laid out.
        if (list.getAdapter().getItemCount() != list.getChildCount()) {
            return "(reloading)"; // the rows on screen are not yet those of the list
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(text(row.findViewById(R.id.item_order_name)).trim());
            // Only visible views are written, in this order: done label, not-done label, cancel,
            // pay, review, order again; an unpaid row gives "青山面馆 未完成 取消订单 去支付;".
            for (int id : new int[]{R.id.item_order_type_complete, R.id.item_order_type_not_complete, R.id.item_order_btn_cancel,
                    R.id.item_order_btn_payment, R.id.item_order_btn_comment, R.id.item_order_btn_again}) {
                if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                    out.append(' ').append(((TextView) row.findViewById(id)).getText());
                }
            }
            // Each row ends in ';', and an empty tab gives "".
            out.append(';');
        }
        return out.toString();
    }

    /** The row of the tab that shows the shop name. */
    private static View row(OrderActivity activity, String type, String shopName) {
        RecyclerView list = tab(activity, type).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the name text exactly and untrimmed, unlike rows.
            if (shopName.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_order_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + shopName + " in " + rows(activity, type));
    }

    /** The list's pull to refresh. */
    private static void pullDown(OrderActivity activity, String type, String expected) {
        // autoRefresh runs the tab's pull to refresh as if the user had pulled it down.
        tab(activity, type).refreshLayout.autoRefresh();
        waitUntil("the tab " + type + " showing " + expected, () -> expected.equals(rows(activity, type)));
    }

    private static OrderActivity ordersFromMe(MainActivity main, int row) {
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        // Bottom navigation goes to the member page first; the given row there decides which tab
        // OrderActivity opens on.
        click(main.getWindow().getDecorView(), row);
        return next(main, OrderActivity.class);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** A picture in the gallery, picked through UploadImageView's add tile and the gallery's select_result. */
    private static void pickPicture(FragmentContainerActivity screen) throws IOException {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        // A real 8×8 PNG is written, so the upload carries an actual image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // Camera and storage are granted before the tap; the add tile is the first child of the
        // image strip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewGroup) screen.findViewById(R.id.update_images_layout_imgs)).getChildAt(0).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // The tap must start the multi-image selector's activity.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", gallery.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        // The gallery answers with the file path in select_result, as the selector returns it.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // One picture out of at most three.
        assertEquals("1/3", text(screen.findViewById(R.id.update_images_layout_limit_tip)).trim());
    }

    /** The uploaded picture is served at the URL the server answered. */
    private static void assertServed(String url) throws IOException {
        try (java.io.InputStream in = new URL(url).openStream()) {
            // read() returns −1 only at the end of the stream, so one byte read shows the served
            // file is not empty.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void anOrderIsListedPaidAgainDetailedAndCancelled() {
        installWeChat();
        MainActivity main = fromLaunch();
        // Two 热干面 through the real checkout, left unpaid.
        JsonObject order = orderThroughCheckout("1001", "5001", 2);
        String orderId = order.get("orderId").getAsString();

        // 待付款 opens the 未完成 tab: the unpaid order can be paid or cancelled
        OrderActivity orders = ordersFromMe(main, R.id.me_li_notPay_Order);
        waitUntil("the unpaid order", () -> rows(orders, "5").equals("青山面馆 未完成 取消订单 去支付;"));
        // 待付款 opens the pager at page 1, the 未完成 tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(text(row(orders, "5", "青山面馆")).contains("热干面\nx2\n"));

        // pay again: WeChat's mini program pays the order, which MainActivity then checks
        click(row(orders, "5", "青山面馆"), "去支付");
        // The row's pay button records this order's id in AppService's member info.
        assertEquals(orderId, AppService.getInstance().getVipInfo().getOrderId());

        // the details: state, goods, the shop's phone, cancelling
        row(orders, "5", "青山面馆").performClick();
        FragmentContainerActivity details = next(orders, FragmentContainerActivity.class);
        View page = root(details);
        // An unpaid order's details show the time left to pay.
        waitUntil("the details", () -> find(page, "等待支付，剩余") != null);
        assertEquals(orderId, text(details.findViewById(R.id.order_details_order_id)).trim());
        assertTrue(text(page), text(page).contains("热干面\n×2\n"));
        // The expected figure is the sum of price × amount over goodList; the label is compared
        // with String.valueOf of that float, so one line at 10 × 2 must show 20.0.
        float paid = 0; // 实付: the sum of the order's goods
        for (com.google.gson.JsonElement good : order.getAsJsonArray("goodList")) {
            paid += good.getAsJsonObject().get("price").getAsFloat() * good.getAsJsonObject().get("amount").getAsInt();
        }
        assertEquals(String.valueOf(paid), text(details.findViewById(R.id.order_goods_pay_money)).trim());
        assertEquals("微信支付", text(details.findViewById(R.id.order_details_pay_type)).trim());
        // An unpaid order shows no refund button.
        assertEquals(View.GONE, details.findViewById(R.id.order_goods_pay_refund).getVisibility());
        click(page, "联系商家");
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:027-80002001", dial.getDataString());

        click(page, "取消订单");
        waitUntil("the cancelled order", () -> find(page, "订单已取消") != null);
        // Cancelling sets the stored status to 103.
        assertEquals("103", orders().get(0).get("status").getAsString());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.order_details_one_layout).getVisibility());
        // Both button rows become invisible, not gone.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.order_details_tow_layout).getVisibility());

        // back in the list, pulled down: the order is no longer 未完成, 全部 shows it with nothing to do
        pullDown(orders, "5", "");
        pullDown(orders, "0", "青山面馆 未完成;");
    }

    @Test
    public void tabsShowOrdersByStateWithTheirButtons() {
        // Orders are stored oldest first, and the lists show them newest first.
        storeOrder("未付", "101", false);
        storeOrder("已取消", "103", false);
        storeOrder("已付", "201", false);
        storeOrder("已取餐", "301", false);
        storeOrder("已评价", "301", true);
        storeOrder("退款中", "401", false);
        JsonObject paidMeanwhile = storeOrder("待付", "102", false);
        // Another member's order, moved to a different phone under the lock, must appear in no
        // tab.
        JsonObject other = storeOrder("别人的", "101", false);
        synchronized (backend) {
            other.addProperty("mobile", "13800000001");
        }
        OrderActivity orders = ordersFromMe(fromLaunch(), R.id.me_li_all_Order);

        // 全部 lists every order of the member: 101 and 102 with cancel and pay, the unreviewed 301
        // with 去评价, and the rest with their label only.
        waitUntil("all orders", () -> rows(orders, "0").equals("待付 未完成 取消订单 去支付;退款中 未完成;已评价 已完成;"
                + "已取餐 已完成 去评价;已付 未完成;已取消 未完成;未付 未完成 取消订单 去支付;"));
        // 未完成 holds 101, 102, 201 and 401; the 103 order is absent here, although its label in 全部
        // reads 未完成.
        waitUntil("the 未完成 tab", () -> rows(orders, "5").equals("待付 未完成 取消订单 去支付;退款中 未完成;已付 未完成;"
                + "未付 未完成 取消订单 去支付;"));
        // 已完成 holds both 301 orders; 待评价 holds only the one without commented.
        waitUntil("the 已完成 tab", () -> rows(orders, "2").equals("已评价 已完成;已取餐 已完成 去评价;"));
        waitUntil("the 待评价 tab", () -> rows(orders, "3").equals("已取餐 已完成 去评价;"));

        // without WeChat there is no paying
        click(row(orders, "5", "未付"), "去支付");
        assertEquals("请先安装微信", toast());
        // Without WeChat no order id is set in the member info.
        assertNull(AppService.getInstance().getVipInfo().getOrderId());

        // the order was paid in WeChat while the list still offers to cancel it: the server refuses
        paid(paidMeanwhile, false);
        click(row(orders, "5", "待付"), "取消订单");
        waitUntil("the refusal", () -> "订单当前状态不能取消".equals(toast()));
        // The refused cancel leaves the stored status at paid.
        assertEquals("201", paidMeanwhile.get("status").getAsString());

        // cancelling from the list reloads it
        click(row(orders, "5", "未付"), "取消订单");
        // After the reload 未付 is gone, and 待付 shows no buttons, as a paid order.
        waitUntil("the list without the cancelled order", () -> rows(orders, "5").equals("待付 未完成;退款中 未完成;已付 未完成;"));

    }

    @Test
    public void aPaidOrderIsRefunded() throws IOException {
        installWeChat();
        MainActivity main = fromLaunch();
        // One 牛肉面, paid but not picked up, so a refund is open.
        JsonObject order = orderThroughCheckout("1001", "5002", 1);
        paid(order, false);

        OrderActivity orders = ordersFromMe(main, R.id.me_li_all_Order);
        waitUntil("the paid order", () -> rows(orders, "0").equals("青山面馆 未完成;"));
        row(orders, "0", "青山面馆").performClick();
        FragmentContainerActivity details = next(orders, FragmentContainerActivity.class);
        waitUntil("the paid order's details", () -> find(root(details), "支付完成") != null);
        // the pick-up code and its QR
        assertEquals("8866", text(details.findViewById(R.id.order_details_success_qr_code)).trim());
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_details_success_qr_iv).getVisibility());
        assertTrue(text(root(details)).contains("牛肉面\n×1\n"));

        click(root(details), "申请退款");
        FragmentContainerActivity refund = next(details, FragmentContainerActivity.class);
        ((EditText) refund.findViewById(R.id.refund_edit_verification_phone)).setText(MOBILE);
        click(root(refund), "获取验证码");
        // The code request must succeed before the code is read from the store.
        waitUntil("the SMS code sent", () -> "验证码已发送".equals(toast()));
        String sms;
        synchronized (backend) {
            sms = backend.store.newCaptcha(MOBILE); // the SMS as it reaches the phone
        }
        ((EditText) refund.findViewById(R.id.refund_edit_verification_code)).setText(sms);
        ((EditText) refund.findViewById(R.id.refund_edit_layout_edit_text)).setText("等太久了，不想要了");
        pickPicture(refund);
        click(root(refund), "提交");
        waitUntil("the success tip", () -> find(dialog(), "退款申请成功，我们会尽快处理！") != null);
        click(dialog(), "确定");
        // Confirming the success dialog finishes the refund screen.
        assertTrue(refund.isFinishing());

        // The order moves to 401, and its refund records the reason, the phone and one image URL.
        assertEquals("401", order.get("status").getAsString());
        JsonObject applied = order.getAsJsonObject("refund");
        assertEquals("等太久了，不想要了", applied.get("reason").getAsString());
        assertEquals(MOBILE, applied.get("telphone").getAsString());
        assertEquals(1, applied.getAsJsonArray("imgs").size());
        // The uploaded image's URL must serve bytes.
        assertServed(applied.getAsJsonArray("imgs").get(0).getAsString());

        // the order now waits for its refund: no second refund
        pullDown(orders, "0", "青山面馆 未完成;");
        row(orders, "0", "青山面馆").performClick();
        FragmentContainerActivity again = next(orders, FragmentContainerActivity.class);
        waitUntil("the details again", () -> find(root(again), "牛肉面") != null);
        // Once a refund is under way, the refund button is gone.
        assertEquals(View.GONE, again.findViewById(R.id.order_goods_pay_refund).getVisibility());
    }

    @Test
    public void refundNeedsPhoneCodeAndReasonAndTheRightCode() {
        JsonObject order = storeOrder("已付", "201", false);
        fromLaunch();
        // Container 62 opens the refund screen for the order id.
        FragmentContainerActivity refund = container(62, order.get("orderId").getAsString());
        View submit = refund.findViewById(R.id.refund_commit_button);
        EditText phone = refund.findViewById(R.id.refund_edit_verification_phone);
        EditText code = refund.findViewById(R.id.refund_edit_verification_code);
        EditText reason = refund.findViewById(R.id.refund_edit_layout_edit_text);

        // without a phone no code is asked for
        click(root(refund), "获取验证码");
        assertEquals("请输入手机号", toast());

        phone.setText(MOBILE);
        code.setText("000000");
        // Phone and code alone leave submit disabled; the reason is needed too.
        assertFalse(submit.isEnabled());
        reason.setText("不想要了");
        assertTrue(submit.isEnabled());
        code.setText("");
        // Clearing any one of the three fields disables it again.
        assertFalse(submit.isEnabled());

        // a code the server never sent: refused, the order stays paid
        String sms;
        synchronized (backend) {
            sms = backend.store.newCaptcha(MOBILE);
        }
        // The same wrong-code pick as at login: 111111 if the real code is 000000, else 000000.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        submit.performClick();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Submitting shows a ProgressDialog, and its closing marks that the server has answered.
        assertTrue(progress instanceof android.app.ProgressDialog);
        waitUntil("the refusal", () -> !progress.isShowing());
        assertEquals("201", order.get("status").getAsString());
        // The refused screen stays open, and the order stays paid.
        assertFalse(refund.isFinishing());
    }

    @Test
    public void aPickedUpOrderIsReviewed() throws IOException {
        installWeChat();
        MainActivity main = fromLaunch();
        JsonObject order = orderThroughCheckout("1001", "5001", 1);
        // Picked up (301), so the order waits for a review.
        paid(order, true);

        OrderActivity orders = ordersFromMe(main, R.id.me_li_notEvaluate_Order);
        // 待评价 opens the pager at page 3.
        assertEquals(3, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.mViewPager)).getCurrentItem());
        waitUntil("the order to review", () -> rows(orders, "3").equals("青山面馆 已完成 去评价;"));
        click(row(orders, "3", "青山面馆"), "去评价");
        FragmentContainerActivity review = waitForNext(orders, FragmentContainerActivity.class);
        // The header joins area name and shop name with no space.
        assertEquals("青山服务区青山面馆", text(review.findViewById(R.id.part_order_info_layout_name)).trim());
        assertTrue(text(root(review)).contains("热干面"));

        // Tapping the fourth star layout sets 4 stars.
        review.findViewById(R.id.assess_seek_bar_layout_4).performClick();
        ((EditText) review.findViewById(R.id.assess_edit_layout_edit_text)).setText("面很筋道");
        pickPicture(review);
        click(root(review), R.id.assess_edit_layout_button);
        waitUntil("the review sent", () -> "评论成功".equals(toast()));
        // The review screen closes once the server accepts the review.
        assertTrue(review.isFinishing());

        JsonObject comment;
        synchronized (backend) {
            comment = backend.store.find("comments", "orderId", order.get("orderId").getAsString());
        }
        assertEquals(order.get("orderId").getAsString(), comment.get("orderId").getAsString());
        // The stored review shows the member's number masked.
        assertEquals("138****0000", comment.get("userName").getAsString());
        assertServed(comment.getAsJsonArray("imgs").get(0).getAsString());

        // the review shows among the shop's reviews
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("ShopDetailsActivity", "1001"));
        // The shop's reviews must show both the new text and its 4星 rating.
        waitUntil("the shop's reviews", () -> find(root(shop), "面很筋道") != null && find(root(shop), "4星") != null);

        // and the order has left 待评价
        pullDown(orders, "3", "");
        pullDown(orders, "2", "青山面馆 已完成;");
    }

    @Test
    public void reviewNeedsTextAndStars() {
        JsonObject order = storeOrder("已取餐", "301", false);
        fromLaunch();
        // Container 41 is the review screen, given the stored order converted to OrderDetailBean
        // with Gson.
        FragmentContainerActivity review = container(41, new Gson().fromJson(order, OrderDetailBean.class));

        click(root(review), R.id.assess_edit_layout_button);
        assertEquals("请填写完整信息", toast());
        ((EditText) review.findViewById(R.id.assess_edit_layout_edit_text)).setText("好吃");
        // advance(1000) passes between repeated taps on the send button, as sleepPastDoubleClick
        // does in the shop tests.
        advance(1000);
        click(root(review), R.id.assess_edit_layout_button);
        // Text without stars is refused the same way.
        assertEquals("请填写完整信息", toast());

        // anonymous, with stars: sent; the review hides the member
        review.findViewById(R.id.assess_seek_bar_layout_2).performClick();
        ((android.widget.CheckBox) review.findViewById(R.id.assess_edit_layout_check)).setChecked(true);
        advance(1000);
        click(root(review), R.id.assess_edit_layout_button);
        waitUntil("the review sent", () -> "评论成功".equals(toast()));
        JsonObject comment;
        synchronized (backend) {
            comment = backend.store.find("comments", "orderId", order.get("orderId").getAsString());
        }
        assertEquals("匿名用户", comment.get("userName").getAsString());
        assertEquals(2, comment.get("star").getAsInt());
        // goodNames holds the names of the order's goods, here the single 热干面.
        assertEquals("[\"热干面\"]", comment.get("goodNames").toString());
    }
}
