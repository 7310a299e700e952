/*
 * Connects the ten view fields of ShopCartOrderFragment to views in its inflated layout and later
 * detaches them. The constructor resolves each id from the source view and casts it to the
 * declared type, including a support-library NestedScrollView. unbind clears every field and the
 * target reference, so the fragment stops referring to those views. Calling unbind a second time
 * throws instead of doing nothing.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class ShopCartOrderFragment_ViewBinding implements Unbinder {
  private ShopCartOrderFragment target;

  @UiThread
  public ShopCartOrderFragment_ViewBinding(ShopCartOrderFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or has a different view type, and the
    // quoted field name identifies the culprit in the error.
    target.orderGoodsServiceAreaName = Utils.findRequiredViewAsType(source, R.id.order_goods_service_area_name, "field 'orderGoodsServiceAreaName'", TextView.class);
    target.orderGoodsOpenLocalMap = Utils.findRequiredViewAsType(source, R.id.order_goods_openLocalMap, "field 'orderGoodsOpenLocalMap'", ImageView.class);
    target.shopCartOrderContent = Utils.findRequiredViewAsType(source, R.id.shop_cart_order_content, "field 'shopCartOrderContent'", FrameLayout.class);
    target.viewShopBottomCall = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_call, "field 'viewShopBottomCall'", TextView.class);
    target.viewShopBottomPrice = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_price, "field 'viewShopBottomPrice'", TextView.class);
    target.viewShopBottomBtn = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_btn, "field 'viewShopBottomBtn'", TextView.class);
    target.viewShopBottomNum = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_num, "field 'viewShopBottomNum'", TextView.class);
    target.viewShopBottomRightLayout = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_right_layout, "field 'viewShopBottomRightLayout'", FrameLayout.class);
    target.viewShopBottomLayout = Utils.findRequiredViewAsType(source, R.id.view_shop_bottom_layout, "field 'viewShopBottomLayout'", LinearLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartOrderFragment target = this.target;
    // Guards against a repeated unbind by treating a cleared target as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that this binding object no longer references the
    // fragment once unbinding begins.
    this.target = null;

    target.orderGoodsServiceAreaName = null;
    target.orderGoodsOpenLocalMap = null;
    target.shopCartOrderContent = null;
    target.viewShopBottomCall = null;
    target.viewShopBottomPrice = null;
    target.viewShopBottomBtn = null;
    target.viewShopBottomNum = null;
    target.viewShopBottomRightLayout = null;
    target.viewShopBottomLayout = null;
    target.mNestedScrollView = null;
  }
}
