/*
 * Fills ShowQrCodeActivity's five annotated view fields from its layout and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws if the id is absent or the
 * view has another type. The single-argument constructor searches the window's decor view, so the
 * whole window content is covered.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class ShowQrCodeActivity_ViewBinding implements Unbinder {
  private ShowQrCodeActivity target;

  @UiThread
  public ShowQrCodeActivity_ViewBinding(ShowQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowQrCodeActivity_ViewBinding(ShowQrCodeActivity target, View source) {
    this.target = target;

    target.showQrCodeName = Utils.findRequiredViewAsType(source, R.id.show_qr_code_name, "field 'showQrCodeName'", TextView.class);
    target.showQrCodeTime = Utils.findRequiredViewAsType(source, R.id.show_qr_code_time, "field 'showQrCodeTime'", TextView.class);
    target.showQrCodeQr = Utils.findRequiredViewAsType(source, R.id.show_qr_code_qr, "field 'showQrCodeQr'", ImageView.class);
    target.showQrCodeRemarks = Utils.findRequiredViewAsType(source, R.id.show_qr_code_remarks, "field 'showQrCodeRemarks'", TextView.class);
    target.showQrCodeSuccess = Utils.findRequiredViewAsType(source, R.id.show_qr_code_success, "field 'showQrCodeSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the null check above
    // instead of clearing again.
    this.target = null;

    target.showQrCodeName = null;
    target.showQrCodeTime = null;
    target.showQrCodeQr = null;
    target.showQrCodeRemarks = null;
    target.showQrCodeSuccess = null;
  }
}
