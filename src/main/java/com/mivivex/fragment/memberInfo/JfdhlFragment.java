/*
 * Shows a static member screen inflated from jfdhl_layout, where the only wired control is the
 * navbar image button that sends the host activity back. newInstance stores a string in the
 * arguments, and onAttach only writes it to the verbose log.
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

public class JfdhlFragment extends BaseFragment {
    private static final String TAG = "JfdhlFragment";
    private static final String KEY = "JfdhlFragment_key";

    private ImageButton mJfdhlImageButton;

    /**
     * Stores value under KEY. onAttach reads the arguments without a null check, so this factory
     * must be used to create the fragment.
     */
    public static JfdhlFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        JfdhlFragment fragment = new JfdhlFragment();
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
        View view = inflater.inflate(R.layout.jfdhl_layout,container,false);

        initView(view);

        return view;
    }

    /**
     * Called from onCreateView, so the back listener is attached before the view is returned to
     * the framework.
     */
    private void initView(View view) {
        mJfdhlImageButton = view.findViewById(R.id.navbar_ImageButton);
        mJfdhlImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity's back handling decides where the user goes next.
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * Fixed type code for this screen, distinct from the 10, 12, 13, 15 and 16 used by the other
     * screens here.
     */
    @Override
    public int getType() {
        return 14;
    }

}
