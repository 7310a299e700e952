/*
 * A full-screen popup that lists items through a ShowFoodAdapter in a vertical RecyclerView. The
 * constructor configures the window, inflates the content, binds the views and then attaches the
 * list. Taps on the background or on the hide view dismiss the popup.
 */
package com.mivivex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivivex.ok.R;
import com.mivivex.ui.adapter.ShowFoodAdapter;

public class FoodListDialog extends PopupWindow implements View.OnClickListener {

	private Context mContext = null;

	private View mBg = null;
	private View mCancel = null;
	private View mPay = null;
	private RecyclerView mRecyclerView = null;

	public FoodListDialog(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		setHeight(LayoutParams.MATCH_PARENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setFocusable(true);
        // PopupWindow dismisses on outside touches and back presses only when a background
        // drawable is set on older platform versions, so a transparent one is given here.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.food_list_dialog_layout, null, false);
		setContentView(contentView);
		initView(contentView);
		// Must run after initView, which is where mRecyclerView is found.
		initRecycler();
	}
	
	private void initRecycler(){
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(new ShowFoodAdapter(mContext));
	}

	private void initView(View contentView) {
		mCancel = contentView.findViewById(R.id.pay_dialog_hide);
		mPay = contentView.findViewById(R.id.pay_dialog_pay);
		mBg = contentView.findViewById(R.id.pay_dialog_bg);
		mRecyclerView = (RecyclerView) contentView
				.findViewById(R.id.pay_dialog_recycler);

		mCancel.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mBg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_dialog_bg:
		case R.id.pay_dialog_hide:
			dismiss();
			break;
		}
	}
}
