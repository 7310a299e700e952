// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout); not the real library.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包着一个内容子 View 的刷新容器。状态只有 None / Refreshing / Loading：
 * autoRefresh() 或在顶部下拉超过阈值开始刷新（onRefresh），在底部上拉超过阈值开始加载更多（onLoadMore），
 * 各种 finishRefresh / finishLoadMore 把状态改回 None。头部、底部只在对应状态时显示。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_THRESHOLD_DP = 60;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDragThreshold;
    private float mAnchorY;
    private boolean mDragHandled;

    private final Runnable mFinishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.None);
            }
        }
    };

    private final Runnable mFinishLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.None);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragThreshold = DRAG_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里直接写的头部、底部也按头部、底部处理
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                ((LayoutParams) child.getLayoutParams()).gravity = Gravity.TOP;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                ((LayoutParams) child.getLayoutParams()).gravity = Gravity.BOTTOM;
            }
        }
        updateHeaderAndFooter();
    }

    //---------------------------- 设置 ----------------------------
    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null && header.getView().getParent() == null) {
            addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        updateHeaderAndFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null && footer.getView().getParent() == null) {
            addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        updateHeaderAndFooter();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // Here this only stops loading that a drag would start; the library also switches the
        // footer to its no-more-data look.
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    //---------------------------- 开始 / 结束 ----------------------------
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The refresh starts and onRefresh runs at once, inside autoRefresh; the library first
        // animates the header open.
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // success is ignored here; in the library it decides whether the header shows a success or
        // a failure finish.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        mHandler.removeCallbacks(mFinishRefreshRunnable);
        if (delayed > 0) {
            mHandler.postDelayed(mFinishRefreshRunnable, delayed);
        } else {
            mFinishRefreshRunnable.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mHandler.removeCallbacks(mFinishLoadMoreRunnable);
        if (delayed > 0) {
            mHandler.postDelayed(mFinishLoadMoreRunnable, delayed);
        } else {
            mFinishLoadMoreRunnable.run();
        }
        return this;
    }

    private void startRefresh() {
        // 先改状态再回调，回调里可以直接 finishRefresh
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            setState(RefreshState.None);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.None);
        }
    }

    private void setState(RefreshState state) {
        mState = state;
        updateHeaderAndFooter();
    }

    private void updateHeaderAndFooter() {
        if (mRefreshHeader != null) {
            // The header and footer are only shown or hidden; the library moves them and the
            // content with the drag and animates them closed.
            mRefreshHeader.getView().setVisibility(mState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(mState == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    //---------------------------- 拖动 ----------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 只旁观手势，不抢事件：内容在该方向滚不动时拖过阈值就开始刷新或加载
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAnchorY = ev.getY();
                mDragHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragHandled && mState == RefreshState.None) {
                    onDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Every event still goes to the children unchanged; the library intercepts the drag itself
        // to pull the content.
        return super.dispatchTouchEvent(ev);
    }

    private void onDrag(float y) {
        View content = getContentView();
        float dy = y - mAnchorY;
        // 内容还能朝这个方向滚动时，从当前位置重新量
        if (dy > 0 && content != null && canScroll(content, -1)) {
            mAnchorY = y;
            return;
        }
        if (dy < 0 && content != null && canScroll(content, 1)) {
            mAnchorY = y;
            return;
        }
        if (dy > mDragThreshold && mEnableRefresh) {
            mDragHandled = true;
            startRefresh();
        } else if (dy < -mDragThreshold && mEnableLoadMore && !mNoMoreData) {
            mDragHandled = true;
            startLoadMore();
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
