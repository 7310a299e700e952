/*
 * Tests the old order tab against orders seeded in the backend: opening each order by its state,
 * cancelling an unpaid one, reviewing a picked-up one with a picture, and refunding a paid one
 * with an SMS code. orderTab switches to the tab and keeps the list's root in list, which row and
 * item search, so it must be called before them. Statuses are compared as strings: 101 shows as
 * unpaid, 201 as paid, 301 as completed, 103 as cancelled, and a refunded order reads 401.
 */
package com.mivivex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.fragment.order.child.OrderListFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.main.OldMainBase;
import com.mivivex.ok.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old order tab: the list by state, the order screens, review and refund. */
public class MyOrderFragmentTest extends OldMainBase {

    /**
     * The order list's root from the latest orderTab call.
     */
    private View list;

    private View orderTab(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        shown(main, MyOrderFragment.class);
        // The tab's fragment is checked first, then its OrderListFragment child, whose root is
        // kept.
        return list = root(shown(main, OrderListFragment.class));
    }

    /** The row (newest first) once it shows the label. */
    private View item(int row, String label) {
        // Climbs from the label's view up to the RecyclerView's direct child, so clicking the
        // result clicks the whole row.
        View view = row(row, label);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View row(int row, String label) {
        return inOrderRow(list, row, label);
    }

    private static String status(String orderId) {
        // Reads the status string from the backend's record of the order.
        return order(orderId).get("status").getAsString();
    }

    @Test
    public void eachOrderOpensByItsStateAndAnUnpaidOneIsCancelled() {
        // The orders are seeded oldest first, so the unpaid one, added last, is row 0 and the
        // picked-up one is row 2.
        String pickedUp = addOrder("301", 4);
        String paid = addOrder("201", 4);
        String unpaid = addOrder("101", 4);
        MainActivity main = oldMain();
        orderTab(main);
        row(0, "待支付");
        row(1, "已支付");
        row(2, "已完成");

        // A paid order opens the pay-complete screen with ticket A12 and a visible refund link. A
        // picked-up one opens the order info screen with its bottom bar and the refund link gone.
        item(1, "已支付").performClick();
        View complete = root(shown(main, PayCompleteFragment.class));
        assertEquals("餐票号：A12", text(complete, R.id.pay_complete_layout_food_id));
        assertEquals(paid, text(complete, R.id.part_order_info_layout_order_id));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.part_order_info_order_refund).getVisibility());
        main.onBackPressed();
        shown(main, MyOrderFragment.class);

        item(2, "已完成").performClick();
        View info = root(shown(main, OrderInfoFragment.class));
        assertEquals(pickedUp, text(info, R.id.part_order_info_layout_order_id));
        assertEquals(View.VISIBLE, info.findViewById(R.id.order_info_layout_bottom).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.part_order_info_order_refund).getVisibility());
        main.onBackPressed();
        shown(main, MyOrderFragment.class);

        // Cancelling asks for confirmation in a dialog. The status then turns to 103, and row 0
        // shows the cancelled label.
        row(0, "取消订单").performClick();
        dialogWith(R.id.my_dialog_layout_sure).findViewById(R.id.my_dialog_layout_sure).performClick();
        await("the order cancelled", () -> "103".equals(status(unpaid)));
        row(0, "已取消");
    }

    @Test
    public void aPickedUpOrderIsReviewedWithAPicture() throws IOException {
        String order = addOrder("301", 4);
        MainActivity main = oldMain();
        orderTab(main);
        row(0, "立即评价").performClick();
        View form = root(shown(main, AssessEditFragment.class));
        form.findViewById(R.id.assess_edit_layout_button).performClick();
        // Submitting with nothing filled in is refused with the please_edit_all toast.
        assertEquals(main.getString(R.string.please_edit_all), toast());

        ((ViewGroup) form.findViewById(R.id.update_images_layout_imgs)).getChildAt(0).performClick();
        // The first image slot starts the multi image selector for a result. The test checks only
        // its class name and feeds the result back itself.
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", gallery.intent.getComponent().getClassName());
        // A real 40 by 30 JPEG is written so that the upload has a file to read. deleteOnExit
        // removes it when the JVM ends.
        File file = File.createTempFile("dish", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        // The chosen paths are returned under select_result with RESULT_OK, as the selector would
        // return them.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        ((EditText) form.findViewById(R.id.assess_edit_layout_edit_text)).setText("面很筋道");
        // The fourth star gives a four-star rating, which the stored comment's star field
        // confirms.
        form.findViewById(R.id.assess_seek_bar_layout_4).performClick();
        form.findViewById(R.id.assess_edit_layout_button).performClick();

        await("the review", () -> "评论成功".equals(toast()));
        JsonObject comment;
        synchronized (backend) {
            // Looked up under the backend's monitor. Its fields are read after the lock is
            // released.
            comment = backend.store.find("comments", "orderId", order);
        }
        assertEquals("面很筋道", comment.get("content").getAsString());
        assertEquals(4, comment.get("star").getAsInt());
        assertEquals(1, comment.getAsJsonArray("imgs").size());
        shown(main, MyOrderFragment.class);
    }

    @Test
    public void aPaidOrderIsRefundedWithTheSmsCodeOnly() throws InterruptedException {
        String paid = addOrder("201", 4);
        MainActivity main = oldMain();
        orderTab(main);
        item(0, "已支付").performClick();
        View complete = root(shown(main, PayCompleteFragment.class));
        complete.findViewById(R.id.part_order_info_order_refund).performClick();
        View form = root(shown(main, ApplyForRefundFragment.class));
        ((EditText) form.findViewById(R.id.refund_edit_verification_phone)).setText(MOBILE);
        // A code is requested for the mobile typed in, and the wait is for the code_send_suc
        // toast.
        form.findViewById(R.id.refund_layout_verification_code_get).performClick();
        await("the code sent", () -> main.getString(R.string.code_send_suc).equals(toast()));
        ((EditText) form.findViewById(R.id.refund_edit_layout_edit_text)).setText("点错了");
        ((EditText) form.findViewById(R.id.refund_edit_verification_code)).setText("000000");
        // 000000 is not the issued code, so the refund is refused and the order stays at 201.
        form.findViewById(R.id.refund_commit_button).performClick();
        await("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals("201", status(paid));

        String code;
        synchronized (backend) {
            code = backend.store.newCaptcha(MOBILE); // the SMS the member reads
        }
        ((EditText) form.findViewById(R.id.refund_edit_verification_code)).setText(code);
        Thread.sleep(600); // the button takes one tap per half second
        elapse(1000);
        form.findViewById(R.id.refund_commit_button).performClick();
        // The second submit asks for confirmation. After it the order is 401, and the typed reason
        // is stored under refund.
        dialogWith(R.id.my_dialog_layout_sure).findViewById(R.id.my_dialog_layout_sure).performClick();
        assertEquals("401", status(paid));
        assertEquals("点错了", order(paid).getAsJsonObject("refund").get("reason").getAsString());
        // back past the paid order to the order tab
        shown(main, MyOrderFragment.class);
        // The app's stack list, in its string form, must be exactly [42, 1] after the refund.
        assertEquals("[42, 1]", com.mivivex.manager.AppService.getInstance().getStackList().toString());
    }
}
