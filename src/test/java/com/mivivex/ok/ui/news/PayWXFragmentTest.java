package com.mivivex.ok.ui.news;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying a shop a typed amount (the pay screen of a pay code or of a shop with payType 1). */
public class PayWXFragmentTest extends AppTest {

    @Test
    public void typedAmountBecomesAnUnpaidOrderOfTheShop() {
        // LaunchActivity has restored the member's token into VipInfo, which this screen uses
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
        FragmentContainerActivity pay = container(61, "1002");
        View root = pay.getWindow().getDecorView();
        waitUntil("the shop", () -> find(root, "北区便利店") != null);
        assertTrue(text(root), text(root).contains("青山服务区\n北区便利店\n"));
        EditText amount = pay.findViewById(R.id.pay_wx_edit);
        Button commit = pay.findViewById(R.id.pay_wx_commit_button);

        assertFalse("an empty amount can't be paid", commit.isEnabled());
        commit.performClick();
        assertEquals("请填写支付金额", toast());

        // the server refuses a zero amount; nothing is made
        amount.setText("0");
        assertTrue(commit.isEnabled());
        tapAfterAWhile(commit);
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交失败，请重试", toast());
        synchronized (backend) {
            assertTrue(backend.store.list("orders").isEmpty());
        }

        amount.setText("25.5");
        tapAfterAWhile(commit);
        waitUntil("the order", () -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = theOrderSaved();
        assertEquals("101", order.get("status").getAsString());
        assertEquals("25.5", order.get("payPrice").getAsString());
        assertEquals("北区便利店", order.get("shopName").getAsString());
        assertEquals("青山服务区", order.get("serviceName").getAsString());
        assertEquals(MOBILE, order.get("mobile").getAsString());
    }

    /** The button drops a second tap within 500 ms. */
    private static void tapAfterAWhile(View button) {
        sleepPastDoubleClick();
        button.performClick();
    }
}
