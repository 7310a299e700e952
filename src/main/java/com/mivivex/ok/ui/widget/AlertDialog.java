/*
 * Builds a prompt dialog entirely in code and shows it in a window whose width follows the screen.
 * The constructor only stores the activity. builder() creates every view and the Dialog, the
 * setters then change those views, and show() displays the result, so any setter or show() called
 * before builder() dereferences a null field. Each part starts out GONE and becomes visible only
 * through its setter. setButton also decides whether the separator line and the divider between
 * the buttons appear. setMsgClickableSpan works on the text that is already in the message view.
 */
package com.mivivex.ok.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivivex.ok.ui.WebViewActivity;

/**
 * 链式调用的提示框：new AlertDialog(activity).builder().setTitle(..).setMsg(..)...show()
 * 标题、内容、取消和确定按钮都在代码里建，未设置的部分不显示
 */
public class AlertDialog {

    private Activity mActivity;
    /**
     * Null until builder() runs. Both the setters and show() depend on it and on the views created
     * alongside it.
     */
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMsgView;
    private View mButtonLine;
    private TextView mNegativeView;
    private View mButtonDivider;
    private TextView mPositiveView;

    public AlertDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * 创建对话框，其他set方法都要在这之后调用
     */
    public AlertDialog builder() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The white, 10dp-rounded shape is the visible card. The window background is made
        // transparent further down so that only these rounded corners show.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        mTitleView = new TextView(mActivity);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(0xff333333);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setPadding(dp(20), dp(20), dp(20), 0);
        // Stays GONE, taking no space, until setTitle is called, so a dialog with only a message
        // has no empty gap at the top.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The message scrolls and takes weight 1, so a long text shrinks to fit and the buttons
        // stay on screen.
        ScrollView scrollView = new ScrollView(mActivity);
        mMsgView = new TextView(mActivity);
        mMsgView.setTextColor(0xff666666);
        mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMsgView.setLineSpacing(dp(4), 1.0f);
        mMsgView.setPadding(dp(20), dp(15), dp(20), dp(20));
        mMsgView.setVisibility(View.GONE);
        scrollView.addView(mMsgView, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mButtonLine = new View(mActivity);
        mButtonLine.setBackgroundColor(0xffe5e5e5);
        mButtonLine.setVisibility(View.GONE);
        // A 1px-high rule above the button row. setButton shows it as soon as either button is
        // set.
        root.addView(mButtonLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The grey negative button goes on the left and the green positive one on the right. Each
        // has width 0 and weight 1, so two visible buttons split the row evenly. When only one is
        // visible, the other is GONE and takes no weight, so the visible one fills the row.
        mNegativeView = newButton(0xff999999);
        buttons.addView(mNegativeView, new LinearLayout.LayoutParams(0, dp(48), 1));
        mButtonDivider = new View(mActivity);
        mButtonDivider.setBackgroundColor(0xffe5e5e5);
        mButtonDivider.setVisibility(View.GONE);
        // A 1px-wide vertical divider between the buttons. It is shown only once both buttons are
        // visible.
        buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        mPositiveView = newButton(0xff40ac4a);
        buttons.addView(mPositiveView, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mActivity);
        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 85% of the screen width in pixels. For example, 1080 px × 0.85 gives 918.
        // The result is truncated to an int.
        lp.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setAttributes(lp);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsgView.setText(msg);
        mMsgView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param size 字号，单位sp
     */
    public AlertDialog setMsgTextSize(float size) {
        mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 把内容里的两段文字设成可点击的颜色：第一段打开用户协议，第二段打开隐私政策（与登录页的两个链接相同）
     * 要在setMsg之后调用；每处出现都可点
     *
     * @param agreement 用户协议的文字，如《用户协议》
     * @param privacy   隐私政策的文字，如《隐私政策》
     * @param colorRes  可点击文字的颜色资源
     */
    public AlertDialog setMsgClickableSpan(String agreement, String privacy, int colorRes) {
        int color = ContextCompat.getColor(mActivity, colorRes);
        // Copies the text the message view currently holds, so setMsg must come first. Calling
        // setMsg afterwards replaces the text and drops these spans.
        SpannableString text = new SpannableString(mMsgView.getText());
        setSpan(text, agreement, color, "http://appsite.example/app/user.html", "行吧用户服务协议");
        setSpan(text, privacy, color, "http://appsite.example/app/private.html", "隐私政策");
        mMsgView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans. The
        // transparent highlight removes the press background that would otherwise flash over the
        // tapped words.
        mMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        mMsgView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(mNegativeView, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(mPositiveView, text, listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private void setSpan(SpannableString text, String key, final int color, final String url, final String title) {
        String str = text.toString();
        // Each later search starts right after the end of the previous match, so every separate
        // occurrence gets its own span. For example, the key 《用户协议》 appearing twice produces two
        // clickable ranges.
        int start = str.indexOf(key);
        while (start != -1) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.jumpToWebViewActivity(mActivity, url, title);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the span in the given colour with no underline, instead of the default
                    // link look.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(key, start + key.length());
        }
    }

    /**
     * Either button dismisses the dialog first and then runs its listener, if any.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The line appears whenever any button is set. The divider check runs after this button
        // has been made visible, so the second button set, in either order, turns the divider on.
        mButtonLine.setVisibility(View.VISIBLE);
        if (mNegativeView.getVisibility() == View.VISIBLE && mPositiveView.getVisibility() == View.VISIBLE) {
            mButtonDivider.setVisibility(View.VISIBLE);
        }
    }

    private TextView newButton(int textColor) {
        TextView button = new TextView(mActivity);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Converts dp to pixels using the screen density, truncating the result. For example, at
     * density 3.0, dp(10) returns 30.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics());
    }
}
