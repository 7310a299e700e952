/*
 * Butter Knife view binding that finds seven views of BaseItemOtherActivity by resource id and
 * writes them into the activity's fields, then sets them back to null on unbind. The constructor
 * does the binding, and unbind may run only once, after which the binding no longer holds the
 * activity.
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

public class BaseItemOtherActivity_ViewBinding implements Unbinder {
    private BaseItemOtherActivity target;

    @UiThread
    public BaseItemOtherActivity_ViewBinding(BaseItemOtherActivity target) {
        // With no root view given, the views are looked up under the window's decor view, so the
        // activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseItemOtherActivity_ViewBinding(BaseItemOtherActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the requested type, and the
        // quoted string names the field in that error.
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
        BaseItemOtherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call fails at the check
        // above instead of nulling the fields again.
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
