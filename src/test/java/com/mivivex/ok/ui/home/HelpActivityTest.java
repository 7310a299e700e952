/*
 * Tests the roadside help screen. A faked position beside 白沙服务区, with location permission granted,
 * makes the hotline list load nearest area first; a search then narrows it. Dial buttons are
 * checked through the ACTION_DIAL intents they start. started walks the queue of activities
 * started from one activity, so intents queued earlier do not get in the way. The second test sets
 * no position and expects the empty-list text.
 */
package com.mivivex.ok.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpActivityTest extends AppTest {

    /** The phone stands beside 白沙服务区. */
    private static void besideBaisha() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        locateAt(30.7050, 114.2010);
    }

    /** The next started activity of that class, skipping the others started before it. */
    private static Intent started(Activity from, String className) {
        // Intents with a component match by class name, the rest by action, so one helper finds
        // both screens and dial intents; every intent read is consumed, including those skipped
        // before the match.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null ? className.equals(intent.getComponent().getClassName())
                    : className.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + className);
    }

    @Test
    public void hotlinesNearestFirstSearchAndCall() {
        besideBaisha();
        MainActivity main = fromLaunch();
        click(main.getWindow().getDecorView(), R.id.iv_home_icon_gstxl);
        // The help screen is started by hand from the intent the home icon queued.
        HelpActivity help = start(HelpActivity.class, started(main, HelpActivity.class.getName()));
        View root = help.getWindow().getDecorView();
        waitUntil("the service areas", () -> find(root, "龙泉服务区") != null);
        String list = text(root.findViewById(R.id.help_layout_content_list));
        // The list text must hold 白沙 before 青山 before 龙泉, and 白沙 at 0.6 km, by distance from the
        // position set in besideBaisha.
        assertTrue(list, list.indexOf("白沙服务区") < list.indexOf("青山服务区") && list.indexOf("青山服务区") < list.indexOf("龙泉服务区"));
        assertTrue(list, list.contains("0.6km"));

        ((EditText) help.findViewById(R.id.search_bar_layout_edit)).setText("龙泉");
        click(root, R.id.search_bar_layout_btn);
        // The wait needs 白沙 gone and 龙泉 still present, so the only 拨打 button left is 龙泉's, which
        // dials 027-80001003.
        waitUntil("the search", () -> find(root, "白沙服务区") == null && find(root, "龙泉服务区") != null);
        click(root, "拨打");
        assertEquals("tel:027-80001003", started(help, Intent.ACTION_DIAL).getDataString());

        click(root, "车险");
        FragmentContainerActivity insurance = start(FragmentContainerActivity.class, started(help, FragmentContainerActivity.class.getName()));
        View hotline = find(insurance.getWindow().getDecorView(), "平安车险");
        // The insurance hotline asks first: the dial intent for 95511 is started only after the
        // confirm dialog's sure button.
        click((View) hotline.getParent().getParent(), "拨打");
        click(dialog(), R.id.phone_tip_dialog_sure_button);
        assertEquals("tel:95511", started(insurance, Intent.ACTION_DIAL).getDataString());
    }

    /** With no position the list is not asked for: it stays empty. */
    @Test
    public void withoutAPositionNothingIsListed() {
        // Signed in, but no position is set and no location permission is granted.
        signIn(MOBILE);
        HelpActivity help = start(HelpActivity.class);
        View root = help.getWindow().getDecorView();
        waitUntil("the empty list", () -> find(root, "暂无数据") != null);
        assertNull(find(root, "青山服务区"));
    }
}
