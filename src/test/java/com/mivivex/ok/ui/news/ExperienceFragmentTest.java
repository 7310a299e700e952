/*
 * Robolectric tests that open the member's experience and 金豆 ledgers from the Me page and check
 * the totals, monthly rows and rules dialog against the test backend. A further test checks daily
 * reward limits by calling the HTTP client directly. meTab and ledger open the pages, chooseMonth
 * and notes drive the month picker and the rules dialog, and rewards sends reward requests one at
 * a time. The expected numbers come from the backend's seeded data, where the member starts at 130
 * points, the base the last test's sum uses.
 */
package com.mivivex.ok.ui.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivivex.AppTest;
import com.mivivex.main.LaunchActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.me.MeFragment;
import com.mivivex.ui.TipDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExperienceFragmentTest extends AppTest {

    /** The Me tab of the member's main screen, reached from LaunchActivity with a saved login. */
    private MeFragment meTab() {
        MainActivity main = fromLaunch();
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so this
        // empty loop drains it. After the loop, the only queued intent is the one the ledger click
        // starts, which ledger then peeks at.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened on its own is not this test's
        }
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        // Running the main looper's queued tasks lets the tab switch finish before the MeFragment
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, MeFragment.class);
    }

    /**
     * Clicks a row of the Me page and checks that the FragmentContainerObject extra of the intent
     * it started equals type. Returns the container activity that intent opens.
     */
    private static FragmentContainerActivity ledger(MeFragment me, int id, int type) {
        click(me.getView(), id);
        // peekNextStartedActivity leaves the intent in the queue, so next(...) below still gets
        // it.
        assertEquals(type, shadowOf(me.getActivity()).peekNextStartedActivity().getSerializableExtra("FragmentContainerObject"));
        return next(me.getActivity(), FragmentContainerActivity.class);
    }

    private static String shown(Activity activity, int id) {
        // Throws ClassCastException if id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rows(Activity activity) {
        return text(activity.findViewById(R.id.expenses_layout_recycler));
    }

    /** Picks year and month on the month picker as a finger would turn its wheels, then confirms. */
    private static void chooseMonth(Activity activity, int year, int month) {
        // The first visible NumberPicker found in depth-first order is taken as the year and the
        // second as the month, so this depends on the child order of the picker's layout.
        click(activity.getWindow().getDecorView(), R.id.expenses_layout_month_text_bg);
        View picker = dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker, wheels);
        turn(wheels.get(0), year);
        turn(wheels.get(1), month);
        click(picker, R.id.picker_dialog_sure);
    }

    /**
     * Calls NumberPicker's private setValueInternal with notify set to true, so the value-change
     * listener fires as it would on a real turn; the public setValue passes false, and the dialog
     * would not see the change.
     */
    private static void turn(NumberPicker wheel, int value) {
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /**
     * Visibility is checked on each view alone, not on its parents, so a visible picker inside a
     * hidden group is still collected; a picker that is added is not descended into.
     */
    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Once a TipDialog is the latest dialog, returns its view text followed by the HTML last given
     * to its web view through loadDataWithBaseURL, so a caller can match words from either part.
     */
    private static String notes() {
        waitUntil("the notes", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        android.webkit.WebView web = dialog().findViewById(R.id.tip_dialog_web_view);
        return text(dialog()) + shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void loginExperienceShowsInTheHeaderAndTheLedgerByMonth() {
        MeFragment me = meTab();
        waitUntil("the login reward", () -> ShadowToast.showedToast("经验值 +10"));
        me.refreshLayout.autoRefresh(); // the member pulls the Me page
        TextView experience = me.getView().findViewById(R.id.me_tv_experience_num);
        // 140 is the seeded 130 plus the login reward of 10, expected once the refresh above has
        // run.
        waitUntil("the new total", () -> experience.getText().toString().equals("140"));

        // Type 1 must be the FragmentContainerObject sent by the experience row.
        FragmentContainerActivity page = ledger(me, R.id.me_experience_layout, 1);
        // The current month's total is 10, the login reward just earned.
        waitUntil("this month", () -> shown(page, R.id.experience_layout_totle_tip).equals("本月合计：10"));
        waitUntil("this month's rows", () -> rows(page).contains("每日登录"));
        assertTrue(rows(page).contains("+10"));

        chooseMonth(page, 2026, 11);
        // November 2026 has its own seeded total of 30, so the changed total shows that the
        // picker's choice reached the page.
        waitUntil("November", () -> shown(page, R.id.experience_layout_totle_tip).equals("本月合计：30"));
        waitUntil("November's rows", () -> rows(page).contains("青山面馆消费"));
        assertEquals("2026-11", shown(page, R.id.expenses_layout_month_text));
        assertFalse(rows(page).contains("完善会员信息")); // October's

        // Clicks the view whose text is 经验值说明, which opens the dialog that notes() reads.
        click(page.getWindow().getDecorView(), "经验值说明");
        assertTrue(notes().contains("登录、阅读和点赞资讯可获得经验值"));
    }

    @Test
    public void jindouLedgerShowsWhatTheMonthGaveAndTook() {
        MeFragment me = meTab();
        // The 金豆 row must send type 2.
        FragmentContainerActivity page = ledger(me, R.id.me_JinDou_layout, 2);
        // The overall 300 is asserted at once, while the month's rows load later; the current
        // month has no rows, so the empty text shows.
        assertEquals("300", shown(page, R.id.experience_layout_totle_value));
        waitUntil("an empty month", () -> page.findViewById(R.id.expenses_layout_none_textview).getVisibility() == View.VISIBLE);

        chooseMonth(page, 2026, 11);
        // In November 150 was gained and 50 used, and the rows carry the same amounts with signs.
        waitUntil("November", () -> shown(page, R.id.experience_layout_jindou_get).equals("本月获得：150"));
        assertEquals("本月使用：50", shown(page, R.id.experience_layout_jindou_use));
        waitUntil("November's rows", () -> rows(page).contains("-50"));
        assertTrue(rows(page).contains("+150"));

        click(page.getWindow().getDecorView(), "使用规则");
        assertTrue(notes().contains("金豆说明"));
    }

    /**
     * Sends times reading requests (read true) or liking requests and returns each response's
     * result in call order.
     */
    private static List<Integer> rewards(boolean read, int times) {
        List<Integer> got = new ArrayList<>();
        String token = AppService.getInstance().getVipInfo().getToken();
        for (int i = 1; i <= times; i++) {
            OkHttpUser.ICallback callback = new OkHttpUser.ICallback() {
                @Override
                public void onFailure(Exception e) {
                    // A failed request fails the test with its cause.
                    throw new AssertionError(e);
                }

                @Override
                public void onResponse(String json) {
                    got.add(AppService.getInstance().getGsonManager().fromJson(json, ExpericeceBean.class).getResult());
                }
            };
            if (read) {
                AppService.getInstance().getOkHttpUser().pushReadNewsExpericece(token, callback);
            } else {
                AppService.getInstance().getOkHttpUser().pushAddGoodNewsExpericece(token, callback);
            }
            // i is copied because the lambda can only capture an effectively final local. Waiting
            // for got to hold i entries before the next request keeps requests from overlapping.
            int answered = i;
            waitUntil("the reward", () -> got.size() == answered);
        }
        return got;
    }

    @Test
    public void rewardsStopAtTheirDailyLimit() {
        // Puts a fresh token straight into VipInfo instead of having LaunchActivity restore it.
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        waitUntil("the login reward", () -> ShadowToast.showedToast("经验值 +10"));
        ShadowToast.reset();
        // The assertion further down checks that this second visit on the same day brings no
        // second login toast.
        main.pause().resume(); // back to the app the same day
        // Five reads pay 2 each and the sixth pays 0, so the read limit is reached after five; a
        // single like pays 1.
        assertEquals(java.util.Arrays.asList(2, 2, 2, 2, 2, 0), rewards(true, 6));
        assertEquals(java.util.Arrays.asList(1), rewards(false, 1));
        assertFalse(ShadowToast.showedToast("经验值 +10"));
        synchronized (backend) {
            // 151 = 130 seeded + 10 login + 5 × 2 for reads + 1 for the like; the store is read
            // under the backend's lock, as elsewhere in these tests.
            assertEquals(130 + 10 + 5 * 2 + 1, backend.store.userByMobile(MOBILE).points("totalPoints"));
        }
    }
}
