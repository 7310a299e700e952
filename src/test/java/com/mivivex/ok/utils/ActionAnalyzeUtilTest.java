/*
 * Checks where ActionAnalyzeUtil.doAction sends a banner tap for each value of its "to" field.
 * Each tap builds a BannerListBean from JSON with a link and a place and runs doAction on a bare
 * AppCompatActivity. It then pops the next started intent, so each check sees only its own start,
 * or null when nothing started. screen() reduces an intent to its class name or, for
 * FragmentContainerActivity, to "FCA" with its type and object extras.
 */
package com.mivivex.ok.utils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mivivex.AppTest;
import com.mivivex.main.WebActivity;
import com.mivivex.manager.AppService;
import com.mivivex.map.MapActivity;
import com.mivivex.ok.libs.banner.BannerListBean;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActionAnalyzeUtilTest extends AppTest {

    private AppCompatActivity activity;

    /** What tapping a banner (or the layer ad) of that type starts, or null. */
    private Intent tap(String to, String hrefUrl, double lng, double lat) {
        // %s writes the doubles through Double.toString, so 0 becomes 0.0 and 114.3 stays 114.3 in
        // the JSON.
        BannerListBean banner = new Gson().fromJson(String.format(java.util.Locale.US,
                "{\"to\":\"%s\",\"hrefUrl\":\"%s\",\"lng\":%s,\"lat\":%s}", to, hrefUrl, lng, lat), BannerListBean.class);
        ActionAnalyzeUtil.doAction(activity, banner);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent tap(String to) {
        return tap(to, "", 0, 0);
    }

    private static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        // A missing type extra prints -1 and a missing object prints null, e.g. "FCA 50 null" for
        // a screen opened without an object.
        return name.equals(FragmentContainerActivity.class.getName())
                ? "FCA " + intent.getIntExtra("FragmentContainerType", -1) + " " + intent.getSerializableExtra("FragmentContainerObject")
                : name;
    }

    @Test
    public void routesEachTypeToItsScreen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The token is read rather than set, so the URL checks hold whatever token the member has.
        String token = AppService.getInstance().getVipInfo().getToken();
        // 0: a web ad page with the member's token, and the place when the ad has one; none without a link
        Intent web = tap("0", "http://ad.example/a", 0, 0);
        assertEquals(WebActivity.class.getName(), screen(web));
        // With lng and lat both 0 nothing follows the token: a zero place counts as none.
        assertEquals("http://ad.example/a?token=" + token, web.getDataString());
        assertEquals("http://ad.example/a?token=" + token + "&lng=114.3&lat=30.5", tap("0", "http://ad.example/a", 114.3, 30.5).getDataString());
        assertNull(tap("0"));
        assertEquals(MapActivity.class.getName(), screen(tap("2")));
        assertEquals(HelpActivity.class.getName(), screen(tap("3")));
        assertEquals("FCA 33 1", screen(tap("4"))); // rate a service area
        assertNull(tap("5"));
        assertEquals("FCA 50 null", screen(tap("6")));
        assertEquals("FCA 2 null", screen(tap("7")));
        assertEquals("FCA 52 null", screen(tap("8")));
        assertNull(tap("1"));
        assertNull(tap("9"));
    }
}
