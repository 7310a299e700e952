/*
 * Covers two ways back to the login screen. The first is logging out from the settings reached
 * through the Me tab and a confirm dialog. The second is a login the backend no longer recognises
 * when MainActivity starts. Both end with the in-memory token emptied, and the log-out also drops
 * the stored token and clears the task.
 */
package com.mivivex.ok.utils;

import android.content.Intent;

import com.mivivex.AppTest;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.ok.ui.me.MeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out, and the forced return to the login screen. */
public class SystemUtilTest extends AppTest {

    @Test
    public void logOutFromSettings() {
        MainActivity main = loggedInMain();
        click(main.getWindow().getDecorView(), R.id.bottom_navigation_layout_my);
        MeFragment me = fragment(main, MeFragment.class);
        me.getView().findViewById(R.id.me_layout_set_label).performClick();
        FragmentContainerActivity settings = next(main, FragmentContainerActivity.class);

        click(settings.getWindow().getDecorView(), R.id.exit_layout);
        click(dialog(), settings.getString(R.string.sure));
        LogInActivity login = next(settings, LogInActivity.class);
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the screens below it are
        // dropped.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", AppBase.getInstance().getToken());
        // The null default comes back, so no token value is kept under that key.
        assertNull(SPUtils.getString("user_info_token", null));
    }

    @Test
    public void expiredLoginReturnsToTheLoginScreen() {
        signIn(MOBILE);
        backend.reset(); // the server no longer knows the token: 1010
        MainActivity main = start(MainActivity.class);
        Intent[] login = new Intent[1];
        waitUntil("the way back to login", () -> {
            // The login start may be recorded on the activity or on the application, so both
            // queues are drained on each poll, skipping intents without a component. The
            // one-element array keeps the find across polls, since the lambda can only capture
            // effectively final variables.
            for (Intent i; login[0] == null && ((i = shadowOf(main).getNextStartedActivity()) != null
                    || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null); ) {
                if (i.getComponent() != null && LogInActivity.class.getName().equals(i.getComponent().getClassName())) {
                    login[0] = i;
                }
            }
            return login[0] != null;
        });
        assertNotNull(toast());
        assertEquals("", AppBase.getInstance().getToken());
    }
}
