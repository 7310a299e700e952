package com.mivivex.ok.ui.login;

import android.widget.EditText;

import com.mivivex.AppTest;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogInActivityTest extends AppTest {

    @Test
    public void logsInWithSmsCode() {
        LogInActivity login = start(LogInActivity.class);
        click(dialog(), "同意");
        assertTrue(SPUtils.getBoolean("AgreementKey", false));

        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
        click(login.getWindow().getDecorView(), R.id.login_et_btn_code);
        EditText code = login.findViewById(R.id.login_et_verification_code);
        waitUntil("the SMS code", () -> code.getText().length() == 6);

        click(login.getWindow().getDecorView(), R.id.login_btn_submit);
        MainActivity main = waitForNext(login, MainActivity.class);
        assertFalse(AppBase.getInstance().getToken().isEmpty());
        assertEquals(AppBase.getInstance().getToken(), SPUtils.getString("user_info_token", null));
        assertEquals("13800000001", AppBase.getInstance().getUserInfoBean().getPhone());
    }
}
