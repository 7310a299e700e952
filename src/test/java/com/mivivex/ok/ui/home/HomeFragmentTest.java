/*
 * Tests the home tab after sign-in with a saved service area. The first test seeds a layer ad and
 * waits until every part has loaded. It then checks each part's content and where each tap leads,
 * reading started intents one at a time and in order. The second test empties the banner, news and
 * label lists, saves an area the server does not know, and checks that each part hides. The
 * helpers return the next started intent (failing when there is none), its FragmentContainerType
 * extra (-1 when absent), and the first shown dialog of a given class.
 */
package com.mivivex.ok.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.AppBase;
import com.mivivex.main.WebActivity;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.home.adapter.HomeSpecialOfferAdapter;
import com.mivivex.ok.ui.home.adapter.HomeStorefrontAdapter;
import com.mivivex.ok.ui.home.bean.NewRecommendationBean;
import com.mivivex.ok.ui.home.bean.StoreRecommendationBean;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ui.PSAsDialog;
import com.mivivex.ui.TipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    /** The area and side a member chose before, as AreaBaseFragment saves them. */
    static void chosen(int areaId, int sideId, String name) {
        SPUtils.putInt("mBusinessIdA", areaId);
        SPUtils.putInt("mBusinessIdB", sideId);
        SPUtils.putString("mBusinessName", name);
    }

    private static Intent started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    private static int type(Intent intent) {
        return intent.getIntExtra("FragmentContainerType", -1);
    }

    /**
     * Returns the first dialog ever shown of that class, whether or not it still shows, or null
     * when none was.
     */
    private static <T> T shown(Class<T> type) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsTheChosenAreaAndOpensWhatIsTapped() {
        JsonObject layerAd = new JsonObject();
        layerAd.addProperty("img", "http://img.example/layer.jpg");
        layerAd.addProperty("to", "7");
        // The layer ad is added under the backend lock; its to value 7 is the action checked
        // further down as opening container type 2.
        synchronized (backend) {
            backend.store.add("layerAds", layerAd);
        }
        chosen(1, 101, "青山服务区 北区");
        MainActivity main = fromLaunch();
        String token = AppBase.getInstance().getToken();
        HomeFragment home = fragment(main, HomeFragment.class);
        // The parts load independently, so one wait covers them all: three offers, four labels,
        // three banner pages, the visible header and badge, and both dialogs.
        waitUntil("the home page", () -> home.fragmentHomeSpecialOfferRv.getAdapter().getItemCount() == 3
                && home.homeServiceAreaLayout.getVisibility() == View.VISIBLE
                && home.titleHomeRightTv.getVisibility() == View.VISIBLE
                && home.fragmentHomeLabelRv.getAdapter().getItemCount() == 4
                && ((ViewPager) home.bannerView.getChildAt(0)).getAdapter().getCount() == 3
                && shown(PSAsDialog.class) != null && shown(TipDialog.class) != null);
        assertNull("an area is saved: no choice screen", shadowOf(main).getNextStartedActivity());
        assertEquals("青山服务区 北区", home.titleHomeLeftTv.getText().toString());
        assertEquals("青山服务区", home.homeServiceAreaName.getText().toString());
        assertEquals("2", home.titleHomeRightTv.getText().toString()); // two unread messages
        // the marquee: the newest news first
        assertEquals(3, home.marqueeViewFlipper.getChildCount());
        assertEquals("青山服务区新增充电桩", text(home.marqueeViewFlipper.getChildAt(0)).trim());
        // the stores of the side 北区 (best sellers first), and their recommended goods as offers
        List<String> stores = new ArrayList<>();
        for (StoreRecommendationBean s : ((HomeStorefrontAdapter) home.fragmentHomeStorefrontRv.getAdapter()).getData()) {
            stores.add(s.getBusinessName());
        }
        assertEquals("[青山面馆, 北区便利店]", stores.toString());
        assertEquals("矿泉水", ((HomeSpecialOfferAdapter) home.fragmentHomeSpecialOfferRv.getAdapter()).getData().get(2).getItemName());

        // the notice, once confirmed, is kept as seen up to its start time
        shown(TipDialog.class).findViewById(R.id.tip_dialog_sure).performClick();
        assertEquals("20260101000000", SPUtils.getString("load_logi_in_agreement_start_time", null));
        // the layer ad's image runs its action (type 7: hot news)
        shown(PSAsDialog.class).findViewById(R.id.psas_dialog_img).performClick();
        assertEquals(2, type(started(main)));
        // the banner's first page is a web ad (type 0): the page opens with the member's token
        ((ViewPager) home.bannerView.getChildAt(0)).getChildAt(0).performClick();
        // The token, read right after launch, is appended to the ad's address as a query
        // parameter.
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/food.html?token=" + token, web.getDataString());
        // Starting the WebActivity with that intent checks that the page loads exactly that URL,
        // token included.
        WebActivity page = start(WebActivity.class, web);
        assertEquals(web.getDataString(), shadowOf((android.webkit.WebView) page.findViewById(com.mivivex.ok.R.id.web_view)).getLastLoadedUrl());
        // a hot news item opens it
        home.marqueeViewFlipper.getChildAt(0).performClick();
        Intent news = started(main);
        assertEquals(28, type(news));
        assertEquals("702", ((NewRecommendationBean) news.getSerializableExtra("FragmentContainerObject")).getId());
        // a store, and an offer, open their shop
        home.fragmentHomeStorefrontRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Storefront row 0 is 青山面馆, so it opens shop 1001.
        assertEquals("1001", started(main).getStringExtra("ShopDetailsActivity"));
        // Offer 2 may lie off screen; scrolling to it and forcing a measure and a 2000 by 400
        // layout binds a holder at position 2, without which findViewHolderForAdapterPosition
        // returns null.
        home.fragmentHomeSpecialOfferRv.scrollToPosition(2);
        home.fragmentHomeSpecialOfferRv.measure(0, 0);
        home.fragmentHomeSpecialOfferRv.layout(0, 0, 2000, 400);
        home.fragmentHomeSpecialOfferRv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("1002", started(main).getStringExtra("ShopDetailsActivity"));
        // the bell opens the messages
        click(home.getView(), R.id.title_home_right_li);
        assertEquals(56, type(started(main)));
    }

    @Test
    public void emptyListsHideTheirPartsAndAnUnknownAreaHidesTheHeader() {
        synchronized (backend) {
            // Empty arrays seeded under the lock make the banner, news and label lists come back
            // with nothing.
            for (String list : new String[]{"banners", "news", "homeLabels"}) {
                backend.store.seed.add(list, new JsonArray());
            }
        }
        chosen(9, 901, "旧服务区 东区"); // no longer on the server: areaDetail answers 400
        JsonObject loginExp = new JsonObject(); // today's login reward is given: its toast stays away
        loginExp.addProperty("mobile", MOBILE);
        loginExp.addProperty("typeName", "登录奖励");
        // Store.now stamps the reward with the current time and month, so it counts as today's.
        loginExp.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        loginExp.addProperty("month", Store.now("yyyy-MM"));
        synchronized (backend) {
            backend.store.add("expLedger", loginExp);
        }
        MainActivity main = loggedInMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        // The hides and the toast are awaited together, since each part hides when its own answer
        // arrives.
        waitUntil("the parts hidden", () -> home.bannerView.getVisibility() == View.GONE
                && home.fragmentHomeLabelRv.getVisibility() == View.GONE
                && home.fragmentHomeSpecialOfferRv.getVisibility() == View.GONE
                && "服务区不存在".equals(toast()));
        assertEquals(View.GONE, home.marqueeViewFlipper.getVisibility());
        assertEquals(View.GONE, home.fragmentHomeStorefrontName.getVisibility());
        assertEquals(View.GONE, home.homeServiceAreaLayout.getVisibility());
        // The header still shows the saved name although the server rejects the area.
        assertEquals("旧服务区 东区", home.titleHomeLeftTv.getText().toString());
        // No layer ad was seeded here, so no PSAsDialog appears.
        assertNull("no layer ad", shown(PSAsDialog.class));
    }
}
