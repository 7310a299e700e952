/*
 * Fills the nine @BindView fields of a TitleNavigatorBar by finding each id under a source view,
 * and clears them again in unbind. Each lookup goes through Utils.findRequiredViewAsType with the
 * expected class, and the quoted field name labels the lookup's failure message.
 */
package com.mivivex.ok.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class TitleNavigatorBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can detect that the bindings are already gone.
   */
  private TitleNavigatorBar target;

  @UiThread
  public TitleNavigatorBar_ViewBinding(TitleNavigatorBar target) {
    // The bar serves as its own source, since its layout was inflated into the bar itself.
    this(target, target);
  }

  @UiThread
  public TitleNavigatorBar_ViewBinding(TitleNavigatorBar target, View source) {
    this.target = target;

    target.titleNavigatorLeftIv = Utils.findRequiredViewAsType(source, R.id.title_navigator_left_iv, "field 'titleNavigatorLeftIv'", ImageView.class);
    target.titleNavigatorLeftTv = Utils.findRequiredViewAsType(source, R.id.title_navigator_left_tv, "field 'titleNavigatorLeftTv'", TextView.class);
    target.titleNavigatorLeftLi = Utils.findRequiredViewAsType(source, R.id.title_navigator_left_li, "field 'titleNavigatorLeftLi'", LinearLayout.class);
    target.titleNavigatorTitleTv = Utils.findRequiredViewAsType(source, R.id.title_navigator_title_tv, "field 'titleNavigatorTitleTv'", TextView.class);
    target.titleNavigatorRightTv = Utils.findRequiredViewAsType(source, R.id.title_navigator_right_tv, "field 'titleNavigatorRightTv'", TextView.class);
    target.titleNavigatorRightIv = Utils.findRequiredViewAsType(source, R.id.title_navigator_right_iv, "field 'titleNavigatorRightIv'", ImageView.class);
    target.titleNavigatorRightLi = Utils.findRequiredViewAsType(source, R.id.title_navigator_right_li, "field 'titleNavigatorRightLi'", LinearLayout.class);
    target.titleNavigatorLineTv = Utils.findRequiredViewAsType(source, R.id.title_navigator_line_tv, "field 'titleNavigatorLineTv'", TextView.class);
    target.titleNavigatorBarLi = Utils.findRequiredViewAsType(source, R.id.title_navigator_bar_li, "field 'titleNavigatorBarLi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleNavigatorBar target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any bar method that touches these child views throws NullPointerException.
    target.titleNavigatorLeftIv = null;
    target.titleNavigatorLeftTv = null;
    target.titleNavigatorLeftLi = null;
    target.titleNavigatorTitleTv = null;
    target.titleNavigatorRightTv = null;
    target.titleNavigatorRightIv = null;
    target.titleNavigatorRightLi = null;
    target.titleNavigatorLineTv = null;
    target.titleNavigatorBarLi = null;
  }
}
