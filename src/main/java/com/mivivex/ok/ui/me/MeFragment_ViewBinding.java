/*
 * Connects MeFragment's view fields to the views of its inflated layout and later releases them.
 * The constructor looks up each id in the source view and assigns the cast result to the matching
 * field of the target; unbind clears the same fields so the fragment stops holding the views. One
 * instance serves one bind followed by one unbind.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null here is how unbind detects a
   * second call.
   */
  private MeFragment target;

  /**
   * Must run on the UI thread after the layout holding all these ids has been inflated into
   * source; findRequiredViewAsType throws if an id is missing or the view is not of the given
   * class, and the field-name string goes into that error message.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.meTvName = Utils.findRequiredViewAsType(source, R.id.me_tv_name, "field 'meTvName'", TextView.class);
    target.meTvLevel = Utils.findRequiredViewAsType(source, R.id.me_tv_level, "field 'meTvLevel'", TextView.class);
    target.meExperienceLayout = Utils.findRequiredViewAsType(source, R.id.me_experience_layout, "field 'meExperienceLayout'", LinearLayout.class);
    target.meJinDouLayout = Utils.findRequiredViewAsType(source, R.id.me_JinDou_layout, "field 'meJinDouLayout'", LinearLayout.class);
    target.meCouponLayout = Utils.findRequiredViewAsType(source, R.id.me_coupon_layout, "field 'meCouponLayout'", LinearLayout.class);
    target.meTvExperienceNum = Utils.findRequiredViewAsType(source, R.id.me_tv_experience_num, "field 'meTvExperienceNum'", TextView.class);
    target.meTvJinDouNum = Utils.findRequiredViewAsType(source, R.id.me_tv_JinDou_num, "field 'meTvJinDouNum'", TextView.class);
    target.meTvCouponNum = Utils.findRequiredViewAsType(source, R.id.me_tv_coupon_num, "field 'meTvCouponNum'", TextView.class);
    target.meTvCouponNumIcon = Utils.findRequiredViewAsType(source, R.id.me_tv_coupon_num_icon, "field 'meTvCouponNumIcon'", ImageView.class);
    target.meIvHead = Utils.findRequiredViewAsType(source, R.id.me_iv_head, "field 'meIvHead'", ImageView.class);
    target.meIvCodeQR = Utils.findRequiredViewAsType(source, R.id.me_tv_code_qr, "field 'meIvCodeQR'", ImageView.class);
    target.meLiNotPayOrder = Utils.findRequiredViewAsType(source, R.id.me_li_notPay_Order, "field 'meLiNotPayOrder'", LinearLayout.class);
    target.meLiPayOrder = Utils.findRequiredViewAsType(source, R.id.me_li_Pay_Order, "field 'meLiPayOrder'", LinearLayout.class);
    target.meLiNotEvaluateOrder = Utils.findRequiredViewAsType(source, R.id.me_li_notEvaluate_Order, "field 'meLiNotEvaluateOrder'", LinearLayout.class);
    target.meLiAllOrder = Utils.findRequiredViewAsType(source, R.id.me_li_all_Order, "field 'meLiAllOrder'", LinearLayout.class);
    target.meLiRecycler = Utils.findRequiredViewAsType(source, R.id.me_li_Recycler, "field 'meLiRecycler'", RecyclerView.class);
    target.meLayoutDiscountLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_discount_label, "field 'meLayoutDiscountLabel'", LinearLayout.class);
    target.meLayoutCartLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_cart_label, "field 'meLayoutCartLabel'", LinearLayout.class);
    target.meLayoutServiceCallLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_service_call_label, "field 'meLayoutServiceCallLabel'", LinearLayout.class);
    target.meLayoutVersionsLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_versions_label, "field 'meLayoutVersionsLabel'", LinearLayout.class);
    target.meLayoutAboutUsLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_about_us_label, "field 'meLayoutAboutUsLabel'", LinearLayout.class);
    target.meLayoutSetLabel = Utils.findRequiredViewAsType(source, R.id.me_layout_set_label, "field 'meLayoutSetLabel'", LinearLayout.class);
    target.fadingScrollView = Utils.findRequiredViewAsType(source, R.id.fadingScrollView, "field 'fadingScrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // systemBarTitleView is declared as a plain View, so it is looked up with findRequiredView and
    // no cast; MeFragment only reads its layout params and background.
    target.systemBarTitleView = Utils.findRequiredView(source, R.id.system_bar_title_view, "field 'systemBarTitleView'");
    target.titleNavigatorBar = Utils.findRequiredViewAsType(source, R.id.title_navigator_bar, "field 'titleNavigatorBar'", TitleNavigatorBar.class);
    target.meLiRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.me_li_Recycler_layout, "field 'meLiRecyclerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here; a field added to one list has to be
    // added to the other, or the fragment keeps a view reference after unbind.
    target.imgTop = null;
    target.meTvName = null;
    target.meTvLevel = null;
    target.meExperienceLayout = null;
    target.meJinDouLayout = null;
    target.meCouponLayout = null;
    target.meTvExperienceNum = null;
    target.meTvJinDouNum = null;
    target.meTvCouponNum = null;
    target.meTvCouponNumIcon = null;
    target.meIvHead = null;
    target.meIvCodeQR = null;
    target.meLiNotPayOrder = null;
    target.meLiPayOrder = null;
    target.meLiNotEvaluateOrder = null;
    target.meLiAllOrder = null;
    target.meLiRecycler = null;
    target.meLayoutDiscountLabel = null;
    target.meLayoutCartLabel = null;
    target.meLayoutServiceCallLabel = null;
    target.meLayoutVersionsLabel = null;
    target.meLayoutAboutUsLabel = null;
    target.meLayoutSetLabel = null;
    target.fadingScrollView = null;
    target.refreshLayout = null;
    target.systemBarTitleView = null;
    target.titleNavigatorBar = null;
    target.meLiRecyclerLayout = null;
  }
}
