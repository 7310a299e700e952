/*
 * Drives the service-area choice end to end under Robolectric: the home page's location permission
 * request, the choice screen's list and search, picking a side, and reading the saved choice back
 * on the next start. The static helpers act for the system and the user. answerPermission replies
 * to the permission request that the activity started, nextScreen pops started intents while
 * skipping permission requests, and search types a keyword and fires the keyboard's search action.
 * answerPermission and nextScreen both consume the shadow's started-activity queue, so the order
 * of their calls decides which intent each one sees.
 */
package com.mivivex.ok.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.home.adapter.HomeStorefrontAdapter;
import com.mivivex.ok.ui.home.bean.ServiceAreaBean;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectServiceAreaFragmentTest extends AppTest {

    /**
     * Grants both location permissions to the shadow application, so the app's later permission
     * checks pass without a dialog.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void search(FragmentContainerActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.select_service_area_edit);
        edit.setText(keyword);
        // The search is started by this editor action, as the keyboard's search key would send it,
        // after the keyword is already in the field.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The member's answer to the permission dialog, as the system hands it back to the activity. */
    private static void answerPermission(Activity activity, int result) {
        Intent request;
        // Pops started intents until the one with the platform's permission-request action, so any
        // screen started before it is dropped from the queue.
        do {
            request = shadowOf(activity).getNextStartedActivity();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        // The request must carry request code 1002; a request under any other code fails the test
        // here.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // On a grant the shadow application also gets the permissions, so a check the app makes
        // after the answer agrees with it; a denial leaves them ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            grantLocation();
        }
        // The answer goes back as the result of the permission-request intent, with the name and
        // result arrays the platform reads, so the activity gets it as its permission callback.
        // Only coarse location is named, with the single given result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /** The next screen the activity started (the permission dialog's requests aside), or null. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            // Returns null once the queue is empty; each call consumes the intents it passes over
            // and the one it returns.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private static List<String> names(AreaBaseFragment list) {
        List<String> names = new ArrayList<>();
        // Names are read in adapter order, so toString gives "[a, b]" in display order, which is
        // what the assertions compare.
        for (ServiceAreaBean area : list.items) {
            names.add(area.getName());
        }
        return names;
    }

    @Test
    public void firstStartAsksForTheLocationThenChoosesAnAreaNearby() {
        locateAt(30.7100, 114.2000); // at 白沙服务区
        MainActivity main = loggedInMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        // no area saved: the choice opens at once, after the location permission; refused, it says so
        waitUntil("the location permission asked", () -> shadowOf(main).getLastRequestedPermission() != null);
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        assertEquals("未获得定位权限", toast());
        // After the refusal the toast is the only effect: nextScreen finds no choice screen
        // started.
        assertNull(nextScreen(main));
        // the area title asks again
        click(home.getView(), R.id.title_home_left_li);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        // The grant makes main start the choice screen, which is then launched from that very
        // intent; object 0 is what this container receives for it.
        FragmentContainerActivity select = start(FragmentContainerActivity.class, nextScreen(main));
        assertEquals(0, select.getIntent().getSerializableExtra("FragmentContainerObject"));

        // the areas that take orders, nearest first (龙泉 does not take orders)
        waitUntil("the areas near", () -> fragment(select, AreaBaseFragment.class) != null
                && fragment(select, AreaBaseFragment.class).items.size() > 0);
        AreaBaseFragment list = fragment(select, AreaBaseFragment.class);
        // The location equals 白沙服务区's, so it sorts first; only areas that take orders are listed.
        assertEquals("[白沙服务区, 青山服务区]", names(list).toString());
        View sides = list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The first row's sides block reads side name, direction and distance, and 0.0km because
        // the location is the area's own.
        assertEquals("东区\n往上海方向\n0.0km\n", text(sides.findViewById(R.id.area_base_area_layout)));

        search(select, "龙泉");
        // The wait also needs the refresh layout back at RefreshState.None, so an empty list
        // caught mid-load does not pass as the search's empty answer.
        waitUntil("no area found", () -> list.items.isEmpty() && list.refreshLayout.getState() == RefreshState.None);
        search(select, "青山");
        waitUntil("青山服务区", () -> list.items.size() == 1);
        // its second side: saved, the screen closes and the home page shows that side
        click(list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView, "南区");
        assertTrue(select.isFinishing());
        assertEquals("青山服务区 南区", home.titleHomeLeftTv.getText().toString());
        // The store list reloads for the chosen side, so its single store is waited for before its
        // name is read.
        waitUntil("the side's stores", () -> home.fragmentHomeStorefrontRv.getAdapter().getItemCount() == 1);
        assertEquals("南区快餐", ((HomeStorefrontAdapter) home.fragmentHomeStorefrontRv.getAdapter()).getData().get(0).getBusinessName());

        // read back at the next start: no choice screen, the same area and side
        assertNull("one choice screen", nextScreen(main));
        MainActivity again = start(MainActivity.class);
        HomeFragment next = fragment(again, HomeFragment.class);
        // The header name and the store list fill in after the new start, so both are waited for
        // before any assertion.
        waitUntil("the saved area's header", () -> next.homeServiceAreaName.getText().length() > 0
                && next.fragmentHomeStorefrontRv.getAdapter().getItemCount() == 1);
        // With a choice saved, the new main starts no choice screen at all.
        assertNull(nextScreen(again));
        assertEquals("青山服务区 南区", next.titleHomeLeftTv.getText().toString());
        assertEquals("青山服务区", next.homeServiceAreaName.getText().toString());
        assertEquals("南区快餐", ((HomeStorefrontAdapter) next.fragmentHomeStorefrontRv.getAdapter()).getData().get(0).getBusinessName());
    }

    @Test
    public void offersTheNearestAreaWhenItDiffersFromTheSavedOne() {
        grantLocation();
        locateAt(30.5928, 114.3055); // at 青山服务区
        // The saved side is 白沙服务区 东区 while the location is at 青山服务区, the mismatch that should
        // bring up the prompt.
        HomeFragmentTest.chosen(2, 201, "白沙服务区 东区");
        MainActivity main = loggedInMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        waitUntil("the prompt", () -> home.homeRefreshLocationLayout.getVisibility() == View.VISIBLE);
        click(home.getView(), R.id.home_refresh_location_tv);
        // Tapping the prompt hides it at once; main has then started a container of type 33 with
        // object 0, the same object the choice screen got in the first test.
        assertEquals(View.GONE, home.homeRefreshLocationLayout.getVisibility());
        Intent intent = nextScreen(main);
        assertEquals(33, intent.getIntExtra("FragmentContainerType", -1));
        assertEquals(0, intent.getSerializableExtra("FragmentContainerObject"));
    }
}
