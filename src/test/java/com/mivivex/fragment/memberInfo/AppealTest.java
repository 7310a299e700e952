/*
 * Tests the member appeal for a higher vehicle class. The flow goes from the tab of GrFragment
 * through the class choice of HyssFragment to the form of AppealFragment. classes sets main and
 * gr, which the tests then use to reach fragments and to reopen the appeal. Submissions are
 * checked in the backend's appeals rows and refusals by toasts. A gallery pick is answered by
 * handing back a freshly written JPEG path as the selector activity's result.
 */
package com.mivivex.fragment.memberInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.fragment.OldMainScreen;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle-class appeal of the Gr tab (会员申诉): only a higher class, with plate and licence photo. */
public class AppealTest extends OldMainScreen {

    private MainActivity main;
    /**
     * Set by classes and reused after a submission to open the appeal entry again.
     */
    private View gr;

    /** The appeal's class choice (HyssFragment), from the Gr tab. */
    private View classes() {
        main = oldMain(null);
        // The text view only exists once the tab views are built. The click on the bottom bar's my
        // item then shows GrFragment.
        until("the tabs", () -> main.findViewById(R.id.gr_layout_jyz_text) != null);
        click(root(main), R.id.bottom_navigation_layout_my);
        gr = fragment(main, GrFragment.class).getView();
        // "--" stands in the field until the member data loads, so waiting for any other value
        // makes sure the appeal entry works with a loaded member.
        until("the member", () -> !"--".equals(text(gr.findViewById(R.id.gr_layout_jyz_text)).trim()));
        click(gr, "会员申诉");
        return shown(main, HyssFragment.class);
    }


    private static List<JsonObject> appeals() {
        // Read under the backend's lock because the server thread writes these rows.
        synchronized (backend) {
            return backend.store.list("appeals");
        }
    }

    /** A picture file of the phone's gallery. */
    private static String picture() throws IOException {
        // The picture is written under external storage so the app can read it back by its path. A
        // 40×30 JPEG is enough for the upload.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/licence.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void appealForTheBusClass() throws IOException {
        // These permissions are granted first so the form's picker opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(classes(), "大巴车");
        View form = shown(main, AppealFragment.class);
        ((EditText) form.findViewById(R.id.appeal_layout_name)).setText("张三");
        ((EditText) form.findViewById(R.id.appeal_layout_number_plate)).setText("鄂A12345");
        click(form, R.id.appeal_submit_button);
        assertEquals("请上传行驶证照片", toast()); // the bus class needs the licence

        click(form, "选择图片");
        // The form starts the image selector for a result, and the test answers it in place of a
        // real gallery.
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", gallery.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        // The chosen paths go back under select_result, the key the form reads from the selector's
        // result.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        click(form, R.id.appeal_submit_button);
        until("the appeal", () -> appeals().size() == 1);
        JsonObject appeal = appeals().get(0);
        assertEquals("张三", appeal.get("name").getAsString());
        // Choosing 大巴车 stores type 2.
        assertEquals(2, appeal.get("type").getAsInt());
        assertEquals("鄂A12345", appeal.get("cartNum").getAsString());
        // The licence photo is uploaded to the local server first, and the address the server
        // returns is stored with the appeal.
        assertTrue(appeal.get("licenseUrl").getAsString().startsWith("http://127.0.0.1:"));

        // After a successful submission the app goes back to the home tab, so the test waits for
        // the bell to show.
        until("back on the home tab", () -> main.findViewById(R.id.home_layout_msg).isShown());
        click(root(main), R.id.bottom_navigation_layout_my);
        click(gr, "会员申诉");
        assertEquals("申诉已提交", toast()); // one appeal at a time
    }

    @Test
    public void onlyAClassAboveTheRegisteredOne() {
        // A stored auth of type 1 registers the member with a car, so 个人 and 小汽车 are not higher
        // classes and are refused.
        synchronized (backend) {
            JsonObject auth = new JsonObject(); // registered with a car
            auth.addProperty("mobile", MOBILE);
            auth.addProperty("name", "张三");
            auth.addProperty("type", 1);
            auth.addProperty("cartNum", "鄂A12345");
            auth.addProperty("licenseUrl", "");
            backend.store.add("memberAuths", auth);
        }
        View classes = classes();
        click(classes, "个人");
        until("the refusal", () -> "不能降级申诉".equals(toast()));
        // The toasts are reset so the second wait cannot pass on the first refusal's toast.
        ShadowToast.reset();
        click(classes, "小汽车");
        until("the refusal", () -> "不能降级申诉".equals(toast()));
        click(classes, "申诉说明");
        assertTrue(text(dialog()).contains("紧急求助")); // HelpDialog
        click(dialog(), "关闭");

        // 货车 is above the registered class, so the form opens with the licence photo area shown.
        click(classes, "货车");
        View form = shown(main, AppealFragment.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.info_img_layout).getVisibility());
        ((EditText) form.findViewById(R.id.appeal_layout_name)).setText("张三");
        click(form, R.id.appeal_submit_button);
        // Without a plate, the form shows register_info_error and sends nothing, which the empty
        // appeals list confirms.
        assertEquals(main.getString(R.string.register_info_error), toast()); // no plate
        assertTrue(appeals().isEmpty());
    }
}
