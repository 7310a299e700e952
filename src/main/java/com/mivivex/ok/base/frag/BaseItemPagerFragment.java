/*
 * Runs a paged list screen. After the view is first bound, it sets up the RecyclerView, wraps it
 * in a BaseItemAdapter with optional header and footer views, attaches pull-to-refresh and
 * load-more listeners, and starts an automatic refresh. Both gestures call initHttpData, which
 * subscribes to the subclass's getObservable and sends the result to initSuccess, or to
 * initSetState with a numeric state. The shared items list is what the adapter shows: a refresh
 * empties it and resets pageNo to 1, and each non-empty page is appended to it. initSetState then
 * ends the refresh or load-more animation and switches the StateLayout between the error, empty,
 * network-error and content views.
 */
package com.mivivex.ok.base.frag;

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
 * 列表ItemFragment的选项卡父类:可根据具体情况进行扩展
 * 如果下拉刷新(pageNo代表页码):pageNo = 1,items.clear()
 *
 */
public abstract class BaseItemPagerFragment<T> extends BasePagerFragment implements AdapterCoverHelper<T> {

    /**
     * BaseItemPagerFragment_ViewBinding fills these fields each time BasePagerFragment inflates or
     * reuses the view, and onDestroyView sets them back to null.
     */
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Created once in initAdapterView and given the items list through setData; the code below
     * calls setData(items) again after each change to that list.
     */
    public BaseItemAdapter<T> baseItemAdapter;
    /**
     * Rows gathered across pages: a refresh or an empty first response clears it, and each
     * non-empty page is appended. initSetState checks whether it is empty to decide if a
     * full-screen state view replaces the list.
     */
    public List<T> items = new ArrayList<>();
    @BindView(R.id.mNestedScrollView)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nested_view)
    public FrameLayout layoutNestedView;                                        //总体根布局，嵌套
    @BindView(R.id.layout_header_view)
    public FrameLayout layoutHeaderView;                                        //头布局，嵌套在SmartRefreshLayout
    @BindView(R.id.layout_footer_view)
    public FrameLayout layoutFooterView;                                        //底布局，嵌套在SmartRefreshLayout
    @BindView(R.id.layout_state_view)
    public StateLayout layoutStateView;                                         //无数据、加载中、报错布局
    /**
     * Reset to 1 on each pull-to-refresh, and decremented by initSetState for states 2, 3 and 4 so
     * the same page can be asked for again. Nothing else in this class reads it or increments it.
     */
    public int pageNo = 1;                                                      //加载页数
    public int pageSize = 20;                                                   //加载条数
    /**
     * Stored load-more preference. An empty result switches load-more off on the refresh layout,
     * and onRefresh switches it back on only when this is true. Change it through setOpenLoadMore
     * so the layout is updated too.
     */
    public boolean isLoadMore = true;                                           //是否加加载更多

    //---------------------------- @OverRide ----------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.activity_baseitem;
    }

    @Override
    public void initCreateView() {
        // Runs only on the first inflate, after ButterKnife has bound the fields. initListener
        // must come last: its autoRefresh leads to onRefresh, which uses baseItemAdapter and
        // starts the request, so the adapter has to exist first.
        super.initCreateView();
        initRecyclerView();
        initAdapterView();
        initListener();
    }

    //---------------------------- @initView ----------------------------
    //初始化RecyclerView
    public void initRecyclerView() {
        // The default LinearLayoutManager lays rows out vertically, which matches both vertical
        // divider choices in initDividerItemDecoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        initDividerItemDecoration();
        mRecyclerView.setFocusable(false);                                                  //解决焦点问题
    }

    //初始化AdapterView
    public void initAdapterView() {
        // The adapter receives this fragment as its AdapterCoverHelper and takes the row layout
        // from getItemLayoutId.
        baseItemAdapter = new BaseItemAdapter<>(mRecyclerView, getItemLayoutId(), this);
        // Each header and footer hook is called again for every check below. Only whether it
        // returns null decides which adapter is installed: the header-and-footer wrapper if either
        // hook returns a view, the plain adapter otherwise.
        baseItemAdapter.setData(items);
        //add HeaderView
        if (getHeaderView() != null)
            baseItemAdapter.addHeaderView(getHeaderView());
        //add FooterView
        if (addFooterView() != null)
            baseItemAdapter.addFooterView(addFooterView());
        //set Adapter
        if (getHeaderView() != null || addFooterView() != null)
            mRecyclerView.setAdapter(baseItemAdapter.getHeaderAndFooterAdapter());
        else
            mRecyclerView.setAdapter(baseItemAdapter);
        //把view加入布局
        if (getHeaderUiView() != null)
            layoutHeaderView.addView(getHeaderUiView());
        // The UI views go into the two FrameLayouts of the page layout, not into the adapter.
        if (addFooterUiView() != null)
            layoutFooterView.addView(addFooterUiView());
    }

    //初始化监听
    public void initListener() {
        //在子类中添加监听后，再调用：super.initListener()
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // A pull-to-refresh starts again from page 1. It re-enables load-more if isLoadMore allows
        // it, then empties the list and notifies the adapter before the request, so old rows are
        // not shown while the new page loads.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isLoadMore) isOpenLoadMore(true);
                pageNo = 1;
                items.clear();
                baseItemAdapter.notifyDataSetChangedWrapper();
                initHttpData();
            }
        });
        // Load-more sends the same request without changing pageNo or items; initSuccess appends
        // the response.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initHttpData();
            }
        });
        // Starts the first load at once. It goes through onRefresh above, so the first request
        // also sees pageNo 1 and an empty list.
        refreshLayout.autoRefresh();
    }

    /**
     * --------------
     * 以下为项目初始化特有的主要方法
     * --------------
     */
    //开始网络获取
    public void initHttpData() {
        // isIntoHttp is the only gate. While it returns true, each refresh and each load-more
        // makes exactly one doGetWithToken call.
        if (isIntoHttp()) {
            doGetWithToken();
        }
    }

    //设置是否去往网络:默认为真，如果不想去往直接返回假即可
    public boolean isIntoHttp() {
        return true;
    }

    //初始化列子线
    public void initDividerItemDecoration() {
        // With the default true this uses DividerItemVerticalDefault. Returning false from
        // isDividerItemDecoration switches to the platform vertical divider drawn with
        // item_divider_height_13.
        if (isDividerItemDecoration()) {
            mRecyclerView.addItemDecoration(new DividerItemVerticalDefault());
        } else {
            final DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.item_divider_height_13));
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    //是否默认添加列子线
    public boolean isDividerItemDecoration() {
        return true;
    }

    //网络数据返回成功
    public void initSuccess(BaseResponse<List<T>> t) {
        // isSize is false for both null and empty, so a missing result is handled like an empty
        // page.
        if (isSize(t.result)) {
            // State 5 ends the refresh or load-more animation and shows the content view before
            // the new rows are added.
            initSetState(5);             //设置状态
            if (items.size() == 0) {
                // The outer scroll view is moved back to the top only when the list is empty, as
                // on the first page after a refresh.
                mNestedScrollView.scrollTo(0, 0);
            }
            items.addAll(t.result);
            baseItemAdapter.setData(items);
        } else {
            // An empty page during load-more means the end of the list: the current rows stay,
            // content is shown and load-more is disabled. Otherwise there is no data at all, so
            // the list is cleared and empty state 3 is shown; state 3 also lowers pageNo, for
            // example from 1 to 0.
            if (refreshLayout.getState() == RefreshState.Loading) {
                initSetState(5);         //设置状态
                isOpenLoadMore(false);
            } else {
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);         //无数据
                isOpenLoadMore(false);
            }
        }
    }

    //网络数据返回成功，直接传入 List<T>
    public void initSuccess(List<T> t) {
        // Same handling for a plain list, except that it does not scroll the outer view back to
        // the top on the first page.
        if (isSize(t)) {
            initSetState(5);             //设置状态
            items.addAll(t);
            baseItemAdapter.setData(items);
        } else {
            if (refreshLayout.getState() == RefreshState.Loading) {
                initSetState(5);         //设置状态
                isOpenLoadMore(false);
            } else {
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);         //无数据
                isOpenLoadMore(false);
            }
        }
    }

    //网络数据返回失败
    public void initError(Throwable throwable) {
        // Shows the throwable's message as an error toast and ends any refresh or load-more as
        // failed. Unlike initSetState, it changes neither pageNo nor the state view.
        ToastUtil.showToastError(throwable.getMessage());
        initErrorFinishRefreshAndLoadMore();                          //结束刷新和加载更多
    }

    //设置加载状态：2 出错，3 无数据，4 网络异常，5 成功（先结束刷新和加载更多，然后设置状态布局）
    public void initSetState(int loadingState) {
        // States 2 and 4 end the gesture as failed, and states 3 and 5 as successful. For 2, 3 and
        // 4 the state view replaces the list only when items is empty; when rows are already shown
        // they stay, and only pageNo drops by one. State 5 always shows the content view and
        // leaves pageNo alone. Any other value does nothing.
        switch (loadingState) {
            case 2:
                //结束刷新和加载更多
                initErrorFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(2);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                //返回异常页数重来
                pageNo--;
                break;
            case 3:
                //结束刷新和加载更多
                initSuccessFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(3);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                //返回异常页数重来
                pageNo--;
                break;
            case 4:
                //结束刷新和加载更多
                initErrorFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(4);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                //返回异常页数重来
                pageNo--;
                break;
            case 5:
                //结束刷新和加载更多
                initSuccessFinishRefreshAndLoadMore();
                layoutStateView.setStateView(5);
                break;
            default:
                break;
        }
    }

    //是否加载更多
    private void isOpenLoadMore(boolean isLoadMore) {
        // Returns early when refreshLayout is null, as it is after onDestroyView has unbound the
        // fields.
        if (refreshLayout == null) return;
        refreshLayout.setEnableLoadMore(isLoadMore);
    }

    //是否加载更多
    public void setOpenLoadMore(boolean isLoadMore) {
        // Stores the flag so the next refresh honours it, and applies it to the layout now.
        this.isLoadMore = isLoadMore;
        isOpenLoadMore(this.isLoadMore);
    }

    //结束刷新和加载更多
    private void initSuccessFinishRefreshAndLoadMore() {
        // Chooses the finish call from the layout's current state. A refresh or load-more in
        // progress is ended as successful, nothing happens when idle, and any other state sets the
        // no-more-data flag.
        if (refreshLayout == null) return;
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

    //结束刷新和加载更多：返回错误数据
    private void initErrorFinishRefreshAndLoadMore() {
        // Failure counterpart with the same dispatch on state: the gesture ends with success
        // false, and in any other state the no-more-data flag is cleared.
        if (refreshLayout == null) return;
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
     * Here the flag selects the call, not the load-more setting: true ends a refresh and false
     * ends a load-more, both as successful.
     */
    private void initSuccessFinishRefreshAndLoadMore(boolean isLoadMore) {
        if (refreshLayout == null) return;
        if (isLoadMore) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Failure version of the flag-selected finish: true ends a refresh and false ends a load-more,
     * both as failed.
     */
    private void initErrorFinishRefreshAndLoadMore(boolean isLoadMore) {
        if (refreshLayout == null) return;
        if (isLoadMore) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    //---------------------------- @override ----------------------------
    public View getHeaderView() {               //添加headerView
        // The hooks return null by default, meaning no view. getHeaderView and addFooterView are
        // passed to the adapter, while getHeaderUiView and addFooterUiView go into
        // layoutHeaderView and layoutFooterView.
        return null;
    }

    public View addFooterView() {               //添加FooterView
        return null;
    }

    public View getHeaderUiView() {             //添加HeaderUiView
        return null;
    }

    public View addFooterUiView() {             //添加FooterUiView
        return null;
    }

    //---------------------------- @abstract ----------------------------
    public abstract int getItemLayoutId();      //Item布局
    /**
     * Called on every refresh and every load-more, and the returned Observable is subscribed once
     * per call.
     */
    public abstract Observable<BaseResponse<List<T>>> getObservable();

    public void doGetWithToken() {
        // The stream is composed with SchedulerProvider's transformer, which is given this
        // fragment, before it is subscribed.
        getObservable()
                .compose(SchedulerProvider.getInstance().observableIO2Main(this))
                .subscribe(new CallbackObserver<List<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<T>> response) {
                        // Successful responses go to initSuccess, which either appends the rows or
                        // switches to the empty state.
                        initSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Timeouts, refused connections and unresolved hosts become the
                        // network-error state 4; any other exception becomes the generic error
                        // state 2.
                        if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                            initSetState(4);
                        } else {
                            initSetState(2);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse<List<T>> response) {
                        super.onFailed(response);
                        // A response that CallbackObserver reports as failed is also treated as
                        // error state 2, after the parent class's own handling.
                        initSetState(2);
                    }
                });
    }
}
