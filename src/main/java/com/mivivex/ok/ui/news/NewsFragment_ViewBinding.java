/*
 * Connects NewsFragment's six view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required and typed, so a missing id or a view of another
 * class makes the binding fail at once.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivivex.ok.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_news_recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoneNewsText = Utils.findRequiredViewAsType(source, R.id.friends_news_textview, "field 'mNoneNewsText'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.friends_news_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_loading_layout, "field 'mLoadLayout'", LinearLayout.class);
    target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_reload, "field 'mReloadButton'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_layout, "field 'mErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // Unbind works only once: target is cleared first, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the fragment's late callbacks see that the view is gone
    // and return early.
    target.mRecyclerView = null;
    target.mNoneNewsText = null;
    target.mSmartRefreshLayout = null;
    target.mLoadLayout = null;
    target.mReloadButton = null;
    target.mErrorLayout = null;
  }
}
