/*
 * Drives a paged, pull-to-refresh list screen: subclasses supply the request Observable, the row
 * layout and itemCover, and this class wires a RecyclerView, SmartRefreshLayout and StateLayout
 * around them. initView sets up the list and its divider. initListener then builds the adapter,
 * hooks refresh and load-more to initHttpData and starts with autoRefresh. Each response ends in
 * initSuccess or initSetState, which add rows to the shared items list, finish the refresh or
 * load-more animation and pick the state view. A refresh clears items before it asks, so an empty
 * items list later marks a first page and listed rows mark a load-more.
 */
package com.mivivex.ok.base.item;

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
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.network.schedulers.SchedulerProvider;
import com.mivivex.ok.ui.widget.DividerItemVerticalDefault;
import com.mivivex.ok.ui.widget.StateLayout;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * adapter 转接 item 的 activity 基类
 */
public abstract class BaseItemActivity<T> extends BaseHeaderActivity implements AdapterCoverHelper<T> {

    /**
     * The bound views are filled by ButterKnife from the content layout and are null before
     * binding runs, so every setup step below must come after binding.
     */
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mNestedScrollView)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_nested_view)
    public FrameLayout layoutNestedView;
    @BindView(R.id.layout_header_view)                                      //布局头部
    public FrameLayout layoutHeaderView;
    @BindView(R.id.layout_footer_view)                                      //布局底部
    public FrameLayout layoutFooterView;
    /**
     * Receives the codes 5, 3, 2 and 4 chosen in initSetState.
     */
    @BindView(R.id.layout_state_view)                                       //各种状态
    public StateLayout layoutStateView;

    /**
     * 刷新数据变化使用*/
    public BaseItemAdapter<T> baseItemAdapter;
    /**
     * Rows shown by the adapter; refresh clears this same list in place and each success hands it
     * back to setData after adding to it.
     */
    public List<T> items = new ArrayList<>();
    /**
     * Set back to 1 on each refresh and lowered by one in initSetState for codes 3, 2 and 4.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * A refresh turns load-more back on only while this is true, so a screen that switched it off
     * through setOpenLoadMore stays without load-more across refreshes.
     */
    public boolean isLoadMore = true;

    /**
     * 获取请求数据的 Observable
     *
     * @return 请求
     */
    public abstract Observable<BaseResponse<List<T>>> getObservable();

    /**
     * 重新new adapter 的layoutId
     *
     * @return item 布局 id
     */
    public abstract int getItemLayoutId();

    /**
     * 重新定义 divider item 的样式
     * @return true 使用默认分割线
     */
    public boolean isDividerItemDecoration(){
        // True selects DividerItemVerticalDefault; false selects the drawable divider in
        // initDividerItemDecoration.
        return true;
    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        initRecyclerView();
    }

    /**
     * RecyclerView 由于好多地方一样,所以独立出来,需要修改只需重新即可
     */
    public void initRecyclerView(){
        // An override that skips super must set its own layout manager and divider, since nothing
        // else here does.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initDividerItemDecoration();
        mRecyclerView.setFocusable(false);
    }

    /**
     * 初始化 adapter View
     * */
    public void initAdapterView(){
        // Passing this activity as the cover helper sends every row's fillData into the subclass's
        // itemCover; getItemLayoutId is read only here, when the adapter is built.
        baseItemAdapter = new BaseItemAdapter<>(mRecyclerView, getItemLayoutId(), this);
        baseItemAdapter.setData(items);
        // Each hook is called again in the checks below, so an override should return the same
        // View instance on every call rather than build a new one.
        if (getHeaderView() != null)
            baseItemAdapter.addHeaderView(getHeaderView());                             //添加头部 adatper
        if (addFooterView() != null)
            baseItemAdapter.addFooterView(addFooterView());                             //添加底部 adatper
        // With no adapter header or footer the plain adapter is set; otherwise the wrapping
        // adapter is set, so header and footer scroll with the rows.
        if (getHeaderView() == null && addFooterView() == null)
            mRecyclerView.setAdapter(baseItemAdapter);
        else
            mRecyclerView.setAdapter(baseItemAdapter.getHeaderAndFooterAdapter());      //带头部底部的 adapter
        // These go into fixed frames of the content layout, outside the adapter, unlike
        // getHeaderView and addFooterView.
        if (getHeaderUiView() != null)
            layoutHeaderView.addView(getHeaderUiView());                                //添加头部
        if (addFooterUiView() != null)
            layoutFooterView.addView(addFooterUiView());                                //添加底部
    }

    /**
     * 初始化事件
     */
    @Override
    public void initListener() {
        // The adapter must exist before the listeners, because onRefresh notifies it; autoRefresh
        // at the end starts the first request through onRefresh.
        initAdapterView();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(isLoadMore)
                    isOpenLoadMore(true);           //允许加载更多时才重新开启加载
                // Page reset, clearing and notifying come before the request, so old rows vanish
                // at once and initSuccess later sees an empty items list and treats the response
                // as the first page.
                pageNo = 1;
                items.clear();
                baseItemAdapter.notifyDataSetChangedWrapper();
                initHttpData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the listed rows and pageNo and only issues another request;
                // initSuccess appends what comes back.
                initHttpData();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 是否进入请求数据
     * */
    public boolean isIntoHttp(){
        // A subclass returns false to skip requests; initHttpData then returns without calling
        // doGetWithToken.
        return true;
    }

    /**
     * 请求数据
     */
    public void initHttpData() {
        if(!isIntoHttp()) return;
        doGetWithToken();
    }

    /**
     * 初始化分割线 divider Decoration
     **/
    public void initDividerItemDecoration() {
        // Each call adds another decoration, so calling this or initRecyclerView a second time
        // draws the divider twice.
        if(isDividerItemDecoration()){
            mRecyclerView.addItemDecoration(new DividerItemVerticalDefault());
        }else {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // The drawable divider is used only when isDividerItemDecoration returns false.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider_height_13));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * 请求数据成功
     */
    public void initSuccess(BaseResponse<List<T>> baseResponse) {
        // When isSize accepts the page, initSetState(5) finishes the refresh or load-more as
        // successful and shows the content view before the rows are added.
        if(isSize(baseResponse.result)){
            initSetState(5);
            // items is empty only for a first page after a refresh cleared it, so only then does
            // the scroll view return to the top; a load-more keeps its scroll position.
            if(items.size() ==0)
                mNestedScrollView.scrollTo(0,0);
            items.addAll(baseResponse.result);
            baseItemAdapter.setData(items);
        }else{
            // The layout state is read before initSetState finishes anything, so an empty
            // load-more page keeps the listed rows and just turns load-more off.
            if(refreshLayout.getState() == RefreshState.Loading){                               //加载更多时没有数据,保留已有数据
                initSetState(5);
                isOpenLoadMore(false);
            }else {
                // An empty refresh leaves the list empty, shows the no-data view through code 3
                // and turns load-more off.
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);
                isOpenLoadMore(false);
            }
        }
    }

    /**
     * 请求数据成功
     */
    public void initSuccess(List<T> t) {
        // Same branches as the response overload, for callers that already hold the list, but it
        // does not scroll back to the top on a first page.
        if(isSize(t)){
            initSetState(5);
            items.addAll(t);
            baseItemAdapter.setData(items);
        }else{
            if(refreshLayout.getState() == RefreshState.Loading){                               //加载更多时没有数据,保留已有数据
                initSetState(5);
                isOpenLoadMore(false);
            }else {
                items.clear();
                baseItemAdapter.setData(items);
                initSetState(3);
                isOpenLoadMore(false);
            }
        }
    }

    /**
     * 数据发生错误刷新界面
     *
     * @param throwable 错误
     */
    public void initError(Throwable throwable) {
        // Only toasts the message and finishes the running refresh or load-more as failed; unlike
        // initSetState(2), it leaves the state view and pageNo unchanged.
        ToastUtil.showToastError(throwable.getMessage());
        initErrorFinishRefreshAndLoadMore();
    }

    /**
     * 根据状态刷新界面
     *
     * @param state 5 成功, 3 无数据, 2 请求失败, 4 网络错误
     */
    public void initSetState(int state) {
        // Codes other than 5, 3, 2 and 4 reach the default branch and change nothing.
        switch (state) {
            case 5:
                // Code 5 always shows the content view, even over an earlier no-data or error
                // view.
                initSuccessFinishRefreshAndLoadMore();
                layoutStateView.setStateView(5);
                break;
            case 3:
                initSuccessFinishRefreshAndLoadMore();
                // For codes 3, 2 and 4, the state view changes only when no rows are listed; with
                // 40 rows shown after two pages, a failed load-more only finishes the footer as
                // failed and the 40 rows stay visible.
                if (items.size() == 0) {
                    layoutStateView.setStateView(3);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                // Codes 3, 2 and 4 each lower pageNo by one, whether or not rows are listed.
                pageNo--;
                break;
            case 2:
                initErrorFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(2);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                pageNo--;
                break;
            case 4:
                initErrorFinishRefreshAndLoadMore();
                if (items.size() == 0) {
                    layoutStateView.setStateView(4);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                pageNo--;
                break;
            default:
                break;
        }
    }

    /**
     * 完成加载
     *
     * @param refresh 是否是刷新
     */
    private void initSuccessFinishRefreshAndLoadMore(boolean refresh) {
        if (refreshLayout == null)
            return;
        if (refresh)
            refreshLayout.finishRefresh(true);                                      //传入false表示刷新失败
        else
            refreshLayout.finishLoadMore(true);                                     //传入false表示加载失败
    }

    /**
     * 完成加载
     *
     * @param refresh 是否是刷新
     */
    private void initErrorFinishRefreshAndLoadMore(boolean refresh) {
        if (refreshLayout == null)
            return;
        if (refresh)
            refreshLayout.finishRefresh(false);                                      //传入false表示刷新失败
        else
            refreshLayout.finishLoadMore(false);                                     //传入false表示加载失败
    }

    /**
     * 是否开启加载更多
     */
    private void isOpenLoadMore(boolean isOpen) {
        // refreshLayout is set to null when the bindings are cleared, so a later call returns here
        // without touching the view.
        if (refreshLayout == null)
            return;
        refreshLayout.setEnableLoadMore(isOpen);
    }

    /**
     * 供外调用
     */
    public void setOpenLoadMore(boolean isLoadMore){
        // The flag is stored so later refreshes keep the choice, and applied to the layout at
        // once.
        this.isLoadMore = isLoadMore;
        isOpenLoadMore(this.isLoadMore);
    }

    /**
     * 完成加载
     */
    private void initErrorFinishRefreshAndLoadMore() {
        if (refreshLayout == null)
            return;
        // Finishes whatever is running as failed: Refreshing ends the header, Loading ends the
        // footer, None does nothing, and any other state sets the no-more-data flag to false.
        switch (refreshLayout.getState()) {
            case Refreshing:
                refreshLayout.finishRefresh(false);
                break;
            case Loading:
                refreshLayout.finishLoadMore(false);
                break;
            case None:
                break;
            default:
                refreshLayout.setNoMoreData(false);
                break;
        }
    }

    /**
     * 完成加载
     */
    private void initSuccessFinishRefreshAndLoadMore() {
        if (refreshLayout == null)
            return;
        // Mirror of the failure path with success passed in, except that any state other than
        // Refreshing, Loading and None marks the footer as having no more data.
        switch (refreshLayout.getState()) {
            case Refreshing:
                refreshLayout.finishRefresh(true);
                break;
            case Loading:
                refreshLayout.finishLoadMore(true);
                break;
            case None:
                break;
            default:
                refreshLayout.setNoMoreData(true);
                break;
        }
    }

    /**
     * 请求数据 以及拿取 token
     */
    public void doGetWithToken() {
        // The request goes through the shared scheduler transformer, given this activity, before
        // any callback below runs.
        getObservable()
                .compose(SchedulerProvider.getInstance().observableIO2Main(this))
                .subscribe(new CallbackObserver<List<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<T>> baseResponse) {
                        // Every successful response goes through initSuccess, which chooses
                        // between appending, ending load-more and showing no-data.
                        initSuccess(baseResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Connection refused and unknown host map to the network-error code 4; any
                        // other throwable maps to the request-failed code 2.
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException)
                            initSetState(4);
                        else
                            initSetState(2);
                    }

                    @Override
                    protected void onFailed(BaseResponse<List<T>> baseResponse) {
                        super.onFailed(baseResponse);
                        // A response the observer reports as failed maps to the request-failed
                        // code 2.
                        initSetState(2);
                    }

                });

    }

    /**
     * 可添加 adapter 的底部 View
     * @return null 就是不需要
     */
    public View addFooterView(){
        // A footer added here goes into the adapter and scrolls after the last row.
        return null;
    }

    /**
     * 展示底部的 View
     * @return null 就是不需要
     */
    public View addFooterUiView(){
        // A view returned here is placed in the fixed footer frame outside the list.
        return null;
    }

    /**
     * 展示头部的 View
     * @return null 就是不需要
     */
    public View getHeaderUiView(){
        // A view returned here is placed in the fixed header frame outside the list.
        return null;
    }

    /**
     * 可添加 adapter 的头部 View
     * @return null 就是不需要
     */
    public View getHeaderView(){
        // A header added here goes into the adapter and scrolls above the first row.
        return null;
    }

    /**
     * 供子类调整界面不填写默认就是 R.layout.activity_baseitem_other
     * @return 布局 id
     */
    @Override
    public int getContentLayoutId() {
        // Any layout returned here must contain all seven bound views, because the binding fails
        // when one of them is missing.
        return R.layout.activity_baseitem_other;
    }


}
