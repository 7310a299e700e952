/*
 * Drives the member-info form end to end under Robolectric: a name, a number plate typed on a
 * popup plate keyboard, and a licence photo picked from a gallery screen. It then checks the
 * record the backend stored. The plate helpers touch the field to raise the popup, find keys by
 * label on whichever keyboard it shows, and fire them through the popup's own key listener. The
 * picture helpers write a real JPEG to external storage and answer the selector activity the form
 * started with that path. Both picture helpers are static so SetingFragmentTest reuses them.
 * Stored records are read from the backend under its lock, by the test mobile number.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.main.LaunchActivity;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterInfoFragmentTest extends AppTest {

    /** A picture file of the phone's gallery. */
    static String picture() throws IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        // The DCIM folder may not exist yet, and without it FileOutputStream throws
        // FileNotFoundException; a false return because it already exists does no harm.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap compressed as JPEG at quality 90, so the form gets a decodable image
            // rather than an empty file; try-with-resources closes the stream before the path is
            // handed out.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what choose() puts into the selector's result list.
        return file.getAbsolutePath();
    }

    /** Answers the gallery the fragment opened with the picture. */
    static void choose(Activity activity, String path) {
        // Robolectric records a startActivityForResult in two queues; this pops the for-result
        // entry, whose intent receiveResult later matches to its request code.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // Pops the same start from the plain queue too, so later getNextStartedActivity calls in
        // the tests do not see the gallery first.
        shadowOf(activity).getNextStartedActivity();
        // Fails early if the form opened anything other than the multi-image selector.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", gallery.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        // Delivers onActivityResult with RESULT_OK and a one-path list under "select_result", as
        // if a single picture were picked.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    static void grantPictures() {
        // Granted on the application's shadow, so permission checks made from any activity in the
        // test pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The plate keyboard that a touch on the plate field brings up. */
    private static KeyboardView touchPlate(EditText plate) {
        // The current uptime serves as both down time and event time, as a real touch would carry.
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1,1) is sent, with no matching up; the assertion below shows a
        // down alone raises the keyboard popup.
        plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The application's most recent popup, expected to be the plate keyboard.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tests pass this view to press() and key() to see which keyboard layout is up.
        return popup.getContentView().findViewById(R.id.keyboard_view);
    }

    /** Presses the key with that label on the keyboard the view shows now. */
    private static void press(KeyboardView keyboard, String label) {
        // Looked up on the keyboard shown at this moment, so after a layout switch the same label
        // may give another key or null.
        Keyboard.Key key = key(keyboard, label);
        assertNotNull("no key " + label + " on this keyboard", key);
        // The popup window itself is cast to OnKeyboardActionListener, and onKey gets the key's
        // first code and its full code array, the arguments a KeyboardView would pass; no touch
        // reaches the KeyboardView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((KeyboardView.OnKeyboardActionListener) popup).onKey(key.codes[0], key.codes);
    }

    /**
     * Scans the current keyboard's keys in order and returns the first whose label has the same
     * characters, or null. Keys with a null label are skipped. The tests use a null for "A" to
     * tell the province layout from the letters-and-digits one.
     */
    private static Keyboard.Key key(KeyboardView keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // contentEquals compares the String with the CharSequence label character by
            // character, which equals() would not do for a label that is not a String.
            if (key.label != null && label.contentEquals(key.label)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Holds the backend's monitor so the lookup cannot overlap changes the backend makes under the
     * same lock. It gives null while the mobile has no record, which the tests assert before a
     * successful submit.
     */
    private static JsonObject auth() {
        synchronized (backend) {
            return backend.store.find("memberAuths", "mobile", MOBILE);
        }
    }

    /** A logged-in member, as LaunchActivity leaves AppService's copy of the login. */
    private void member() {
        // Puts a fresh token from signIn on AppService's member info, so screens opened straight
        // through container() send requests as that member.
        AppService.getInstance().getVipInfo().setToken(signIn(MOBILE));
    }

    @Test
    public void busMemberRegistersPlateAndLicenceFromMe() throws IOException {
        grantPictures();
        MainActivity main = fromLaunchToMe();
        // The entry labelled "购物车" on the Me screen leads to the kind choice, and "大巴车" then opens
        // the form for that kind.
        click(main.getWindow().getDecorView(), "购物车");
        FragmentContainerActivity info = next(main, FragmentContainerActivity.class);
        click(info.getWindow().getDecorView(), "大巴车");
        FragmentContainerActivity form = next(info, FragmentContainerActivity.class);

        ((EditText) form.findViewById(R.id.register_info_layout_name)).setText("张三");
        KeyboardView keyboard = touchPlate(form.findViewById(R.id.register_info_layout_number_plate));
        // Province key, one letter, five digits, then "完成" to close the keyboard: seven characters
        // in all, matching the plate asserted below.
        for (String label : new String[]{"鄂", "A", "1", "2", "3", "4", "5", "完成"}) {
            press(keyboard, label);
        }
        assertEquals("鄂A12345", text(form.findViewById(R.id.register_info_layout_number_plate)).trim());
        // Empties the form's started-activity queue so the peek after submitting sees only what
        // the submit starts.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the main screen's location request, the screens before
        }
        // The image button starts the selector, which choose() answers with the fresh JPEG.
        click(form.getWindow().getDecorView(), R.id.info_img_button);
        choose(form, picture());

        click(form.getWindow().getDecorView(), R.id.info_submit_button);
        // The submit answers asynchronously, so the test polls until a start appears rather than
        // checking right after the click.
        waitUntil("the info and its way on", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("com.mivivex.main.MainActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        JsonObject auth = auth();
        assertEquals("张三", auth.get("name").getAsString());
        assertEquals("鄂A12345", auth.get("cartNum").getAsString());
        // Type 2 is what the "大巴车" choice stores.
        assertEquals(2, auth.get("type").getAsInt());
        // The record keeps a loopback URL for the licence, not the local file path that was
        // picked.
        assertTrue(auth.get("licenseUrl").getAsString().startsWith("http://127.0.0.1:"));
    }

    /** What each kind of member must give: a plate beyond a person, a licence photo beyond a car. */
    @Test
    public void submitNeedsWhatTheKindAsks() throws IOException {
        // One member submits from all three forms, so auth() always reads the same record, and
        // only the last, successful submit fills it.
        member();
        FragmentContainerActivity car = container(7, 1);
        View c = car.getWindow().getDecorView();
        ((EditText) car.findViewById(R.id.register_info_layout_name)).setText("李四");
        // The car kind has no licence section, so only the name and the plate are checked for it.
        assertEquals(View.GONE, car.findViewById(R.id.info_img_layout).getVisibility());
        // With the plate empty the refusal toast is there right after the click, with no waiting.
        click(c, R.id.info_submit_button);
        assertEquals("信息提交失败", toast());
        // a plate the server refuses: the form stays, nothing is kept
        ((EditText) car.findViewById(R.id.register_info_layout_number_plate)).setText("鄂A12");
        click(c, R.id.info_submit_button);
        // The latest dialog is the progress one shown while the request runs; once it hides the
        // answer has arrived.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the refusal", () -> !progress.isShowing());
        assertNull(auth());
        assertFalse(car.isFinishing());

        // Kind 3 needs a licence photo: with name and plate filled but no picture, the form stops
        // at a toast.
        FragmentContainerActivity lorry = container(7, 3);
        ((EditText) lorry.findViewById(R.id.register_info_layout_name)).setText("王五");
        ((EditText) lorry.findViewById(R.id.register_info_layout_number_plate)).setText("湘B54321");
        click(lorry.getWindow().getDecorView(), R.id.info_submit_button);
        assertEquals("请上传行驶证照片", toast());

        // Kind 0 hides the whole plate row, so a name alone is enough.
        FragmentContainerActivity person = container(7, 0);
        assertEquals(View.GONE, person.findViewById(R.id.register_info_layout_number_plate_layout).getVisibility());
        ((EditText) person.findViewById(R.id.register_info_layout_name)).setText("赵六");
        click(person.getWindow().getDecorView(), R.id.info_submit_button);
        // Polls because only the backend record shows that the submit went through; the earlier
        // refusal left none.
        waitUntil("the person's info", () -> auth() != null);
        assertEquals(0, auth().get("type").getAsInt());
        // A form without a plate stores an empty string, not a missing field.
        assertEquals("", auth().get("cartNum").getAsString());
    }

    /** The plate keyboard: province first, then letters and digits; back to provinces when emptied. */
    @Test
    public void plateKeyboardSwitchesWithTheText() {
        FragmentContainerActivity car = container(7, 1);
        EditText plate = car.findViewById(R.id.register_info_layout_number_plate);
        KeyboardView keyboard = touchPlate(plate);
        // No "A" key yet: the popup opens on the province layout while the field is empty.
        assertNull("starts on the provinces", key(keyboard, "A"));
        press(keyboard, "ABC"); // nothing typed yet: stays on the provinces
        assertNull(key(keyboard, "A"));
        // Typing a province switches the same KeyboardView to letters and digits.
        press(keyboard, "粤");
        assertNotNull("a province typed: letters and digits", key(keyboard, "A"));
        press(keyboard, "B");
        // Deleting the letter leaves the province in place, so the layout stays on letters and
        // digits.
        press(keyboard, "删除");
        assertNotNull(key(keyboard, "A"));
        press(keyboard, "删除"); // the last character goes: provinces again
        assertEquals("", plate.getText().toString());
        assertNull(key(keyboard, "A"));
        press(keyboard, "湘");
        // The finish key closes the popup.
        press(keyboard, "完成");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // touched again with a plate begun: straight to letters and digits
        keyboard = touchPlate(plate);
        assertNotNull(key(keyboard, "A"));
        press(keyboard, "C");
        // New characters append to the text already in the field.
        assertEquals("湘C", plate.getText().toString());
    }
}
