/*
 * Tests rating a service area. The test opens the area list from the bottom bar and picks an area
 * by tap or by search. It then sets five star rows, writes text and adds a picture. Finally it
 * checks the points dialog, the member's points and the complaint the backend stored. Before each
 * test, setup fakes the position, the earlier area choice in SPUtils and the permissions. The
 * helpers read complaints and total points from the backend store under its lock, and click the
 * n-th star cell of a rating row.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating / complaining about a service area: bottom centre button → area list → ratings → points. */
public class ServiceAreaAssessTest extends AppTest {

    /**
     * The phone stands near 青山服务区 and may use its location, the camera and the pictures; the
     * member chose the area's north side before (the home page asks for one first).
     */
    @Before
    public void nearQingshan() {
        SPUtils.putInt("mBusinessIdA", 1);
        SPUtils.putInt("mBusinessIdB", 101);
        SPUtils.putString("mBusinessName", "青山服务区 北区");
        locateAt(30.60, 114.31);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static List<JsonObject> complaints() {
        synchronized (backend) {
            // An empty list means no complaint reached the server.
            return backend.store.list("areaComplaints");
        }
    }

    private static int points() {
        synchronized (backend) {
            // Total points of the test member, read before and after the commit to measure the
            // award.
            return backend.store.userByMobile(MOBILE).points("totalPoints");
        }
    }

    /**
     * Scans every dialog shown so far and returns the first FeedbackDialog still showing, skipping
     * dismissed ones. The AssertionError makes a missing dialog fail with a message rather than a
     * NullPointerException later.
     */
    private static com.mivivex.ui.FeedbackDialog feedbackDialog() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.mivivex.ui.FeedbackDialog && d.isShowing()) {
                return (com.mivivex.ui.FeedbackDialog) d;
            }
        }
        throw new AssertionError("no points dialog");
    }

    private static void rate(FragmentContainerActivity screen, int bar, int stars) {
        // Each rating row reuses the same five cell ids, so the cell is looked up inside the row's
        // view. Stars 1 to 5 pick index stars − 1, e.g. 2 stars gives assess_seek_bar_layout_2,
        // while 0 or 6 throws ArrayIndexOutOfBoundsException.
        int[] cells = {R.id.assess_seek_bar_layout_1, R.id.assess_seek_bar_layout_2, R.id.assess_seek_bar_layout_3,
                R.id.assess_seek_bar_layout_4, R.id.assess_seek_bar_layout_5};
        screen.findViewById(bar).findViewById(cells[stars - 1]).performClick();
    }

    @Test
    public void aServiceAreaIsRatedWithAPicture() throws IOException {
        MainActivity main = freshLogin();
        click(root(main), R.id.bottom_navigation_layout_scan);
        FragmentContainerActivity areas = next(main, FragmentContainerActivity.class);
        // The 龙泉服务区 row appearing marks the nearby list as loaded.
        waitUntil("the areas nearby", () -> find(root(areas), "龙泉服务区") != null);
        // On failure the message is the whole screen text; the check only requires 青山服务区 to be
        // listed above 白沙服务区 for the faked position.
        assertTrue(text(root(areas)), text(root(areas)).indexOf("青山服务区") < text(root(areas)).indexOf("白沙服务区"));

        click(root(areas), "白沙服务区");
        // The list screen closes itself once an area is chosen.
        assertTrue(areas.isFinishing());
        FragmentContainerActivity assess = next(areas, FragmentContainerActivity.class);
        // The chosen area travels as the container object; this 2 comes back below as the
        // complaint's serviceAreaId.
        assertEquals(2, assess.getIntent().getSerializableExtra("FragmentContainerObject"));
        rate(assess, R.id.edit_assess_layout_service_seek_bar, 5);
        rate(assess, R.id.edit_assess_layout_expenditure_seek_bar, 3);
        rate(assess, R.id.edit_assess_layout_environment_seek_bar, 4);
        rate(assess, R.id.edit_assess_layout_facility_seek_bar, 4);
        // Two stars on the parking row become parking 2 in the stored complaint.
        rate(assess, R.id.edit_assess_layout_park_seek_bar, 2);
        ((EditText) assess.findViewById(R.id.edit_assess_layout_edit_text)).setText("停车位太少");

        // A real 8×8 PNG written with ImageIO in the JVM temp folder and deleted when the JVM
        // exits.
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ((ViewGroup) assess.findViewById(R.id.update_images_layout_imgs)).getChildAt(0).performClick();
        Intent gallery = shadowOf(assess).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getPath());
        shadowOf(assess).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        // Taken before committing, so the award is checked as a difference whatever the member
        // already held.
        int before = points();
        click(root(assess), R.id.edit_assess_layout_commit);
        FragmentContainerActivity thanks = waitForNext(assess, FragmentContainerActivity.class);
        View points = feedbackDialog().getWindow().getDecorView();
        assertEquals("+10", text(points.findViewById(R.id.feedback_dialog_layout_point)).trim());
        assertEquals("感谢您的反馈，获得10积分", text(points.findViewById(R.id.feedback_dialog_layout_point_tip)).trim());
        // The backend total grew by the same 10 the dialog shows.
        assertEquals(before + 10, points());
        JsonObject complaint = complaints().get(0);
        assertEquals(2, complaint.get("serviceAreaId").getAsInt());
        assertEquals(2, complaint.get("parking").getAsInt());
        assertEquals("停车位太少", complaint.get("content").getAsString());
        // One picture chosen, one image kept with the complaint.
        assertEquals(1, complaint.getAsJsonArray("imgs").size());

        // 返回首页
        click(root(thanks), R.id.feedback_layout_home);
        Intent home = shadowOf(thanks).getNextStartedActivity();
        // The class checked is com.mivivex.main.MainActivity, not the
        // com.mivivex.ok.ui.MainActivity this test started from.
        assertEquals(com.mivivex.main.MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void areasBySearchAndEveryRatingNeeded() {
        MainActivity main = fromLaunch();
        click(root(main), R.id.bottom_navigation_layout_scan);
        FragmentContainerActivity areas = next(main, FragmentContainerActivity.class);
        waitUntil("the areas nearby", () -> find(root(areas), "龙泉服务区") != null);
        EditText search = areas.findViewById(R.id.select_service_area_edit);
        search.setText("白沙");
        // IME_ACTION_SEARCH here plays the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the rows go as the search starts; the areas found come with the answer
        waitUntil("the areas found", () -> find(root(areas), "龙泉服务区") == null && find(root(areas), "白沙服务区") != null);
        assertEquals(null, find(root(areas), "青山服务区"));

        click(root(areas), "白沙服务区");
        FragmentContainerActivity assess = next(areas, FragmentContainerActivity.class);
        ((EditText) assess.findViewById(R.id.edit_assess_layout_edit_text)).setText("卫生间很干净");
        // Four rows are rated and the parking row is left unrated.
        rate(assess, R.id.edit_assess_layout_service_seek_bar, 5);
        rate(assess, R.id.edit_assess_layout_expenditure_seek_bar, 5);
        rate(assess, R.id.edit_assess_layout_environment_seek_bar, 5);
        rate(assess, R.id.edit_assess_layout_facility_seek_bar, 5);
        click(root(assess), R.id.edit_assess_layout_commit);
        // With one row unrated the commit is refused: a toast, no next screen, and no complaint
        // stored.
        assertEquals("请填写完整信息", toast());
        assertEquals(null, shadowOf(assess).peekNextStartedActivity());
        assertTrue(complaints().isEmpty());
    }
}
