/*
 * Shows a paged list of news items. Pull-to-refresh restarts it from page 1, and load-more extends
 * it one page at a time. Every request goes through updateData, which asks AppService's OkHttpUser
 * for a page, turns each result into a NewsInfoHolder in mList and has the adapter redraw. Each
 * failure, and each response that arrives while the fragment is attached, ends in
 * finishLoadAndRefresh, which stops the refresh animation and switches between the list and the
 * error view. mPage is shared by the listeners and the callbacks, and it is rolled back when a
 * page above 1 does not arrive.
 */
package com.mivivex.fragment.circleOfFriends.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.NewsBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.FriendsNewsAdapter;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseChildFragment {
    private static final String TAG = "NewsFragment";
    /**
     * Bundle key for the string given to newInstance. onAttach reads it back, so the fragment must
     * be built through newInstance or getArguments() is null there.
     */
    private static final String KEY = "NewsFragment_key";

    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Backing list, handed by reference to the adapter. Changing it and then calling
     * notifyDataSetChanged is how the screen gets updated.
     */
    private List<NewsInfoHolder> mList = new ArrayList<>();
    private FriendsNewsAdapter mFriendsNewsAdapter = null;
    private TextView mNoneNewsText = null;

    /**
     * Last page requested. It starts at 1, refresh resets it to 1, load-more adds one, and a
     * failed page above 1 is rolled back.
     */
    private int mPage = 1;

    public static NewsFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "NewsFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_news_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.friends_news_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.friends_news_recycleview);
        mNoneNewsText = (TextView) view.findViewById(R.id.friends_news_textview);

        // initNetworkView runs before the first request so that finishLoadAndRefresh and the hide
        // calls below can find the loading and error views.
        initNetworkView(view);
        initRefresh();
        setLoadMoreEnable(true);
        setLoadMoreEnableViewVisible(false);
        // First request, for page 1. The layout is not refreshing, so updateData clears nothing
        // before it.
        updateData(mPage);

        hideLoadingView();
        hideNetworkErrorView();
    }

    private void initRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onRefresh");
                // Restarts from page 1. updateData sees the Refreshing state and empties mList
                // first. Load-more is switched back on in case an empty page had turned it off.
                mPage = 1;
                updateData(mPage);
                setLoadMoreEnable(true);
                setLoadMoreEnableViewVisible(false);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onLoadMore");
                // A page that doesn't come is taken back, so the next load-more asks for it again.
                mPage++;
                updateData(mPage);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void updateData(final int page) {
        // Only a pull-to-refresh empties the list first, so a refresh replaces the content while
        // every other call appends to it.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mList.clear();
            if (mFriendsNewsAdapter != null) {
                mFriendsNewsAdapter.notifyDataSetChanged();
            }
        }

        // This is the same request PolicyFragment makes, except that PolicyFragment passes 2 as
        // the third argument.
        AppService.getInstance().getOkHttpUser().loadNewsList(page, NEWS_SIZE, 1,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        // The page == mPage check ignores stale failures. Say a load-more for page
                        // 3 is pending and a refresh resets mPage to 1: the late failure sees 3 !=
                        // 1 and leaves mPage alone. If mPage is still 3, it drops to 2.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }

                    @Override
                    public void onResponse(String reponse) {
                        // A response after the fragment was left is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        NewsBean bean = AppService.getInstance().getGsonManager().fromJson(reponse, NewsBean.class);

                        if (bean != null) {
                            // A null bean or a code other than 200 adds nothing and leaves
                            // load-more enabled.
                            if (bean.getCode() == 200) {
                                if (bean.getResult() != null && bean.getResult().size() > 0) {
                                    for (NewsBean.result re : bean.getResult()) {
                                        // Counts become strings through "" + value, and the read
                                        // count is prefixed with the R.string.read text.
                                        NewsInfoHolder holder = new NewsInfoHolder.Builder()
                                                .title(re.getTitle())
                                                .from(re.getAuthor())
                                                .image(re.getImg())
                                                .approval("" + re.getGoodAmount())
                                                .mark("" + re.getCollectAmount())
                                                .reads(getString(R.string.read) + re.getHitAmount())
                                                .url(re.getDetailUrl())
                                                .id("" + re.getId())
                                                .build();
                                        // Skips a holder already in the list, as judged by
                                        // NewsInfoHolder's equals, so a page asked for again after
                                        // a rollback or a reload adds no duplicate rows.
                                        if (!mList.contains(holder)) {
                                            mList.add(holder);
                                        }
                                    }

                                    // The adapter is created on the first non-empty page and keeps
                                    // mList; later pages only notify it.
                                    if (mFriendsNewsAdapter == null) {
                                        mFriendsNewsAdapter = new FriendsNewsAdapter(getActivity(), mList, NewsFragment.this);
                                        mRecyclerView.setAdapter(mFriendsNewsAdapter);
                                    } else {
                                        mFriendsNewsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A 200 reply with no results is treated as the end of the
                                    // data. Load-more is switched off and the no-news text shows
                                    // until a refresh or a reload turns them back.
                                    setLoadMoreEnable(false);
                                    setLoadMoreEnableViewVisible(true);
                                }
                            }
                        }
                        // A page that doesn't come is taken back, so it is asked for again.
                        if ((bean == null || bean.getCode() != 200) && page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }
                });
    }

    private void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    private void setLoadMoreEnableViewVisible(boolean enable) {
        mNoneNewsText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setRefreshEnable(boolean enable) {
        mSmartRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * Ends whichever animation the layout shows, judged by its state, then picks the screen from
     * mList. An empty list shows the error view, hides the refresh layout and locks both refresh
     * and load-more, leaving only the reload button to recover; otherwise the list is shown. The
     * loading view is hidden in every case.
     */
    private void finishLoadAndRefresh() {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        if (mList.size() < 1) {
            showNetworkErrorView();
            mSmartRefreshLayout.setVisibility(View.GONE);
            setLoadMoreEnable(false);
            setRefreshEnable(false);
        } else {
            hideNetworkErrorView();
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }

        hideLoadingView();
    }

    @Override
    protected void reloadNews() {
        hideNetworkErrorView();
        showLoadingView();
        updateData(mPage);
        setLoadMoreEnable(true);
        setRefreshEnable(true);
        setLoadMoreEnableViewVisible(false);
    }
}
