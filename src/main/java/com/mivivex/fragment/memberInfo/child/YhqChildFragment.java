/*
 * Lists one kind of coupon, chosen by mType, in a RecyclerView. Pages of SIZE entries are loaded
 * through OkHttpUser and appended to mList. notifyDataSetChanged restarts from page 1 with an
 * empty list and raises mRequestId, and each request keeps the id it started with so callbacks
 * from an earlier load are dropped. Load-more raises mPage before requesting and lowers it again
 * on failure. finishUpdate stops the refresh animations, creates the adapter on the first
 * non-empty result and switches between the list and the empty view.
 */
package com.mivivex.fragment.memberInfo.child;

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
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.AllYhqBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.YhqChildAdapter;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/******************************
 * 文件名称: YhqChildFragment
 * 功能: yhq 孩子
 ******************************/

public class YhqChildFragment extends Fragment {

    private static final String TAG = "YhqChildFragment";

    private static final String KEY = TAG+"_key";

    // 页面类型，可使用，已使用，已过期
    public static final String TYPE_CAN_USE = "1";
    public static final String TYPE_ALREADY_USE = "2";
    public static final String TYPE_ALREADY_EXPIRED = "3";
    /**
     * Stays TYPE_CAN_USE unless setType is called. mType is sent with every request and handed to
     * the adapter when it is created.
     */
    private String mType = TYPE_CAN_USE;

    // 刷新layout
    private SmartRefreshLayout mSmartRefreshLayout = null;
    // recycler
    private RecyclerView mRecyclerView = null;
    // none
    private View mNoneView = null;
    // adapter
    private YhqChildAdapter mAdapter = null;
    // 集合
    private List<AllYhqBean.Result> mList = new ArrayList<>();
    // 回调
    private YhqChildAdapter.Listener mListener = null;

    // 当前请求第几页
    private int mPage = 1;
    // 当前加载的序号，重新加载时递增
    private int mRequestId = 0;
    // 每页请求的大小
    private static final int SIZE = 10;

    // 默认写法
    public static YhqChildFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        YhqChildFragment yhqfFragment = new YhqChildFragment();
        yhqfFragment.setArguments(bundle);
        return yhqfFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG+" onAttach vaule : "+getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yhq_child_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * 设置优惠的类型
     * @param type
     */
    public void setType(String type){
        mType = type;
    }

    /**
     * 设置子项的回调
     * @param listener
     */
    public void setListener(YhqChildAdapter.Listener listener) {
        mListener = listener;
    }

    /**
     * 初始化view
     * @param view
     */
    private void initView(View view) {
        mNoneView = view.findViewById(R.id.yhq_child_layout_none);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.yhq_child_layout_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yhq_child_layout_recycler);
        mNoneView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        initRecycler();
    }

    /**
     * 加载数据
     */
    private void update() {
        // Without a token no request is made and the empty view is shown.
        if (AppService.getInstance().getVipInfo().getToken() == null){
            showNoneView(true);
            return;
        }
        // Captures the current load generation. A later notifyDataSetChanged raises mRequestId and
        // makes this callback stale.
        final int requestId = mRequestId;
        AppService.getInstance().getOkHttpUser().loadMyTicketsInfo(AppService.getInstance().getVipInfo().getToken(),
                mPage,
                SIZE,
                mType,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // Example: a page-2 request starts with id 0, then a pull-to-refresh
                        // raises mRequestId to 1. When the page-2 callback arrives, 0 != 1, so it
                        // returns without touching the list or the page.
                        if (requestId != mRequestId) return;
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again, for example 3 back to 2. Page 1 is never lowered.
                        if (mPage > 1) mPage -= 1;
                        showRequestOnFailureTip();
                        finishUpdate();
                    }

                    @Override
                    public void onResponse(String value) {
                        if (requestId != mRequestId) return;
                        AllYhqBean bean = AppService.getInstance().getGsonManager().fromJson(value, AllYhqBean.class);
                        if (bean != null){
                            if (bean.getCode() == 200){
                                // Appends to the list the adapter already holds, so pages
                                // accumulate in the order their responses arrive.
                                for (AllYhqBean.Result re : bean.getResult()) {
                                    mList.add(re);
                                }
                            }else {
                                if (mPage > 1) mPage -= 1;
                                showTipToast(bean.getMessage());
                            }
                        }else {
                            if (mPage > 1) mPage -= 1;
                            showServiceError();
                        }
                        finishUpdate();
                    }
                });
    }

    /**
     * 完成页面更新
     */
    private void finishUpdate(){

        // Both finishes are called whichever gesture started the load, since only one of them is
        // active at a time.
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }

        // An empty list after any outcome shows the empty view, including a failed first page.
        if (mList.size() <= 0){
            showNoneView(true);
        }else{
            // The adapter is built once, around mList itself plus mType and mListener. Later loads
            // only notify it.
            if (mAdapter == null){
                mAdapter = new YhqChildAdapter(getContext(), mList, mType, mListener);
                mRecyclerView.setAdapter(mAdapter);
            }else{
                mAdapter.notifyDataSetChanged();
            }
            showNoneView(false);
        }
    }

    /**
     * 初始化Recycler
     */
    private void initRecycler() {
        // 设置layout显示方式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // 设置divideritem
        HashMap<String, Integer> spaces = new HashMap<>();
        // Only the top gap is non-zero, giving 10dp of space above each item.
        spaces.put("top_decoration", DisplayUtils.dip2px(getContext(), 10.0F));
        spaces.put("bottom_decoration", DisplayUtils.dip2px(getContext(), 0.0F));
        spaces.put("left_decoration", DisplayUtils.dip2px(getContext(), 0.0F));
        spaces.put("right_decoration", DisplayUtils.dip2px(getContext(), 0.0F));
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaces));

        // 设置刷新的footer
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // 设置刷新的header
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // 刷新监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh performs a full reload from page 1.
                notifyDataSetChanged();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and the failure paths in update lower it
                // back.
                mPage +=1;
                update();
            }
        });
    }

    private void showNoneView(boolean isShow){
        // mRecyclerView doubles as the check that initView ran, and initView also sets mNoneView.
        if (mRecyclerView != null){
            mNoneView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    public void showServiceError(){
        // Casts the host to MainActivity, so these helpers work only when this fragment lives
        // inside MainActivity.
        if (getActivity() != null) ((MainActivity)getActivity()).showServiceError();
    }

    public void showRequestOnFailureTip(){
        if (getActivity() != null) ((MainActivity)getActivity()).showRequestOnFailureTip();
    }

    public void showTipToast(String value){
        if (getContext() != null) Toast.makeText(getContext(), value, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新一下数据
     */
    public synchronized void notifyDataSetChanged() {
        // The id is raised first so any request still in flight is ignored. The list is then
        // cleared and the adapter notified, so no old rows remain. The page returns to 1 before
        // the new request starts.
        mRequestId++;
        mList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        mPage = 1;
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the loaded pages and reloads from the first one.
        notifyDataSetChanged();
    }
}
