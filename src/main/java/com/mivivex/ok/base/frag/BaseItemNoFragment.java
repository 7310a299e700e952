/*
 * Shows a single, non-paged list without pull-to-refresh. The request runs as soon as the view is
 * created, and each successful response replaces the whole list. Subclasses supply the item layout
 * and the Observable, and header and footer rows are added when their view hooks return non-null.
 * doGetWithToken passes results to initSuccess or initSetState, then reports the outcome to an
 * optional onRefreshAndLoadMore listener. initRefresh and initLoadMore repeat the request.
 */
package com.mivivex.ok.base.frag;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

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

public abstract class BaseItemNoFragment<T> extends BaseFragment implements AdapterCoverHelper<T> {
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.layout_nested_view)
    public FrameLayout layoutNestedView;
    @BindView(R.id.layout_header_view)
    public FrameLayout layoutHeaderView;
    @BindView(R.id.layout_footer_view)
    public FrameLayout layoutFooterView;
    @BindView(R.id.layout_state_view)
    public StateLayout layoutStateView;

    public BaseItemAdapter<T> baseItemAdapter;
    public List<T> items = new ArrayList<>();
    /**
     * Optional listener; while null, request outcomes are not reported.
     */
    private onRefreshAndLoadMore onRefreshAndLoadMore;

    public abstract int getItemLayoutId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baseitem_no;
    }

    @Override
    protected void initCreateView() {
        initRecyclerView();
        initAdapterView();
        // Requests right away, since no refresh layout triggers the first load here.
        initHttpData();
    }

    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        initDividerItemDecoration();
        mRecyclerView.setFocusable(false);
    }

    public void initAdapterView() {
        baseItemAdapter = new BaseItemAdapter<>(mRecyclerView, getItemLayoutId(), this);
        // The adapter receives the shared items list before any data arrives; later setData calls
        // pass that same list.
        baseItemAdapter.setData(items);
        // Presence is decided by non-null views rather than the boolean hooks, and each view
        // method is called more than once, so it should return the same instance each time.
        if (getHeaderView() != null) {
            baseItemAdapter.addHeaderView(getHeaderView());
        }
        if (addFooterView() != null) {
            baseItemAdapter.addFooterView(addFooterView());
        }
        if (getHeaderView() == null && addFooterView() == null) {
            mRecyclerView.setAdapter(baseItemAdapter);
        } else {
            mRecyclerView.setAdapter(baseItemAdapter.getHeaderAndFooterAdapter());
        }
        if (getHeaderUiView() != null) {
            layoutHeaderView.addView(getHeaderUiView());
        }
        if (addFooterUiView() != null) {
            layoutFooterView.addView(addFooterUiView());
        }
    }

    public void initRefresh() {
        // Clearing first means a failed request finds no rows, so initSetState can show the error
        // view instead of the old list.
        items.clear();
        baseItemAdapter.notifyDataSetChangedWrapper();
        initHttpData();
    }

    public void initLoadMore() {
        // Repeats the same request; there is no page counter, and a success replaces the rows
        // rather than appending them.
        initHttpData();
    }

    public void initHttpData() {
        if (isIntoHttp()) {
            doGetWithToken();
        }
    }

    public void initDividerItemDecoration() {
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
        if (isSize(response.result)) {
            initSetState(5);
            // Clearing before addAll makes every success a full replacement: 5 rows arriving after
            // 20 leave 5.
            items.clear();
            items.addAll(response.result);
            baseItemAdapter.setData(items);
        } else {
            // The list is cleared before state 3 so the empty view's items.size() check passes.
            items.clear();
            baseItemAdapter.setData(items);
            initSetState(3);
        }
    }

    public void initSuccess(List<T> t) {
        if (isSize(t)) {
            initSetState(5);
            items.clear();
            items.addAll(t);
            baseItemAdapter.setData(items);
        } else {
            items.clear();
            baseItemAdapter.setData(items);
            initSetState(3);
        }
    }

    /**
     * 请求错误处理
     */
    public void initError(Throwable throwable) {
        // Only shows the message; the state view is left unchanged.
        ToastUtil.showToastError(throwable.getMessage());
    }

    /**
     * 根据type改变布局样式,2是请求失败，3是空数据，4是网络未连接，5是内容
     *
     * @param type 2是请求失败，3是空数据，4是网络未连接，5是内容
     */
    public void initSetState(int type) {
        switch (type) {
            case 2://2是请求失败
                // Error views appear only when no rows are shown; there is no refresh indicator or
                // page counter to update here.
                if (items.size() == 0) {
                    layoutStateView.setStateView(2);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                break;
            case 3://3是空数据
                if (items.size() == 0) {
                    layoutStateView.setStateView(3);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                break;
            case 4://4是网络未连接
                if (items.size() == 0) {
                    layoutStateView.setStateView(4);
                    baseItemAdapter.notifyDataSetChangedWrapper();
                }
                break;
            case 5://5是内容
                layoutStateView.setStateView(5);
                break;
        }
    }

    /**
     * 数据请求（带token）
     */
    public void doGetWithToken() {
        getObservable()
                .compose(SchedulerProvider.getInstance().observableIO2Main(this))
                .subscribe(new CallbackObserver<List<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<T>> response) {
                        initSuccess(response);
                        if (onRefreshAndLoadMore != null) {
                            // onFinish codes are 0 after success, 1 after a failed response and 2
                            // after an error, each sent after the state view is updated.
                            onRefreshAndLoadMore.onFinish(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Timeouts, refused connections and unknown hosts show the offline view
                        // (4); other errors show the failure view (2).
                        if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
                            initSetState(4);
                        } else {
                            initSetState(2);
                        }
                        if (onRefreshAndLoadMore != null) {
                            onRefreshAndLoadMore.onFinish(2);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse<List<T>> response) {
                        super.onFailed(response);
                        initSetState(2);
                        if (onRefreshAndLoadMore != null) {
                            onRefreshAndLoadMore.onFinish(1);
                        }
                    }
                });
    }

    public void setRefreshAndLoadMore(BaseItemNoFragment.onRefreshAndLoadMore onRefreshAndLoadMore) {
        this.onRefreshAndLoadMore = onRefreshAndLoadMore;
    }


    /**
     * Receives the end of each request together with the outcome code set in doGetWithToken.
     */
    public interface onRefreshAndLoadMore {
        void onFinish(int type);
    }

    public abstract Observable<BaseResponse<List<T>>> getObservable();

    /**
     * initAdapterView here checks the view methods for null instead of these boolean hooks.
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
