/*
 * Checks the login screen: the agreement dialog, asking for an SMS code, logging in with the right
 * or a wrong code, the on-screen checks of empty fields, and the agreement and privacy links.
 * openAgreed stores the agreement flag before start. Tests that answer the dialog start the
 * activity without it.
 */
package com.mivivex.ok.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivivex.AppTest;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.WebViewActivity;
import com.mivivex.ok.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogInActivityTest extends AppTest {

    private LogInActivity openAgreed() {
        SPUtils.putBoolean("AgreementKey", true);
        return start(LogInActivity.class);
    }

    private static void askCode(LogInActivity login, String phone) {
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        // Types the phone, then taps the code button; the code itself arrives later.
        click(login.getWindow().getDecorView(), R.id.login_et_btn_code);
    }

    @Test
    public void logsInWithSmsCodeAfterAcceptingTheAgreement() {
        LogInActivity login = start(LogInActivity.class);
        click(dialog(), "同意");
        assertTrue(SPUtils.getBoolean("AgreementKey", false));

        askCode(login, "13800000001");
        EditText code = login.findViewById(R.id.login_et_verification_code);
        // The sent code lands in the code field, so six characters there mean it has arrived.
        waitUntil("the SMS code", () -> code.getText().length() == 6);
        assertEquals("验证码已发送", toast());

        click(login.getWindow().getDecorView(), R.id.login_btn_submit);
        waitForNext(login, MainActivity.class);
        String token = AppBase.getInstance().getToken();
        // The token held in memory is the one persisted under user_info_token, and the server maps
        // it back to the phone that logged in.
        assertEquals(token, SPUtils.getString("user_info_token", null));
        assertEquals("13800000001", AppBase.getInstance().getUserInfoBean().getPhone());
        synchronized (backend) {
            assertEquals("13800000001", backend.store.userByToken(token).mobile);
        }
    }

    @Test
    public void wrongCodeGetsTheServersMessage() {
        LogInActivity login = openAgreed();
        askCode(login, "13800000001");
        EditText code = login.findViewById(R.id.login_et_verification_code);
        waitUntil("the SMS code", () -> code.getText().length() == 6);
        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000, else
        // 000000.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        click(login.getWindow().getDecorView(), R.id.login_btn_submit);
        waitUntil("the refusal", () -> org.robolectric.shadows.ShadowToast.showedToast("验证码错误"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A refused code leaves no token (still the empty string) and starts no screen.
        assertEquals("", AppBase.getInstance().getToken());
    }

    @Test
    public void emptyPhoneOrCodeIsRefusedOnTheScreen() {
        LogInActivity login = openAgreed();
        click(login.getWindow().getDecorView(), R.id.login_et_btn_code);
        // With no phone, the code button only shows the phone tip.
        assertEquals(login.getString(R.string.sy_log_in_name_error_tip), toast());

        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
        click(login.getWindow().getDecorView(), R.id.login_btn_submit);
        // With a phone but no code, submit shows the code tip instead.
        assertEquals(login.getString(R.string.sy_log_in_put_code), toast());
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() {
        LogInActivity login = start(LogInActivity.class);
        click(dialog(), "不同意");
        Intent home = shadowOf(login).getNextStartedActivity();
        // Refusing sends the user to the home screen and finishes the activity, with the flag left
        // false.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(login.isFinishing());
        assertTrue(!SPUtils.getBoolean("AgreementKey", false));
    }

    @Test
    public void agreementAndPrivacyOpenInTheWebScreen() {
        LogInActivity login = openAgreed();
        View root = login.getWindow().getDecorView();
        click(root, R.id.login_tv_agreement_text);
        WebViewActivity web = next(login, WebViewActivity.class);
        // The agreement page loads in the web screen's WebView, and its title shows in the
        // screen's text.
        assertEquals("http://appsite.example/app/user.html", shadowOf(web.findViewById(R.id.webview) instanceof android.webkit.WebView
                ? (android.webkit.WebView) web.findViewById(R.id.webview) : null).getLastLoadedUrl());
        assertTrue(text(web.getWindow().getDecorView()).contains("行吧用户服务协议"));

        click(root, R.id.login_tv_privacy_page);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        // The privacy link is checked only through the started intent's url extra.
        assertEquals("http://appsite.example/app/private.html", privacy.getStringExtra("url"));
    }
}
