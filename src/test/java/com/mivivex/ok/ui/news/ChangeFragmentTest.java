/*
 * Tests the profile screen, a FragmentContainerActivity reached from Me's avatar or opened
 * directly with container(22, null). Each test drives the screen's dialogs and compares the rows
 * it shows with the member's profile in the backend store. Picker rows go through pick, which
 * waits for a new dialog, sets its visible NumberPicker wheels in layout order and waits for the
 * row text. Phone rows go through edit dialogs, where bad input must leave both the row and the
 * store unchanged. For the avatar, the test mimics the gallery and the system crop by writing the
 * cropped file itself and returning the crop result.
 */
package com.mivivex.ok.ui.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.AppBase;
import com.mivivex.main.LaunchActivity;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.me.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeFragmentTest extends AppTest {

    /** FileProvider keeps the roots it found in a static cache; each test has new directories. */
    @Before
    public void freshFileProvider() throws ReflectiveOperationException {
        // sCache is a private static field, so it is reached by reflection with setAccessible, and
        // get(null) reads the static value.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static JsonObject profile() {
        synchronized (backend) {
            // A deep copy taken under the lock, so later server writes do not change what the
            // assertions read.
            return backend.store.userByMobile(MOBILE).info.deepCopy();
        }
    }

    /** The wheels of the picker dialog that is showing. */
    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        // Wheels are returned depth-first in layout order, which is the index order that pick uses
        // for its values.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<NumberPicker> out) {
        // Hidden wheels are skipped, so values map only onto the wheels that are shown.
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String row(Activity screen, int id) {
        return text(screen.findViewById(id)).trim();
    }

    /** Opens a picker row, turns its wheels to the values and confirms; waits for the row to show the text. */
    private static void pick(FragmentContainerActivity screen, int rowId, int textId, String shown, int... values) {
        // Remembered so that the wait below needs a new dialog, not one still showing from an
        // earlier pick.
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen.getWindow().getDecorView(), rowId);
        waitUntil("the picker", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        List<NumberPicker> wheels = wheels();
        // Only the first values.length wheels are set; any others keep their values.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(dialog(), R.id.picker_dialog_sure);
        // The expected text also serves as the wait's description.
        waitUntil(shown, () -> shown.equals(row(screen, textId)));
    }

    @Test
    public void editsTheProfileFromMeAndMeShowsTheNewAvatar() throws Exception {
        RegisterInfoFragmentTest.grantPictures();
        MainActivity main = fromLaunchToMe();
        click(main.getWindow().getDecorView(), R.id.me_iv_head);
        FragmentContainerActivity screen = next(main, FragmentContainerActivity.class);
        assertEquals(MOBILE, row(screen, R.id.change_layout_phone_text));
        assertEquals("女", row(screen, R.id.change_layout_sex_text)); // "2" (unknown) shows as 女

        // Wheel value 1 gives 男, which the store keeps as "1".
        pick(screen, R.id.change_layout_sex, R.id.change_layout_sex_text, "男", 1);
        // Year, month and day wheels; the row shows the date padded as 1990-05-20.
        pick(screen, R.id.change_layout_birthday, R.id.change_layout_birthday_text, "1990-05-20", 1990, 5, 20);
        pick(screen, R.id.change_layout_area, R.id.change_layout_area_text, "湖北省 宜昌市", 0, 1);
        JsonObject profile = profile();
        assertEquals("1", profile.get("sex").getAsString());
        assertEquals("1990-05-20", profile.get("birthday").getAsString());
        assertEquals("湖北省 宜昌市", profile.get("address").getAsString());

        // avatar: the gallery's picture, cropped by the system, then uploaded
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the screens before started
        }
        click(screen.getWindow().getDecorView(), R.id.change_layout_icon);
        RegisterInfoFragmentTest.choose(screen, RegisterInfoFragmentTest.picture());
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // Picking a picture makes the app start the system crop for a result.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Writes the picture as crop_image.jpg in the app's external files directory before the
        // crop is reported as done.
        File cropped = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "crop_image.jpg");
        Files.copy(Paths.get(RegisterInfoFragmentTest.picture()), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK with an empty intent completes the crop request.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitUntil("the upload", () -> "图片上传成功".equals(toast()));
        String avatar = profile().get("avatarUrl").getAsString();
        // The uploaded avatar URL points at the local test backend.
        assertTrue(avatar.startsWith("http://127.0.0.1:"));

        MeFragment me = fragment(main, MeFragment.class);
        me.refreshLayout.autoRefresh();
        // Waits on the app's stored user info, which the Me refresh updates.
        waitUntil("Me with the new avatar", () -> avatar.equals(AppBase.getInstance().getUserInfoBean().getIcon()));
    }

    /** The backup phone and the emergency contact: a bad number gets the server's message and changes nothing. */
    @Test
    public void phoneDialogsKeepOnlyGoodNumbers() {
        // signIn returns the token that is set on the app's member info.
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE)); // as LaunchActivity leaves it
        FragmentContainerActivity screen = container(22, null);
        View root = screen.getWindow().getDecorView();

        // Seven digits, which the server refuses.
        click(root, R.id.change_layout_other_phone);
        ((EditText) dialog().findViewById(R.id.gr_info_dialog_layout_edit)).setText("1391234");
        click(dialog(), R.id.gr_info_dialog_layout_sure);
        waitUntil("the refusal", () -> "请输入正确的手机号".equals(toast()));
        // After the refusal both the row and bakMobile stay empty.
        assertEquals("", row(screen, R.id.change_layout_other_phone_text));
        assertEquals("", profile().get("bakMobile").getAsString());
        click(root, R.id.change_layout_other_phone);
        ((EditText) dialog().findViewById(R.id.gr_info_dialog_layout_edit)).setText("13912345678");
        click(dialog(), R.id.gr_info_dialog_layout_sure);
        waitUntil("the backup phone", () -> "13912345678".equals(row(screen, R.id.change_layout_other_phone_text)));
        assertEquals("13912345678", profile().get("bakMobile").getAsString());

        click(root, R.id.change_layout_emergency_contact_name);
        View contact = dialog();
        View sure = contact.findViewById(R.id.gr_info_emergency_contact_dialog_layout_sure);
        // The confirm button stays off until both name and phone hold text.
        assertFalse("both fields are needed", sure.isEnabled());
        ((EditText) contact.findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit)).setText("张三");
        assertFalse(sure.isEnabled());
        ((EditText) contact.findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit_phone)).setText("0271234");
        // Both fields filled enable it even though 0271234 is refused later, so the number is only
        // checked on submit.
        assertTrue(sure.isEnabled());
        // The toast count is used because this refusal has the same text as the earlier one, so
        // comparing text alone would pass at once.
        int toasts = ShadowToast.shownToastCount();
        sure.performClick();
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请输入正确的手机号", toast());
        // The refused contact is neither stored nor shown.
        assertEquals("", profile().get("emeName").getAsString());
        assertEquals("", row(screen, R.id.change_layout_emergency_contact_name_text));

        click(root, R.id.change_layout_emergency_contact_name);
        ((EditText) dialog().findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit)).setText("张三");
        ((EditText) dialog().findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit_phone)).setText("13987654321");
        click(dialog(), R.id.gr_info_emergency_contact_dialog_layout_sure);
        // The row shows name and phone joined by a space.
        waitUntil("the contact", () -> "张三 13987654321".equals(row(screen, R.id.change_layout_emergency_contact_name_text)));
        assertEquals("13987654321", profile().get("emeTelphone").getAsString());
    }
}
