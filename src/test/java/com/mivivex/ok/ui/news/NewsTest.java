/*
 * Robolectric tests of the news list and article screens against the test backend. They cover
 * reading, liking and collecting an article with the counts on screen and on the server, links
 * opening in the browser, a like without login, a refused page of the list being asked for again,
 * and late answers after a screen was left. news and marks read the backend's store under its
 * lock. openArticle returns only once the server's like count is on screen, and later clicks rely
 * on that state. The late-answer tests hold a request with a latch, leave the screen, then release
 * the request.
 */
package com.mivivex.ok.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    /** The Me tab of the main screen, once the pager has moved to it. */
    private static View meTab(MainActivity main) {
        View root = main.getWindow().getDecorView();
        click(root, R.id.bottom_navigation_layout_my);
        advance(1000);
        return root;
    }

    private static JsonObject news(String id) {
        synchronized (backend) {
            // deepCopy lets a caller change the returned object without touching the stored news;
            // the refused-page test turns such copies of 701 into new items.
            return backend.store.find("news", "id", id).deepCopy();
        }
    }

    private static int marks(String list) {
        synchronized (backend) {
            // Counts the records of a named store list under the backend's lock.
            return backend.store.list(list).size();
        }
    }

    /** The article screen once the server's counts are shown. */
    private static FragmentContainerActivity openArticle(FragmentContainerActivity list, String title, String good) {
        click(list.getWindow().getDecorView(), title);
        FragmentContainerActivity article = next(list, FragmentContainerActivity.class);
        TextView goodView = article.findViewById(R.id.news_information_good);
        // contentEquals compares the expected string with the view's CharSequence; the text
        // differs until the server's counts arrive, so later clicks act on the server's state.
        waitUntil("the article's counts", () -> good.contentEquals(goodView.getText()));
        return article;
    }

    @Test
    public void readsLikesAndCollectsANewsFromMe() throws InterruptedException {
        MainActivity main = fromLaunch();
        click(meTab(main), "热点资讯");
        FragmentContainerActivity list = next(main, FragmentContainerActivity.class);
        View l = list.getWindow().getDecorView();
        waitUntil("both tabs' lists", () -> find(l, "春运高速出行提示") != null && find(l, "节假日小型客车免费通行政策") != null);
        assertTrue(text(l).contains("阅读96"));

        FragmentContainerActivity article = openArticle(list, "青山服务区新增充电桩", "5");
        // Opening the article added one hit on the server: the list showed 96 reads, and 97 are
        // stored.
        assertEquals(97, news("702").get("hitAmount").getAsInt());
        // the page shows: after two seconds the reading earns experience
        WebView web = article.findViewById(R.id.news_information_layout_web);
        // Telling the client the page is visible starts the two-second wait, and advance moves the
        // clock past it.
        shadowOf(web).getWebViewClient().onPageCommitVisible(web, "http://news.example/702.html");
        advance(2000);
        waitUntil("the reading reward", () -> String.valueOf(toast()).startsWith("经验值 +"));

        // The toast count is taken before the clicks, so the wait below needs a toast shown after
        // them rather than the reading reward's.
        int toasts = ShadowToast.shownToastCount();
        click(article.getWindow().getDecorView(), R.id.news_information_good_layout);
        click(article.getWindow().getDecorView(), R.id.news_information_mark_layout);
        // The shown like and collect counts change at once, 5 to 6 and 1 to 2, before the server
        // has stored either.
        assertEquals("6", text(article.findViewById(R.id.news_information_good)).trim());
        assertEquals("2", text(article.findViewById(R.id.news_information_mark)).trim());
        waitUntil("the like and collect on the server", () -> marks("newsGoods") == 1 && marks("newsCollects") == 1);
        waitUntil("the like's reward", () -> ShadowToast.shownToastCount() > toasts && toast().startsWith("经验值 +"));
        assertEquals(6, news("702").get("goodAmount").getAsInt());
        assertEquals(2, news("702").get("collectAmount").getAsInt());

        // opened again, the screen knows it is liked: a click takes the like back
        Thread.sleep(550); // the list takes one click in 500 ms
        // The article is opened again from the same list, now expecting 6 likes from the server.
        FragmentContainerActivity again = openArticle(list, "青山服务区新增充电桩", "6");
        TextView good = again.findViewById(R.id.news_information_good);
        // The left compound drawable (index 0) being created from good_check shows that the screen
        // loaded the liked state.
        waitUntil("the liked mark", () -> shadowOf(good.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.good_check);
        click(again.getWindow().getDecorView(), R.id.news_information_good_layout);
        // Taking the like back lowers the shown count to 5 at once, and the server then drops the
        // newsGoods record while the collect stays.
        assertEquals("5", text(again.findViewById(R.id.news_information_good)).trim());
        waitUntil("the like taken back", () -> marks("newsGoods") == 0);
        assertEquals(5, news("702").get("goodAmount").getAsInt());
        assertEquals(1, marks("newsCollects"));
        synchronized (backend) {
            // The collect still counts in the member's collectionNews points.
            assertEquals(1, backend.store.userByMobile(MOBILE).points("collectionNews"));
        }
    }

    @Test
    public void homeMarqueeOpensTheNewsAndLinksGoToTheBrowser() {
        MainActivity main = fromLaunch();
        View root = main.getWindow().getDecorView();
        waitUntil("the marquee", () -> find(root, "青山服务区新增充电桩") != null);
        click(root, "青山服务区新增充电桩");
        FragmentContainerActivity article = next(main, FragmentContainerActivity.class);
        TextView mark = article.findViewById(R.id.news_information_mark);
        waitUntil("the article's counts", () -> "1".contentEquals(mark.getText()));
        // Opening from the marquee also counts a hit, which raises 96 to 97.
        assertEquals(97, news("702").get("hitAmount").getAsInt());

        // a link in the page goes to the system's browser, not into the page view
        WebView web = article.findViewById(R.id.news_information_layout_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the WebView does not load the URL itself; the screen starts an ACTION_VIEW
        // intent with the link instead.
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://news.example/more.html")));
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/more.html", browser.getDataString());
    }

    /** A like with no login leads to the login screen and sends nothing. */
    @Test
    public void likeWithoutLoginGoesToLogin() {
        // The holder carries the counts the screen starts from: 12 likes and 3 collects.
        NewsInfoHolder holder = new NewsInfoHolder.Builder().id("701").title("春运高速出行提示")
                .approval("12").mark("3").url("http://news.example/701.html").build();
        FragmentContainerActivity article = container(28, holder);
        click(article.getWindow().getDecorView(), R.id.news_information_good_layout);
        next(article, LogInActivity.class);
        // The server's like count is still 12, so no like was sent.
        assertEquals(12, news("701").get("goodAmount").getAsInt());
    }

    /** A page of news that the server refused is asked for again by the next pull, not passed over. */
    @Test
    public void aRefusedPageOfNewsIsAskedForAgain() {
        synchronized (backend) {
            // 25 copies of 701 get ids 801 to 825, titles 路况快讯1 to 路况快讯25 and November dates, so
            // the list needs more than one page.
            for (int i = 1; i <= 25; i++) {
                JsonObject n = news("701");
                n.addProperty("id", String.valueOf(800 + i));
                n.addProperty("title", "路况快讯" + i);
                n.addProperty("publishTime", String.format("2026-11-%02d 08:00:00", i));
                backend.store.add("news", n);
            }
        }
        NewsFragment news = fragment(container(2, null), NewsFragment.class);
        // The first page holds 20 items.
        waitUntil("the first page", () -> news.mRecyclerView.getAdapter() != null && news.mRecyclerView.getAdapter().getItemCount() == 20);
        // Scrolling to the last of them lets the upward drag below start loading more.
        news.mRecyclerView.scrollToPosition(19);
        advance(100);
        // The next list request fails, so the first load-more is refused and the layout returns to
        // the None state.
        failNext("v1/news/list");
        drag(news.mSmartRefreshLayout, -400);
        waitUntil("the refusal", () -> news.mSmartRefreshLayout.getState() == RefreshState.None);
        drag(news.mSmartRefreshLayout, -400);
        // 27 items (20 + 7) means the second drag fetched the page that was refused, not the one
        // after it.
        waitUntil("the second page", () -> news.mRecyclerView.getAdapter().getItemCount() == 27);
    }

    /** Answers that come after the news list or an article was left change nothing and crash nothing. */
    @Test
    public void answersAfterTheNewsScreensWereLeftAreDropped() throws InterruptedException {
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
        // Answers to news list requests wait on this latch until countDown, so the list screen can
        // be left while its request is open.
        CountDownLatch lists = hold("v1/news/list");
        FragmentContainerActivity list = container(2, null);
        // A busy backend shows that the request reached it before the screen is left.
        waitUntil("the list asked for", () -> !backend.idle());
        leave(list);
        lists.countDown();
        // The test passes if the late answer, delivered after leave, throws nothing.
        settle();

        // The same sequence is repeated for the article's getHandlers request.
        CountDownLatch marks = hold("v1/news/getHandlers");
        FragmentContainerActivity article = container(28, new NewsInfoHolder.Builder().id("701").title("春运高速出行提示")
                .approval("12").mark("3").url("http://news.example/701.html").build());
        waitUntil("the marks asked for", () -> !backend.idle());
        leave(article);
        marks.countDown();
        settle();
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no headers; the client reads the link through
        // getUrl.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
