/*
 * Binds the four views of the exchange success layout onto fields of an ExchangeSuccessFragment
 * and clears them in unbind(). Only the two-argument constructor exists, so the caller must pass
 * the fragment's inflated root view.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;

public class ExchangeSuccessFragment_ViewBinding implements Unbinder {
  private ExchangeSuccessFragment target;

  @UiThread
  public ExchangeSuccessFragment_ViewBinding(ExchangeSuccessFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another class.
    target.titleNavigatorBar = Utils.findRequiredViewAsType(source, R.id.titleNavigatorBar, "field 'titleNavigatorBar'", TitleNavigatorBar.class);
    target.exchangeSuccessName = Utils.findRequiredViewAsType(source, R.id.exchange_success_name, "field 'exchangeSuccessName'", TextView.class);
    target.exchangeSuccessNameSuccess = Utils.findRequiredViewAsType(source, R.id.exchange_success_name_success, "field 'exchangeSuccessNameSuccess'", LinearLayout.class);
    target.mBtnView = Utils.findRequiredViewAsType(source, R.id.exchange_success_btn, "field 'mBtnView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSuccessFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed once the fragment's view is destroyed.
    target.titleNavigatorBar = null;
    target.exchangeSuccessName = null;
    target.exchangeSuccessNameSuccess = null;
    target.mBtnView = null;
  }
}
