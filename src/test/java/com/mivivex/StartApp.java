package com.mivivex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivivex.main.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, not a test (the test command leaves it out): the backend stand-in runs on
 * 127.0.0.1 (port: -Dstart.port, default any free one), Robolectric hosts the app from
 * LaunchActivity and follows each activity started, as the system would, until none is. The screen
 * it reaches is printed as text and saved as target/start-screen.png. With -Dstart.login=<phone>
 * the member of that phone has logged in before (a saved token).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        int port = Integer.getInteger("start.port", 0);
        if (port != 0 && !backend.apiUrl().contains(":" + port + "/")) {
            backend.stop();
            backend = new backend.Backend().start(port);
            System.setProperty("api.url", backend.apiUrl());
        }
        System.out.println("backend: " + backend.apiUrl());
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            signIn(login);
        }
        Activity screen = start(LaunchActivity.class);
        for (int hops = 0; hops < 10; hops++) {
            System.out.println("screen: " + screen.getClass().getName());
            Intent next = waitForStart(screen);
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("---- " + screen.getClass().getName() + " ----\n" + text(root));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- dialog ----\n" + text(dialog.getWindow().getDecorView()));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /** The next activity of this app that the screen starts within the splash wait and the network's answers, or null. */
    private static Intent waitForStart(Activity screen) {
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            advance(500);
            for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(screen.getPackageName())) {
                    return intent;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
