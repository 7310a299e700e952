/*
 * Shows a feedback result screen whose left button finishes the host activity and whose home
 * button calls gotoFragmentByType with 51. When created with a positive point value, it also opens
 * a FeedbackDialog showing that value right away.
 */
package com.mivivex.ok.ui.news;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ui.FeedbackDialog;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener{
	
	private int mPoint = 0;
	
	private View mGoHomeView = null;
	private View mCancelView = null;
	
	public static FeedbackFragment newInstance(int point) {
		Bundle args = new Bundle();
		args.putInt("FeedbackFragment", point);
		FeedbackFragment newFragment = new FeedbackFragment();
		newFragment.setArguments(args);
		return newFragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void initCreateView() {
		// Defaults to 0 when the key is missing, and then no dialog is shown.
		mPoint = getArguments().getInt("FeedbackFragment");
		initView(contentView);
		
		
		// Any exception thrown while the dialog is built or shown is logged instead of being
		// passed up.
		try {
			showPointDialog();
		} catch (Exception e) {
			Log.e(TAG, "setParameter failde",e);
		}
	}
	

	private void initView(View view) {

		mCancelView = view.findViewById(R.id.feedback_layout_left_button);
		mGoHomeView = view.findViewById(R.id.feedback_layout_home);
		mGoHomeView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.feedback_layout_left_button:
			mActivity.finish();
			break;
		case R.id.feedback_layout_home:
			gotoFragmentByType(51);
			break;
		}
	}

	//显示提示
	private void showPointDialog(){
		if (mPoint > 0) {
			new FeedbackDialog(getContext(),mPoint).show();
		}
	}
}
