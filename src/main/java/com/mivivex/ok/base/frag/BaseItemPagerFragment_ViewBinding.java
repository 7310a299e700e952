/*
 * Connects BaseItemPagerFragment's view fields to the inflated layout. The constructor looks up
 * each id in the source view and casts the result to the field's type, and unbind sets every field
 * back to null. BasePagerFragment makes a new binding on each onCreateView and unbinds in
 * onDestroyView, so the fields can be used only between those two calls.
 */
package com.mivivex.ok.base.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.StateLayout;

public class BaseItemPagerFragment_ViewBinding implements Unbinder {
  private BaseItemPagerFragment target;

  @UiThread
  public BaseItemPagerFragment_ViewBinding(BaseItemPagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout, so every one of these ids must exist in the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutNestedView = Utils.findRequiredViewAsType(source, R.id.layout_nested_view, "field 'layoutNestedView'", FrameLayout.class);
    target.layoutHeaderView = Utils.findRequiredViewAsType(source, R.id.layout_header_view, "field 'layoutHeaderView'", FrameLayout.class);
    target.layoutFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_view, "field 'layoutFooterView'", FrameLayout.class);
    target.layoutStateView = Utils.findRequiredViewAsType(source, R.id.layout_state_view, "field 'layoutStateView'", StateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemPagerFragment target = this.target;
    // A second unbind without a new binding in between throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNestedScrollView = null;
    target.refreshLayout = null;
    target.layoutNestedView = null;
    target.layoutHeaderView = null;
    target.layoutFooterView = null;
    target.layoutStateView = null;
  }
}
