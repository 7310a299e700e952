/*
 * Full-width dialog at the bottom of the screen, with a title and two buttons whose labels and
 * click listeners callers supply. setSureButton and setCancleButton store a string resource id and
 * a listener, then updateView applies them. The views exist only after onCreate, so initView calls
 * updateView again, which lets the setters work before or after show(). A button click runs only
 * the given listener; nothing here dismisses the dialog.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivivex.ok.R;

public class TwoButtonDialog extends Dialog
{

	private Context            mContext         = null;
	private TextView           mTitle           = null;
	private Button             mSureButton      = null;
	private Button             mCancleButton    = null;

	/**
	 * String resource ids; 0 means unset, which leaves that button with its layout text and no
	 * listener.
	 */
	private int                mSureId          = 0;
	private int                mCancleId        = 0;

	private View.OnClickListener mSureListener  = null;
	private View.OnClickListener mCancleListener= null;

	public TwoButtonDialog(Context context)
	{
		super(context, R.style.TwoDialog);

		mContext = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setGravity(Gravity.BOTTOM);

		setContentView(R.layout.dialog_two_button_layout);

		// The context must be an Activity, or this cast throws ClassCastException when the dialog
		// is first created.
		Activity activity = (Activity) mContext;

		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Widens the window to the full display width in pixels.
		p.width = d.getWidth();  //宽度设置为屏幕
		getWindow().setAttributes(p);

		// Tapping outside the window cancels the dialog without running either listener.
		setCanceledOnTouchOutside(true);

		initView();
	}

	private void initView()
	{
		mTitle = (TextView) findViewById(R.id.dialog_two_button_layout_title);
		mSureButton = (Button) findViewById(R.id.dialog_two_button_layout_sure);
		mCancleButton = (Button) findViewById(R.id.dialog_two_button_layout_cancle);

		updateView();
	}

	private void updateView()
	{
		// views are not inflated until onCreate
		if (mCancleButton == null)
			return;

		if (mSureId != 0)
		{
			mSureButton.setText(mSureId);
			mSureButton.setOnClickListener(mSureListener);
		}

		if (mCancleId != 0)
		{
			mCancleButton.setText(mCancleId);
			mCancleButton.setOnClickListener(mCancleListener);
		}

	}

	public void setSureButton(int id, View.OnClickListener listener)
	{
		mSureId = id;
		mSureListener = listener;

		updateView();
	}

	public void setCancleButton(int id, View.OnClickListener listener)
	{
		mCancleId = id;
		mCancleListener = listener;

		updateView();

	}

}
