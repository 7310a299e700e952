/*
 * Shows a member screen inflated from hyjlb_layout and sets up the shared navbar: a black title
 * taken from the gr_hyjlb string, a black back icon, and a click on that icon that sends the host
 * activity back. newInstance puts a string into the arguments, and onAttach reads it back only to
 * log it.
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

public class HyjlbFragment extends BaseFragment {
    private static final String TAG = "HyjlbFragment";
    private static final String KEY = "HyjlbFragment_key";

    private ImageButton mHyjlbImageButton;

    /**
     * Stores value under KEY. onAttach calls getString on getArguments() with no null check, so
     * this factory is the expected way to create the fragment.
     */
    public static HyjlbFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        HyjlbFragment fragment = new HyjlbFragment();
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
        View view = inflater.inflate(R.layout.hyjlb_layout,container,false);

        initView(view);

        return view;
    }

    /**
     * The navbar views come from a layout that other screens also use, so this screen sets its own
     * title, color and icon in code instead of relying on layout defaults.
     */
    private void initView(View view) {
        TextView project_name_TextView = view.findViewById(R.id.navbar_TextView);
        project_name_TextView.setText(getString(R.string.gr_hyjlb));
        // The color is resolved through the view's Resources, so the text is black whatever color
        // the shared navbar layout gives it.
        project_name_TextView.setTextColor(project_name_TextView.getResources().getColor(R.color.black));

        mHyjlbImageButton = view.findViewById(R.id.navbar_ImageButton);
        // Swaps the icon for the black back arrow so it stays visible next to the black title.
        mHyjlbImageButton.setImageResource(R.drawable.back_black);
        mHyjlbImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * Fixed type code for this screen, distinct from the 10, 13, 14, 15 and 16 returned by its
     * neighbours in this package.
     */
    @Override
    public int getType() {
        return 12;
    }

}
