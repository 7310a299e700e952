/*
 * Shows the online mall: the user's usable points at the top and, below them, a pull-to-refresh
 * list of goods fetched with the vip token. The first load runs as soon as the view is built. A
 * pull runs it again after asking the base class to refresh vip info. Every outcome of a load ends
 * in finishLoad, which attaches the adapter the first time and stops the refresh animation. The
 * goods list is one shared ArrayList that is changed in place, and the adapter is then notified.
 * Tapping a goods entry opens a container activity of type 53 for that item.
 */
package com.mivivex.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.OnlineMallGoodsBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ui.adapter.MallAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上商城 商品列表
 */
public class OnlineMallFragment extends BaseFragment{

    private static final String TAG = "OnlineMallFragment";
    private final static String KEY = TAG +"_key";

    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    private MallAdapter mAdapter = null;
    /**
     * MallAdapter is built over this same list object. Loads therefore clear and refill it in
     * place and then notify the adapter, rather than assigning a new list.
     */
    private List<OnlineMallGoodsBean.Result> mList = new ArrayList<>();
    private TextView mJindouNumView = null;
    public static OnlineMallFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        OnlineMallFragment fragment = new OnlineMallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG,TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_mall_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        initBackLayout(v,"线上商城");

        mSmartRefreshLayout = (SmartRefreshLayout)v.findViewById(R.id.online_mall_layout_refresh);
        mRecyclerView = (RecyclerView)v.findViewById(R.id.online_mall_layout_recycler);
        mJindouNumView = (TextView)v.findViewById(R.id.online_mall_layout_top_jindou);

        initRefreshAndRecycler();

        // The first load happens while the view is being created, so the screen fills without
        // waiting for a pull.
        update();
    }

    /**
     * The points label is drawn from the vip info cached right now. The goods list needs a server
     * round trip.
     */
    private void update() {
        updateJindouView();
        loadGoodsList();
    }

    private void updateJindouView() {
        if(mJindouNumView != null) {
            int jindou = AppService.getInstance().getVipInfo().getUsablePoints();
            // A value of -1 is shown as the default placeholder string, and any other value is
            // shown as a number. For example, 120 becomes "120".
            mJindouNumView.setText(jindou == -1 ? getString(R.string.default_string) : jindou + "");
        }

    }

    private void loadGoodsList() {
        // The list is emptied before the request, so a refresh replaces the goods rather than
        // appending to them. The adapter is told at once, and finishLoad tells it again.
        mList.clear();
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        String token = AppService.getInstance().getVipInfo().getToken();
        // Without a token no request is made. finishLoad still runs, so the adapter is attached
        // over the now empty list and a pull-to-refresh stops spinning.
        if(token == null) {
            finishLoad();
            return;
        }
        AppService.getInstance().getOkHttpUser().loadOnlineMallGoodsList(token, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                OnlineMallFragment.this.showRequestOnFailureTip();

                finishLoad();
            }

            @Override
            public void onResponse(String result) {

                OnlineMallGoodsBean bean = AppService.getInstance().getGsonManager().fromJson(result,OnlineMallGoodsBean.class);
                if(bean != null) {
                    if(bean.getCode() == 200) {
                        // Clearing again here means a response shows only its own goods, even if
                        // another request added entries after the clear at the top.
                        mList.clear();
                        for(OnlineMallGoodsBean.Result r : bean.getResult()) {
                            mList.add(r);
                        }

                    }else{
                        // On a non-200 code, the list stays as it was emptied before the request,
                        // and the server message is toasted.
                        showTipToast(bean.getMessage());
                    }

                }else{
                    OnlineMallFragment.this.showServiceError();
                }

                // This runs after success, error code and unparsable reply alike, so the refresh
                // indicator is always finished.
                finishLoad();
            }
        });
    }

    /**
     * The adapter is created lazily on the first completed load, not in initView. Until then the
     * RecyclerView has no adapter. Later loads only notify it.
     */
    private void finishLoad() {
        if(mAdapter == null) {
            mAdapter = new MallAdapter(getContext(),mList, new MallAdapter.Listener() {
                @Override
                public void onItemClick(OnlineMallGoodsBean.Result.GoodsList bean) {
                    // The container activity is started with type 53 and the tapped entry's item
                    // id.
                    FragmentContainerActivity.start((AppCompatActivity)OnlineMallFragment.this.getActivity(),53,bean.getItemId());
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }

        if(mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    private void initRefreshAndRecycler() {
        // With nested scrolling off, the list does not pass its scrolls on to a nested-scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The vip info refresh is asked for first. update() then redraws the points from
                // what is cached and reloads the goods.
                OnlineMallFragment.this.updateVipInfo();

                OnlineMallFragment.this.update();

            }
        });
    }


    @Override
    public void onVipInfoUpdate() {
        super.onVipInfoUpdate();

        // When the base class reports new vip info, only the points label is redrawn. The goods
        // list is not reloaded.
        updateJindouView();
    }

    @Override
    public boolean onBackPressed() {
        if(isVisible()) {
            removeFragment(this);
        }

        // The fragment removes itself when visible and then lets the base class decide the result.
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 52;
    }



}
