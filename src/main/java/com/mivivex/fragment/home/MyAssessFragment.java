/*
 * Shows the signed-in user's own assessments as a paged list inside a SmartRefreshModel wrapper.
 * Refresh calls reset and then updateList; load-more raises mPage and calls updateList, which
 * appends to mList, the list the adapter holds. Each request remembers the page it asked for, so a
 * failure steps the page back only when no refresh has moved it in the meantime. finishUpdate
 * stops whichever spinner is active and turns load-more off once too few rows exist.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.MyAssessBean;
import com.mivivex.ok.R;
import com.mivivex.ui.SmartRefreshModel;
import com.mivivex.ui.adapter.MyAssessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 */

public class MyAssessFragment extends BaseFragment {

    private static final String KEY = "MyAssessFragment_key";
    private static final String TAG = "MyAssessFragment";

    private static final int PAGE_SIZE = 10;

    /**
     * One-based page number, reset to 1 by reset and raised by load-more.
     */
    private int mPage = 1;

    private SmartRefreshModel mSmartRefreshModel = null;

    private MyAssessAdapter mAdapter = null;

    /**
     * Passed to the adapter on first use, so it is filled and cleared in place.
     */
    private List<MyAssessBean.SearchResult.AssessList> mList = new ArrayList<>();

    public static MyAssessFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        MyAssessFragment fragment = new MyAssessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "MyAssessFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_assess_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public int getType() {
        return 60;
    }

    private void initView(View view) {
        initBackLayout(view, R.color.white, getString(R.string.my_feedback));
        mSmartRefreshModel = new SmartRefreshModel(getContext(), view);
        mSmartRefreshModel.setRecyclerViewMargin(6, 0, 0, 0);
        mSmartRefreshModel.setEnableLoadMore(true);
        mSmartRefreshModel.setEnableRefresh(true);
        mSmartRefreshModel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reset();
                updateList();
            }
        });

        mSmartRefreshModel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request is made; a page that doesn't come is
                // taken back, so the next pull asks for it again.
                mPage++;
                updateList();
            }
        });

        // The first load uses the same reset-then-fetch order as a pull-to-refresh.
        reset();
        updateList();
    }

    private synchronized void updateList() {
        // The page is taken when the request is sent. For example, if a page-3 request is in
        // flight when a refresh sets mPage to 1, its later failure sees 3 ≠ 1 and leaves the page
        // alone.
        final int page = mPage;
        AppService.getInstance().getOkHttpUser().loadServiceAreaAssessList(AppService.
                getInstance().getVipInfo().getToken(), mPage, PAGE_SIZE, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                finishUpdate();
            }

            @Override
            public void onResponse(String response) {
                MyAssessBean bean = AppService.getInstance().getGsonManager().fromJson(response, MyAssessBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        for (MyAssessBean.SearchResult.AssessList assessList : bean.getResult().getList()) {
                            mList.add(assessList);
                        }
                        // The adapter is created only once rows arrive, and later responses just
                        // notify it of the grown list.
                        if (mAdapter == null) {
                            mAdapter = new MyAssessAdapter(getActivity(), mList);
                            mSmartRefreshModel.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page with fewer than 10 rows is taken as the last. For example, 7 rows
                        // means nothing more to load.
                        if (bean.getResult().getList().size() < PAGE_SIZE) {
                            showNoMore();
                        }
                    } else {
                        showTipToast(bean.getMessage());
                    }
                } else {
                    showServiceError();
                }
                // A parse failure or a non-200 code steps the page back under the same guard as
                // onFailure, so a failed load-more can be retried.
                if ((bean == null || bean.getCode() != 200) && page > 1 && page == mPage) {
                    mPage--;
                }
                finishUpdate();
            }
        });
    }

    private void finishUpdate() {
        if (mSmartRefreshModel == null) {
            return;
        }
        // The state is checked so that only the spinner actually running is finished.
        if (mSmartRefreshModel.getState() == RefreshState.Loading) {
            mSmartRefreshModel.finishLoadMore();
        }
        if (mSmartRefreshModel.getState() == RefreshState.Refreshing) {
            mSmartRefreshModel.finishRefresh();
        }
        // Also ends loading when the whole list has fewer than 10 rows, such as after a failed or
        // empty first page, so an empty list shows the none view.
        if (mList.size() < PAGE_SIZE) {
            showNoMore();
        }
    }

    private void showNoMore() {
        mSmartRefreshModel.setNoneLoadViewVisibility(true);
        mSmartRefreshModel.setEnableLoadMore(false);
    }

    /**
     * Undoes showNoMore as well as clearing the rows, so a refresh can page again after the list
     * was marked finished.
     */
    private void reset() {
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mPage = 1;
        mSmartRefreshModel.setEnableLoadMore(true);
        mSmartRefreshModel.setNoneLoadViewVisibility(false);
    }

    @Override
    public boolean onBackPressed() {
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }
}
