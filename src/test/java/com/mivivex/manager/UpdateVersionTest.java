package com.mivivex.manager;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = UpdateVersionTest.LegacyExternalStorage.class)
public class UpdateVersionTest extends AppTest {

    /**
     * A device's download into a public directory, as the app (targeting SDK 28, so with the legacy
     * external storage) gets it: the directory ("mivivex" here) under the external storage directory,
     * made when missing. Robolectric's own request takes only the standard directories (the rule of
     * apps targeting 29 and up) and puts them apart from its external storage directory.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyExternalStorage extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /** FileProvider keeps the roots it found in a static cache; each test has new directories. */
    @Before
    public void freshFileProvider() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static void newest(String version, String isUpdate) {
        JsonObject v = new JsonObject();
        v.addProperty("appVersion", version);
        v.addProperty("appInfo", "修复已知问题");
        v.addProperty("isUpdate", isUpdate);
        synchronized (backend) {
            backend.store.add("appVersions", v);
        }
    }

    /** How many update offers have come up (since the last ShadowDialog.reset). */
    private static int offers() {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (find(d.getWindow().getDecorView(), "修复已知问题") != null) {
                n++;
            }
        }
        return n;
    }

    /** The showing dialog with that text (the home screen's notice may come up beside it). */
    private static View shown(String text) {
        View found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                found = d.getWindow().getDecorView();
            }
        }
        assertNotNull("no dialog with " + text, found);
        return found;
    }

    private static View offer() {
        return shown("修复已知问题");
    }

    /** Asks from Settings ("检查更新") and waits for the answer; the start-up check, asked before, is answered by then. */
    private static void askInSettings(java.util.function.BooleanSupplier answered) throws InterruptedException {
        FragmentContainerActivity settings = container(20, null);
        click(settings.getWindow().getDecorView(), R.id.update_layout);
        waitUntil("the answer", answered);
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ActivityController<MainActivity> main() {
        signIn(MOBILE);
        return open(MainActivity.class, null);
    }

    @Test
    public void forcedUpdateAtStartDownloadsAndInstalls() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newest("1.1", "1");
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // a download the phone made before: a device's ids start at 1 (the app reads 0 as "none"), Robolectric's at 0
        downloads.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://example.com/earlier.zip")));
        waitUntil("the offer", () -> offers() == 1);
        click(offer(), "立即更新");

        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(2, shadow.getRequestCount());
        DownloadManager.Request request = shadow.getRequest(com.mivivex.util.Util.getSharedPreferences(main).getLong(UpdateVersion.DOWNLOAD_ID, -1));
        String apk = shadowOf(request).getUri().toString();
        try (InputStream in = new URL(apk).openStream()) {
            assertTrue("the server serves the APK", in.read() == 'P');
        }
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/mivivex/mivivex1.1.apk"));
        shown("正在检查更新…"); // forced: waits for the download

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        controller.pause().resume();
        click(shown("下载完成，请安装新版本"), "立即更新");
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.android.mivivex.provider/download/mivivex/mivivex1.1.apk", install.getDataString());
    }

    @Test
    public void sameVersionIsCurrent() throws InterruptedException {
        newest("1.0.0", "1"); // the app's 1.0, though it is longer as text
        newest("0.12", "1");
        main();
        askInSettings(() -> "当前已是最新版本".equals(toast()));
        assertEquals("nothing offered at start", 0, offers());
    }

    /** "Later" keeps a plain update from coming up at start for a day; a forced one closes the app. */
    @Test
    public void laterPutsOffAPlainUpdateAndClosesOnAForcedOne() throws InterruptedException {
        newest("1.0.10", "0");
        MainActivity first = main().get();
        waitUntil("the offer", () -> offers() == 1);
        click(offer(), "以后再说");
        assertFalse(first.isFinishing());
        ShadowDialog.reset();
        open(MainActivity.class, null);
        askInSettings(() -> offers() > 0);
        assertEquals("offered on asking, not again at start the same day", 1, offers());

        newest("2.0", "1");
        ShadowDialog.reset();
        MainActivity forced = open(MainActivity.class, null).get();
        waitUntil("the forced offer", () -> offers() == 1);
        click(offer(), "以后再说");
        assertTrue(forced.isFinishing());
    }
}
