/*
 * Connects the three view fields of SelectServiceAreaFragment to views in its inflated layout and
 * later detaches them. The constructor looks up each id and casts it to the field's type. unbind
 * nulls those fields and drops the target, and a second call throws.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class SelectServiceAreaFragment_ViewBinding implements Unbinder {
  private SelectServiceAreaFragment target;

  @UiThread
  public SelectServiceAreaFragment_ViewBinding(SelectServiceAreaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or of another type, and the quoted field
    // name is used in that error.
    target.selectServiceAreaLayoutLocation = Utils.findRequiredViewAsType(source, R.id.select_service_area_layout_location, "field 'selectServiceAreaLayoutLocation'", TextView.class);
    target.selectServiceAreaEdit = Utils.findRequiredViewAsType(source, R.id.select_service_area_edit, "field 'selectServiceAreaEdit'", EditText.class);
    target.fragmentSelectArea = Utils.findRequiredViewAsType(source, R.id.fragment_select_area, "field 'fragmentSelectArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectServiceAreaFragment target = this.target;
    // A null target means unbind already ran, so repeated calls are rejected rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectServiceAreaLayoutLocation = null;
    target.selectServiceAreaEdit = null;
    target.fragmentSelectArea = null;
  }
}
