package com.mivivex.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.AdActivity;
import com.mivivex.main.LaunchActivity;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the old main screen (com.mivivex.main.MainActivity), reached as the app
 * reaches it: LaunchActivity with a saved login, the server's start-up ad, then AdActivity.
 */
public abstract class OldMainScreen extends AppTest {

    /**
     * The old home tab swings its ad icon for ever (AdAnimator); Robolectric would run that endless
     * animation inside one looper idle, so frames come only as the clock moves (see until).
     */
    @Before
    public void framesAsTheClockMoves() {
        ShadowChoreographer.setPaused(true);
    }

    /** The old main screen of MOBILE through the start-up ad: tapped (opens the ad's "to") or, with to null, skipped. */
    protected MainActivity oldMain(String to) {
        signIn(MOBILE);
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "1");
        ad.addProperty("title", "开屏");
        ad.addProperty("img", "http://img.example/ad.png");
        ad.addProperty("to", to == null ? "" : to);
        ad.addProperty("hrefUrl", "");
        synchronized (backend) {
            backend.store.add("startAds", ad);
        }
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        AdActivity adScreen = waitForNext(launch, AdActivity.class);
        click(adScreen.getWindow().getDecorView(), to == null ? R.id.ad_skip : R.id.ad_img);
        return next(adScreen, MainActivity.class);
    }

    /** The view of the old tree's screen of that class, once it shows. */
    protected static View shown(MainActivity main, Class<? extends android.support.v4.app.Fragment> type) {
        until(type.getSimpleName(), () -> fragment(main, type) != null && fragment(main, type).getView() != null
                && fragment(main, type).getView().isShown());
        return fragment(main, type).getView();
    }

    /** The device is at the place, and the app may ask where it is. */
    protected static void locateAt(double lat, double lng) {
        AppTest.locateAt(lat, lng);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Like waitUntil, but frames are drawn too: the clock moves on a frame at a time. */
    protected static void until(String what, BooleanSupplier condition) {
        waitUntil(what, condition, 17);
    }

    /** The page a TipDialog (agreement, rules) shows, once it is the latest dialog. */
    protected static String tipDialogPage() {
        if (!(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.mivivex.ui.TipDialog)) {
            return "";
        }
        android.webkit.WebView page = dialog().findViewById(R.id.tip_dialog_web_view);
        return shadowOf(page).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /** Whether the tree shows the text (a view of exactly that text). */
    protected static boolean shows(View root, String label) {
        return find(root, label) != null;
    }
}
