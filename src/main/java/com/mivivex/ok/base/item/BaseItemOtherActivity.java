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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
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
public abstract class BaseItemOtherActivity<A,T> extends BaseHeaderActivity implements AdapterCoverHelper<T> {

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
    @BindView(R.id.layout_state_view)                                       //各种状态
    public StateLayout layoutStateView;

    /**
     * 刷新数据变化使用*/
    public BaseItemAdapter<T> baseItemAdapter;
    /**
     * Shared with initSuccess: refresh clears this list in place, and each success hands the same
     * list back to setData.
     */
    public List<T> items = new ArrayList<>();
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * A refresh turns load-more back on only while this is true; setOpenLoadMore changes it.
     */
    public boolean isLoadMore = true;

    /**
     * 获取请求数据的 Observable
     *
     * @return 请求
     */
    protected abstract Observable<BaseResponse<A>> getObservable();

    /**
     * 重新new adapter 的layoutId
     *
     * @return item 布局 id
     */
    protected abstract int getItemLayoutId();

    /**
     * 重新定义 divider item 的样式
     * @return true 使用 item_divider_height_13 分割线
     */
    public boolean isDividerItemDecoration(){
        // True selects the drawable divider here, the opposite mapping to BaseItemActivity.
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
        // itemCover.
        baseItemAdapter = new BaseItemAdapter<>(mRecyclerView, getItemLayoutId(), this);
        baseItemAdapter.setData(items);
        // Each hook is called again in the checks below, so an override should return the same
        // View instance on every call.
        if (getHeaderView() != null)
            baseItemAdapter.addHeaderView(getHeaderView());                             //添加头部 adatper
        if (addFooterView() != null)
            baseItemAdapter.addFooterView(addFooterView());                             //添加底部 adatper
        // The wrapping adapter is used as soon as either an adapter header or footer exists.
        if (getHeaderView() == null && addFooterView() == null)
            mRecyclerView.setAdapter(baseItemAdapter);
        else
            mRecyclerView.setAdapter(baseItemAdapter.getHeaderAndFooterAdapter());      //带头部底部的 adapter
        // These frames sit outside the adapter and do not scroll with the rows.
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
        // then starts the first request.
        initAdapterView();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(isLoadMore)
                    isOpenLoadMore(true);           //允许加载更多时才重新开启加载
                // Page reset and clearing come before the request, so initSuccess later finds
                // items empty on a first page.
                pageNo = 1;
                items.clear();
                baseItemAdapter.notifyDataSetChangedWrapper();
                initHttpData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the listed rows and pageNo and issues another request.
                initHttpData();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 是否进入请求数据
     * */
    public boolean isIntoHttp(){
        // A subclass returns false to skip requests entirely.
        return true;
    }

    /**
     * 请求数据
     */
    public void initHttpData() {
        if(!isIntoHttp()) return;
        HttpClient.getInstance().doWithToken(this, getObservable(), new CallbackObserver<A>() {
            @Override
            public void onSuccess(BaseResponse<A> baseResponse) {
                // The load is finished as successful and the content view shown before
                // initRefreshSuccess runs; if the subclass then calls initSuccess, initSetState
                // runs a second time.
                initSetState(5);
                initRefreshSuccess(baseResponse.result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Connection refused and unknown host map to the network-error code 4; any other
                // throwable maps to 2.
                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException)
                    initSetState(4);
                else
                    initSetState(2);
            }

            @Override
            protected void onFailed(BaseResponse<A> baseResponse) {
                super.onFailed(baseResponse);
                // A response the observer reports as failed maps to the request-failed code 2.
                initSetState(2);
            }
        });
    }

    /**
     * 请求成功后的数据交给子类处理
     * */
    protected abstract void initRefreshSuccess(A a);

    /**
     * 初始化分割线 divider Decoration
     **/
    public void initDividerItemDecoration() {
        // True draws the item_divider_height_13 drawable; false falls back to
        // DividerItemVerticalDefault.
        if(isDividerItemDecoration()){
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider_height_13));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }else {
            mRecyclerView.addItemDecoration(new DividerItemVerticalDefault());
        }
    }

    /**
     * 请求数据成功
     */
    public void initSuccess(List<T> t) {
        // As in BaseItemActivity, an empty page during a load-more keeps the rows and ends paging;
        // otherwise it clears items and shows no-data. A refresh empties items before it asks, so
        // rows still listed mean a load-more.
        if(isSize(t)){
            initSetState(5);
            // Only a first page after a refresh finds items empty, so only then does the scroll
            // view return to the top.
            if(items.size() ==0)
                mNestedScrollView.scrollTo(0,0);
            items.addAll(t);
            baseItemAdapter.setData(items);
        }else if(items.size() > 0){
            // This branch tests for listed rows instead of the layout's Loading state, so the
            // outcome does not depend on whether onSuccess has already finished the load-more.
            initSetState(5);
            isOpenLoadMore(false);
        }else{
            // items is already empty here; clearing and setData still refresh the adapter before
            // code 3 shows the no-data view.
            items.clear();
            baseItemAdapter.setData(items);
            initSetState(3);
            isOpenLoadMore(false);
        }
    }

    /**
     * 数据发生错误刷新界面
     *
     * @param throwable 错误
     */
    public void initError(Throwable throwable) {
        // Only toasts and finishes the running refresh or load-more as failed; the state view and
        // pageNo stay as they are.
        ToastUtil.showToastError(throwable.getMessage());
        initErrorFinishRefreshAndLoadMore();
    }

    /**
     * 根据状态刷新界面
     *
     * @param state 5 成功, 3 无数据, 2 请求失败, 4 网络错误
     */
    public void initSetState(int state) {
        // Codes other than 5, 3, 2 and 4 change nothing.
        switch (state) {
            case 5:
                initSuccessFinishRefreshAndLoadMore();
                // Code 5 always shows the content view, even over an earlier error view.
                layoutStateView.setStateView(5);
                break;
            case 3:
                initSuccessFinishRefreshAndLoadMore();
                // The state view changes only when no rows are listed; with 20 rows shown, a
                // failed load-more leaves them visible and only finishes the footer as failed.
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
        // refreshLayout is null once the bindings are cleared, so a later call returns here.
        if (refreshLayout == null)
            return;
        refreshLayout.setEnableLoadMore(isOpen);
    }

    /**
     * 供外调用
     */
    public void setOpenLoadMore(boolean isLoadMore){
        // The flag is stored for later refreshes and applied to the layout at once.
        this.isLoadMore = isLoadMore;
        isOpenLoadMore(this.isLoadMore);
    }

    /**
     * 完成加载
     */
    private void initErrorFinishRefreshAndLoadMore() {
        if (refreshLayout == null)
            return;
        // Refreshing and Loading are finished as failed, None is left alone, and any other state
        // sets the no-more-data flag to false.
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
        // Any state other than Refreshing, Loading and None marks the footer as having no more
        // data.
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
        // Any layout returned here must contain all seven views bound above.
        return R.layout.activity_baseitem_other;
    }


}
