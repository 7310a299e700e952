/*
 * Looks up the seven views of BaseItemActivity's content layout by id, stores them in its public
 * fields, and clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, so it must run after the content view is set. unbind may be called only
 * once.
 */
package com.mivivex.ok.base.item;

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

public class BaseItemActivity_ViewBinding implements Unbinder {
  private BaseItemActivity target;

  @UiThread
  public BaseItemActivity_ViewBinding(BaseItemActivity target) {
    // The search starts at the window's decor view, so a view in that window whose id matches is
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseItemActivity_ViewBinding(BaseItemActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to be present and the view to be of the given class; a layout
    // that lacks one, or holds another type under that id, fails here.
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
    BaseItemActivity target = this.target;
    // Nulling target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this field is null, the activity's null checks on refreshLayout make later refresh and
    // load-more calls return early.
    target.mRecyclerView = null;
    target.mNestedScrollView = null;
    target.refreshLayout = null;
    target.layoutNestedView = null;
    target.layoutHeaderView = null;
    target.layoutFooterView = null;
    target.layoutStateView = null;
  }
}
