/*
 * Fills TicketsActivity's tab strip and view pager from the window's decor view and nulls both
 * fields on unbind. A missing or mistyped id throws during lookup. The target is cleared first, so
 * a second unbind throws "Bindings already cleared."
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.mivivex.ok.R;

public class TicketsActivity_ViewBinding implements Unbinder {
  private TicketsActivity target;

  @UiThread
  public TicketsActivity_ViewBinding(TicketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketsActivity_ViewBinding(TicketsActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
