/*
 * Shows one news article in a WebView together with like and collect counters, using the
 * NewsInfoHolder passed to setParameter for the URL, id and initial counts. initView wires the
 * views and calls update, which does nothing until a URL is set; otherwise it fetches this user's
 * like/collect state, starts the page load and fetches fresh counts. The WebViewClient tracks load
 * failures in mIsError and, once the page is shown without error, posts MSG_READ two seconds later
 * so the handler reports the read to the server and shows any experience it returns. Like and
 * collect taps require an id and a login token, send a request and change the counters at once
 * without waiting for the reply. Showing the fragment again reruns update; hiding it pauses the
 * WebView and drops pending messages.
 */
package com.mivivex.fragment.circleOfFriends;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.NewsDetailBean;
import com.mivivex.network.NewsHandlersBean;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.mivivex.util.Util;

public class NewsInformationFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY = "NewsInformationFragment_key";
    private static final String TAG = "NewsInformationFragment";

    private WebView mWebView = null;
    private View mMarkGoodlayout = null;
    private LinearLayout mMarkLayout = null;
    private LinearLayout mGoodLayout = null;
    private ImageView mBackButton = null;
    private TextView mMarkView = null;
    private TextView mGoodView = null;
    /**
     * Loading and error panes; loadUrl shows the loading pane and hides the WebView, which only
     * hideErrorView makes visible again.
     */
    private View mLoadLayout = null;
    private LinearLayout mErrorLayout = null;
    private TextView mReloadButton = null;

    /**
     * Article data copied from the NewsInfoHolder in setParameter; the counts mGood and mMark are
     * kept as decimal strings, so the show/hide methods parse them with Integer.parseInt.
     */
    private String mNewsUrl = null;
    private String mGood = null;
    private String mMark = null;
    private String mId = null;
    /**
     * This user's like and collect state, set from the server in updaGoodMark and flipped by the
     * show/hide methods; onClick reads them to decide whether a tap adds or cancels.
     */
    private boolean mIsGood = false;
    private boolean mIsMark = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted; loadFinish reveals the page and
     * schedules the read report only while it is false.
     */
    private boolean mIsError = false;

    private static final int MSG_READ = 1;
    private static final int MSG_ADD_EX = 2;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment; network callbacks post here instead of touching views directly. MSG_READ
     * starts the read report, and MSG_ADD_EX shows the Integer in msg.obj as an experience tip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ:
                    requestReadExpericece();
                    break;
                case MSG_ADD_EX:
                    Util.showExpericeceTip(getActivity(), (Integer) msg.obj);
                    break;
            }
        }
    };


    /**
     * The argument is used only in onAttach's log line; the article itself arrives through
     * setParameter.
     */
    public static NewsInformationFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString(KEY, param);
        NewsInformationFragment fragment = new NewsInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "NewsInformationFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_information_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * All views are looked up before initWebView and update run, because the load and error
     * helpers use them; the null checks on mReloadButton and mGoodView in those helpers cover
     * calls made before this has run.
     */
    private void initView(View view) {
        mWebView = view.findViewById(R.id.news_information_layout_web);
        mBackButton = view.findViewById(R.id.news_information_layout_back);
        mMarkGoodlayout = view.findViewById(R.id.news_information_layout_bttons);
        mMarkLayout = view.findViewById(R.id.news_information_mark_layout);
        mMarkView = view.findViewById(R.id.news_information_mark);
        mGoodLayout = view.findViewById(R.id.news_information_good_layout);
        mGoodView = view.findViewById(R.id.news_information_good);
        mLoadLayout = view.findViewById(R.id.news_newrotk_error_loading_layout);
        mErrorLayout = view.findViewById(R.id.news_newrotk_error_layout);
        mReloadButton = view.findViewById(R.id.news_newrotk_error_reload);
        mBackButton.setOnClickListener(this);
        mMarkLayout.setOnClickListener(this);
        mGoodLayout.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);
        initWebView();
        update();
    }

    /**
     * Turns on JavaScript, DOM storage, pinch zoom with hidden zoom buttons and wide-viewport
     * overview layout, then installs the client that decides when the page counts as loaded or
     * failed.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置是否开启缩放功能
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false); //隐藏缩放按钮
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 判断4.4及以上系统版本
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setAppCacheEnabled(true); // 应用可以有缓存
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The framework calls this overload only from API 24. Server redirects load in
                // place; otherwise returning true sends links to an external viewer.
                if (request.isRedirect()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 24 only this overload is called, so links are opened externally here.
                // A load with no tapped target (such as a server redirect) stays in place.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                if (Build.VERSION.SDK_INT < 24) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            // Marks the load as failed and swaps in the error pane; the flag stays set until the
            // next onPageStarted, so loadFinish keeps the page hidden.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mIsError = true;
                showErrorView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsError = false;
            }

            // Below API 23 the page counts as loaded here; from API 23 onPageCommitVisible is used
            // instead, so each API level triggers loadFinish from only one of the two callbacks.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (Build.VERSION.SDK_INT < 23) {
                    loadFinish();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (Build.VERSION.SDK_INT >= 23) {
                    loadFinish();
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

            }

            // With no error it reveals the page and counters and posts MSG_READ after 2000 ms, so
            // a read is reported only if the fragment stays shown that long, because hiding it
            // removes the pending message. The loading pane is hidden whether or not the load
            // failed.
            private void loadFinish() {
                if (mIsError == false) {
                    hideErrorView();
                    mHandler.sendEmptyMessageDelayed(MSG_READ, 2000);
                }
                if (mLoadLayout != null) {
                    mLoadLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Starts loading mNewsUrl and leaves only the loading pane showing until loadFinish or
     * showErrorView changes that; the mReloadButton check skips the call when initView has not run
     * yet.
     */
    private void loadUrl() {
        if (mReloadButton == null) {
            return;
        }
        mWebView.loadUrl(mNewsUrl);
        mLoadLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Fetches the current like and collect counts for mId; a 200 code replaces mGood and mMark,
     * and in every case, failure included, the counters are redrawn from the fields.
     */
    private void loadNewsDetail() {
        AppService.getInstance().getOkHttpUser().loadNewsDetail(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                setGoodAndMark();
            }

            @Override
            public void onResponse(String data) {
                NewsDetailBean newsDetailBean = AppService.getInstance().getGsonManager().fromJson(data, NewsDetailBean.class);
                if (newsDetailBean != null) {
                    if (newsDetailBean.getCode() == 200) {
                        mGood = newsDetailBean.getResult().getGoodAmount() + "";
                        mMark = newsDetailBean.getResult().getCollectAmount() + "";
                    }
                }
                setGoodAndMark();
            }
        });
    }

    /**
     * Returns early while the views do not exist; the counts stay in the fields and are shown by a
     * later call.
     */
    private void setGoodAndMark() {
        if (mGoodView == null) {
            return;
        }
        mMarkView.setText(mMark);
        mGoodView.setText(mGood);
    }

    /**
     * The error pane and the page with its counter row are shown in turn: this hides the page and
     * counters, and hideErrorView brings them back and hides the error pane.
     */
    private void showErrorView() {
        if (mReloadButton == null) {
            return;
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mMarkGoodlayout.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        if (mReloadButton == null) {
            return;
        }
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mMarkGoodlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType() {
        return 28;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Like and collect toggle on the local flag, e.g. with mIsGood false a tap calls addGood,
        // which leaves mIsGood true, so the next tap calls cancelGood. Reload fetches the counts
        // again and reloads the page.
        switch (id) {
            case R.id.news_information_layout_back:
                onBackPressed();
                break;
            case R.id.news_information_good_layout:
                if (mIsGood == false) {
                    addGood();
                } else {
                    cancelGood();
                }
                break;
            case R.id.news_information_mark_layout:
                if (mIsMark == false) {
                    addMark();
                } else {
                    cancelMark();
                }
                break;
            case R.id.news_newrotk_error_reload:
                loadNewsDetail();
                loadUrl();
                break;
        }
    }

    /**
     * Raises the shown count by one right away, e.g. "12" becomes "13"; a null count is left as it
     * is.
     */
    private void showGoodView() {
        if (mGood != null) {
            mGood = (Integer.parseInt(mGood) + 1) + "";
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_check, 0, 0, 0);
        mIsGood = true;
    }

    /**
     * Lowers the count by one but not below zero, so "5" becomes "4" and "0" stays "0".
     */
    private void hideGoodView() {
        if (mGood != null) {
            int num = Integer.parseInt(mGood);
            if (num > 0) {
                mGood = (num - 1) + "";
            }
        }
        mGoodView.setText(mGood);
        mGoodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_uncheck, 0, 0, 0);
        mIsGood = false;
    }

    /**
     * Same as showGoodView for the collect count and icon.
     */
    private void showMarkView() {
        if (mMark != null) {
            mMark = (Integer.parseInt(mMark) + 1) + "";
        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_check, 0, 0, 0);
        mIsMark = true;
    }

    private void hideMarkView() {
        if (mMark != null) {
            int num = Integer.parseInt(mMark);
            if (num > 0) {
                mMark = (num - 1) + "";
            }
        }
        mMarkView.setText(mMark);
        mMarkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_uncheck, 0, 0, 0);
        mIsMark = false;
    }

    /**
     * Needs an article id and a login token; the request runs in the background while the count
     * goes up at once, and only a 200 reply leads on to the like-experience request.
     */
    private synchronized void addGood() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }
        AppService.getInstance().getOkHttpUser().addGood(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(String data) {
                BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(data, BaseBean.class);
                if (baseBean != null && baseBean.getCode() == 200) {
                    requestAddGoodExpericece();
                }
            }
        });
        showGoodView();
    }

    /**
     * Without a token it opens the fragment of type 4 and returns true, so the caller abandons the
     * action.
     */
    private boolean isNeedLogIn() {
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            gotoFragmentByType(4);
            return true;
        }
        return false;
    }

    /**
     * The cancel request has no callback, so the server's reply is not read and the count drops at
     * once.
     */
    private synchronized void cancelGood() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelGood(mId, AppService.getInstance().getVipInfo().getToken(), null);
        hideGoodView();
    }

    /**
     * The collect request has no callback, so the count rises whatever the server answers.
     */
    private synchronized void addMark() {
        if (mId == null) {
            return;
        }
        if (isNeedLogIn()) {
            return;
        }
        AppService.getInstance().getOkHttpUser().addMark(mId, AppService.getInstance().getVipInfo().getToken(), null);
        showMarkView();
    }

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
     * Does nothing until setParameter has supplied a URL; it then refreshes the state icons,
     * starts the page load and fetches counts, and the two network calls complete independently.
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
     * Without an id or a token both flags are cleared and the icons redrawn locally; otherwise a
     * 200 reply sets them from the server, and a failure leaves the previous flags and icons.
     */
    private void updaGoodMark() {
        if (mId == null || AppService.getInstance().getVipInfo().getToken() == null) {
            mIsMark = false;
            mIsGood = false;
            updateMarkAndGood();
            return;
        }
        AppService.getInstance().getOkHttpUser().loadNewsHandlers(mId, AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String data) {
                NewsHandlersBean newsHandlersBean = AppService.getInstance().getGsonManager().fromJson(data, NewsHandlersBean.class);
                if (newsHandlersBean != null && newsHandlersBean.getCode() == 200) {
                    mIsMark = newsHandlersBean.getResult().isCollect();
                    mIsGood = newsHandlersBean.getResult().isGood();
                    updateMarkAndGood();
                }
            }
        });
    }

    /**
     * Only swaps the checked/unchecked icons; the count text is written by setGoodAndMark and the
     * show/hide methods.
     */
    private void updateMarkAndGood() {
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
     * Showing resumes the WebView and reruns update for the current article; hiding pauses and
     * hides it and removes queued read and tip messages so none fire while hidden. Before
     * onCreateView there is no WebView, and initView calls update itself.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mWebView == null) {
            return;
        }
        if (hidden == false) {
            mWebView.onResume();
            update();
        } else {
            mWebView.onPause();
            mWebView.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_READ);
            mHandler.removeMessages(MSG_ADD_EX);
        }
    }

    /**
     * Clears the WebView's cache, history and form data before destroying it, then removes queued
     * messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroy();
            mHandler.removeMessages(MSG_READ);
            mHandler.removeMessages(MSG_ADD_EX);
        }
    }

    /**
     * Accepts only a NewsInfoHolder and ignores any other object; it does not call update, so the
     * new article loads when the view is created or the fragment is shown again.
     */
    @Override
    public void setParameter(Object object) {
        if (object instanceof NewsInfoHolder) {
            NewsInfoHolder newsInfoHolder = (NewsInfoHolder) object;
            mNewsUrl = newsInfoHolder.getUrl();
            mGood = newsInfoHolder.getApproval();
            mMark = newsInfoHolder.getMark();
            mId = newsInfoHolder.getId();
            Util.onEvent(getActivity(), "event_cheyou_circle", mId);
        }
    }

    /**
     * Skips when the token is null or empty; on a 200 reply the result is posted as MSG_ADD_EX so
     * the tip is shown on the handler's thread rather than inside the network callback.
     */
    private void requestReadExpericece() {
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            return;
        }
        AppService.getInstance().getOkHttpUser().pushReadNewsExpericece(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String data) {
                ExpericeceBean expericeceBean = AppService.getInstance().getGsonManager().fromJson(data, ExpericeceBean.class);
                if (expericeceBean == null) {
                    return;
                }
                if (expericeceBean.getCode() == 200) {
                    Message message = new Message();
                    message.what = MSG_ADD_EX;
                    message.obj = expericeceBean.getResult();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Same flow as requestReadExpericece, but it reports a like instead of a read.
     */
    private void requestAddGoodExpericece() {
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            return;
        }
        AppService.getInstance().getOkHttpUser().pushAddGoodNewsExpericece(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String data) {
                ExpericeceBean expericeceBean = AppService.getInstance().getGsonManager().fromJson(data, ExpericeceBean.class);
                if (expericeceBean == null) {
                    return;
                }
                if (expericeceBean.getCode() == 200) {
                    Message message = new Message();
                    message.what = MSG_ADD_EX;
                    message.obj = expericeceBean.getResult();
                    mHandler.sendMessage(message);
                }
            }
        });

    }

}
