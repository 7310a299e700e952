/*
 * Shows a titled screen with a single button that hands the hosting activity to Util.enterEtc. It
 * keeps no other state and reports type 50 from getType.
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
import com.mivivex.util.Util;

public class EtcFragment extends BaseFragment {

	private static final String TAG = "EtcFragment";
	private static final String KEY = "EtcFragment_key";
	
	private View	mEnterBtn = null;
	
	/**
	 * In the code shown, the string stored under KEY is read back only for the log line in
	 * onAttach.
	 */
	public static EtcFragment newInstance(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		EtcFragment fragment = new EtcFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		Log.v(TAG, "EtcFragment onAttach vaule : " + bundle.getString(KEY));
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.etc_layout, container, false);
		initView(view);
		
		return view;
	}
	
	private void initView(View view) {
		initBackLayout(view,getString(R.string.etc_title));
		mEnterBtn = view.findViewById(R.id.etc_layout_btn);
		mEnterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View v) {
				// getActivity() returns whichever activity hosts the fragment at click time, and
				// that is what Util.enterEtc receives.
				Util.enterEtc(getActivity());
			}
		});
	}

	@Override
	public int getType() {
		return 50;
	}
}
