/*
 * Exercises the old main screen, com.mivivex.main.MainActivity, which OldMainBase.oldMain opens
 * through LaunchActivity and the start-up ad. The tests cover the SMS login in LogInFragment, the
 * refusal of a wrong code, and the tapped ad's page opening with the member's token appended. They
 * also cover the back-stack list that AppService keeps as fragments open and close, and a scanned
 * area link choosing which shops are listed. Waits go through await, which lets the clock run so
 * the screen keeps drawing, and views are reached by their visible labels through tap and find.
 */
package com.mivivex.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivivex.fragment.home.HomeFragment;
import com.mivivex.fragment.home.LogInFragment;
import com.mivivex.fragment.order.SelectServiceAreaFragment;
import com.mivivex.fragment.order.SelectShopFragment;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldMainActivityTest extends OldMainBase {

    /**
     * Types the phone number. With a null code it requests a code and waits until the
     * six-character field has been filled; otherwise it types the given code. In both cases it
     * then taps the login label.
     */
    private static void logIn(MainActivity main, String code) {
        View login = root(shown(main, LogInFragment.class));
        ((EditText) login.findViewById(R.id.log_in_layout_zh)).setText(MOBILE);
        if (code == null) {
            // The label is the text on the button that requests a code.
            tap(login, "获取验证码");
            // the server answers the code, which the screen fills in
            await("the code", () -> ((EditText) login.findViewById(R.id.log_in_layout_verification_code)).length() == 6);
        } else {
            ((EditText) login.findViewById(R.id.log_in_layout_verification_code)).setText(code);
        }
        tap(login, "登录");
    }

    @Test
    public void withoutTokenTheOldSmsLoginLeadsToTheTabs() {
        MainActivity main = oldMain(false, null, null);
        View login = root(shown(main, LogInFragment.class));
        // Opens the user agreement dialog through its link label, checks its title and closes it
        // with the confirm button before logging in.
        tap(login, "《用户协议》");
        android.app.Dialog agreement = dialogWith(R.id.tip_dialog_title);
        assertEquals(main.getString(R.string.help_agreement_title), text(agreement.getWindow().getDecorView(), R.id.tip_dialog_title));
        agreement.findViewById(R.id.tip_dialog_sure).performClick();

        logIn(main, null);
        shown(main, HomeFragment.class);
        assertEquals(MOBILE, AppService.getInstance().getVipInfo().getPhone());
        assertEquals(main.findViewById(R.id.bottom_navigation_layout).getVisibility(), View.VISIBLE);
        synchronized (backend) {
            // The token the app holds must be the one the backend stored for this phone number.
            assertEquals(AppService.getInstance().getVipInfo().getToken(), backend.store.userByMobile(MOBILE).token);
        }
    }

    @Test
    public void aWrongCodeIsRefused() {
        MainActivity main = oldMain(false, null, null);
        // A code the backend did not issue.
        logIn(main, "000000");
        // After the refusal the login fragment stays visible and no token is stored.
        await("the refusal", () -> "验证码错误".equals(toast()));
        assertTrue(fragment(main, LogInFragment.class).isVisible());
        assertNull(AppService.getInstance().getVipInfo().getToken());
    }

    @Test
    public void theTappedAdOpensItsPageWithTheToken() {
        // Logged in, with the ad tapped, so the main screen receives enter type "0" and the ad
        // link.
        MainActivity main = oldMain(true, "0", "http://ad.example/spring");
        await("the ad page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page opened is the ad link with the member's token appended as a token query
        // parameter.
        assertEquals("http://ad.example/spring?token=" + AppService.getInstance().getVipInfo().getToken(), page.getDataString());
    }

    @Test
    public void longPressOrdersThenBackWalksTheStackAndLeaves() {
        MainActivity main = oldMain();
        shown(main, HomeFragment.class);
        // The stack list prints with its top first; at the start it holds only the home entry.
        assertEquals("[1]", AppService.getInstance().getStackList().toString());
        View scan = main.findViewById(R.id.bottom_navigation_layout_scan);

        // A long press on the scan button opens the animated menu dialog, and its order item
        // starts ordering.
        scan.performLongClick();
        android.app.Dialog menu = dialogWith(R.id.main_layout_animation_order);
        menu.findViewById(R.id.main_layout_animation_order).performClick();
        // the order comes once the closing GIF has played
        SelectServiceAreaFragment areas = shown(main, SelectServiceAreaFragment.class);
        assertFalse(menu.isShowing());
        // Ordering pushes 33 above home's 1, and the bottom bar is hidden while the area list
        // shows.
        assertEquals("[33, 1]", AppService.getInstance().getStackList().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_navigation_layout).getVisibility());

        // the order tab, then back: one entry at a time
        main.onBackPressed();
        shown(main, HomeFragment.class);
        assertFalse(areas.isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_layout).getVisibility());
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_order);
        // The order tab pushes its own entry, 42, above home's.
        assertEquals("[42, 1]", AppService.getInstance().getStackList().toString());
        main.onBackPressed();
        // Back from the order tab returns the pager to its first page and pops 42, leaving [1].
        await("the home tab", () -> ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem() == 0);
        assertEquals("[1]", AppService.getInstance().getStackList().toString());

        // the same screen again is the same fragment; going back to an entry drops those above it
        scan.performLongClick();
        dialogWith(R.id.main_layout_animation_order).findViewById(R.id.main_layout_animation_order).performClick();
        assertSame(areas, shown(main, SelectServiceAreaFragment.class));
        // Starting from [33, 1], pushing 34 and 35 gives [35, 34, 33, 1]; pushing 33 again removes
        // the entries above its earlier place, leaving [33, 1].
        AppService.getInstance().getStackList().push(34);
        AppService.getInstance().getStackList().push(35);
        AppService.getInstance().getStackList().push(33);
        assertEquals("[33, 1]", AppService.getInstance().getStackList().toString());

        // Back from the area list returns to home. Back again with only the home entry left
        // finishes the activity.
        main.onBackPressed();
        shown(main, HomeFragment.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScannedAreaLinkOpensTheShopsOfItsSide() {
        MainActivity main = oldMain();
        shown(main, HomeFragment.class);
        // onActivityResult is called directly with the scanner's result under qrcode_result; the
        // link's mivivexSid value picks one service area.
        main.onActivityResult(MainActivity.REQUEST_QR_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra("qrcode_result", "https://m.example/a?mivivexSid=102"));
        View shops = root(shown(main, SelectShopFragment.class));
        // Only the shops of that area are listed, and a shop from another area is absent.
        await("the shops of 南区", () -> find(shops, "南区快餐") != null);
        assertNull(find(shops, "青山面馆"));
    }
}
