/*
 * Checks the old home tab and the service tab beside it on the old main screen, reached through
 * oldMain of OldMainBase, against data the backend store holds or that a test adds before the
 * start. The home test walks the dialogs the tab shows one after another: two intro tips, the
 * agreement, and then the surprise dialog. The layer-ad test writes the preferences that the home
 * test's clicks store, so the tips and agreement are skipped and only ads pop up. Store changes
 * are made under the backend's lock, since the server thread reads the store too.
 */
package com.mivivex.fragment.home;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mivivex.fragment.order.ShopFragment;
import com.mivivex.fragment.service.ServiceFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.main.OldMainBase;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home tab (and the service tab beside it) of the old main screen. */
public class HomeFragmentTest extends OldMainBase {

    @Test
    public void homeShowsTheMemberTipsAgreementAndTheNearestSurprise() {
        // Added before oldMain, so the home tab's first load already finds this order for the
        // last-order line.
        addOrder("201", 4);
        MainActivity main = oldMain();
        View home = root(shown(main, HomeFragment.class));
        // The name line shows the member's phone with its middle four digits masked.
        await("the member", () -> "138****0000".equals(text(home, R.id.home_layout_name)));
        await("the last order", () -> "青山服务区20元，已优惠4元".equals(text(home, R.id.home_layout_order_info)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_bottom_tip).getVisibility());
        // two notices nobody read yet
        assertEquals(R.drawable.bg_home_msg_have, shadowOf(((ImageView) home.findViewById(R.id.home_layout_msg)).getDrawable()).getCreatedFromResId());
        await("the member QR code", () -> ((ImageView) home.findViewById(R.id.home_layout_qr_code)).getDrawable() != null);

        // the two intro tips, then the agreement, then the surprise of 青山服务区, one after another
        dialogWith(R.id.home_tip_layout).findViewById(R.id.home_tip_layout).performClick();
        // Closing the second tip goes through the same home_tip_layout id as the first, although
        // this dialog is found by its list view.
        dialogWith(R.id.home_tip_layout_lv).findViewById(R.id.home_tip_layout).performClick();
        // Closing both tips stores home_introduction. The layer-ad test sets the same flag itself
        // to skip the tips.
        assertTrue(Util.getSharedPreferences(main).getBoolean("home_introduction", false));
        dialogWith(R.id.tip_dialog_sure).findViewById(R.id.tip_dialog_sure).performClick();
        // Accepting the agreement stores this start string. The layer-ad test writes the same
        // value to skip the agreement.
        assertEquals("20260101000000", Util.getSharedPreferences(main).getString("load_logi_in_agreement_start_time", null));
        Dialog surprise = dialogWith(R.id.ad_layout_2);
        assertEquals(View.VISIBLE, surprise.findViewById(R.id.ad_layout_2).getVisibility());
        assertEquals("青山服务区(北区)", text(surprise.getWindow().getDecorView(), R.id.ad_layout_title_2));
        View dialogRoot = surprise.getWindow().getDecorView();
        await("the shops", () -> find(dialogRoot, "北区便利店") != null);
        assertNotNull(find(dialogRoot, "10"));   // 青山面馆's cheapest: 热干面 12, members 10
        click(dialogRoot, "青山面馆");

        View shop = root(shown(main, ShopFragment.class));
        await("the shop's name", () -> "青山面馆".equals(text(shop, R.id.shop_layout_title)));
        // The stack list reads [35, 1] once the shop is open. It reads differently if another
        // screen is pushed on the way.
        assertEquals("[35, 1]", com.mivivex.manager.AppService.getInstance().getStackList().toString());
    }

    @Test
    public void aLayerAdKeepsTheAreaAdForTheAdImageWhichOffersEtcWithoutOpenShops() {
        // Every shop is closed and a layer ad is added, all under the backend's lock because the
        // server thread reads these lists.
        synchronized (backend) {
            for (JsonObject shop : backend.store.list("shops")) {
                shop.addProperty("shiFouYinYe", false);
            }
            JsonObject layer = new JsonObject();
            layer.addProperty("img", "http://img.example/layer.png");
            layer.addProperty("to", "7");
            layer.addProperty("hrefUrl", "");
            backend.store.add("layerAds", layer);
        }
        // Written with commit before oldMain, so the tab reads both values on its first start and
        // shows neither the tips nor the agreement.
        Util.getSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("home_introduction", true).putString("load_logi_in_agreement_start_time", "20260101000000").commit();
        MainActivity main = oldMain();
        View home = root(shown(main, HomeFragment.class));
        // one ad pops up by itself: the layer ad; the area's ad waits for the ad image
        Dialog layer = dialogWith(R.id.psas_dialog_cancel);
        layer.findViewById(R.id.psas_dialog_cancel).performClick();
        // The clock moves 2000 ms so any dialog queued behind the closed layer ad has time to
        // appear; the latest dialog still being the hidden layer shows none did.
        elapse(2000);
        assertTrue(ShadowDialog.getLatestDialog() == layer && !layer.isShowing());

        // the ad image shows the area's ad once it has come
        await("the area's ad", () -> {
            // The click is repeated inside the wait because the area's ad arrives from the network
            // after the tab shows, and an earlier click has nothing to show.
            home.findViewById(R.id.home_layout_ad_img).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.etc_ad_layout) != null;
        });
        Dialog etc = dialogWith(R.id.etc_ad_layout);
        etc.findViewById(R.id.etc_ad_layout).performClick();
        // With every shop closed, the area's ad offers ETC, and tapping it opens EtcFragment.
        shown(main, EtcFragment.class);
    }

    @Test
    public void serviceTabShowsTheFixedFunctionsTheBannerAndTheAds() {
        MainActivity main = oldMain();
        // The bottom bar's cof item switches to the service tab.
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_cof);
        View service = root(shown(main, ServiceFragment.class));
        await("the functions", () -> find(service, "救援") != null);
        // only the types the tab knows (2 充电, 3 路况, 4 救援)
        assertEquals(null, find(service, "加油"));
        assertNotNull(find(service, "充电"));
        android.view.ViewGroup ads = service.findViewById(R.id.service_layout_ad_banner);
        await("the ads", () -> ads.getVisibility() == View.VISIBLE);
        // The banner's pager holds 3 pages once the server's banner data has come.
        await("the banner", () -> findPager(service.findViewById(R.id.service_layout_banner)).getAdapter().getCount() == 3);
        assertEquals("[24, 1]", com.mivivex.manager.AppService.getInstance().getStackList().toString());

        // the ETC ad (to "6") opens the ETC screen
        android.support.v4.view.ViewPager pages = findPager(ads);
        // The pager adds children only after it lays out its pages, so this wait must come before
        // getChildAt(0).
        await("the ad pages", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        shown(main, EtcFragment.class);
    }

    /**
     * Depth-first search that returns the first ViewPager found, the view itself included, or null
     * when the tree has none.
     */
    private static android.support.v4.view.ViewPager findPager(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager p = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
