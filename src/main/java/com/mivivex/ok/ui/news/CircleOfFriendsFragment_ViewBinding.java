/*
 * Generated ButterKnife binding for CircleOfFriendsFragment. The constructor finds each required
 * view in source by id, casts it to the field's type and stores it on the target. unbind clears
 * those fields and the target reference.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class CircleOfFriendsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private CircleOfFriendsFragment target;

  @UiThread
  public CircleOfFriendsFragment_ViewBinding(CircleOfFriendsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.backLayoutLeftButton = Utils.findRequiredViewAsType(source, R.id.back_layout_left_button, "field 'backLayoutLeftButton'", ImageView.class);
    target.backLayoutTitle = Utils.findRequiredViewAsType(source, R.id.back_layout_title, "field 'backLayoutTitle'", TextView.class);
    target.backLayoutRightButton = Utils.findRequiredViewAsType(source, R.id.back_layout_right_button, "field 'backLayoutRightButton'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
    target.friendsLayoutTob = Utils.findRequiredViewAsType(source, R.id.friends_layout_tob, "field 'friendsLayoutTob'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.friends_layout_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.friends_layout_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleOfFriendsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayoutLeftButton = null;
    target.backLayoutTitle = null;
    target.backLayoutRightButton = null;
    target.backLayout = null;
    target.friendsLayoutTob = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
