/*
 * Connects the two annotated fields of CarHotlineFragment to views found by id in source, and sets
 * them to null again on unbind.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class CarHotlineFragment_ViewBinding implements Unbinder {
  private CarHotlineFragment target;

  @UiThread
  public CarHotlineFragment_ViewBinding(CarHotlineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.car_hotline_layout_back_button, "field 'mBackButton'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_hotline_layout_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarHotlineFragment target = this.target;
    // A second unbind throws because the first one set target to null. Clearing the fields drops
    // the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mRecyclerView = null;
  }
}
