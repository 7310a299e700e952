/*
 * Binds the category list view of GoodsManagerFragment and releases it again. The constructor
 * finds the view by id in the given root and throws if it is missing or has the wrong type. unbind
 * clears the field and may run only once.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class GoodsManagerFragment_ViewBinding implements Unbinder {
  private GoodsManagerFragment target;

  @UiThread
  public GoodsManagerFragment_ViewBinding(GoodsManagerFragment target, View source) {
    this.target = target;

    target.goodsManagerTypeList = Utils.findRequiredViewAsType(source, R.id.goods_manager_type_list, "field 'goodsManagerTypeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsManagerFragment target = this.target;
    // A second call throws because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsManagerTypeList = null;
  }
}
