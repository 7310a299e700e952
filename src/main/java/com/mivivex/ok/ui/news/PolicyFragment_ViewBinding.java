/*
 * Assigns each of PolicyFragment's eight @BindView fields from the inflated view and nulls them
 * all again on unbind. Utils.findRequiredViewAsType fails when an id is absent from the layout or
 * its view has another type, so the layout must contain all eight ids with matching view types.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivivex.ok.R;
import com.youth.banner.Banner;

public class PolicyFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private PolicyFragment target;

  @UiThread
  public PolicyFragment_ViewBinding(PolicyFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.policy_banner, "field 'mBanner'", Banner.class);
    target.policyBannerLayout = Utils.findRequiredViewAsType(source, R.id.policy_banner_layout, "field 'policyBannerLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.policy_recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoneNewsText = Utils.findRequiredViewAsType(source, R.id.policy_textview, "field 'mNoneNewsText'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.policy_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_loading_layout, "field 'mLoadLayout'", LinearLayout.class);
    target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_reload, "field 'mReloadButton'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_layout, "field 'mErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled. Afterwards every bound field is null,
    // which PolicyFragment's null checks on mRecyclerView and mSmartRefreshLayout rely on.
    this.target = null;

    target.mBanner = null;
    target.policyBannerLayout = null;
    target.mRecyclerView = null;
    target.mNoneNewsText = null;
    target.mSmartRefreshLayout = null;
    target.mLoadLayout = null;
    target.mReloadButton = null;
    target.mErrorLayout = null;
  }
}
