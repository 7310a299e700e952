/*
 * Fills the activity's thirteen view fields with views looked up by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup requires a view with the given id, and the typed ones also cast it to the
 * field's class; the quoted field name is used in the error raised when a view is missing.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.ShopCarView;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private ShopDetailsActivity target;

  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
    // The decor view is the window's top view, so every id in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // statusBar and blackView are plain View fields, so the untyped lookup is enough.
    target.statusBar = Utils.findRequiredView(source, R.id.system_bar_view, "field 'statusBar'");
    target.shopDetailsCardName = Utils.findRequiredViewAsType(source, R.id.shop_details_card_name, "field 'shopDetailsCardName'", TextView.class);
    target.shopDetailsCardRecycler = Utils.findRequiredViewAsType(source, R.id.shop_details_card_recycler, "field 'shopDetailsCardRecycler'", RecyclerView.class);
    target.shopDetailsCardHeadLayout = Utils.findRequiredViewAsType(source, R.id.shop_details_card_head_layout, "field 'shopDetailsCardHeadLayout'", LinearLayout.class);
    target.shopDetailsCardHeadIv = Utils.findRequiredViewAsType(source, R.id.shop_details_card_head_iv, "field 'shopDetailsCardHeadIv'", ImageView.class);
    target.shopDetailsName = Utils.findRequiredViewAsType(source, R.id.shop_details_name, "field 'shopDetailsName'", TextView.class);
    target.blackView = Utils.findRequiredView(source, R.id.blackview, "field 'blackView'");
    target.bottomCartRecycler = Utils.findRequiredViewAsType(source, R.id.shop_details_bottom_cart_recycler, "field 'bottomCartRecycler'", RecyclerView.class);
    target.mShopCarView = Utils.findRequiredViewAsType(source, R.id.mShopCarView, "field 'mShopCarView'", ShopCarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // A second unbind fails here instead of clearing fields on an activity it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even a partly completed unbind
    // counts as done.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.toolbar = null;
    target.appbar = null;
    target.statusBar = null;
    target.shopDetailsCardName = null;
    target.shopDetailsCardRecycler = null;
    target.shopDetailsCardHeadLayout = null;
    target.shopDetailsCardHeadIv = null;
    target.shopDetailsName = null;
    target.blackView = null;
    target.bottomCartRecycler = null;
    target.mShopCarView = null;
  }
}
