/*
 * Checks how push messages reach the member. push builds the intent that the push library
 * delivers, with the JSON payload as UTF-8 bytes under "payload", and runs MyIntentService on it.
 * pushDialog finds the PushDialog that is currently showing over a given main screen. The tests
 * reach ok.ui.MainActivity either through LaunchActivity with a saved login or through a fresh SMS
 * login. They then push messages addressed by cardId and check that a dialog appears only for the
 * member's own card and only while the screen is in the foreground. The first test also checks
 * that the client id handed to the service ends up bound to the member on the backend.
 */
package com.mivivex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.mivivex.AppTest;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ui.PushDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyIntentServiceTest extends AppTest {

    /**
     * %s is the card id the message is addressed to; the tests fill in the member's card M00001 or
     * another member's card M00002.
     */
    private static final String MESSAGE = "{\"from\":\"1\",\"img\":\"\",\"title\":\"取餐提醒\",\"val\":\"您的餐已备好，请到店取餐\",\"cardId\":\"%s\"}";

    /** What the Getui stand-in does with a message: it starts the app's service with the payload. */
    private static void push(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIntentService.class)
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        // startCommand runs the service on the intent, and advance(10) then lets the main looper
        // run whatever the service posted.
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
        advance(10);
    }

    /** The PushDialog showing over this main screen (main screens of earlier tests still listen). */
    private static PushDialog pushDialog(Activity main) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps the dialog's context until it reaches main or a context that is not a
            // wrapper, so a dialog belonging to another activity ends on a different base and is
            // skipped.
            while (context instanceof ContextWrapper && context != main) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The shown-dialog list also keeps dismissed dialogs, which is why isShowing is
            // checked.
            if (dialog instanceof PushDialog && dialog.isShowing() && context == main) {
                return (PushDialog) dialog;
            }
        }
        return null;
    }

    /** The member (its card M00001 in the seed) with a saved login, from the start: LaunchActivity, then ok.ui.MainActivity. */
    private ActivityController<MainActivity> cardMemberFromLaunch() {
        signIn(MOBILE);
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        // The test waits for the started intent itself rather than calling waitForNext, because
        // open returns the controller that later tests need for pause and resume.
        waitUntil("the main screen", () -> shadowOf(launch).peekNextStartedActivity() != null);
        return open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void bindsTheClientIdAndShowsAMessageForTheMember() {
        MainActivity main = cardMemberFromLaunch().get();
        // the main screen set up Getui, which hands the app its client id through the service
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
        String clientId = started.getStringExtra("clientid");
        // The main screen binds its own client id first. Waiting for that bind keeps it from
        // landing after the service's bind and replacing the id checked below.
        waitUntil("the main screen's own bindCid first", () -> {
            synchronized (backend) {
                return backend.store.userByMobile(MOBILE).cid != null;
            }
        });
        // Delivering the captured intent to the service binds the client id it carries.
        Robolectric.buildService(MyIntentService.class, started).create().startCommand(0, 1);
        waitUntil("the client id bound", () -> {
            synchronized (backend) {
                return clientId.equals(backend.store.userByMobile(MOBILE).cid);
            }
        });

        push(String.format(MESSAGE, "M00001"));
        PushDialog dialog = pushDialog(main);
        assertNotNull(dialog);
        assertEquals("取餐提醒", ((TextView) dialog.findViewById(R.id.push_dialog_layout_1_title)).getText().toString());
        assertEquals("您的餐已备好，请到店取餐", ((TextView) dialog.findViewById(R.id.push_dialog_layout_1_value)).getText().toString());
        dialog.findViewById(R.id.push_dialog_layout).performClick(); // a tap closes it
        advance(10);
        assertNull(pushDialog(main));
    }

    @Test
    public void showsTheMembersMessagesAfterAnSmsLogin() {
        MainActivity main = freshLogin();
        // Messages are matched against the member's card, so the test waits for the card id before
        // pushing.
        waitUntil("the member's card", () -> "M00001".equals(AppService.getInstance().getVipInfo().getCardId()));
        push(String.format(MESSAGE, "M00002"));
        // A message for another card shows no dialog.
        assertNull("another member's message", pushDialog(main));
        push(String.format(MESSAGE, "M00001"));
        assertNotNull(pushDialog(main));
    }

    @Test
    public void messagesWhileAwayAreNotShown() {
        ActivityController<MainActivity> main = cardMemberFromLaunch();
        // The message arrives while the screen is paused, and after resume it is still not shown,
        // so it is dropped rather than queued.
        main.pause();
        push(String.format(MESSAGE, "M00001"));
        main.resume();
        advance(10);
        assertNull("a message while the app was away", pushDialog(main.get()));
    }
}
