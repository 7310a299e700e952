/*
 * Shows the consumption-record screen: it logs its creation argument on attach, inflates its
 * layout and sets up the back bar, and loads no data.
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

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

/**
 * 消费记录
 */
public class XfjlFragment extends BaseFragment {
    private final static String TAG = "XfjlFragment";
    private static final String KEY = "XfjlFragment_key";

    public static XfjlFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        XfjlFragment fragment = new XfjlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        Log.v(TAG,"XfjlFragmentonAttach value : " + arg.getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xfjl_layout,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Sets up the back bar with the back icon, the record title and the white colour resource;
        // the other arguments are null or 0.
        initBackLayout(v,R.drawable.back,getString(R.string.gr_xfjl),R.color.white,null,0,null);
    }

    @Override
    public int getType() {
        return 18;
    }

}
