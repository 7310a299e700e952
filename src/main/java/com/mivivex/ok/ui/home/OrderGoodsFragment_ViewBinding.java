/*
 * Connects OrderGoodsFragment's six view fields to its inflated layout using ButterKnife. The
 * constructor looks up each view by id, checks its class, and assigns it. unbind nulls those
 * fields and the target, and a second call throws.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class OrderGoodsFragment_ViewBinding implements Unbinder {
  private OrderGoodsFragment target;

  @UiThread
  public OrderGoodsFragment_ViewBinding(OrderGoodsFragment target, View source) {
    // The target is kept so that unbind can clear the fields it assigns.
    this.target = target;

    // A missing id, or a widget of another class, makes the required lookup throw and name the
    // field.
    target.orderGoodsAreaName = Utils.findRequiredViewAsType(source, R.id.order_goods_area_name, "field 'orderGoodsAreaName'", TextView.class);
    target.orderGoodsRecycler = Utils.findRequiredViewAsType(source, R.id.order_goods_recycler, "field 'orderGoodsRecycler'", RecyclerView.class);
    target.orderGoodsTicket = Utils.findRequiredViewAsType(source, R.id.order_goods_ticket, "field 'orderGoodsTicket'", TextView.class);
    target.orderGoodsDiscount = Utils.findRequiredViewAsType(source, R.id.order_goods_discount, "field 'orderGoodsDiscount'", TextView.class);
    target.orderGoodsPayMoney = Utils.findRequiredViewAsType(source, R.id.order_goods_pay_money, "field 'orderGoodsPayMoney'", TextView.class);
    target.orderGoodsPayRefund = Utils.findRequiredViewAsType(source, R.id.order_goods_pay_refund, "field 'orderGoodsPayRefund'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsFragment target = this.target;
    // Unbinding twice finds a null target and fails with "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here. A new binding needs a line in both
    // places.
    target.orderGoodsAreaName = null;
    target.orderGoodsRecycler = null;
    target.orderGoodsTicket = null;
    target.orderGoodsDiscount = null;
    target.orderGoodsPayMoney = null;
    target.orderGoodsPayRefund = null;
  }
}
