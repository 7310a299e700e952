/*
 * Centered notice dialog that shows a title and an HTML body in a WebView, closed by a single
 * confirm view. The title comes either from a string resource id or from a plain string. Only the
 * five-argument constructor sets a save key and a start time. When both are present, confirming
 * stores the time under that key in the app's shared preferences, and every dismiss tears down the
 * WebView.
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
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class TipDialog extends Dialog
{

	public static final String TYPE_JINDOU_TIP      = "2";
	public static final String TYPE_VIP_TIP         = "1";
	public static final String TYPE_EXPERIENCE_TIP  = "3";
	public static final String TYPE_REGISTER_TIP    = "4";
	public static final String TYPE_ORDER_TIP       = "5";
	public static final String TYPE_YHQ_TIP         = "6";
	public static final String TYPE_YHQ_LOTTERY_TIP = "7";

	public static final String TYPE_PRIVACY         = "10";

	private Context    mContext     = null;

	private View       mSureView    = null;
	private TextView   mTitleViwe   = null;

	private String     mTitle       = null;
	private String     mContent     = null;

	private WebView    mWebView     = null;

	private String     mStartTime   = null; // 开始时间
	private String     mSaveKey     = null; // 存储 key

	public TipDialog(@NonNull Context context, int title, String content)
	{
		super(context, R.style.ImageDialog);

		mTitle = context.getString(title);
		mContent = content;
		mContext = context;
	}

	/**
	 * title is a string resource id; a null saveKey or time means confirming saves nothing.
	 */
	public TipDialog(@NonNull Context context, int title, String content, String saveKey, String time)
	{
		super(context, R.style.ImageDialog);

		mTitle = context.getString(title);
		mContent = content;
		mStartTime = time;
		mContext = context;
		mSaveKey = saveKey;
	}

	public TipDialog(@NonNull Context context, String title, String content)
	{
		super(context, R.style.ImageDialog);

		mTitle = title;
		mContent = content;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setGravity(Gravity.CENTER);

		setContentView(R.layout.tip_dialog_layout);

		initView();
	}

	private void initView()
	{
		mSureView = findViewById(R.id.tip_dialog_sure);

		mSureView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismiss runs first, so the WebView is already destroyed when the time is saved;
				// saving uses only the two strings.
				dismiss();

				if (mStartTime != null && mSaveKey != null)
				saveLoadGuideStartTime();
			}
		});

		mTitleViwe = (TextView) findViewById(R.id.tip_dialog_title);
		mWebView = (WebView) findViewById(R.id.tip_dialog_web_view);

		mTitleViwe.setText(mTitle);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setSupportZoom(false);
		// Renders mContent as an HTML string decoded as UTF-8, with no base URL, so relative links
		// in it have nothing to resolve against.
		mWebView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);

	}

	private void saveLoadGuideStartTime()
	{
		SharedPreferences preferences = Util.getSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(mSaveKey, mStartTime);
		// apply() writes to disk in the background, so the click handler does not wait on the
		// write.
		editor.apply();
	}

	/**
	 * Dialog.cancel also goes through dismiss, so every close path, including back and cancel,
	 * frees the WebView.
	 */
	@Override
	public void dismiss()
	{
		super.dismiss();

		releaseWebView();

	}

	private void releaseWebView()
	{
		try
		{
			// The null check, together with clearing the field, makes a second dismiss do nothing;
			// any exception during teardown is swallowed.
			if (mWebView != null)
			{
				mWebView.removeAllViews();
				mWebView.destroy();
				mWebView = null;
			}
		}
		catch (Exception e)
		{
		}

	}

}
