/*
 * Static screen that only sets up its navigation bar: the title gr_hdz in black and a back arrow
 * that passes control to the host activity's back handling. It loads no data of its own and
 * reports type code 9.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

public class HdzFragment extends BaseFragment {
    private static final String TAG = "HdzFragment";
    private static final String KEY = "HdzFragment_key";
    private ImageButton mHdzImageButton;


    /**
     * onAttach reads the argument stored here, so creating the fragment any other way leaves
     * getArguments() null there.
     */
    public static HdzFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        HdzFragment fragment = new HdzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + "onAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdz_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * The title view and back button are found by their shared navbar ids; the title colour is set
     * from code to black.
     */
    private void initView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.navbar_TextView);
        textView.setText(getString(R.string.gr_hdz));
        textView.setTextColor(textView.getResources().getColor(R.color.black));
        mHdzImageButton = (ImageButton) view.findViewById(R.id.navbar_ImageButton);
        mHdzImageButton.setImageResource(R.drawable.back_black);
        mHdzImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity rather than removing this fragment directly, so the
                // activity's own back handling decides what happens.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public int getType() {
        return 9;
    }
}
