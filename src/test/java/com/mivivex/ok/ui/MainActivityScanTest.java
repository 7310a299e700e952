/*
 * Tests the home screen's QR scan. Each test opens MainActivity as a signed-in member with a saved
 * service area and camera permission, feeds a scan result back through the activity-result path,
 * and checks which screen, toast or dialog the code leads to. One test draws a real QR code to a
 * PNG and lets CaptureActivity read it through the capture.image system property. The other hands
 * back result text directly through scan. The After method clears that property so no later test
 * sees the leftover image.
 */
package com.mivivex.ok.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.ShopDetailsActivity;
import com.mivivex.ok.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code from the home screen, and where each kind of code leads. */
public class MainActivityScanTest extends AppTest {

    @After
    public void noImage() {
        System.clearProperty("capture.image");
    }

    /**
     * MainActivity of the member with an area chosen; LaunchActivity has restored the token into
     * VipInfo, which the scanned shop's lookup uses.
     */
    private MainActivity main() {
        // These three keys hold the saved area choice: area 1, side 101 and its display name, so
        // the home screen opens on that area.
        SPUtils.putInt("mBusinessIdA", 1);
        SPUtils.putInt("mBusinessIdB", 101);
        SPUtils.putString("mBusinessName", "青山服务区 北区");
        MainActivity main = loggedInMain();
        AppService.getInstance().getVipInfo().setToken(SPUtils.getString("user_info_token", null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // This drops whatever the home screen started while opening, so each test's first
        // getNextStartedActivity sees only what its scan started.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void scanningAShopCodeOpensTheShop() throws Exception {
        MainActivity main = main();
        File image = File.createTempFile("qrcode", ".png");
        image.deleteOnExit();
        // The encoded text 1|1001 names shop 1001, whose name 青山面馆 is awaited below; the 200 by
        // 200 matrix is drawn one pixel per module.
        BitMatrix code = new QRCodeWriter().encode("1|1001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage png = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set bits become black (0) and clear bits white (0xffffff), giving a
                // dark-on-light code.
                png.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(png, "png", image);
        // The image reaches CaptureActivity through this property, which the After method clears.
        System.setProperty("capture.image", image.getPath());

        click(main.getWindow().getDecorView(), R.id.iv_home_icon_smdc);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture activity is run by hand with the launched intent, and its result code and
        // data are then delivered to main as if the camera had returned.
        CaptureActivity camera = start(CaptureActivity.class, scan.intent);
        // Cleared before the result is delivered, so the next started activity is the one the
        // result leads to and not the capture screen.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        ShopDetailsActivity shop = waitForNext(main, ShopDetailsActivity.class);
        waitUntil("the scanned shop", () -> "青山面馆".equals(text(shop.findViewById(R.id.shop_details_name)).trim()));
    }

    @Test
    public void scannedTextLeadsToShopAreaPayOrADialog() {
        MainActivity main = main();
        // A web address with mivivexBid opens the shop with that id as a String extra; the test
        // waits because the start is not immediate.
        scan(main, "https://m.example/s?mivivexBid=1002");
        waitUntil("the shop", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("ShopDetailsActivity"));

        // 2|102 opens the container with the side id as an Integer (assertEquals compares it with
        // boxed 102), while a mivivexSid no area has only gives the 无此服务区 toast.
        scan(main, "2|102");
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(34, area.getIntExtra("FragmentContainerType", 0));
        assertEquals(102, area.getSerializableExtra("FragmentContainerObject"));
        scan(main, "https://m.example/a?mivivexSid=北区");
        assertEquals("无此服务区", toast());

        // A mivivexPid web address carries its id as the String "1002", unlike the Integer from
        // the area code.
        scan(main, "https://m.example/p?mivivexPid=1002");
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(61, pay.getIntExtra("FragmentContainerType", 0));
        assertEquals("1002", pay.getSerializableExtra("FragmentContainerObject"));

        // an unknown shop: the server's message
        scan(main, "1|9999");
        // The server's refusal comes back asynchronously, so the toast is awaited before checking
        // that nothing was started.
        waitUntil("the refusal", () -> "商家不存在".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // a pay code that is no web address, and plain text, are shown as they are
        scan(main, "mivivexPid=1002");
        // The raw text appears in a dialog titled 扫描信息.
        assertNotNull(find(dialog(), "mivivexPid=1002"));
        assertNotNull(find(dialog(), "扫描信息"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The camera hands back the text of a code. */
    private static void scan(MainActivity main, String text) {
        // gotoIconScan is called directly rather than through the icon; the launched intent must
        // target a class whose name ends in CaptureActivity.
        main.gotoIconScan();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(scan.intent.getComponent().getClassName().endsWith("CaptureActivity"));
        shadowOf(main).clearNextStartedActivities();
        // The result is RESULT_OK with the text under qrcode_result; started activities are
        // cleared first, so the caller's next read sees only what this result started.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", text));
    }
}
