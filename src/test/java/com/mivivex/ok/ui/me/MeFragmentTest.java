/*
 * Covers the member page: pull to refresh reading the member summary from the server, the member
 * QR dialog, the service call and the ETC entry. Each test reaches the member page through
 * fromLaunchToMe. The first test edits the member's server record under the backend lock before
 * refreshing.
 */
package com.mivivex.ok.ui.me;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ui.PSAsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {

    @Test
    public void pullToRefreshShowsTheServersSummaryAndTheQrCode() {
        MainActivity main = fromLaunchToMe();
        MeFragment me = fragment(main, MeFragment.class);
        waitUntil("the login reward", () -> ShadowToast.showedToast("经验值 +10")); // else it may land on the figures below
        synchronized (backend) {
            JsonObject info = backend.store.userByMobile(MOBILE).info;
            info.addProperty("cartType", "3");
            info.addProperty("totalPoints", 420);
            info.addProperty("usablePoints", 75);
            // The server's figures change after the page first loaded, so only the refresh can
            // bring them in.
            info.addProperty("ticketAmount", 0);
        }
        me.refreshLayout.autoRefresh();
        View root = me.getView();
        // cartType "3" shows as the level 3级.
        waitUntil("the new summary", () -> find(root, "3级") != null);
        assertEquals("420", text(root.findViewById(R.id.me_tv_experience_num)).trim());
        assertEquals("75", text(root.findViewById(R.id.me_tv_JinDou_num)).trim());
        assertEquals("0", text(root.findViewById(R.id.me_tv_coupon_num)).trim());
        // With zero coupons the coupon marker is invisible but keeps its space.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.me_tv_coupon_num_icon).getVisibility());

        click(root, R.id.me_tv_code_qr);
        waitUntil("the member QR code", () -> ShadowDialog.getLatestDialog() instanceof PSAsDialog);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.psas_dialog_img);
        // The QR image must be a real bitmap of positive width.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void serviceCallDialsCustomerService() {
        MainActivity main = fromLaunchToMe();
        click(main.getWindow().getDecorView(), "联系客服");
        Intent dial;
        // Other started intents are skipped until the dial intent.
        do {
            dial = shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:96777", dial.getDataString());
    }

    @Test
    public void etcGoesToWeChat() {
        MainActivity main = fromLaunchToMe();
        click(main.getWindow().getDecorView(), "ETC办理");
        FragmentContainerActivity etc = next(main, FragmentContainerActivity.class);
        click(etc.getWindow().getDecorView(), R.id.etc_layout_btn);
        // ETC handling needs WeChat; without it only a toast shows.
        assertEquals("请先安装微信", toast());
    }
}
