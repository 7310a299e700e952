/*
 * Drives the old main screen through the start-up ad, whose "to" value decides which old screen
 * each test lands on, then checks what the user can do there against the backend's store. Each
 * test first calls oldMain and keeps the result in main, which dialed reads started intents from.
 * Waits go through until, so the paused choreographer gets frames as the virtual clock moves.
 * Direct assertions come only after a step that has already waited.
 */
package com.mivivex.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivivex.fragment.circleOfFriends.CircleOfFriendsFragment;
import com.mivivex.fragment.circleOfFriends.NewsInformationFragment;
import com.mivivex.fragment.home.CarHotlineFragment;
import com.mivivex.fragment.home.EtcFragment;
import com.mivivex.fragment.home.HelpFragment;
import com.mivivex.fragment.service.OnlineMallFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.me.OnlineGoodsDetailsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old copies of news, ETC, help and hotlines and the mall, as the start-up ad's "to" opens them on the old main screen. */
public class OldServicesTest extends OldMainScreen {

    /**
     * Set by each test through oldMain before anything else, because dialed reads started
     * activities from it.
     */
    private MainActivity main;


    /** The last dial the app asked for. */
    private String dialed() {
        // getNextStartedActivity takes the oldest start that has not been taken yet off the
        // shadow's queue, so each call uses up one start. A second dial check in the same test
        // therefore sees the next dial, not the first one again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing dialed", intent);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // Returns the whole URI, for example "tel:12122", so callers compare the scheme and the
        // number together.
        return intent.getData().toString();
    }

    @Test
    public void newsOfTheAdWithALike() {
        main = oldMain("7");
        View news = shown(main, CircleOfFriendsFragment.class);
        // Waits for the first tab's content before switching to 车友头条, so the click lands on a
        // loaded screen.
        until("the policy news", () -> shows(news, "节假日小型客车免费通行政策"));
        click(news, "车友头条");
        ViewGroup list = news.findViewById(R.id.friends_news_recycleview);
        until("the news", () -> shows(list, "青山服务区新增充电桩"));
        // Only the children the RecyclerView has laid out are searched, so the headline must be
        // among the visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), "青山服务区新增充电桩") != null) {
                list.getChildAt(i).performClick();
            }
        }
        View article = shown(main, NewsInformationFragment.class);
        WebView page = article.findViewById(R.id.news_information_layout_web);
        // Robolectric never loads the page, so the test calls the client's commit callback itself;
        // the two-second read timer starts from this call.
        shadowOf(page).getWebViewClient().onPageCommitVisible(page, "http://news.example/702.html");
        until("the read's experience", () -> "经验值 +2".equals(toast())); // two seconds on the page
        assertTrue(article.findViewById(R.id.news_information_layout_bttons).isShown());
        click(article, R.id.news_information_good_layout);
        until("the like", () -> {
            synchronized (backend) {
                // The store is read under the backend's lock, because the server thread writes it;
                // a goodAmount of 6 shows the server recorded the like on article 702.
                return backend.store.find("news", "id", "702").get("goodAmount").getAsInt() == 6;
            }
        });
        until("the like shown", () -> "6".equals(text(article.findViewById(R.id.news_information_good)).trim()));
        until("the like's experience", () -> "经验值 +1".equals(toast()));
    }

    @Test
    public void etcOfTheAdNeedsWeChat() {
        main = oldMain("6");
        click(shown(main, EtcFragment.class), "立即办理");
        // There is no wait here, so the toast must already be showing when the click returns.
        assertEquals("请先安装微信", toast());
    }

    @Test
    public void helpOfTheAdCallsAreasAndHotlines() {
        // The location is set before oldMain, so the help screen's first area query already
        // measures distances from this point.
        locateAt(30.59, 114.30);
        main = oldMain("3");
        View help = shown(main, HelpFragment.class);
        until("the areas near", () -> shows(help, "青山服务区") && shows(help, "白沙服务区"));
        ViewGroup areas = help.findViewById(R.id.help_layout_recycleview);
        // Child 0 is the top row, so 青山服务区 coming first shows the list is sorted by distance from
        // the set location.
        assertTrue(text(areas.getChildAt(0)).startsWith("青山服务区")); // nearest first
        areas.getChildAt(0).findViewById(R.id.help_service_area_item_call).performClick();
        assertEquals("tel:027-80001001", dialed());
        click(help, "交警");
        assertEquals("tel:12122", dialed());

        click(help, "车险");
        View hotlines = shown(main, CarHotlineFragment.class);
        until("the hotlines", () -> shows(hotlines, "平安车险"));
        ViewGroup list = hotlines.findViewById(R.id.car_hotline_layout_recycler);
        // Child 1 is the second hotline. Its call button opens a confirm dialog and does not dial
        // until 拨打 is clicked.
        list.getChildAt(1).findViewById(R.id.car_hotline_item_call_button).performClick();
        click(dialog(), "拨打");
        assertEquals("tel:95511", dialed());
    }

    @Test
    public void mallOfTheAdOpensTheGoods() {
        main = oldMain("8");
        View mall = shown(main, OnlineMallFragment.class);
        until("the goods", () -> shows(mall, "矿泉水"));
        assertTrue(shows(mall, "300")); // the member's jindou
        ViewGroup goods = (ViewGroup) find(mall, "矿泉水").getParent();
        // Climbs from the goods name's text view to the nearest ancestor that holds the buy
        // button, which is that goods' item.
        while (goods.findViewById(R.id.mall_info_item_layout_btn) == null) {
            goods = (ViewGroup) goods.getParent();
        }
        click(goods, R.id.mall_info_item_layout_btn);
        FragmentContainerActivity details = next(main, FragmentContainerActivity.class);
        // The details screen receives the goods id as a serializable extra, here "601", which
        // identifies the goods that was tapped.
        assertEquals("601", details.getIntent().getSerializableExtra("FragmentContainerObject"));
        assertNotNull(fragment(details, OnlineGoodsDetailsFragment.class));
    }
}
