/*
 * Lets the user pick a coupon for an order. setParameter supplies a TicksSelectInfo holding the
 * coupon response and the order's FoodHolder list. The coupon results are copied into mList and
 * shown in a RecyclerView. Tapping a coupon writes its ticket id and name onto the matching food
 * item; the button instead clears the ticket fields on every item. Both paths remove this fragment
 * and open screen type 38 with "1".
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.AllYhqBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.YhqChildAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicksSelectFragment extends BaseFragment {
    private static final String KEY = "TicksSelectFragment_key";
    private static final String TAG = "TicksSelectFragment";
    private RecyclerView mRecyclerView = null;
    private View mBtn = null;


    private YhqChildAdapter mAdapter = null;
    /**
     * The same list object is passed to the adapter and later refilled in place.
     */
    private List<AllYhqBean.Result> mList = new ArrayList<>();

    private TicksSelectInfo mTicksSelectInfo = null;

    public TicksSelectFragment() {
    }

    public static TicksSelectFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        TicksSelectFragment fragment = new TicksSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "TicksSelectFragmentonAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticks_select_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view, "选择优惠券");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ticks_select_layout_recycler);
        mBtn = view.findViewById(R.id.ticks_select_layout_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes mTicksSelectInfo was set; every item's ticket is cleared before leaving.
                for (int i = 0; i < mTicksSelectInfo.getFoodHolderList().size(); i++) {
                    FoodHolder foodHolder = mTicksSelectInfo.getFoodHolderList().get(i);
                    foodHolder.setTicketId(null);
                    foodHolder.setTicketName(null);
                }
                // This screen is removed before navigating, so it does not stay on the stack
                // behind screen 38.
                removeFragment(TicksSelectFragment.this);
                gotoFragmentByTypeWithParameter(38, "1");
            }
        });
        initRecycler();

        // setParameter does not call updateDate, so the TicksSelectInfo must arrive before the
        // view is created; otherwise the list stays empty.
        updateDate();
    }

    private void updateDate() {
        // With no info nothing is shown, and the adapter stays unset.
        if (mTicksSelectInfo == null) return;

        mList.clear();
        // An empty result list simply leaves mList empty.
        for (AllYhqBean.Result r : mTicksSelectInfo.bean.getResult()) {
            mList.add(r);
        }

        if (mAdapter == null) {
            mAdapter = new YhqChildAdapter(getActivity(), mList, "1", new YhqChildAdapter.Listener() {
                @Override
                public void onItemClick(AllYhqBean.Result result) {
                    for (int i = 0; i < mTicksSelectInfo.getFoodHolderList().size(); i++) {
                        FoodHolder foodHolder = mTicksSelectInfo.getFoodHolderList().get(i);
                        // Matches on the food id equal to the coupon's goods id; TextUtils.equals
                        // also treats two nulls as equal. For example, a coupon for goods "g7"
                        // goes only to the first item with id "g7", and the break stops later
                        // items with the same id from getting it. If no item matches, nothing
                        // changes and the screen stays open.
                        if (!TextUtils.equals(foodHolder.getId(), result.getGoodsId()))
                            continue;
                        foodHolder.setTicketId(result.getTicketId());
                        foodHolder.setTicketName(result.getTicketName());
                        removeFragment(TicksSelectFragment.this);
                        gotoFragmentByTypeWithParameter(38, "1");
                        break;
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later calls reuse the existing adapter and only tell it that mList changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        HashMap<String, Integer> maps = new HashMap<>();
        // Each item gets 10dp of space above it and none on the other sides.
        maps.put("top_decoration", DisplayUtils.dip2px(getContext(), 10));
        maps.put("bottom_decoration", DisplayUtils.dip2px(getContext(), 0));
        maps.put("left_decoration", DisplayUtils.dip2px(getContext(), 0));
        maps.put("right_decoration", DisplayUtils.dip2px(getContext(), 0));
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(maps));

        // Nested scrolling is turned off for this list.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        if (parameter != null && parameter instanceof TicksSelectInfo) {
            mTicksSelectInfo = (TicksSelectInfo) parameter;
        }
    }

    @Override
    public int getType() {
        return 59;
    }

    /**
     * Stores the caller's list object itself, so ticket changes made here land on the same
     * FoodHolder objects the caller holds.
     */
    public static class TicksSelectInfo {
        private AllYhqBean bean = null;
        private List<FoodHolder> mFoodHolderList = null;

        public AllYhqBean getBean() {
            return bean;
        }

        public List<FoodHolder> getFoodHolderList() {
            return mFoodHolderList;
        }

        public TicksSelectInfo(AllYhqBean bean, List<FoodHolder> list) {
            this.bean = bean;
            this.mFoodHolderList = list;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Removes itself only when its view has been built, then returns whatever the base class
        // decides.
        if (isViewInit()) {
            removeFragment(this);
        }

        return super.onBackPressed();
    }
}
