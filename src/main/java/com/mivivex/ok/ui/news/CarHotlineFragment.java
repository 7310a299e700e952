/*
 * Shows a two-column grid of hotline entries, each a name paired with a phone number, and offers
 * to dial the one tapped. initCreateView builds mList from two parallel string-array resources,
 * then sets up the RecyclerView with a grid layout, a top spacing and a CarHotlineAdapter that
 * reports taps back through onCallClick. A tap opens PhoneTipDialog, and confirming it dials the
 * number; the back button hands off to the activity's back handling.
 */
package com.mivivex.ok.ui.news;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ui.PhoneTipDialog;
import com.mivivex.ui.adapter.CarHotlineAdapter;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车行热线
 */
public class CarHotlineFragment extends BaseFragment implements CarHotlineAdapter.Listener, View.OnClickListener {
    private static final String TAG = "CarHotlineFragment";
    private static final String KEY = "CarHotlineFragment_key";
    /**
     * Each map holds "key_title" and "key_phone", and the adapter receives this same list.
     */
    private List<HashMap<String, String>> mList = null;

    /**
     * Assigned from the inflated layout by CarHotlineFragment_ViewBinding, and must be set before
     * initCreateView uses it.
     */
    @BindView(R.id.car_hotline_layout_back_button)
    ImageView mBackButton;
    @BindView(R.id.car_hotline_layout_recycler)
    RecyclerView mRecyclerView;

    public CarHotlineFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_hotline_layout;
    }

    @Override
    protected void initCreateView() {
        mBackButton.setOnClickListener(this);

        initRecyclerData();
        initRecycler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Scrolls back to the top when hidden, so the list starts at its first entry when shown
        // again. The null check covers a call before the view is bound.
        if (hidden) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    private void initRecycler() {
        // Two columns. Each item gets only a top gap of 5dp converted to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        HashMap<String, Integer> spacesValue = new HashMap<String, Integer>();
        spacesValue.put("top_decoration", DisplayUtils.dip2px(getActivity(), 5));
        spacesValue.put("bottom_decoration", 0);
        spacesValue.put("left_decoration", 0);
        spacesValue.put("right_decoration", 0);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesValue));

        CarHotlineAdapter adapter = new CarHotlineAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initRecyclerData() {
        // Entries are appended to any list already present, not swapped in for it.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        String[] nameList = getResources().getStringArray(R.array.car_hotline_name);//车行热线名称
        String[] phoneList = getResources().getStringArray(R.array.car_hotline_phone);//车行热线电话
        // Name and phone are paired by index. The loop runs over the name array, so the phone
        // array needs at least as many items, or phoneList[i] throws; for example, 4 names and 3
        // phones fail at i = 3.
        for (int i = 0; i < nameList.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key_title", nameList[i]);
            map.put("key_phone", phoneList[i]);

            mList.add(map);
        }
    }

    @Override
    public void onCallClick(String phone) {
        showDialog(phone);
    }

    /**
     * 拨号提示对话框
     */
    private void showDialog(final String phone) {
        final PhoneTipDialog dialog = new PhoneTipDialog(getContext());
        dialog.setPhoneNumberAndListener(phone, new PhoneTipDialog.OnSureClickListener() {

            @Override
            public void onClick(String tel) {
                // Dismissed before dialing; tel is the number the dialog hands back.
                dialog.dismiss();
                Util.callPhone(getContext(), tel);
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_hotline_layout_back_button://返回
                getActivity().onBackPressed();
                break;
        }
    }
}
