/*
 * Walks the settings screen reached from Me: the version text, the about page and the feedback
 * form. The about page's user-agreement link opens WebViewActivity with the page URL as an extra.
 * The feedback part checks that submit follows whether the field holds any text, and that blank
 * text passes the form but the server refuses it. It also checks that a real entry with a kind and
 * a picture is stored with type "3" and a loopback image URL. The picture steps reuse
 * RegisterInfoFragmentTest's static helpers, hence its grantPictures call first.
 */
package com.mivivex.ok.ui.news;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetingFragmentTest extends AppTest {

    private static List<JsonObject> feedbacks() {
        synchronized (backend) {
            return backend.store.list("appFeedbacks");
        }
    }

    @Test
    public void aboutAndAppFeedbackFromMeSettings() throws Exception {
        RegisterInfoFragmentTest.grantPictures();
        MainActivity main = fromLaunchToMe();
        click(main.getWindow().getDecorView(), "设置");
        FragmentContainerActivity settings = next(main, FragmentContainerActivity.class);
        assertEquals("1.0", text(settings.findViewById(R.id.update_version_text)).trim());

        click(settings.getWindow().getDecorView(), "关于我们");
        FragmentContainerActivity about = next(settings, FragmentContainerActivity.class);
        click(about.getWindow().getDecorView(), "《用户协议》");
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app-vendor.example/app/user.html", page.getStringExtra("url"));

        click(settings.getWindow().getDecorView(), "功能反馈");
        FragmentContainerActivity feedback = next(settings, FragmentContainerActivity.class);
        View root = feedback.getWindow().getDecorView();
        View submit = feedback.findViewById(R.id.function_feedback_layout_sure);
        EditText content = feedback.findViewById(R.id.function_feedback_layout_edit_text);
        // Enabled once any text is in the field; three blanks count as text.
        assertFalse("no text, no submit", submit.isEnabled());
        assertEquals("请描述您遇到的问题", content.getHint().toString());
        content.setText("   ");
        assertTrue(submit.isEnabled());
        submit.performClick(); // only blanks: the server refuses, the form stays
        // The progress dialog hiding marks the server's answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the refusal", () -> !progress.isShowing());
        assertTrue(feedbacks().isEmpty());
        assertFalse(feedback.isFinishing());

        content.setText("扫码后页面卡住");
        // The counter counts characters: the seven-character entry gives 7 of a 100 limit.
        assertEquals("7/100字", text(feedback.findViewById(R.id.function_feedback_layout_edit_text_limit)).trim());
        // This kind choice is what the record below stores as type "3".
        click(root, "新功能建议");
        click(root, R.id.function_feedback_layout_img);
        RegisterInfoFragmentTest.choose(feedback, RegisterInfoFragmentTest.picture());
        submit.performClick();
        // The form closes itself on success, so finishing is the signal to wait for.
        waitUntil("the feedback sent", () -> feedback.isFinishing());
        assertEquals("评论成功", toast());
        JsonObject sent = feedbacks().get(0);
        assertEquals("3", sent.get("type").getAsString());
        assertEquals("扫码后页面卡住", sent.get("content").getAsString());
        assertTrue(sent.get("imgs").getAsJsonArray().get(0).getAsString().startsWith("http://127.0.0.1:"));
    }
}
