/*
 * Shows an HTML string in a WebView inside a centered dialog. Pressing the confirm view saves the
 * given start time to shared preferences under a fixed key and closes the dialog. Every close path
 * destroys the WebView.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class UserNoticeDialog extends Dialog {

    private Context mContext = null;
    private View mSureView = null;
    private WebView mWebView = null;
    private String mContent = null;
    private String mStartTime = null;

    public UserNoticeDialog(@NonNull Context context, String content, String startTime) {
        super(context, R.style.ImageDialog);

        mContext = context;
        mContent = content;
        mStartTime = startTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.user_notice_dialog_layout);
        initView();
    }

    private void initView() {
        mSureView = findViewById(R.id.user_notice_dialog_sure);
        mWebView = findViewById(R.id.user_notice_dialog_web_view);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        // The content is loaded as an in-memory HTML string in UTF-8 rather than from a URL.
        mWebView.loadDataWithBaseURL(null, mContent, "text/html","UTF-8",null);

        mSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The start time is saved only on this button. Closing the dialog any other way
                // leaves the stored value untouched. Saving after dismiss works because it uses
                // only mContext and mStartTime, not the WebView.
                saveLoadGuideStartTime();
            }
        });
    }

    private void saveLoadGuideStartTime() {
        SharedPreferences sharedPreferences = Util.getSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("load_order_agreement_start_time", mStartTime);

        // apply writes in the background and reports no failure.
        editor.apply();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Overridden so that every close, including cancel, frees the WebView.
        releaseWebView();
    }

    private void releaseWebView() {
        try {
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                // Clearing the field makes a later dismiss skip the teardown. Any exception thrown
                // during teardown is swallowed.
                mWebView = null;
            }
        } catch (Exception e) {
        }
    }
}
