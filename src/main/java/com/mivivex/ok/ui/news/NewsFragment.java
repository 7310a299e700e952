/*
 * Shows a paged news list inside a pull-to-refresh layout, loading 20 items per page through the
 * app's HTTP user service. Pull-to-refresh resets the page to 1 and load-more advances it. Both go
 * through updateData, whose callback parses the JSON reply into holders, appends the new ones to
 * mList and ends the running animation through finishLoadAndRefresh. The bound views are filled by
 * the view binding class and set to null on unbind, so the callbacks check them before touching
 * the UI. While the list is empty, an error panel with a reload button takes the list's place.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.news.adapter.FriendsNewsAdapter;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private static final String TAG = "NewsFragment";
    private static final String KEY = TAG + "_key";

    /**
     * Backing list, shared by reference with the adapter, so changes made here show after
     * notifyDataSetChanged. It holds every page loaded since the last refresh.
     */
    private List<NewsInfoHolder> mList = new ArrayList<>();
    private FriendsNewsAdapter mFriendsNewsAdapter = null;
    /**
     * One-based number of the page last requested. A refresh sets it to 1, load-more raises it,
     * and a failed page above 1 lowers it again.
     */
    private int mPage = 1;

    @BindView(R.id.friends_news_recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.friends_news_textview)
    TextView mNoneNewsText;
    @BindView(R.id.friends_news_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.news_newrotk_error_loading_layout)
    LinearLayout mLoadLayout;
    @BindView(R.id.news_newrotk_error_reload)
    TextView mReloadButton;
    @BindView(R.id.news_newrotk_error_layout)
    LinearLayout mErrorLayout;

    private void initView(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friends_news_layout;
    }

    /**
     * Runs once the views are bound. The first request goes out for page 1 while the layout is not
     * Refreshing, so nothing is cleared. The loading and error panels are hidden at once, before
     * any reply arrives.
     */
    @Override
    protected void initCreateView() {
        mReloadButton.setOnClickListener(v -> reloadNews());
        initRefresh();
        setLoadMoreEnable(true);
        setLoadMoreEnableViewVisible(false);
        updateData(mPage);
        hideLoadingView();
        hideNetworkErrorView();
    }

    private void initRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A refresh restarts from page 1 and turns load-more back on, since an earlier empty page
        // may have switched it off.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.v(TAG, "onRefresh");
            mPage = 1;
            updateData(mPage);
            setLoadMoreEnable(true);
            setLoadMoreEnableViewVisible(false);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.v(TAG, "onLoadMore");
            // The page advances before the request, so each load-more asks for the next 20 items.
            // A page that doesn't come is taken back, so the next load-more asks for it again.
            mPage++;
            updateData(mPage);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_divider_height_13));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void updateData(final int page) {
        // During a pull-to-refresh the old items are dropped before the request, so the reply
        // replaces them instead of being appended. Load-more and the first load keep the list.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mList.clear();
            if (mFriendsNewsAdapter != null) {
                mFriendsNewsAdapter.notifyDataSetChanged();
            }
        }
        // Asks for 20 items of the given page. The reply or the error comes back through the
        // callback below.
        AppService.getInstance().getOkHttpUser().loadNewsList(page, 20, 1,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        // Rolls the counter back only if no later action has moved it. With mPage
                        // at 3 after a load-more, a failure for page 3 sets it to 2. If a refresh
                        // has reset it to 1 in the meantime, page 3 no longer equals mPage and
                        // nothing changes. Page 1 is never rolled back.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Bound views are null once unbind has run: a late response is dropped.
                        if (mRecyclerView == null) {
                            return;
                        }
                        // A null bean or a code other than 200 leaves the list and the load-more
                        // setting untouched, and takes the page back.
                        NewsBean bean = AppService.getInstance().getGsonManager().fromJson(response, NewsBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            if (bean.getResult() != null && bean.getResult().size() > 0) {
                                for (NewsBean.result item : bean.getResult()) {
                                    NewsInfoHolder holder = new NewsInfoHolder.Builder()
                                            .title(item.getTitle())
                                            .from(item.getAuthor())
                                            .image(item.getImg())
                                            .approval("" + item.getGoodAmount())
                                            .mark("" + item.getCollectAmount())
                                            .reads(getString(R.string.read) + item.getHitAmount())
                                            .url(item.getDetailUrl())
                                            .id("" + item.getId())
                                            .build();
                                    // contains compares with the holder's equals, so an item that
                                    // is already held is skipped rather than added twice.
                                    if (!mList.contains(holder)) {
                                        mList.add(holder);
                                    }
                                }

                                // The adapter is created on the first non-empty page and keeps
                                // mList from then on, so later pages only need a notify.
                                if (mFriendsNewsAdapter == null) {
                                    mFriendsNewsAdapter = new FriendsNewsAdapter(getActivity(), mList);
                                    mRecyclerView.setAdapter(mFriendsNewsAdapter);
                                } else {
                                    mFriendsNewsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page ends paging. Load-more is switched off and the
                                // no-news text is shown until a refresh or a reload turns
                                // load-more back on.
                                setLoadMoreEnable(false);
                                setLoadMoreEnableViewVisible(true);
                            }
                        }
                        if ((bean == null || bean.getCode() != 200) && page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }
                }
        );
    }

    private void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    private void setLoadMoreEnableViewVisible(boolean visible) {
        mNoneNewsText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefreshEnable(boolean enable) {
        mSmartRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * Ends whichever animation is running, load-more or refresh, then chooses between the list and
     * the error panel by whether any item is held. With zero items the refresh layout is hidden
     * and both gestures are turned off, so only the reload button can start a new request.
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

    /**
     * Retries the current page from the error panel. The loading panel stays visible until
     * finishLoadAndRefresh hides it, and the gestures that an empty list disabled are turned back
     * on.
     */
    private void reloadNews() {
        hideNetworkErrorView();
        showLoadingView();
        updateData(mPage);
        setLoadMoreEnable(true);
        setRefreshEnable(true);
        setLoadMoreEnableViewVisible(false);
    }

    /**
     * The show and hide helpers skip a null view, so they do nothing after unbind.
     */
    private void showLoadingView() {
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.GONE);
        }
    }

    private void showNetworkErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }
}
