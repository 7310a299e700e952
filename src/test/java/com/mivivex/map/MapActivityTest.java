/*
 * Drives the service-area map screen against the test backend. A faked device position is set, and
 * the screen is opened either from the Me tab or directly. Each test waits for the search progress
 * dialog to close before it checks the markers, their order and the list text. The tests share the
 * map, titles and searching helpers. titles keeps the order the map returns the markers in, so
 * each asserted list fixes both which areas were found and their order by distance.
 */
package com.mivivex.map;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.me.MeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTest {

    @Test
    public void meShowsTheAreasNearYouOnTheMap() {
        // This position is where the Me tab's search starts from; the expected order below (青山
        // first, then 白沙 at 16.5 km, then 龙泉) follows from it.
        locateAt(30.5928, 114.3055); // 青山服务区
        MainActivity main = loggedInMain();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        View me = fragment(main, MeFragment.class).getView();
        waitUntil("the Me grid", () -> find(me, "服务区导航") != null);
        click(me, "服务区导航");
        MapActivity activity = next(main, MapActivity.class);
        View root = activity.getWindow().getDecorView();
        AMap map = map(activity);
        // The wait is on the progress dialog rather than on the markers, so the marker list is
        // read only after the search that fills it has finished and is never asserted half filled.
        waitUntil("the areas", () -> !searching());
        assertEquals(Arrays.asList("青山服务区", "白沙服务区", "龙泉服务区"), titles(map));
        // A row's text is its title, distance and direction, one per line; the newlines around
        // each field keep a value such as 16.5km from matching inside a longer line.
        assertTrue(text(root).contains("白沙服务区\n16.5km\n北京往广州方向\n"));

        // Index 1 is 白沙服务区, by the order asserted just above; clicking its marker must both open
        // its info window and centre the camera on it.
        Marker baisha = map.getMapScreenMarkers().get(1);
        map.performMarkerClick(baisha);
        assertTrue(baisha.isInfoWindowShown());
        assertEquals(baisha.getPosition(), map.getCameraPosition().target);
        // Zoom is compared against the value read here, so plus and minus are each checked as a
        // step of exactly one level, with 0.01 allowed for float rounding.
        float zoom = map.getCameraPosition().zoom;
        click(root, R.id.map_zoom_plus_button);
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.01);
        click(root, R.id.map_zoom_minus_button);
        assertEquals(zoom, map.getCameraPosition().zoom, 0.01);
        // The location button brings the camera back to the device position set at the start,
        // latitude 30.5928.
        click(root, R.id.map_location_button);
        assertEquals(30.5928, map.getCameraPosition().target.latitude, 1e-6);

        // the device moves; the search box searches the areas around where it is now
        locateAt(30.7100, 114.2000); // 白沙服务区
        // Two seconds pass between the move and the search, so the search below starts from the
        // new position: 白沙 now comes first and 青山 second.
        advance(2000);
        AutoCompleteTextView input = activity.findViewById(R.id.map_input_edittext);
        input.setText("服务区");
        // The search is sent through the keyboard's search action, not a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the new search", () -> !searching());
        assertEquals(Arrays.asList("白沙服务区", "青山服务区", "龙泉服务区"), titles(map));
    }

    /** Fewer than 3 areas near: the map's own search runs too, and its finding nothing keeps the server's areas. */
    @Test
    public void fewerThanThreeAreasAlsoSearchTheMap() {
        // From here only 龙泉服务区 lies within range, at 57.1 km, so fewer than three areas come back;
        // the map's empty result must still leave that one area on screen.
        locateAt(31.2000, 115.6000); // 57 km east of 龙泉服务区, the others are over 100 km away
        MapActivity activity = start(MapActivity.class);
        waitUntil("the areas", () -> !searching());
        assertEquals(Collections.singletonList("龙泉服务区"), titles(map(activity)));
        assertTrue(text(activity.getWindow().getDecorView()).contains("龙泉服务区\n57.1km\n上海往重庆方向\n"));
    }

    /** A row shows the server's straight-line range; its route card the drive's length and time. */
    @Test
    public void showsTheDistanceToAnAreaAndTheDriveThere() {
        locateAt(30.5928, 114.3055);
        MapActivity activity = start(MapActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil("the areas", () -> !searching());
        // The row is two levels above its title view; clicking 进入 inside that row opens the route
        // card for that area.
        View row = (View) find(root, "白沙服务区").getParent().getParent();
        click(row, "进入");
        // The route card becomes visible once the drive is worked out; its text then gives 16
        // minutes and 16.5 km.
        waitUntil("the route", () -> root.findViewById(R.id.map_location_check_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(root).contains("白沙服务区\n我的位置\n16分钟\n16.5公里\n"));

        click(root, "开始导航");
        // Navigation goes out as a started intent; only its data URL is checked, and nothing is
        // launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://mobile.amap.com/", intent.getDataString());
        // Back closes the route card and runs the area search again, so the card is hidden and all
        // three markers return.
        activity.onBackPressed();
        waitUntil("the areas again", () -> !searching());
        assertEquals(View.GONE, root.findViewById(R.id.map_location_check_layout).getVisibility());
        assertEquals(3, map(activity).getMapScreenMarkers().size());
    }

    /**
     * The AMap instance behind the screen's MapView.
     */
    private static AMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** The map's "正在搜索" progress dialog is up (the home page's dialogs may show after it). */
    private static boolean searching() {
        // Returns true on the first ProgressDialog still showing; dismissed dialogs stay in the
        // shown list but do not count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
