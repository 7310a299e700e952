/*
 * Shows a static member screen inflated from hydj_layout, where the only wired control is the
 * navbar image button that sends the host activity back. Instances are made through newInstance,
 * which stores a string in the arguments that onAttach only writes to the verbose log.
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

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

public class HydjFragment extends BaseFragment {
    private static final String TAG = "HydjFragment";
    private static final String KEY = "HydjFragment_key";

    private ImageButton mHydjImageButton;

    /**
     * Stores value under KEY in a fresh arguments bundle. onAttach reads that bundle without
     * checking for null, so the fragment must be created here and not with the bare constructor.
     */
    public static HydjFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        HydjFragment fragment = new HydjFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        Log.v(TAG,TAG + "onAttach value : " + bundle.getString(KEY));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hydj_layout,container,false);

        initView(view);

        return view;
    }

    /**
     * Runs from onCreateView before the view is returned, so the listener is in place before the
     * screen is shown.
     */
    private void initView(View view) {
        mHydjImageButton = view.findViewById(R.id.navbar_ImageButton);
        mHydjImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back handling is left to the host activity's onBackPressed rather than done by
                // this fragment.
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * Fixed type code for this screen; the other screens in this package return 12, 13, 14, 15 and
     * 16.
     */
    @Override
    public int getType() {
        return 10;
    }

}
