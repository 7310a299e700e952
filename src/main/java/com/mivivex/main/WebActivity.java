/*
 * Shows the page given as the Intent's data URI in a WebView with JavaScript enabled; back
 * navigation goes through the page history before the activity closes.
 */
package com.mivivex.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivex.ok.R;

/**
 * 网页广告：显示 Intent data 里的页面（Util.gotoWebPage 打开）。
 */
public class WebActivity extends AppCompatActivity {

    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getDataString());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when no
        // earlier page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
