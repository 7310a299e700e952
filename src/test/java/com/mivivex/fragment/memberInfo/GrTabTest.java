/*
 * Drives the old main screen's Gr tab and the pages it opens, checking what the screens show
 * against the in-process backend store. Most tests start from grTab, which waits for today's login
 * reward toast and for the figures to replace their "--" text before anything is read. So the
 * experience figure always includes the 10 points for today's login. Tests change the backend
 * store under the backend's monitor before opening a screen, and read it back under the same
 * monitor to confirm what the app sent.
 */
package com.mivivex.fragment.memberInfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.fragment.OldMainScreen;
import com.mivivex.fragment.home.InfoFragment;
import com.mivivex.fragment.home.JfFragment;
import com.mivivex.fragment.home.LogInFragment;
import com.mivivex.fragment.home.RegisterInfoFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Gr (me) tab of the old main screen and the screens it opens. */
public class GrTabTest extends OldMainScreen {

    /**
     * Set by grTab, or by a test that opens the screen itself. The helpers and lambdas below read
     * it, so the screen must be opened first.
     */
    private MainActivity main;

    /** The old main screen on its Gr tab, once today's login reward is given and the member's figures are shown. */
    private View grTab() {
        main = oldMain(null);
        // Waiting for the experience text view makes sure the tabs' layout exists before the tab
        // button is clicked.
        until("the tabs", () -> main.findViewById(R.id.gr_layout_jyz_text) != null);
        loginRewardGiven();
        click(root(main), R.id.bottom_navigation_layout_my);
        // The tab's view is kept and returned. Tests later check isShown on it to know they are
        // back on the tab, and read figures from it again.
        View gr = fragment(main, GrFragment.class).getView();
        // The figure fields hold "--" until the member's data is shown, so comparing the trimmed
        // text with "--" separates loaded from not loaded.
        until("the figures", () -> !"--".equals(text(gr.findViewById(R.id.gr_layout_jyz_text)).trim()));
        return gr;
    }

    /** The main screen sends today's login reward on resume; figures read before its answer would miss it. */
    private static void loginRewardGiven() {
        until("today's login reward", () -> ShadowToast.showedToast("经验值 +10"));
    }

    private static String field(View root, int id) {
        // Trimmed, so that assertions compare only the visible figure.
        return text(root.findViewById(id)).trim();
    }

    @Test
    public void figuresOfTheMemberAndTheRecordsPage() {
        View gr = grTab();
        // The mobile 13800000000 is shown masked: the first three digits, four asterisks, then the
        // last four digits.
        assertEquals("138****0000", field(gr, R.id.gr_name));
        assertEquals("140", field(gr, R.id.gr_layout_jyz_text)); // 130 seeded + 10 for today's login
        assertEquals("300", field(gr, R.id.gr_layout_jd_text));
        assertEquals("2", field(gr, R.id.gr_layout_yhq_text));
        // With no consumption records, the records page shows its empty-state text.
        click(gr, "消费记录");
        assertTrue(shows(shown(main, XfjlFragment.class), "暂无消费记录"));
    }

    @Test
    public void figuresFromAThousandAreShownInThousands() {
        // usablePoints is raised to 1500 on the signed-in member before the tab opens. 1500
        // divided by 1000 gives 1.5, which the jindou figure shows followed by k.
        synchronized (backend) {
            backend.store.signIn(MOBILE).info.addProperty("usablePoints", 1500);
        }
        assertEquals("1.5k", field(grTab(), R.id.gr_layout_jd_text));
    }

    @Test
    public void memberLevelFromTheHomeTab() {
        main = oldMain(null);
        loginRewardGiven();
        // The level control is checked for isShown as well as existence, because findViewById can
        // return it before it is visible.
        until("the level on the home tab", () -> main.findViewById(R.id.home_layout_level) != null
                && main.findViewById(R.id.home_layout_level).isShown());
        click(root(main), R.id.home_layout_level);
        View level = shown(main, JfFragment.class);
        // 140 is the 130 seeded plus the 10 login reward, the same total the Gr tab shows.
        until("the experience", () -> shows(level, "我的经验值：140"));
        click(level, "会员说明");
        until("the introduction", () -> tipDialogPage().contains("会员按累计积分分为六个等级"));
    }

    @Test
    public void experienceAndJindouLedgers() {
        View gr = grTab();
        click(gr, R.id.jf_ImageButton);
        View exp = shown(main, ExperienceFragment.class);
        // Today's login reward appears as a +10 row. The total of 140 and the month's sum of 10
        // both include that same award.
        until("this month's experience", () -> shows(exp, "登录奖励") && shows(exp, "+10")
                && "140".equals(field(exp, R.id.experience_layout_totle_value))
                && "本月合计：10".equals(field(exp, R.id.experience_layout_totle_tip)));
        // Back must return to the Gr tab's view, because the jindou page is opened from that same
        // view next.
        main.onBackPressed();
        until("the tab", gr::isShown);

        // The jindou page is also an ExperienceFragment, so the wait looks for its rules link to
        // tell it apart from the experience page just left.
        click(gr, R.id.gr_layout_jd);
        until("the jindou", () -> shows(shown(main, ExperienceFragment.class), "使用规则"));
        // Looked up again after the wait, so the reference is the page now shown.
        View jindou = shown(main, ExperienceFragment.class);
        until("the jindou total", () -> "300".equals(field(jindou, R.id.experience_layout_totle_value)));
        click(jindou, "使用规则");
        until("the rules", () -> tipDialogPage().contains("金豆可在线上商城兑换商品"));
    }

    @Test
    public void profileBackupPhone() {
        View gr = grTab();
        click(gr, R.id.gr_tx);
        View profile = shown(main, ChangeFragment.class);
        until("the profile", () -> shows(profile, "13800000000"));
        // The first attempt uses a three-digit number and is refused with a toast. The row is then
        // clicked again for a second attempt with a full number.
        click(profile, "备用手机号");
        ((EditText) dialog().findViewById(R.id.gr_info_dialog_layout_edit)).setText("123");
        click(dialog(), "确定");
        until("the refusal", () -> "请输入正确的手机号".equals(toast()));
        click(profile, "备用手机号");
        ((EditText) dialog().findViewById(R.id.gr_info_dialog_layout_edit)).setText("13900001111");
        click(dialog(), "确定");
        until("the backup phone", () -> shows(profile, "13900001111"));
        // Read back under the backend's monitor to confirm the app saved the number as bakMobile
        // on the member.
        synchronized (backend) {
            assertEquals("13900001111", backend.store.userByMobile(MOBILE).info.get("bakMobile").getAsString());
        }
    }

    @Test
    public void registerTheMembersInfo() {
        synchronized (backend) {
            // With cartType "01", the tab answers the experience button with a toast instead of
            // opening the page.
            backend.store.signIn(MOBILE).info.addProperty("cartType", "01"); // a member whose info is not complete
        }
        View gr = grTab();
        click(gr, R.id.jf_ImageButton);
        assertEquals("请先完善信息", toast());

        click(gr, "完善资料");
        click(shown(main, InfoFragment.class), "个人");
        View form = shown(main, RegisterInfoFragment.class);
        // Submitting with the name empty gives the register_info_error toast. The name is then
        // filled in and the form is submitted again.
        click(form, R.id.info_submit_button);
        assertEquals(main.getString(R.string.register_info_error), toast()); // no name
        ((EditText) form.findViewById(R.id.register_info_layout_name)).setText("张三");
        click(form, R.id.info_submit_button);
        // A successful submit returns to the home tab. The backend then holds a memberAuths record
        // for the mobile, with the name and type 0 for the personal choice.
        until("back on the home tab", () -> main.findViewById(R.id.home_layout_msg).isShown());
        synchronized (backend) {
            JsonObject auth = backend.store.find("memberAuths", "mobile", MOBILE);
            assertEquals("张三", auth.get("name").getAsString());
            assertEquals(0, auth.get("type").getAsInt());
        }
        // The Gr tab is opened again and the same view is reused. Its completion entry now answers
        // only with a toast.
        click(root(main), R.id.bottom_navigation_layout_my);
        click(gr, "完善资料");
        assertEquals("信息已完善", toast()); // card type "02" now
    }

    @Test
    public void exchangeACode() {
        View gr = grTab();
        click(gr, "兑换优惠");
        View page = shown(main, RedemptionOfferFragment.class);
        EditText code = page.findViewById(R.id.redemption_offer_layout_dhm_edit);
        // The backend refuses OLD2025 as already used. VIP2026 then succeeds and adds a coupon,
        // taking the count from 2 to 3.
        code.setText("OLD2025");
        click(page, "兑换");
        until("the refusal", () -> "兑换码已被使用".equals(toast()));
        code.setText("VIP2026");
        click(page, "兑换");
        until("the coupon", () -> "兑换成功".equals(toast()));
        // After success the app returns to the Gr tab, and the coupon count is read from the same
        // view as before.
        until("back on the tab with one coupon more", () -> gr.isShown() && "3".equals(field(gr, R.id.gr_layout_yhq_text)));
    }

    @Test
    public void settingsAboutFeedbackAndLogOut() {
        View gr = grTab();
        click(gr, "设置");
        View settings = shown(main, GrszFragment.class);
        click(settings, "关于我们");
        assertTrue(shows(shown(main, AboutFragment.class), "当前版本"));
        main.onBackPressed();
        until("the settings", settings::isShown);

        click(settings, "功能反馈");
        View feedback = shown(main, FunctionalFeedbackFragment.class);
        // An empty submission is refused. After choosing the new-feature option and typing text,
        // exactly one appFeedbacks entry is stored, with type "3".
        click(feedback, "提交");
        until("the refusal", () -> "请描述您遇到的问题".equals(toast()));
        click(feedback, "新功能建议");
        ((EditText) feedback.findViewById(R.id.function_feedback_layout_edit_text)).setText("希望增加夜间模式");
        click(feedback, "提交");
        until("the thanks", () -> "评论成功".equals(toast()));
        synchronized (backend) {
            List<JsonObject> all = backend.store.list("appFeedbacks");
            assertEquals(1, all.size());
            assertEquals("3", all.get(0).get("type").getAsString());
        }

        // The feedback page closes on success, so the test waits to be back on settings before
        // logging out.
        until("the settings", settings::isShown);
        click(settings, "退出登录");
        click(dialog(), "确定");
        // Log out must land on LogInFragment and remove user_info_token. The null default makes a
        // missing key read as null.
        shown(main, LogInFragment.class);
        assertNull(Util.getSharedPreferences(main).getString("user_info_token", null));
    }

    @Test
    public void shareTheAppThroughWeChat() {
        View gr = grTab();
        click(gr, "分享");
        // With no WeChat package on Robolectric's package manager, sharing is refused with a
        // toast.
        assertEquals("请先安装微信", toast());

        PackageInfo weChat = new PackageInfo(); // there, but not the real one: its SDK refuses to send
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0011")};
        // Installing the package on the shadow package manager makes it visible to the app's
        // installed check. The second share then opens the share dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        click(gr, "分享");
        View share = dialog();
        click(share, "朋友圈");
        // Choosing the moments target closes the share dialog straight away.
        assertFalse(share.isShown());
        // The pass condition is the SDK's own log line. Reaching its signature check shows that
        // the app built a share request and handed it to the SDK.
        until("the share handed to WeChat", () -> {
            for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                if (log.msg != null && log.msg.startsWith("sendReq failed for wechat app signature check failed")) {
                    return true;
                }
            }
            return false;
        });
    }
}
