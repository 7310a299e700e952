/*
 * Finds BaseItemNoFragment's five annotated views by id in the root view and assigns them to its
 * fields; unbind sets them back to null. target is cleared during unbind, so calling it twice
 * throws IllegalStateException.
 */
package com.mivivex.ok.base.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.StateLayout;

public class BaseItemNoFragment_ViewBinding implements Unbinder {
  private BaseItemNoFragment target;

  @UiThread
  public BaseItemNoFragment_ViewBinding(BaseItemNoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view's type differs, and names the field in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layoutNestedView = Utils.findRequiredViewAsType(source, R.id.layout_nested_view, "field 'layoutNestedView'", FrameLayout.class);
    target.layoutHeaderView = Utils.findRequiredViewAsType(source, R.id.layout_header_view, "field 'layoutHeaderView'", FrameLayout.class);
    target.layoutFooterView = Utils.findRequiredViewAsType(source, R.id.layout_footer_view, "field 'layoutFooterView'", FrameLayout.class);
    target.layoutStateView = Utils.findRequiredViewAsType(source, R.id.layout_state_view, "field 'layoutStateView'", StateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemNoFragment target = this.target;
    // Guards against a repeated unbind; the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.layoutNestedView = null;
    target.layoutHeaderView = null;
    target.layoutFooterView = null;
    target.layoutStateView = null;
  }
}
