/*
 * Drives the launch screen through each of its exits under Robolectric. Each test prepares the
 * shared backend and any saved login through the AppTest helpers, starts LaunchActivity, and lets
 * the clock run five seconds with advance. It then checks which activity the launch screen started
 * next and with which extras. Guide and ad records are put into the backend store before the
 * start, so the launch screen's request finds them. The guide and ad tests then tap through to the
 * old main screen and check the extras it is started with.
 */
package com.mivivex.main;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.util.Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends AppTest {

    /**
     * Builds one guide or start-up ad record as the backend store holds it: img is the picture, to
     * is the entry type and hrefUrl is the link. The fixed startTime is the value the guide test
     * later expects to find in shared preferences.
     */
    private static JsonObject ad(String img, String to, String hrefUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "1");
        ad.addProperty("title", "春节");
        ad.addProperty("img", img);
        ad.addProperty("to", to);
        ad.addProperty("hrefUrl", hrefUrl);
        ad.addProperty("startTime", "20261201000000");
        return ad;
    }

    @Test
    public void withoutTokenGoesToLogin() {
        LaunchActivity launch = start(LaunchActivity.class);
        // Five seconds of clock is the launch screen's wait; every test here advances that much
        // before looking for the next activity.
        advance(5000);
        LogInActivity login = waitForNext(launch, LogInActivity.class);
        // The default of false makes the assertion fail when the extra is missing, not only when
        // it is false.
        assertTrue(login.getIntent().getBooleanExtra("is_need_log_in", false));
    }

    @Test
    public void savedTokenGoesToMainScreenWithTheMember() {
        signIn(MOBILE);
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        com.mivivex.ok.ui.MainActivity main = waitForNext(launch, com.mivivex.ok.ui.MainActivity.class);
        // Here the default is true, so the test only passes when the extra is present and set to
        // false.
        assertFalse(main.getIntent().getBooleanExtra("is_need_log_in", true));
        assertEquals(MOBILE, AppBase.getInstance().getUserInfoBean().getPhone());
    }

    @Test
    public void unknownTokenMustLogIn() {
        signIn(MOBILE);
        backend.reset(); // the server no longer knows the saved token: 1010
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        waitForNext(launch, LogInActivity.class);
    }

    @Test
    public void leavesOnlyAfterTheFiveSecondWait() throws InterruptedException {
        LaunchActivity launch = start(LaunchActivity.class);
        // Real time runs for 1.5 s while only the main looper is idled, so network replies are
        // handled but no delayed message comes due.
        long end = System.currentTimeMillis() + 1500; // the network answers, the clock stands still
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Nothing has been started yet, which shows the launch screen waits for the clock rather
        // than for the reply.
        assertNull(shadowOf(launch).peekNextStartedActivity());
        advance(5000);
        waitForNext(launch, LogInActivity.class);
    }

    @Test
    public void guideShownOnceThenOldMainScreen() {
        // Every store access in these tests holds the backend's lock, and this write does too.
        synchronized (backend) {
            backend.store.add("guideAds", ad("http://img.example/g1.png", "1", ""));
        }
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        GuideActivity guide = waitForNext(launch, GuideActivity.class);
        assertEquals(1, guide.getIntent().getParcelableArrayListExtra(LaunchActivity.GUODE_IMGS).size());
        // The saved start time is what the second start below relies on to skip the guide.
        assertEquals("20261201000000", Util.getSharedPreferences(guide).getString("load_guide_start_time", null));

        click(guide.getWindow().getDecorView(), R.id.guide_enter);
        Intent main = shadowOf(guide).getNextStartedActivity();
        // Entering from the guide opens the old main screen in this package, not
        // ok.ui.MainActivity, and it still needs a login because no token was saved.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_need_log_in", false));

        // the same guide is not shown on the next start
        LaunchActivity again = start(LaunchActivity.class);
        advance(5000);
        // With no token and the guide already seen, the second start goes straight to login.
        waitForNext(again, LogInActivity.class);
    }

    @Test
    public void adIsShownAndATapForwardsItsLink() {
        synchronized (backend) {
            backend.store.add("startAds", ad("http://img.example/ad.png", "0", "http://ad.example/spring"));
        }
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        AdActivity adScreen = waitForNext(launch, AdActivity.class);
        assertEquals("http://img.example/ad.png", adScreen.getIntent().getStringExtra("ad_img"));

        click(adScreen.getWindow().getDecorView(), R.id.ad_img);
        Intent main = shadowOf(adScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://ad.example/spring", main.getStringExtra("ad_url"));
        // The ad's to value of "0" is passed on unchanged as enter_type.
        assertEquals("0", main.getStringExtra("enter_type"));
    }

    @Test
    public void adSkippedForwardsNoLink() {
        synchronized (backend) {
            backend.store.add("startAds", ad("http://img.example/ad.png", "0", "http://ad.example/spring"));
        }
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        AdActivity adScreen = waitForNext(launch, AdActivity.class);
        click(adScreen.getWindow().getDecorView(), R.id.ad_skip);
        Intent main = shadowOf(adScreen).getNextStartedActivity();
        // Skipping the ad sends no link, so the main screen has no page to open.
        assertNull(main.getStringExtra("ad_url"));
    }
}
