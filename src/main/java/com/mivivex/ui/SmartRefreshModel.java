/*
 * Wraps a pull-to-refresh list found inside a caller's view: a SmartRefreshLayout, its
 * RecyclerView and an empty-state view. The constructor looks up the three views, gives the list a
 * vertical LinearLayoutManager, and gives the layout classic header and footer views. Callers then
 * supply the adapter, spacing and listeners, and switch between showing the list and the empty
 * view. When their data arrives they call finishRefresh or finishLoadMore to stop the matching
 * indicator.
 */
package com.mivivex.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;

import java.util.HashMap;

public class SmartRefreshModel
{

	private Context               mContext           = null;

	private View                  mNoneView          = null;

	private SmartRefreshLayout    mSmartRefreshLayout= null;
	private RecyclerView          mRecyclerView      = null;

	/**
	 * parentView must contain all three ids; a missing one leaves a null field, and the first
	 * setup call on it throws.
	 */
	public SmartRefreshModel(@NonNull Context context, @NonNull View parentView)
	{
		mContext = context;

		inieView(parentView);

		initSmartRefresh();

	}

	private void inieView(View parentView)
	{
		mSmartRefreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.smart_refresh_layout);
		mRecyclerView = (RecyclerView) parentView.findViewById(R.id.smart_refresh_layout_recycleview);
		mNoneView = parentView.findViewById(R.id.smart_refresh_layout_none_textview);

		// Default arrangement is a vertical top-to-bottom list; setLayoutManager can replace it
		// later.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		// Disables nested scrolling, so the list does not pass scroll deltas on to
		// nested-scrolling parents.
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	private void initSmartRefresh()
	{
		// These two views are the pull-down and pull-up indicators that the enable flags and
		// finish calls act on.
		mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
		mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
	}

	/**
	 * 设置排列方式: 网格 ， 线性
	 * @param layoutManager RecyleView设置的显示布局
	*/
	public void setLayoutManager(final @Nullable RecyclerView.LayoutManager layoutManager)
	{
		mRecyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * Each argument is in dp and is converted to pixels here. Every call adds one more decoration,
	 * and RecyclerView sums the offsets of all its decorations, so calling this twice applies the
	 * spacing twice.
	 */
	public void setRecyclerViewMargin(int topMargin, int bottomMargin, int leftMargin, int rightMrgin)
	{
		// Each key names the side its pixel value belongs to.
		HashMap<String, Integer> map = new HashMap<>();
		map.put("top_decoration", DisplayUtils.dip2px(mContext, topMargin));
		map.put("bottom_decoration", DisplayUtils.dip2px(mContext, bottomMargin));
		map.put("left_decoration", DisplayUtils.dip2px(mContext, leftMargin));
		map.put("right_decoration", DisplayUtils.dip2px(mContext, rightMrgin));

		mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

	}

	/**
	 * 设置RecyclerView的显示适配器
	 * @param adapter RecyclerView显示的数据格式
	*/
	public void setAdapter(@Nullable RecyclerView.Adapter adapter)
	{
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 设定是否需要监听下拉刷新
	 * @param enabled 设定是否需要监听下拉刷新 true:监听 false:不监听
	 * */
	public void setEnableRefresh(boolean enabled)
	{
		mSmartRefreshLayout.setEnableRefresh(enabled);
	}

	/**
	 * 设定是否需要监听上拉加载更多
	 * @param enabled 设定是否需要监听上拉加载更多 true: 监听 false:不监听
	 * */
	public void setEnableLoadMore(boolean enabled)
	{
		mSmartRefreshLayout.setEnableLoadMore(enabled);
	}

	/**
	 * 设定None View
	 * 一般说明为此时下拉刷新 上拉监听已经都取消监听
	 * @param visible 设定是None View的显示情况 true: 显示 false: 不显示
	*/
	public void setNoneLoadViewVisibility(boolean visible)
	{
		// GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
		mNoneView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设定RecyclerView的显示
	 * @param visible 设定RecyclerView的显示情况  true: 显示 false: 不显示
	 * */
	public void setRecyclerViewVisibility(boolean visible)
	{
		mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mSmartRefreshLayout.setOnRefreshListener(listener);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener)
	{
		mSmartRefreshLayout.setOnLoadMoreListener(listener);
	}

	/**
	 * Ends the header's refreshing state; call it once the work started from the OnRefreshListener
	 * is done.
	 */
	public void finishRefresh()
	{
		mSmartRefreshLayout.finishRefresh();
	}

	public void finishLoadMore()
	{
		// Same for the footer, after the work started from the OnLoadMoreListener.
		mSmartRefreshLayout.finishLoadMore();
	}

	/**
	 * Lets callers check whether a refresh or load is still running before starting another.
	 */
	public RefreshState getState()
	{
		return mSmartRefreshLayout.getState();
	}

}
