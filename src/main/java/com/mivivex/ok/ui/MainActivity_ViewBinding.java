/*
 * Finds MainActivity's annotated view fields by id under a root view and assigns them, then clears
 * them again in unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.mivivex.ok.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all eight views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mViewPager'", ViewPager.class);
    target.bottomNavigationLayoutHome = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout_home, "field 'bottomNavigationLayoutHome'", RadioButton.class);
    target.bottomNavigationLayoutMy = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout_my, "field 'bottomNavigationLayoutMy'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    // Binds mBottomView to the botton_height view; MainActivity.initListener may reassign it.
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_navigation_layout_botton_height, "field 'mBottomView'");
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout_scan, "field 'mScanView'", ImageView.class);
    target.bottomNavigationLayout = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout, "field 'bottomNavigationLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.mViewPager = null;
    target.bottomNavigationLayoutHome = null;
    target.bottomNavigationLayoutMy = null;
    target.mRadioGroup = null;
    target.mBottomView = null;
    target.mScanView = null;
    target.bottomNavigationLayout = null;
    target.container = null;
  }
}
