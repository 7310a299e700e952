/*
 * Connects each annotated view field of HelpActivity to its view by id and clears them again. The
 * one-argument constructor uses the window's decor view as the root and delegates to the
 * two-argument constructor. That constructor looks up all twelve fields and throws if a required
 * view is missing or has the wrong type. unbind nulls every field and may be called only once,
 * because it clears the target reference first.
 */
package com.mivivex.ok.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Searching from the decor view covers the whole window, so a view anywhere in the activity's
   * layout can be found.
   */
  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup passes a description naming its field, so a failed lookup's exception says which
    // field could not be bound.
    target.helpLayoutLocation = Utils.findRequiredViewAsType(source, R.id.help_layout_location, "field 'helpLayoutLocation'", TextView.class);
    target.helpLayoutTrafficPolice = Utils.findRequiredViewAsType(source, R.id.help_layout_traffic_police, "field 'helpLayoutTrafficPolice'", TextView.class);
    target.helpLayoutService = Utils.findRequiredViewAsType(source, R.id.help_layout_service, "field 'helpLayoutService'", TextView.class);
    target.helpLayoutXb = Utils.findRequiredViewAsType(source, R.id.help_layout_xb, "field 'helpLayoutXb'", TextView.class);
    target.helpLayoutCarInsurance = Utils.findRequiredViewAsType(source, R.id.help_layout_car_insurance, "field 'helpLayoutCarInsurance'", TextView.class);
    // The two plain View fields use findRequiredView without a type check, since any View fits
    // them.
    target.searchBarLayoutBg = Utils.findRequiredView(source, R.id.search_bar_layout_bg, "field 'searchBarLayoutBg'");
    target.searchBarLayoutIcon = Utils.findRequiredViewAsType(source, R.id.search_bar_layout_icon, "field 'searchBarLayoutIcon'", ImageView.class);
    target.searchBarLayoutEdit = Utils.findRequiredViewAsType(source, R.id.search_bar_layout_edit, "field 'searchBarLayoutEdit'", EditText.class);
    target.searchBarLayoutBtn = Utils.findRequiredViewAsType(source, R.id.search_bar_layout_btn, "field 'searchBarLayoutBtn'", TextView.class);
    target.searchBarLayoutLine = Utils.findRequiredView(source, R.id.search_bar_layout_line, "field 'searchBarLayoutLine'");
    target.mapInputEditCancel = Utils.findRequiredViewAsType(source, R.id.map_input_edittext_cancel, "field 'mapInputEditCancel'", ImageView.class);
    target.helpLayoutContentList = Utils.findRequiredViewAsType(source, R.id.help_layout_content_list, "field 'helpLayoutContentList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Throws on a second call because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds its views
    // after unbinding.
    target.helpLayoutLocation = null;
    target.helpLayoutTrafficPolice = null;
    target.helpLayoutService = null;
    target.helpLayoutXb = null;
    target.helpLayoutCarInsurance = null;
    target.searchBarLayoutBg = null;
    target.searchBarLayoutIcon = null;
    target.searchBarLayoutEdit = null;
    target.searchBarLayoutBtn = null;
    target.searchBarLayoutLine = null;
    target.mapInputEditCancel = null;
    target.helpLayoutContentList = null;
  }
}
