/*
 * Builds a paged, pull-to-refresh list screen. Subclasses supply an item layout and an Observable
 * of list responses, and this class wires a RecyclerView, a BaseItemAdapter and a
 * SmartRefreshLayout around them. A refresh resets pageNo and clears items before calling
 * initHttpData, while load-more calls initHttpData directly. doGetWithToken sends successes to
 * initSuccess and failures to initSetState, which closes the running refresh or load-more
 * animation and switches the StateLayout between error, empty, offline and content views. The
 * items list is shared state: each successful page is appended to it, and the same list is handed
 * to the adapter.
 */
package com.mivivex.ok.base.frag;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.ok.R;
import com.mivivex.ok.base.item.AdapterCoverHelper;
import com.mivivex.ok.base.item.BaseItemAdapter;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.network.schedulers.SchedulerProvider;
import com.mivivex.ok.ui.widget.DividerItemVerticalDefault;
import com.mivivex.ok.ui.widget.StateLayout;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type, and this class passes itself to BaseItemAdapter as its AdapterCoverHelper.
 */
public abstract class BaseItemFragment<T> extends BaseFragment implements AdapterCoverHelper<T> {
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mNestedScrollView)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nested_view)
    public FrameLayout layoutNestedView;
    @BindView(R.id.layout_header_view)
    public FrameLayout layoutHeaderView;
    @BindView(R.id.layout_footer_view)
    public FrameLayout layoutFooterView;
    @BindView(R.id.layout_state_view)
    public StateLayout layoutStateView;

    public BaseItemAdapter<T> baseItemAdapter;
    /**
     * The single list behind the adapter; it grows with each non-empty page, is cleared on refresh
     * or an empty refresh result, and is passed again to setData after each change.
     */
    public List<T> items = new ArrayList<>();
    /**
     * Reset to 1 on every refresh and decremented by initSetState for error, empty and offline
     * outcomes, so an empty refresh leaves it at 0.
     */
    public int pageNo = 1;
    public int pageSize = 20;

    /**
     * Records whether load-more is wanted, so a refresh can re-enable it after an empty result
     * turned it off; change it through setOpenLoadMore so the layout is updated too.
     */
    public boolean isLoadMore = true;
    public abstract int getItemLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baseitem_other;
    }

    @Override
    protected void initCreateView() {
        // Order matters: the layout manager is set before the adapter is built on mRecyclerView,
        // and the adapter must exist before initListener's autoRefresh reaches onRefresh, which
        // notifies it.
        initRecyclerView();
        initAdapterView();
        initListener();
    }

    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        initDividerItemDecoration();
        mRecyclerView.setFocusable(false);
    }

    public void initAdapterView() {
        baseItemAdapter = new BaseItemAdapter<>(mRecyclerView, getItemLayoutId(), this);
        // getHeaderView is only called when getHeader returns true, so a subclass overrides both
        // to get a header row.
        if (getHeader()) {
            baseItemAdapter.addHeaderView(getHeaderView());
        }
        if (addFooter()) {
            baseItemAdapter.addFooterView(addFooterView());
        }
        // With no header or footer the plain adapter is attached; otherwise the wrapper from
        // getHeaderAndFooterAdapter, which carries the extra rows, becomes the RecyclerView's
        // adapter.
        if (!getHeader() && !addFooter()) {
            mRecyclerView.setAdapter(baseItemAdapter);
        } else {
            mRecyclerView.setAdapter(baseItemAdapter.getHeaderAndFooterAdapter());
        }
        // These views go into the layout's header and footer containers, not into the adapter's
        // rows.
        if (getHeaderUi()) {
            layoutHeaderView.addView(getHeaderUiView());
        }
        if (addFooterUi()) {
            layoutFooterView.addView(addFooterUiView());
        }
    }

    public void initListener() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An earlier empty result may have switched load-more off; it is switched back on
                // only while isLoadMore is true.
                if (isLoadMore) {
                    isOpenLoadMore(true);
                }
                // Resetting the page and emptying the list makes the next response become page
                // one, and notifying at once removes the old rows.
                pageNo = 1;
                items.clear();
                baseItemAdapter.notifyDataSetChangedWrapper();
                initHttpData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initHttpData();
            }
        });
        // Starts the first load by running the refresh listener above.
        refreshLayout.autoRefresh();
    }

    public void initHttpData() {
        // When isIntoHttp returns false no request is sent; rows can still arrive through
        // initSuccess(List).
        if (isIntoHttp()) {
            doGetWithToken();
        }
    }

    public void initDividerItemDecoration() {
        // addItemDecoration adds rather than replaces, so calling this more than once stacks
        // dividers.
        if (isDividerItemDecoration()) {
            mRecyclerView.addItemDecoration(new DividerItemVerticalDefault());
        } else {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = ContextCompat.getDrawable(mActivity, R.drawable.item_divider_height_13);
            itemDecoration.setDrawable(dividerDrawable);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 请求成功处理刷新
     */
    public void initSuccess(BaseResponse<List<T>> response) {
        // For a page that isSize accepts, state 5 finishes the running refresh or load-more as a
        // success and shows content. An empty items list means this is the first page, so the
        // scroll view returns to the top before rows are appended.
        if (isSize(response.result)) {
            initSetState(5);
            if (items.size() == 0) {
                mNestedScrollView.scrollTo(0, 0);
            }
            items.addAll(response.result);
            baseItemAdapter.setData(items);
        } else {
            // An empty result while loading more means no further pages: the rows stay, the load
            // finishes successfully and load-more is disabled. Otherwise it is an empty refresh:
            // the list is cleared and the empty state shown, and pageNo drops from 1 to 0.
            if (refreshLayout.getState() == RefreshState.Loading) {
                initSetState(5);
                isOpenLoadMore(false);
            } else {
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);
                isOpenLoadMore(false);
            }
        }
    }

    /**
     * Same rules as the response overload, for a bare list, but without resetting the scroll
     * position.
     */
    public void initSuccess(List<T> t) {
        if (isSize(t)) {
            initSetState(5);
            items.addAll(t);
            baseItemAdapter.setData(items);
        } else {
            if (refreshLayout.getState() == RefreshState.Loading) {
                initSetState(5);
                isOpenLoadMore(false);
            } else {
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);
                isOpenLoadMore(false);
            }
        }
    }

    /**
     * 请求错误处理刷新
     */
    public void initError(Throwable throwable) {
        // Only shows the message and closes the indicator as failed; the state view and pageNo
        // stay as they are.
        ToastUtil.showToastError(throwable.getMessage());
        initErrorFinishRefreshAndLoadMore();
    }

    /**
     * 根据type改变布局样式,2是请求失败，3是空数据，4是网络未连接，5是内容
     *
     * @param type 2是请求失败，3是空数据，4是网络未连接，5是内容
     */
    public void initSetState(int type) {
        switch (type) {
            case 2://2是请求失败
                initErrorFinishRefreshAndLoadMore();
                // The full-screen error appears only when no rows are shown, so a failed load-more
                // keeps the list and only stops its footer.
                if (items.size() == 0) {
                    layoutStateView.setStateView(2);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                // Steps the page back after a failed request, so a failure at pageNo 3 leaves 2.
                --pageNo;
                break;
            case 3://3是空数据
                initSuccessFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(3);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                --pageNo;
                break;
            case 4://4是网络未连接
                initErrorFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(4);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                --pageNo;
                break;
            case 5://5是内容
                initSuccessFinishRefreshAndLoadMore();
                // Content is shown without touching pageNo.
                layoutStateView.setStateView(5);
                break;
        }
    }

    /**
     * Finishes refresh when b is true and load-more otherwise, both as success; returns early once
     * refreshLayout is cleared.
     */
    private void initSuccessFinishRefreshAndLoadMore(boolean b) {
        if (refreshLayout == null) {
            return;
        }
        if (b) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    private void initErrorFinishRefreshAndLoadMore(boolean b) {
        if (refreshLayout == null) {
            return;
        }
        if (b) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 是否开启加载更多
     */
    private void isOpenLoadMore(boolean b) {
        // refreshLayout is null after the view binding's unbind, so callbacks arriving later stop
        // here.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableLoadMore(b);
    }

    /**
     * 是否开启加载更多
     */
    public void setOpenLoadMore(boolean b) {
        // Stores the flag first so later refreshes follow it, then applies it to the layout now.
        this.isLoadMore = b;
        isOpenLoadMore(this.isLoadMore);
    }

    /**
     * 处理错误刷新
     */
    private void initErrorFinishRefreshAndLoadMore() {
        if (refreshLayout == null) {
            return;
        }
        // Closes only the animation that is running, as failed; None does nothing, and any other
        // state sets the no-more-data flag to false.
        switch (refreshLayout.getState()) {
            case None:
                break;
            case Refreshing:
                refreshLayout.finishRefresh(false);
                break;
            case Loading:
                refreshLayout.finishLoadMore(false);
                break;
            default:
                refreshLayout.setNoMoreData(false);
                break;
        }
    }

    /**
     * 处理成功刷新
     */
    private void initSuccessFinishRefreshAndLoadMore() {
        if (refreshLayout == null) {
            return;
        }
        // Success counterpart: Refreshing and Loading finish successfully, and any other state
        // except None sets the no-more-data flag to true.
        switch (refreshLayout.getState()) {
            case None:
                break;
            case Refreshing:
                refreshLayout.finishRefresh(true);
                break;
            case Loading:
                refreshLayout.finishLoadMore(true);
                break;
            default:
                refreshLayout.setNoMoreData(true);
                break;
        }
    }

    /**
     * 数据请求（带token）
     */
    public void doGetWithToken() {
        // getObservable is called anew on each request, and the scheduler transformer receives
        // this fragment.
        getObservable()
                .compose(SchedulerProvider.getInstance().observableIO2Main(this))
                .subscribe(new CallbackObserver<List<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<T>> response) {
                        initSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs CallbackObserver's own error handling before the state
                        // changes. Timeouts, refused connections and unknown hosts count as
                        // offline (4); any other throwable is a request failure (2).
                        super.onError(e);
                        if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                            initSetState(4);
                        } else {
                            initSetState(2);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse<List<T>> response) {
                        // After CallbackObserver's own handling, a response sent to onFailed is
                        // shown as a request failure (2).
                        super.onFailed(response);
                        initSetState(2);
                    }
                });
    }

    /**
     * Supplies the request for the current page; it is rebuilt for every refresh and load-more.
     */
    public abstract Observable<BaseResponse<List<T>>> getObservable();

    /**
     * The hooks below default to no header, footer or extra UI; each boolean decides whether
     * initAdapterView asks for the matching view.
     */
    public boolean getHeader() {
        return false;
    }

    public View getHeaderView() {
        return null;
    }

    public boolean addFooter() {
        return false;
    }

    public View addFooterView() {
        return null;
    }

    public boolean getHeaderUi() {
        return false;
    }

    public View getHeaderUiView() {
        return null;
    }

    public boolean addFooterUi() {
        return false;
    }

    public View addFooterUiView() {
        return null;
    }

    /**
     * 是否需要请求网络
     */
    public boolean isIntoHttp() {
        return true;
    }

    /**
     * 是否需要使用自定义的divider
     */
    public boolean isDividerItemDecoration() {
        return true;
    }
}
