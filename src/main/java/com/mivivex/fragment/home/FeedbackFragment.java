/*
 * Shows a screen with buttons to go back or to go to the screen of type 1, and pops a
 * FeedbackDialog when a positive point value was passed in. The point can arrive before or after
 * the view exists. initView shows the dialog for a value set earlier, and setParameter shows it
 * directly once the view is up.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;
import com.mivivex.ui.FeedbackDialog;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = "FeedbackFragment";
	private static final String KEY = "FeedbackFragment_key";

	/**
	 * Point shown in the dialog; 0 means none, and it is reset on every setParameter.
	 */
	private int				mPoint = 0;
	
	private View			mGoHomeView = null;
	private View			mCancelView = null;
	
	public static FeedbackFragment newInstance(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		FeedbackFragment fragment = new FeedbackFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		Log.v(TAG, "FeedbackFragment onAttach vaule : " + bundle.getString(KEY));
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.feedback_layout, container, false);
		initView(view);
		
		return view;
	}
	
	private void initView(View view) {
		mCancelView = view.findViewById(R.id.feedback_layout_left_button);
		mGoHomeView = view.findViewById(R.id.feedback_layout_home);
		mGoHomeView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
		showPointDialog();
	}
	
	@Override
	public boolean onBackPressed() {
		// While visible, back always leads to type 1 and is reported as handled.
		if(isVisible()) {
			gotoFragmentByType(1);
			return true;
		}
		
		return super.onBackPressed();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback_layout_left_button: {
				getActivity().onBackPressed();
				break;
			}
			case R.id.feedback_layout_home: {
				gotoFragmentByType(1);
				break;
			}
		}
	}
	
	@Override
	public void setParameter(Object value) {
		super.setParameter(value);
		mPoint = 0;
		if(value != null) {
			try {
				// A value that is not an Integer throws here and is logged, leaving mPoint at 0 so
				// no dialog appears.
				mPoint = (int) value;
				
				if(isViewInit()) { showPointDialog(); }
			} catch (Exception e) {
				Log.e(TAG,"setParameter failde",e);
			}
		}
	}
	
	private void showPointDialog() {
		// For example, setParameter(30) shows a dialog with 30, while setParameter(0) or
		// setParameter(null) shows none.
		if(mPoint > 0) new FeedbackDialog(getContext(),mPoint).show();
	}
	
	@Override
	public int getType() {
		return 46;
	}
}
