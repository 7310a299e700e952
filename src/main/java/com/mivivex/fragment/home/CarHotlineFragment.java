/*
 * Shows car hotline names and phone numbers, read from two parallel string-array resources, in a
 * two-column grid. The back button hands off to the activity's back handling. A call tap opens a
 * confirmation dialog, and confirming it dials the number. Hiding the fragment scrolls the grid
 * back to the top.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.ok.R;
import com.mivivex.ui.PhoneTipDialog;
import com.mivivex.ui.adapter.CarHotlineAdapter;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarHotlineFragment extends BaseFragment implements CarHotlineAdapter.Listener, View.OnClickListener{

    private static final String TAG = "CarHotlineFragment";
    private static final String KEY = "CarHotlineFragment_key";

    private View mBackButton = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Each map holds one entry under "key_title" and "key_phone"; initData fills it and the
     * adapter receives the same list.
     */
    private List<HashMap<String, String>> mList = null;

    public static CarHotlineFragment newInstance(String value){
        Bundle args = new Bundle();
        args.putString(KEY, value);
        CarHotlineFragment fragment = new CarHotlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The creation argument is only logged.
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_hotline_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Scrolling to the first item on hide makes the list reopen at the top.
        if(hidden && mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void initView(View view){
        mBackButton = view.findViewById(R.id.car_hotline_layout_back_button);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.car_hotline_layout_recycler);
        mBackButton.setOnClickListener(this);
        // initData must run before initRecycler, because the adapter is constructed with mList.
        initData();
        initRecycler();
    }

    private void initRecycler() {
        // Two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        HashMap<String, Integer> decorationMap = new HashMap<>();
        // Only the top spacing is set, 5 dp converted to pixels for the current display; the other
        // three sides are 0.
        decorationMap.put("top_decoration", DisplayUtils.dip2px(getActivity(), 5f));
        decorationMap.put("bottom_decoration", 0);
        decorationMap.put("left_decoration", 0);
        decorationMap.put("right_decoration", 0);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationMap));
        CarHotlineAdapter adapter = new CarHotlineAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The list is emptied before the entries are appended, so a recreated view shows each once.
        if(mList == null) mList = new ArrayList<>(); else mList.clear();
        String[] carHotNameStrings = getResources().getStringArray(R.array.car_hotline_name);
        String[] carHotPhoneStrings = getResources().getStringArray(R.array.car_hotline_phone);
        // The name array sets the count and the phone at the same index is paired with it, so the
        // phone array must have at least as many entries or indexing throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < carHotNameStrings.length; ++i){
            HashMap<String, String> carHotlineMap = new HashMap<>();
            carHotlineMap.put("key_title", carHotNameStrings[i]);
            carHotlineMap.put("key_phone", carHotPhoneStrings[i]);
            mList.add(carHotlineMap);
        }
    }

    @Override
    public int getType() {
        return 31;
    }

    @Override
    public void onCallClick(String phone) {
        showDialog(phone);
    }

    /**
     * The dialog is dismissed before dialing, and the number passed back by the dialog's callback
     * is the one dialed.
     */
    private void showDialog(final String phone) {
        final PhoneTipDialog dialog = new PhoneTipDialog(getContext());
        dialog.setPhoneNumberAndListener(phone, new PhoneTipDialog.OnSureClickListener() {
            @Override
            public void onClick(String phone) {
                dialog.dismiss();
                Util.callPhone(getContext(), phone);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view with this listener, so it is the only case.
        switch (v.getId()){
            case R.id.car_hotline_layout_back_button:
                getActivity().onBackPressed();
                break;
        }
    }

}
