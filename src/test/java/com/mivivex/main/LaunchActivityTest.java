package com.mivivex.main;

import com.mivivex.AppTest;
import com.mivivex.ok.ui.login.LogInActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchActivityTest extends AppTest {

    @Test
    public void withoutTokenGoesToLogin() {
        LaunchActivity launch = start(LaunchActivity.class);
        advance(5000);
        LogInActivity login = waitForNext(launch, LogInActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("is_need_log_in", false));
    }
}
