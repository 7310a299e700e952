/*
 * Shows HTML agreement text in a WebView inside a centered dialog sized to a fraction of the
 * display. Pressing the button dismisses the dialog and stores the given start time in shared
 * preferences. Every dismissal, including a tap outside the dialog, releases the WebView.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

/**
 * 协议dialog
 */

public class AgreementDialog extends Dialog implements View.OnClickListener {

    private Context mContext = null;
    private Button mButton = null;
    private WebView mWebView = null;
    private String mContent = null;
    private String mStartTime = null;

    public AgreementDialog(Context context,
                           String content,
                           String startTime) {
        super(context, R.style.MyDialog);
        mContext = context;
        mContent = content;
        mStartTime = startTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.agreement_layout);

        // mContext must be an Activity; any other Context throws ClassCastException at this cast.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Integer arithmetic: on a 1080 × 1920 display, the dialog is 864 wide and 1440 high.
        wl.width = display.getWidth() * 4/5;
        wl.height = display.getHeight() * 3/4;
        getWindow().setAttributes(wl);
        //点击对话框外部可关闭对话框
        this.setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {
        mButton = (Button) findViewById(R.id.agreement_layout_button);
        mWebView = (WebView) findViewById(R.id.agreement_layout_web_view);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        // With a null base URL, the HTML is loaded as given, with no page address for relative
        // links to resolve against.
        mWebView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);

        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // Only the button path saves the time. Closing by touching outside dismisses without
        // writing it.
        saveLoadGuideStartTime(mStartTime);
    }

    private void saveLoadGuideStartTime(String startTime) {
        SharedPreferences preferences = Util.getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("load_logi_in_agreement_start_time", startTime);
        // apply writes to disk asynchronously, so this click handler returns without waiting.
        editor.apply();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Setting the field to null in releaseWebView makes a second dismiss skip the release.
        releaseWebView();
    }

    private void releaseWebView() {
        try {
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
        }
    }
}
