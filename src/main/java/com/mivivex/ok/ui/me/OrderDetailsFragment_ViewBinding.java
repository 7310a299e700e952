/*
 * Connects an OrderDetailsFragment to the views of its inflated layout through Butter Knife's
 * Unbinder contract. The constructor finds each view by resource id under source and assigns it
 * straight into a field of the fragment, so those fields must be visible to this class. unbind
 * releases every one of those references and detaches the fragment. It may run only once per
 * binding.
 */
package com.mivivex.ok.ui.me;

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
import com.mivivex.ok.ui.widget.TitleNavigatorBar;

/**
 * Holds one fragment for the lifetime of a binding. The fragment's view fields are filled when an
 * instance is built and emptied again by unbind.
 */
public class OrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private OrderDetailsFragment target;

  /**
   * Must run on the main thread, after source holds the inflated layout. Every lookup searches
   * below source, so an id missing from that layout makes construction fail rather than leave a
   * field null.
   */
  @UiThread
  public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
    this.target = target;

    // If no view with this id exists under source, findRequiredView throws an
    // IllegalStateException that includes the quoted field description. Fields bound this way are
    // typed as plain View.
    target.systemBarView = Utils.findRequiredView(source, R.id.system_bar_view, "field 'systemBarView'");
    target.titleBarView = Utils.findRequiredView(source, R.id.title_bar_view, "field 'titleBarView'");
    // findRequiredViewAsType also casts the found view to the given class. A layout that uses a
    // different widget type for this id fails here with an error naming the field.
    target.orderDetailsTypeName = Utils.findRequiredViewAsType(source, R.id.order_details_type_name, "field 'orderDetailsTypeName'", TextView.class);
    target.orderDetailsTypeTime = Utils.findRequiredViewAsType(source, R.id.order_details_type_time, "field 'orderDetailsTypeTime'", TextView.class);
    target.orderDetailsLayoutRemind = Utils.findRequiredViewAsType(source, R.id.order_details_layout_remind, "field 'orderDetailsLayoutRemind'", LinearLayout.class);
    target.orderDetailsService = Utils.findRequiredViewAsType(source, R.id.order_details_service, "field 'orderDetailsService'", TextView.class);
    target.orderDetailsServiceLin = Utils.findRequiredView(source, R.id.order_details_service_lin, "field 'orderDetailsServiceLin'");
    target.orderDetailsOneIv = Utils.findRequiredViewAsType(source, R.id.order_details_one_iv, "field 'orderDetailsOneIv'", ImageView.class);
    target.orderDetailsOneTv = Utils.findRequiredViewAsType(source, R.id.order_details_one_tv, "field 'orderDetailsOneTv'", TextView.class);
    target.orderDetailsTowIv = Utils.findRequiredViewAsType(source, R.id.order_details_tow_iv, "field 'orderDetailsTowIv'", ImageView.class);
    target.orderDetailsTowTv = Utils.findRequiredViewAsType(source, R.id.order_details_tow_tv, "field 'orderDetailsTowTv'", TextView.class);
    target.orderDetailsThreeIv = Utils.findRequiredViewAsType(source, R.id.order_details_three_iv, "field 'orderDetailsThreeIv'", ImageView.class);
    target.orderDetailsThreeTv = Utils.findRequiredViewAsType(source, R.id.order_details_three_tv, "field 'orderDetailsThreeTv'", TextView.class);
    target.titleBarViewLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_view_layout, "field 'titleBarViewLayout'", LinearLayout.class);
    target.successBarView = Utils.findRequiredView(source, R.id.success_bar_view, "field 'successBarView'");
    target.titleBarSuccessView = Utils.findRequiredView(source, R.id.title_bar_success_view, "field 'titleBarSuccessView'");
    target.orderDetailsSuccessQr = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr, "field 'orderDetailsSuccessQr'", ImageView.class);
    target.orderDetailsSuccessName = Utils.findRequiredViewAsType(source, R.id.order_details_success_name, "field 'orderDetailsSuccessName'", TextView.class);
    target.titleBarSuccessLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_success_layout, "field 'titleBarSuccessLayout'", LinearLayout.class);
    target.orderDetailsSuccessQrName = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr_name, "field 'orderDetailsSuccessQrName'", TextView.class);
    target.orderDetailsSuccessQrTo = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr_to, "field 'orderDetailsSuccessQrTo'", TextView.class);
    target.orderDetailsSuccessQrIv = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr_iv, "field 'orderDetailsSuccessQrIv'", ImageView.class);
    target.orderDetailsSuccessQrCode = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr_code, "field 'orderDetailsSuccessQrCode'", TextView.class);
    target.orderDetailsSuccessQrLayout = Utils.findRequiredViewAsType(source, R.id.order_details_success_qr_layout, "field 'orderDetailsSuccessQrLayout'", LinearLayout.class);
    target.orderDetailsContent = Utils.findRequiredViewAsType(source, R.id.order_details_content, "field 'orderDetailsContent'", FrameLayout.class);
    target.orderDetailsOrderId = Utils.findRequiredViewAsType(source, R.id.order_details_order_id, "field 'orderDetailsOrderId'", TextView.class);
    target.orderDetailsOrderTime = Utils.findRequiredViewAsType(source, R.id.order_details_order_time, "field 'orderDetailsOrderTime'", TextView.class);
    target.orderDetailsPayType = Utils.findRequiredViewAsType(source, R.id.order_details_pay_type, "field 'orderDetailsPayType'", TextView.class);
    target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.mNestedScroll, "field 'mNestedScroll'", NestedScrollView.class);
    target.systemBarTitleView = Utils.findRequiredView(source, R.id.system_bar_title_view, "field 'systemBarTitleView'");
    // The cast target here is the project's own TitleNavigatorBar, so the layout must declare that
    // widget under title_navigator_bar.
    target.titleNavigatorBar = Utils.findRequiredViewAsType(source, R.id.title_navigator_bar, "field 'titleNavigatorBar'", TitleNavigatorBar.class);
    target.orderDetailsOneLayout = Utils.findRequiredViewAsType(source, R.id.order_details_one_layout, "field 'orderDetailsOneLayout'", LinearLayout.class);
    target.orderDetailsTowLayout = Utils.findRequiredViewAsType(source, R.id.order_details_tow_layout, "field 'orderDetailsTowLayout'", LinearLayout.class);
    target.orderDetailsThreeLayout = Utils.findRequiredViewAsType(source, R.id.order_details_three_layout, "field 'orderDetailsThreeLayout'", LinearLayout.class);
  }

  /**
   * Ends the binding. Because of CallSuper, subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once for
    // each binding they create.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the fragment and any later unbind
    // call hits the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree. After this point
    // any fragment code that touches these fields gets null until a new binding is created.
    target.systemBarView = null;
    target.titleBarView = null;
    target.orderDetailsTypeName = null;
    target.orderDetailsTypeTime = null;
    target.orderDetailsLayoutRemind = null;
    target.orderDetailsService = null;
    target.orderDetailsServiceLin = null;
    target.orderDetailsOneIv = null;
    target.orderDetailsOneTv = null;
    target.orderDetailsTowIv = null;
    target.orderDetailsTowTv = null;
    target.orderDetailsThreeIv = null;
    target.orderDetailsThreeTv = null;
    target.titleBarViewLayout = null;
    target.successBarView = null;
    target.titleBarSuccessView = null;
    target.orderDetailsSuccessQr = null;
    target.orderDetailsSuccessName = null;
    target.titleBarSuccessLayout = null;
    target.orderDetailsSuccessQrName = null;
    target.orderDetailsSuccessQrTo = null;
    target.orderDetailsSuccessQrIv = null;
    target.orderDetailsSuccessQrCode = null;
    target.orderDetailsSuccessQrLayout = null;
    target.orderDetailsContent = null;
    target.orderDetailsOrderId = null;
    target.orderDetailsOrderTime = null;
    target.orderDetailsPayType = null;
    target.mNestedScroll = null;
    target.systemBarTitleView = null;
    target.titleNavigatorBar = null;
    target.orderDetailsOneLayout = null;
    target.orderDetailsTowLayout = null;
    target.orderDetailsThreeLayout = null;
  }
}
