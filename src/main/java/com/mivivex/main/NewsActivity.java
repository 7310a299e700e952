/*
 * Shows a news article in a WebView along with its "good" and "mark" counters, which the user can
 * toggle. onCreate reads the article URL, id and initial counts from the launching intent, asks
 * the server for the user's current toggle state, binds the views, then starts the page load and a
 * detail request that refreshes both counts. Web client callbacks switch between a loading layout,
 * an error layout with a reload button, and the page with its counter bar. Toggles send a request
 * without waiting for a reply and change the counts locally, so the views must be bound before any
 * callback or click updates them.
 */
package com.mivivex.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.NewsDetailBean;
import com.mivivex.network.NewsHandlersBean;
import com.mivivex.ok.R;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys read in initData; all four are read as strings, so counts must be passed as
     * decimal strings such as "12".
     */
    public static final String KEY_NEWS_URL = "key_news_url";
    public static final String KEY_NEWS_ID = "key_news_id";
    public static final String KEY_NEWS_GOOD = "key_news_good";
    public static final String KEY_NEWS_MARK = "key_news_mark";

    private WebView mWebView = null;
    private View mMarkGoodlayout = null;
    private LinearLayout mMarkLayout = null;
    private LinearLayout mGoodLayout = null;
    private ImageView mBackButton = null;
    private TextView mMarkView = null;
    private TextView mGoodView = null;
    private View mLoadLayout = null;
    private LinearLayout mErrorLayout = null;
    private TextView mReloadButton = null; //重新加载
    /**
     * Counts are kept as decimal strings; the show and hide methods parse them with
     * Integer.parseInt, so a non-numeric value there throws NumberFormatException.
     */
    private String mNewsUrl = null;
    private String mGood = null;
    private String mMark = null;
    private String mId = null;
    /**
     * Whether the user has already set "good" or "mark"; onClick uses these to choose add or
     * cancel, and updaGoodMark overwrites them from the server.
     */
    private boolean mIsGood = false;
    private boolean mIsMark = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so it only describes the current load.
     */
    private boolean mIsError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_information_layout);
        // initData runs first so mId is known when updaGoodMark sends its request, and initView
        // then binds the views that request's reply will update.
        initData();
        initView();
    }

    private void initData() {
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with an extras bundle; a missing key just leaves its field null.
        mNewsUrl = getIntent().getExtras().getString(KEY_NEWS_URL);
        mGood = getIntent().getExtras().getString(KEY_NEWS_GOOD);
        mMark = getIntent().getExtras().getString(KEY_NEWS_MARK);
        mId = getIntent().getExtras().getString(KEY_NEWS_ID);
        // Its reply arrives through a callback and touches views that initView binds right after
        // this method returns.
        updaGoodMark();
    }

    private void initView() {
        mBackButton = findViewById(R.id.news_information_layout_back);
        mWebView = findViewById(R.id.news_information_layout_web);
        mMarkGoodlayout = findViewById(R.id.news_information_layout_bttons);
        mMarkLayout = (LinearLayout) findViewById(R.id.news_information_mark_layout);
        mMarkView = (TextView) findViewById(R.id.news_information_mark);
        mGoodLayout = (LinearLayout) findViewById(R.id.news_information_good_layout);
        mGoodView = (TextView) findViewById(R.id.news_information_good);
        mLoadLayout = findViewById(R.id.news_newrotk_error_loading_layout);
        mErrorLayout = (LinearLayout) findViewById(R.id.news_newrotk_error_layout);
        mReloadButton = (TextView) findViewById(R.id.news_newrotk_error_reload);
        mBackButton.setOnClickListener(this);
        mMarkLayout.setOnClickListener(this);
        mGoodLayout.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);

        // The WebView is configured before loadUrl starts the first load, so the clients see every
        // page event from the start.
        initWebView();
        // The page load and the detail request run independently, and either may finish first.
        loadUrl();
        loadNewsDetail();
    }

    private void setGoodAndMark(){
        // A null view means initView has not bound the views yet; mMarkView is bound in the same
        // step, so one check covers both.
        if(mGoodView == null){
            return;
        }
        // At this point mMark and mGood hold either the intent values or the server values set by
        // loadNewsDetail.
        mMarkView.setText(mMark);
        mGoodView.setText(mGood);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //允许JavaScript执行
        settings.setJavaScriptEnabled(true);
        //开启 DOM storage 特性
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);//支持放大
        settings.setBuiltInZoomControls(true);//显示放大缩小
        settings.setUseWideViewPort(true);//可任意比例缩放
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);//设置是否显示缩放
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Automatic image loading is turned on only from API 19; below that, images are not loaded
        // automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);//判断api是否大于19
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setAppCacheEnabled(true);//开启加载缓存

        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setUseWideViewPort(true);//与下面的一起用可以完美适配手机屏幕
        settings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From API 24 redirects stay in the WebView; every other link navigation goes to
                // an external ACTION_VIEW handler, and returning true keeps the WebView on the
                // current page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still runs after a failed load, so this flag is what stops it
                // from showing the page again.
                mIsError = true;
                showErrorView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset for each new load, so a retry after an error can succeed.
                mIsError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a load that fails calls onReceivedError and then onPageFinished, which
                // skips hideErrorView and only removes the loading layout, leaving the error
                // layout up.
                if(!mIsError){
                    hideErrorView();
                }
                if(mLoadLayout != null){
                    mLoadLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling in super cancels the load when the certificate is rejected.
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void loadUrl() {
        // mReloadButton is bound in initView; null means the views are not ready yet.
        if (mReloadButton == null) {
            return;
        }
        mWebView.loadUrl(mNewsUrl);
        // The page and error layouts stay hidden while loading; onPageFinished or onReceivedError
        // decides which one appears.
        mLoadLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        // Exposes a JsLoad instance to page scripts under the name "android".
        mWebView.addJavascriptInterface(new JsLoad(), "android");
    }

    private void loadNewsDetail(){
        // On failure or a reply without code 200, the counts from the intent are shown unchanged.
        AppService.getInstance().getOkHttpUser().loadNewsDetail(mId, AppService.getInstance().getVipInfo().getToken()  , new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                setGoodAndMark();
            }

            @Override
            public void onResponse(String response) {
                NewsDetailBean bean = AppService.getInstance().getGsonManager().fromJson(response,NewsDetailBean.class);
                if(bean == null || bean.getCode() != 200){
                    setGoodAndMark();
                    return;
                }
                // Example: a reply with good amount 5 and collect amount 2 sets mGood to "5" and
                // mMark to "2" before they are displayed.
                mGood = "" + bean.getResult().getGoodAmount();
                mMark = "" + bean.getResult().getCollectAmount();
                setGoodAndMark();
            }
        });
    }

    private void showErrorView(){
        if(mReloadButton == null){
            return;
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        // The counter bar is hidden with the page, so the counters can't be tapped while the error
        // layout is shown.
        mMarkGoodlayout.setVisibility(View.GONE);
    }

    private void hideErrorView(){
        if(mReloadButton == null){
            return;
        }
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mMarkGoodlayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mWebView != null){
            // Passes resume and pause on to the WebView so that its own work follows the
            // activity's state.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWebView != null){
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView != null){
            // Destroys the WebView after the activity's own teardown; it must not be used after
            // this.
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.news_information_layout_back:
                onBackPressed();
                break;
            case R.id.news_information_mark_layout:
                // Add or cancel is chosen from the locally held flag, which the server reply or an
                // earlier toggle has set.
                if(!mIsMark){
                    addMark();
                }else{
                    cancelMark();
                }
                break;
            case R.id.news_information_good_layout:
                if(!mIsGood){
                    addGood();
                }else{
                    cancelGood();
                }
                break;
            case R.id.news_newrotk_error_reload:
                // Reload fetches the counts again as well as the page, since either one may have
                // failed.
                loadNewsDetail();
                loadUrl();
                break;
            default:
                break;
        }
    }

    private void showGoodView(){
        // Example: "12" becomes "13". With a null count the text stays null and only the icon and
        // flag change.
        if(mGood != null){
            mGood = ""+(Integer.parseInt(mGood) + 1);
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_check,0,0,0);
        mIsGood = true;
    }

    private void hideGoodView(){
        if(mGood != null){
            int num = Integer.parseInt(mGood);
            // The count never drops below zero: "0" stays "0" while the icon still switches to
            // unchecked.
            if(num > 0){
                num--;
                mGood = ""+num;
            }
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_uncheck,0,0,0);
        mIsGood = false;
    }

    private void showMarkView(){
        if(mMark != null){
            // Same increment as showGoodView, applied to the mark count.
            mMark = ""+(Integer.parseInt(mMark) + 1);
        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_check,0,0,0);
        mIsMark = true;
    }

    private void hideMarkView(){
        if(mMark != null){
            int num = Integer.parseInt(mMark);
            if(num > 0){
                num--;
                mMark = ""+num;
            }
        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_uncheck,0,0,0);
        mIsMark = false;
    }

    /**
     * Without an id or a logged-in token, only a login tip is shown and nothing changes. The
     * request gets a null callback, so the counter and icon update at once whatever the server
     * answers.
     */
    private synchronized void addGood(){
        if(mId == null || AppService.getInstance().getVipInfo().getToken() == null){
            showTip(R.string.sy_log_in_dr_tip);
            return;
        }
        AppService.getInstance().getOkHttpUser().addGood(mId, AppService.getInstance().getVipInfo().getToken(),null);
        showGoodView();
    }

    /**
     * Same login check as addGood, then the count drops locally without waiting for the server.
     */
    private synchronized void cancelGood(){
        if(mId == null || AppService.getInstance().getVipInfo().getToken() == null){
            showTip(R.string.sy_log_in_dr_tip);
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelGood(mId, AppService.getInstance().getVipInfo().getToken(),null);
        hideGoodView();
    }

    private synchronized void addMark(){
        if(mId == null || AppService.getInstance().getVipInfo().getToken() == null){
            showTip(R.string.sy_log_in_dr_tip);
            return;
        }
        AppService.getInstance().getOkHttpUser().addMark(mId,AppService.getInstance().getVipInfo().getToken(),null);
        showMarkView();
    }

    private synchronized void cancelMark(){
        if(mId == null || AppService.getInstance().getVipInfo().getToken() == null){
            showTip(R.string.sy_log_in_dr_tip);
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelMark(mId,AppService.getInstance().getVipInfo().getToken(),null);
        hideMarkView();
    }

    private void updaGoodMark(){
        // Nothing is fetched without an id and token, so both toggles keep their unset default.
        if(mId == null || AppService.getInstance().getVipInfo().getToken() == null){
            return;
        }
        AppService.getInstance().getOkHttpUser().loadNewsHandlers(mId,AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(String response) {
                NewsHandlersBean bean = AppService.getInstance().getGsonManager().fromJson(response, NewsHandlersBean.class);
                // On a 200 reply only the flags and icons are refreshed; the counts come from
                // loadNewsDetail instead.
                if(bean != null && bean.getCode() == 200){
                    mIsMark = bean.getResult().isCollect();
                    mIsGood = bean.getResult().isGood();
                    updateMarkAndGood();
                }
            }
        });
    }

    private void updateMarkAndGood(){
        // Only the icons change here; the count texts are left as they are.
        if(mIsMark){
            mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_check,0,0,0);
        }else{
            mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_uncheck,0,0,0);
        }
        if(mIsGood){
            mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_check,0,0,0);
        }else{
            mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_uncheck,0,0,0);
        }
    }

    private void showTip(int msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    private class JsLoad{

        @JavascriptInterface
        public String back(String msg){
            // 方法注意，返回值是String类型的
            return "武大";
        }
    }
}
