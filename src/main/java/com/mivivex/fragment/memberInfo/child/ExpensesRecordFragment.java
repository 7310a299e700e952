/*
 * Inflates expenses_record_layout and wraps it in a SmartRefreshModel with refresh turned off. No
 * data is loaded here, and the string passed to newInstance is only logged in onAttach.
 */
package com.mivivex.fragment.memberInfo.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.ok.R;
import com.mivivex.ui.SmartRefreshModel;

public class ExpensesRecordFragment extends Fragment {

    private static final String TAG = "ExpensesRecordFragment";

    /**
     * The Bundle key is built from TAG, so it differs from the other fragments' keys.
     */
    private static final String KEY = TAG + "_key";

    private SmartRefreshModel mSmartRefreshModel = null;

    // 默认写法
    public static ExpensesRecordFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        ExpensesRecordFragment yhqfFragment = new ExpensesRecordFragment();
        yhqfFragment.setArguments(bundle);
        return yhqfFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must come from newInstance, or getArguments() is null and this line throws.
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expenses_record_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mSmartRefreshModel = new SmartRefreshModel(getContext(), view);
        // Refresh is disabled right after the model is created from this view.
        mSmartRefreshModel.setEnableRefresh(false);
    }
}
