/*
 * Shows one tab of the user's order list as a paged, pull-to-refresh list. A load starts either
 * from the refresh gestures or from update(), which setUserVisibleHint calls and which runs only
 * once the view exists and the fragment is shown. Either way, updateList asks inquireOrder for
 * page mPage of LOAD_SIZE orders in state mState. Replies are checked against mRequestId and
 * merged into mList, which the lazily made OrderListShopAdapter reads directly;
 * finishLoadAndRefresh then ends the spinner and picks the list or the empty view. Item taps are
 * passed on to the Listener set by the host.
 */
package com.mivivex.fragment.order.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.OrderListBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.OrderListShopAdapter;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends Fragment {

    private static final String TAG = "OrderListFragment";

    /**
     * Argument key written by newInstance; the value is only read back in onAttach for the log
     * line.
     */
    private static final String KEY = "OrderListFragmentServiceFragment_key";

    /**
     * The names follow the tabs ("fragment1" to "fragment5"), not the numeric values. Callers pass
     * one of these to setList, and updateList sends it unchanged to inquireOrder.
     */
    public static final int STATE_ONE = 0;
    public static final int STATE_TWO = 4;
    public static final int STATE_FIVE = 3;
    public static final int STATE_FOUR = 2;
    public static final int STATE_THREE = 5;

    /**
     * Page size sent with every inquireOrder call; each pull-up asks for one more page of this
     * many orders.
     */
    private static final int LOAD_SIZE = 10;

    /**
     * Order state sent to the server; it stays 0 (STATE_ONE) until setList is called, and a change
     * only takes effect on the next updateList.
     */
    private int mState = 0;

    private RecyclerView mRecyclerView = null;
    private View mNoneView = null;
    private View mNoneLoadView = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;

    private OrderListShopAdapter mAdapter = null;
    /**
     * Shared by reference with the adapter, so clearing or appending here and then calling
     * notifyDataSetChanged is how the list on screen changes.
     */
    private List<OrderListBean.Result> mList = new ArrayList<>();
    /**
     * 1-based page to request next; initDate sets it back to 1, pull-up raises it, and a failed
     * request lowers it again.
     */
    private volatile int mPage = 1;
    /**
     * Counts requests sent by updateList. A reply is only applied when it belongs to the latest one.
     */
    private volatile int mRequestId = 0;
    /**
     * True between initView and onDestroyView; update() will not load while it is false.
     */
    private boolean isCreated = false;
    /**
     * Last value given to setUserVisibleHint, the other gate checked in update().
     */
    private boolean isVisibleToUser = false;

    private Listener mListener = null;

    public static OrderListFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        OrderListFragment serviceFragment = new OrderListFragment();
        serviceFragment.setArguments(bundle);
        return serviceFragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "OrderListFragment onAttach vaule : " + getArguments().getString(KEY));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_layout, container, false);
        initView(view);
        return view;
    }
    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
    /**
     * Binds the views, marks the view as created and wires the two gestures: pull-down restarts
     * from page 1, and pull-up asks for the next page on top of what is already shown.
     */
    private void initView(View view) {
        isCreated = true;
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.order_list_layout_smartrefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_list_layout_recycler);
        mNoneView = view.findViewById(R.id.order_list_layout_none);
        mNoneLoadView = view.findViewById(R.id.order_list_layout_none_textview);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initDate();
                updateList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request and onFailure undoes it, so a failed load
                // of page 3 leaves mPage at 2 and the next pull-up asks for page 3 again.
                mPage += 1;
                updateList();
            }
        });
        initRecycler();
    }

    /**
     * Resets to page 1 with an empty list and turns load-more back on. Returns early before
     * initView has bound the views, because setNoneLoadEnbale writes to them.
     */
    private void initDate() {
        if (mNoneLoadView == null)
            return;
        mPage = 1;
        mList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        setNoneLoadEnbale(true);
    }

    /**
     * With no token, no request is sent and only the spinner and views are settled. Otherwise each
     * call takes a new request id, and a reply whose id is no longer the latest is dropped.
     * Example: a pull-down sent as id 3 and a pull-up sent as id 4 before it answers means only id
     * 4's reply is applied.
     */
    private synchronized void updateList() {
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            finishLoadAndRefresh();
            return;
        }
        final int requestId = ++mRequestId;
        AppService.getInstance().getOkHttpUser().inquireOrder(AppService.getInstance().getVipInfo().getToken(), mPage, LOAD_SIZE, mState, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        if (requestId != mRequestId)
                            return;
                        // Page 1 is never lowered below 1.
                        if (mPage > 1)
                            mPage -= 1;
                        finishLoadAndRefresh();
                    }
                    @Override
                    public void onResponse(String result) {
                        if (requestId != mRequestId)
                            return;
                        OrderListBean orderListBean = AppService.getInstance().getGsonManager().fromJson(result,OrderListBean.class);
                        // If the reply does not parse or its code is not 200, the list is left
                        // untouched, but the spinner is still ended below.
                        if (orderListBean != null && orderListBean.getCode() == 200) {
                            // An empty page means there is no more data: load-more is switched off
                            // and the no-more text is shown instead of appending anything.
                            if (orderListBean.getResult() != null && orderListBean.getResult().size() > 0) {
                                for (OrderListBean.Result r : orderListBean.getResult()) {
                                    // Orders already in mList, as judged by Result's equals, are
                                    // skipped, so a repeated page adds no duplicates.
                                    if (!mList.contains(r))
                                        mList.add(r);
                                }
                                // The adapter is built on the first non-empty page and only
                                // notified after that; it keeps reading the same mList instance.
                                if (mAdapter == null) {
                                    mAdapter = new OrderListShopAdapter(getContext(), mList);
                                    mAdapter.setListener(new OrderListShopAdapter.Listener() {
                                        @Override
                                        public void onItemClick(String id) {
                                            if (mListener != null)
                                                mListener.onOrderClick(id);
                                        }

                                        @Override
                                        public void onAssessClick(String id) {
                                            if (mListener != null)
                                                mListener.onAssessClick(id);
                                        }

                                        @Override
                                        public void onFoodIdClick(String foodId) {
                                            if (mListener != null)
                                                mListener.onFoodIdClick(foodId);
                                        }

                                        @Override
                                        public void onCancelOrderClick(String orderId) {
                                            if (mListener != null)
                                                mListener.onCancelOrderClick(orderId);
                                        }

                                        @Override
                                        public void onPayOrderClick(OrderListBean.Result result) {
                                            if (mListener != null)
                                                mListener.onPayOrderClick(result);
                                        }

                                        @Override
                                        public void onAgainClick(String orderNo) {
                                            if (mListener != null)
                                                mListener.onAgainClick(orderNo);
                                        }
                                    });
                                    mRecyclerView.setAdapter(mAdapter);
                                } else
                                    mAdapter.notifyDataSetChanged();
                            } else setNoneLoadEnbale(false);
                        }
                        finishLoadAndRefresh();
                    }
                });
    }

    /**
     * Ends whichever spinner is running. It checks the layout's state first, so a load started
     * from update() with no gesture in progress ends nothing. It then shows the empty view when
     * mList has no orders and the list otherwise. Every path of updateList ends here.
     */
    private void finishLoadAndRefresh() {
        if (mSmartRefreshLayout == null)
            return;
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mList.size() < 1) showNone();
        else showList();
    }

    /**
     * true hides the no-more text and allows pull-up; false shows the text and blocks further
     * pages until initDate turns load-more back on.
     */
    private void setNoneLoadEnbale(boolean enable) {
        mNoneLoadView.setVisibility(enable ? View.GONE : View.VISIBLE);
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * Also hides the no-more text, so it never shows together with the empty view.
     */
    private void showNone() {
        if (mNoneView == null)
            return;
        mRecyclerView.setVisibility(View.INVISIBLE);
        mNoneView.setVisibility(View.VISIBLE);
        mNoneLoadView.setVisibility(View.GONE);

    }

    private void showList() {
        if (mNoneView == null)
            return;
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoneView.setVisibility(View.INVISIBLE);
    }

    /**
     * Vertical list with a 7 dp gap below each item and none on the other sides. If the view is
     * made again while mAdapter still exists, the old adapter and its data are attached at once
     * instead of waiting for a new reply.
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        HashMap<String, Integer> spaceMap = new HashMap<>();
        spaceMap.put("top_decoration", 0);
        spaceMap.put("bottom_decoration", DisplayUtils.dip2px(getActivity(), 7.0F));
        spaceMap.put("left_decoration", 0);
        spaceMap.put("right_decoration", 0);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceMap));
        // Stops the list from dispatching nested scroll events to its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        if (mAdapter != null)
            mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        update();

    }
    /**
     * Only stores the state; the list is not reloaded until update() or a gesture runs updateList.
     */
    public void setList(int mState) {
        this.mState = mState;
    }

    /**
     * Loads only when the hint says visible, the view exists and the fragment is shown. Each load
     * restarts from page 1 rather than adding a page.
     */
    public synchronized void update() {
        if (isVisibleToUser && isCreated && isVisible()) {
            initDate();
            updateList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
    }

    /**
     * Callbacks the host receives for actions on an order item, passed through unchanged from
     * OrderListShopAdapter's listener.
     */
    public interface Listener {
        void onOrderClick(String orderNo);
        void onAssessClick(String orderNo);
        void onFoodIdClick(String foodId);
        void onCancelOrderClick(String orderNo);
        void onPayOrderClick(OrderListBean.Result result);
        void onAgainClick(String orderNo);
    }
}
