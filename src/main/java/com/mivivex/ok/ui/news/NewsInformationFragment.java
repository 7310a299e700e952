/*
 * Shows one news article in a WebView beneath a like and favourite bar, and keeps the counts and
 * check icons of that bar in step with the server. Nothing loads until setParameter has stored the
 * URL, id and starting counts. After that, initCreateView and each reshowing call update, which
 * asks the server for the user's like and favourite state, loads the page and fetches fresh
 * counts. When a page finishes without an error, a delayed message on mHandler asks the server for
 * reading experience, and a successful reply posts a second message that shows the gained amount.
 * Like and favourite taps send the change to the server and update the bar at once, without
 * waiting for a reply.
 */
package com.mivivex.ok.ui.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.NewsDetailBean;
import com.mivivex.network.NewsHandlersBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.home.bean.NewRecommendationBean;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.mivivex.util.Util;

/**
 * 新闻页面
 */
public class NewsInformationFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These views are filled in by NewsInformationFragment_ViewBinding and set back to null by its
     * unbind. That is why several methods test one of them for null before touching the others.
     */
    @BindView(R.id.news_information_mark)
    TextView mMarkView;
    @BindView(R.id.news_information_mark_layout)
    LinearLayout mMarkLayout;
    @BindView(R.id.news_information_good)
    TextView mGoodView;
    @BindView(R.id.news_information_good_layout)
    LinearLayout mGoodLayout;
    @BindView(R.id.news_information_layout_bttons)
    LinearLayout mMarkGoodlayout;

    @BindView(R.id.news_information_layout_web)
    WebView mWebView;

    @BindView(R.id.news_newrotk_error_loading_layout)
    LinearLayout mLoadLayout;
    @BindView(R.id.news_newrotk_error_reload)
    TextView mReloadButton;

    @BindView(R.id.news_newrotk_error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.news_information_layout_top)
    RelativeLayout newsInformationLayoutTop;

    /**
     * Counts are kept as decimal strings so they can go straight into the TextViews; the show and
     * hide methods parse them back to int to step them by one. A null count is left null and set
     * as the text.
     */
    private String mNewsUrl = null;
    private String mGood = null;
    private String mMark = null;
    private String mId = null;
    /**
     * These flags choose whether a tap adds or cancels, and which icon is drawn. They come from
     * the server in updaGoodMark and flip locally on each tap.
     */
    private boolean mIsGood = false;
    private boolean mIsMark = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so loadFinish can tell whether the load
     * that just ended failed.
     */
    private boolean mIsError = false;


    private static final String KEY = "NewsInformationFragment_key";
    private static final String TAG = "NewsInformationFragment";

    private static final int MSG_READ = 1;
    private static final int MSG_ADD_EX = 2;

    /**
     * Bound to the looper of the thread that creates the fragment, so network callbacks post here
     * rather than touching views themselves. MSG_READ arrives two seconds after a good load;
     * MSG_ADD_EX carries the Integer experience gain taken from a server reply.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ADD_EX:{
                    Util.showExpericeceTip(NewsInformationFragment.this.getActivity(), (Integer) msg.obj);
                    break;
                }
                case MSG_READ:{
                    requestReadExpericece();
                    break;
                }
                default:{
                    break;
                }

            }
        }
    };

    public int getType() {
        return 28;
    }

    /**
     * Wires the clicks and configures the WebView before update, so the first page load already
     * reports to the client that drives the error and loading views.
     */
    @Override
    protected void initCreateView() {
        mMarkLayout.setOnClickListener(this);
        mGoodLayout.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);
        initWebView();
        update();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_information_layout;
    }

    /**
     * 设置WebView
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript
        settings.setDomStorageEnabled(true);// 设置支持本地存储
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 显示放大缩小
        settings.setUseWideViewPort(true); // 扩大比例的缩放
        settings.setPluginState(WebSettings.PluginState.ON);// 设置是否支持播放插件,已废弃
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        settings.setAllowFileAccess(true); // 是否可以访问本地文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Images load automatically only from API 19 on; below that they stay off.
        if (Build.VERSION.SDK_INT>=19){
            settings.setLoadsImagesAutomatically(true);
        }else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The client decides which page state is shown: errors switch to the error layout, and a
        // finished load without an error reveals the page and the bar and schedules the reading
        // reward.
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * API level 24及以上的时候回调此方法
             * @param view
             * @param request
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads return true for links, so the WebView never navigates by itself;
                // links go to an external ACTION_VIEW intent, while server redirects load in
                // place. The SDK checks split the work so each overload launches only in its own
                // range: this one is called from N on, the string one below N.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Uri url = request.getUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(intent);
                }
                return true;
            }

            /**
             * API level 24以下的时候回调此方法
             *
             * @param view
             * @param url
             * @return
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A load with no tapped target (such as a server redirect) stays in place.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is recorded before it is shown, so a later loadFinish for the same
                // load keeps the error view and skips the reading reward.
                mIsError=true;
                showErrorView();
            }

            /**
             * 网页开始加载
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts clean, so an error from an earlier load does not hide this
                // page.
                mIsError=false;
            }

            /**
             * 网页加载结束
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Below M the load counts as finished here; from M on onPageCommitVisible is used
                // instead. On any one version, only one of the two calls loadFinish.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                    loadFinish();
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    loadFinish();
                }
            }

            //6.0才会执行来判断报错的情况
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // On success it shows the page and bar and schedules MSG_READ for 2000 ms later; the
            // loading layout is hidden in both cases. mLoadLayout is checked because unbind sets
            // it to null.
            private void loadFinish(){
                if (mIsError==false){
                    hideErrorView();
                    mHandler.sendEmptyMessageDelayed(MSG_READ,2000);
                }
                if (mLoadLayout!=null){
                    mLoadLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 加载网络请求
     */
    private void loadUrl() {

        // A null mReloadButton means the views are unbound, so nothing is loaded.
        if (mReloadButton == null) {
            return;
        }
        // The page stays hidden behind the loading layout until loadFinish or onReceivedError
        // switches the views.
        mWebView.loadUrl(mNewsUrl);
        mLoadLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * A 200 reply replaces the count strings from setParameter with the server's numbers, e.g. 12
     * becomes "12". On any other reply, or on failure, the strings already held are shown again.
     */
    private void loadNewsDetail() {
        AppService.getInstance().getOkHttpUser().loadNewsDetail(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                NewsDetailBean newsDetailBean = AppService.getInstance().getGsonManager().fromJson(response, NewsDetailBean.class);
                if (newsDetailBean != null && newsDetailBean.getCode() == 200) {
                    mGood = newsDetailBean.getResult().getGoodAmount() + "";
                    mMark = newsDetailBean.getResult().getCollectAmount() + "";
                }
                setGoodAndMark();
            }

            @Override
            public void onFailure(Exception exception) {
                setGoodAndMark();
            }
        });
    }

    /**
     * Guarded on mGoodView because the reply may come back after unbind.
     */
    private void setGoodAndMark() {
        if (mGoodView == null) {
            return;
        }
        mMarkView.setText(mMark);
        mGoodView.setText(mGood);
    }

    /**
     * 显示网络错误
     */
    private void showErrorView() {
        // Hides the page and the like and favourite bar, so only the error layout with its reload
        // button is left.
        if (mReloadButton != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mMarkGoodlayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏网络错误
     */
    private void hideErrorView() {
        // Reverses showErrorView: the page and the bar come back and the error layout goes.
        if (mReloadButton != null) {
            mErrorLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mMarkGoodlayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap toggles against the current flag. The add and cancel methods flip the flag and
        // step the count only after their id and login checks pass.
        switch (v.getId()) {
            case R.id.news_information_good_layout: {
                if (!mIsGood) {
                    addGood();
                } else {
                    cancelGood();
                }
                break;
            }
            case R.id.news_information_mark_layout: {
                if (!mIsMark) {
                    addMark();
                } else {
                    cancelMark();
                }
                break;
            }
            case R.id.news_newrotk_error_reload: {
                // Reload fetches the counts again and restarts the page load; the new load's
                // onPageStarted clears mIsError.
                loadNewsDetail();
                loadUrl();

            }
            default: {
                break;
            }
        }
    }

    private void showGoodView() {
        if (mGood != null) {
            // For example, "12" becomes "13".
            mGood = (Integer.parseInt(mGood) + 1) + "";
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_check, 0, 0, 0);
        mIsGood = true;
    }

    private void hideGoodView() {
        if (mGood != null) {
            int good = Integer.parseInt(mGood);
            // The count never goes below zero: "5" becomes "4", while "0" stays "0".
            if (good > 0) {
                good--;
                mGood = good + "";
            }
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_uncheck, 0, 0, 0);
        mIsGood = false;
    }

    private void showMarkView() {
        if (mMark != null) {
            // For example, "3" becomes "4".
            mMark = (Integer.parseInt(mMark) + 1) + "";
        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_check, 0, 0, 0);
        mIsMark = true;
    }

    private void hideMarkView() {
        if (mMark != null) {
            int mark = Integer.parseInt(mMark);
            // As with likes, "0" stays "0" and any larger count drops by one.
            if (mark > 0) {
                mark--;
                mMark = mark + "";
            }

        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_uncheck, 0, 0, 0);
        mIsMark = false;
    }


    /**
     * 添加点赞
     */
    private synchronized void addGood() {
        // Like the other three toggles, this does nothing without an id, and with no token it
        // sends the user to fragment type 4 instead.
        if (mId == null) {
            return;
        }

        if (isNeedLogIn()) {
            return;
        }
        // This is the only toggle that reads the reply: a 200 answer triggers the like reward
        // request. The count and icon change at once through showGoodView, whatever the request's
        // outcome.
        AppService.getInstance().getOkHttpUser().addGood(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                if (bean != null && bean.getCode() == 200) {
                    requestAddGoodExpericece();
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
        showGoodView();
    }

    /**
     * A null token means no login: it opens fragment type 4 and returns true, so the caller stops.
     * The reward requests also treat an empty token as absent.
     */
    private boolean isNeedLogIn() {
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            gotoFragmentByType(4);
            return true;
        }
        return false;
    }

    /**
     * 取消点赞
     */
    private synchronized void cancelGood() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }

        // Sent with no callback, so the result is never checked, and the view changes at once.
        AppService.getInstance().getOkHttpUser().cancelGood(mId, AppService.getInstance().getVipInfo().getToken(), null);
        hideGoodView();
    }

    /**
     * 添加收藏
     */
    private synchronized void addMark() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }

        // Like cancelGood, the request has no callback and the bar updates at once.
        AppService.getInstance().getOkHttpUser().addMark(mId, AppService.getInstance().getVipInfo().getToken(), null);
        showMarkView();
    }

    /**
     * 取消收藏
     */
    private synchronized void cancelMark() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelMark(mId, AppService.getInstance().getVipInfo().getToken(), null);
        hideMarkView();
    }


    /**
     * Does nothing until setParameter supplies a URL. It requests the like and favourite state,
     * starts the page load, then requests the counts. The two requests run independently: one sets
     * icons and the other sets count text, so they may finish in either order.
     */
    private void update() {
        if (mNewsUrl == null) {
            return;
        }
        updaGoodMark();
        loadUrl();
        loadNewsDetail();
    }

    /**
     * 加载是否点赞过，是否已收藏
     */
    private void updaGoodMark() {
        // With no id or no token there is no per-user state to ask for, so both flags reset and
        // the icons show unchecked.
        if (mId == null || AppService.getInstance().getVipInfo().getToken() == null) {
            mIsMark = false;
            mIsGood = false;
            updateMarkAndGood();
            return;
        }

        AppService.getInstance().getOkHttpUser().loadNewsHandlers(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                NewsHandlersBean newsHandlersBean = AppService.getInstance().getGsonManager().fromJson(response, NewsHandlersBean.class);
                // On a non-200 reply or a failure, the flags and icons keep their previous values.
                if (newsHandlersBean != null && newsHandlersBean.getCode() == 200) {
                    mIsMark = newsHandlersBean.getResult().isCollect();
                    mIsGood = newsHandlersBean.getResult().isGood();
                    updateMarkAndGood();
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }


    /**
     * Sets only the icons; count text is set by setGoodAndMark and the toggle methods. A null
     * mMarkView means the views are unbound.
     */
    private void updateMarkAndGood() {
        if (mMarkView == null) {
            return;
        }
        if (mIsMark) {
            mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_check, 0, 0, 0);
        } else {
            mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_uncheck, 0, 0, 0);
        }
        if (mIsGood) {
            mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_check, 0, 0, 0);
        } else {
            mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_uncheck, 0, 0, 0);
        }
    }

    /**
     * Showing again resumes the WebView and reloads everything through update. Hiding pauses and
     * hides the WebView and drops queued MSG_READ and MSG_ADD_EX, so a scheduled reading reward
     * request is not sent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mWebView==null){
            return;
        }
        if (!hidden){
            mWebView.onResume();
            update();
        }else {
            mWebView.onPause();
            mWebView.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_READ);
            mHandler.removeMessages(MSG_ADD_EX);
        }
    }


    /**
     * Clears the WebView's cache, history and form data before destroying it, and removes queued
     * messages so none runs afterwards. This happens only while the WebView is still bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView!=null){
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroy();
            mHandler.removeMessages(MSG_READ);
            mHandler.removeMessages(MSG_ADD_EX);
        }
    }

    /**
     * A NewsInfoHolder supplies strings directly; anything else is cast to NewRecommendationBean,
     * whose numeric amounts and id become strings, e.g. 7 becomes "7". Both paths log an analytics
     * event with the id. It only stores values; loading starts on the next update.
     */
    public void setParameter(Object parameter) {
        if (parameter instanceof NewsInfoHolder) {
            NewsInfoHolder holder = (NewsInfoHolder) parameter;
            mNewsUrl = holder.getUrl();
            mGood = holder.getApproval();
            mMark = holder.getMark();
            mId = holder.getId();
            Util.onEvent(getActivity(), "event_cheyou_circle",mId);
        }else {
            NewRecommendationBean detailBean=(NewRecommendationBean)parameter;
            mNewsUrl = detailBean.getDetailUrl();
            mGood = detailBean.getGoodAmount() + "";
            mMark = detailBean.getCollectAmount() + "";
            mId = detailBean.getId() + "";
            Util.onEvent(getActivity(), "event_cheyou_circle",mId);
        }

    }



    /**
     * 发送阅读文章获取经验值
     */
    private void requestReadExpericece() {
        // Skipped when the token is null or empty. A 200 reply posts MSG_ADD_EX with the gained
        // amount, so the tip is shown on mHandler's thread.
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            return;
        }
        AppService.getInstance().getOkHttpUser().pushReadNewsExpericece(AppService
                .getInstance().getVipInfo().getToken(),new OkHttpUser.ICallback(){
            @Override
            public void onResponse(String response) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(response,
                        ExpericeceBean.class);
                if (bean != null && bean.getCode() == 200) {
                    Message message=new Message();
                    message.what=MSG_ADD_EX;
                    message.obj=bean.getResult();
                    NewsInformationFragment.this.mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }


    /**
     * 发送点赞文章获取经验值
     */
    private void requestAddGoodExpericece() {
        // Follows the same flow as requestReadExpericece, but for the like reward. It is reached
        // only from a 200 reply to addGood.
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            return;
        }
        AppService.getInstance().getOkHttpUser().pushAddGoodNewsExpericece(AppService
                .getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(response,
                        ExpericeceBean.class);
                if (bean != null && bean.getCode() == 200) {
                    Message message=new Message();
                    message.what=MSG_ADD_EX;
                    message.obj=bean.getResult();
                    NewsInformationFragment.this.mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }
}
