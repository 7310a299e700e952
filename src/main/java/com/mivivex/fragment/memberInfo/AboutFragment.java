/*
 * Shows a read-only about page. newInstance stores one string under KEY in the fragment arguments,
 * and onAttach only logs it. onCreateView inflates about_layout, sets up the back bar with the
 * set_about title through the inherited initBackLayout, and puts the version name from VersionUtil
 * into the version text view.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

/**
 * Desc ${关于我们}
 */
public class AboutFragment extends BaseFragment {

    private static final String TAG = "AboutFragment";

    /**
     * Built from TAG, so the argument key is "AboutFragment_key"; newInstance and onAttach must
     * use the same key.
     */
    private static final String KEY = TAG + "_key";

    private TextView mVersionTextView;


    public AboutFragment() {

    }

    /**
     * The value goes into the arguments Bundle, not a field, so it is still there when the
     * framework recreates the fragment through the empty constructor.
     */
    public static AboutFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The value is only written to the verbose log; nothing else in this class reads it.
        String value = bundle.getString(KEY);
        Log.v(TAG, TAG + "onAttach value : " + value);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view, getString(R.string.set_about));
        mVersionTextView = (TextView) view.findViewById(R.id.version_TextView);
        // Runs after the view lookup, so the text is filled as soon as the layout exists.
        updateVersion();
    }

    private void updateVersion() {
        // Skips the update when the text view has not been bound, such as before onCreateView.
        if (mVersionTextView != null) {
            mVersionTextView.setText(VersionUtil.getVerName(getContext()));
        }
    }

    @Override
    public int getType() {
        return 26;
    }

}
