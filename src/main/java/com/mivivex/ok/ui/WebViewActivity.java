/*
 * Shows one web page in a ProgressWebView under a header bar. Callers start it through
 * jumpToWebViewActivity, passing a url and an optional title as intent extras. init reads those
 * extras and closes the screen when the url is missing. initView then configures the WebView,
 * attaches a script bridge and a client, and loads the url. The inner client keeps http and https
 * links in this same view, refuses pages whose certificate fails, tracks isLoading and shows the
 * page title in the header when no title was passed. The back key steps through page history
 * before closing, while the header's home button closes at once.
 */
package com.mivivex.ok.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.ui.widget.ProgressWebView;

public class WebViewActivity extends BaseHeaderActivity {

    @BindView(R.id.webview)
    public ProgressWebView mWebView;

    /**
     * Address to load; init finishes the activity when it is null or empty.
     */
    private String mUrl;
    /**
     * Title passed by the caller; when it is empty, the header falls back to the page's own title.
     */
    private String mTitle;
    /**
     * Set by the client's onPageStarted and cleared in onPageFinished and on every back
     * navigation.
     */
    private boolean isLoading = false;
    private Bundle mExtras;
    private Intent mIntent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void init() {
        super.init();
        // Any failure while reading the extras also closes the screen, so it is never left without
        // a url.
        try {
            mIntent = getIntent();
            mExtras = mIntent.getExtras();
            if (null == mExtras) {
                finish();
                return;
            }
            mUrl = mExtras.getString("url");
            if (TextUtils.isEmpty(mUrl)) {
                finish();
                return;
            }
            mTitle = mExtras.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false); // 不保存密码
        // Raises the smallest drawn font size above the logical minimum: if that minimum is 8,
        // text is never drawn smaller than 16.
        webSettings.setMinimumFontSize(webSettings.getMinimumLogicalFontSize() + 8);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 无缓存模式加载
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setVerticalScrollbarOverlay(true); // 是否使用overlay滚动条

        // Page scripts reach MyJavaScriptInterface under the global name share, for example
        // share.showShare().
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "share");

        mWebView.setWebViewClient(new MyWebViewClient());

        // Remote inspection of the page is on only when the FLAG_DEBUGGABLE bit is set in the
        // app's flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        mWebView.loadUrl(mUrl);
    }

    @Override
    protected String getTitles() {
        // Prefers the caller's title; with none, it uses whatever title the WebView holds at the
        // moment it is asked.
        return TextUtils.isEmpty(mTitle) ? mWebView.getTitle() : mTitle;
    }

    // 标题栏返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes even when the page has history, unlike the back key, and still passes the
            // item on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // 返回键监听
    @Override
    public void onBackPressed() {
        isLoading = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    // 按键监听：网页可后退则后退，否则关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling. For back it returns true, so the event
        // is consumed. It steps back through page history first.
        // Only when no history is left does the screen close, sliding out opposite to the entry
        // animation in jumpToWebViewActivity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        isLoading = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is nulled afterwards; a failure
        // inside destroy is only logged.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
    }

    /**
     * 跳转到WebViewActivity
     */
    public static void jumpToWebViewActivity(Activity mActivity, String url, String title) {
        Intent mIntent = new Intent(mActivity, WebViewActivity.class);
        // The keys url and title must match the ones init reads.
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", title);
        mActivity.startActivity(mIntent);
        // The screen slides in from the right; onKeyDown uses the mirrored pair of animations when
        // it closes the screen.
        mActivity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void showShare() {

        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A url with no scheme gives a null scheme, which matches neither test and falls
            // through to false.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // Web links load in this same view, and returning true marks the load as handled;
                // other schemes such as tel or mailto return false and are left to the WebView.
                mWebView.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false;
            String mTitles = view.getTitle();
            // The page title replaces the header only when the caller passed no title, so a passed
            // title always wins.
            if (!TextUtils.isEmpty(mTitles) && TextUtils.isEmpty(mTitle)) {
                setHeaderTitle(mTitles);

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load, so a page whose certificate check fails is never shown.
            handler.cancel();
        }
    }

}
