/*
 * Connects HomeFragment's view fields to the views in its inflated layout using ButterKnife. The
 * constructor looks up each field's view in source by resource id and assigns it straight to the
 * target. unbind clears every one of those fields and then forgets the target, so the fragment
 * keeps no references to views after its layout is gone. The binding must be created with a view
 * that contains every listed id. A binding can be unbound only once.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.libs.banner.BannerView;

/**
 * Each instance serves one fragment and one inflated view tree.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, where it is set to null to mark the bindings as
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The target is stored first so that unbind can find it later.
    this.target = target;

    // ButterKnife's required lookup fails with an exception naming the field when the id is
    // missing. The typed form also casts the view, so a layout whose widget has a different class
    // fails here rather than later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    // statusBar is bound as a plain View with no cast, so any widget type with this id is
    // accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.system_bar_view, "field 'statusBar'");
    target.titleHomeLeftTv = Utils.findRequiredViewAsType(source, R.id.title_home_left_tv, "field 'titleHomeLeftTv'", TextView.class);
    target.titleHomeLeftLi = Utils.findRequiredViewAsType(source, R.id.title_home_left_li, "field 'titleHomeLeftLi'", LinearLayout.class);
    target.titleHomeRightTv = Utils.findRequiredViewAsType(source, R.id.title_home_right_tv, "field 'titleHomeRightTv'", TextView.class);
    target.titleHomeRightLi = Utils.findRequiredViewAsType(source, R.id.title_home_right_li, "field 'titleHomeRightLi'", RelativeLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.ivHomeIconMsdc = Utils.findRequiredViewAsType(source, R.id.iv_home_icon_msdc, "field 'ivHomeIconMsdc'", ImageView.class);
    target.ivHomeIconSmdc = Utils.findRequiredViewAsType(source, R.id.iv_home_icon_smdc, "field 'ivHomeIconSmdc'", ImageView.class);
    target.ivHomeIconXsbld = Utils.findRequiredViewAsType(source, R.id.iv_home_icon_xsbld, "field 'ivHomeIconXsbld'", ImageView.class);
    target.ivHomeIconGstxl = Utils.findRequiredViewAsType(source, R.id.iv_home_icon_gstxl, "field 'ivHomeIconGstxl'", ImageView.class);
    target.fragmentHomeLabelRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_label_rv, "field 'fragmentHomeLabelRv'", RecyclerView.class);
    target.marqueeViewFlipper = Utils.findRequiredViewAsType(source, R.id.marquee_viewFlipper, "field 'marqueeViewFlipper'", ViewFlipper.class);
    target.fragmentHomeStorefrontRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_storefront_rv, "field 'fragmentHomeStorefrontRv'", RecyclerView.class);
    target.fragmentHomeSpecialOfferRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_special_offer_rv, "field 'fragmentHomeSpecialOfferRv'", RecyclerView.class);
    target.fragmentHomeInstitution = Utils.findRequiredViewAsType(source, R.id.fragment_home_institution, "field 'fragmentHomeInstitution'", FrameLayout.class);
    target.homeRefreshLocationTv = Utils.findRequiredViewAsType(source, R.id.home_refresh_location_tv, "field 'homeRefreshLocationTv'", TextView.class);
    // The refresh-location layout and its cancel control are also untyped, so the fragment can
    // only use View methods on them.
    target.homeRefreshLocationLayout = Utils.findRequiredView(source, R.id.home_refresh_location_layout, "field 'homeRefreshLocationLayout'");
    target.homeRefreshLocationCancel = Utils.findRequiredView(source, R.id.home_refresh_location_cancel, "field 'homeRefreshLocationCancel'");
    target.fragmentHomeStorefrontName = Utils.findRequiredViewAsType(source, R.id.fragment_home_storefront_name, "field 'fragmentHomeStorefrontName'", TextView.class);
    target.fragmentHomeSpecialOfferName = Utils.findRequiredViewAsType(source, R.id.fragment_home_special_offer_name, "field 'fragmentHomeSpecialOfferName'", TextView.class);
    target.fragmentHomeInstitutionName = Utils.findRequiredViewAsType(source, R.id.fragment_home_institution_name, "field 'fragmentHomeInstitutionName'", TextView.class);
    // The four service-area views are bound last, in the same order they are cleared in unbind.
    target.homeServiceAreaIv = Utils.findRequiredViewAsType(source, R.id.home_service_area_iv, "field 'homeServiceAreaIv'", ImageView.class);
    target.homeServiceAreaName = Utils.findRequiredViewAsType(source, R.id.home_service_area_name, "field 'homeServiceAreaName'", TextView.class);
    target.homeServiceAreaContent = Utils.findRequiredViewAsType(source, R.id.home_service_area_content, "field 'homeServiceAreaContent'", TextView.class);
    target.homeServiceAreaLayout = Utils.findRequiredViewAsType(source, R.id.home_service_area_layout, "field 'homeServiceAreaLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below still has
    // a reference.
    HomeFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks the binding as spent before any field is touched.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding needs a matching line
    // in both places.
    target.refreshLayout = null;
    target.mNestedScrollView = null;
    target.statusBar = null;
    target.titleHomeLeftTv = null;
    target.titleHomeLeftLi = null;
    target.titleHomeRightTv = null;
    target.titleHomeRightLi = null;
    target.bannerView = null;
    target.ivHomeIconMsdc = null;
    target.ivHomeIconSmdc = null;
    target.ivHomeIconXsbld = null;
    target.ivHomeIconGstxl = null;
    target.fragmentHomeLabelRv = null;
    target.marqueeViewFlipper = null;
    target.fragmentHomeStorefrontRv = null;
    target.fragmentHomeSpecialOfferRv = null;
    target.fragmentHomeInstitution = null;
    target.homeRefreshLocationTv = null;
    target.homeRefreshLocationLayout = null;
    target.homeRefreshLocationCancel = null;
    target.fragmentHomeStorefrontName = null;
    target.fragmentHomeSpecialOfferName = null;
    target.fragmentHomeInstitutionName = null;
    target.homeServiceAreaIv = null;
    target.homeServiceAreaName = null;
    target.homeServiceAreaContent = null;
    target.homeServiceAreaLayout = null;
  }
}
