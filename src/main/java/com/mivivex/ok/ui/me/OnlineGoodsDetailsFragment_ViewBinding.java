/*
 * Binds the view fields of OnlineGoodsDetailsFragment to views in its layout and clears them
 * again. The constructor looks up each id in source and assigns the typed view. unbind nulls the
 * same fields and throws on a second call. After unbind the fragment's view fields are null, which
 * is why its helpers check mBtn and mPriceView before use.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;

public class OnlineGoodsDetailsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written; unbind sets this to null to mark the bindings as
     * cleared.
     */
    private OnlineGoodsDetailsFragment target;

    @UiThread
    public OnlineGoodsDetailsFragment_ViewBinding(OnlineGoodsDetailsFragment target, View source) {
        this.target = target;


        // Each lookup fails when the id is missing or the view has the wrong type, and the quoted
        // field name appears in the error message.
        target.titleNavigatorBar = Utils.findRequiredViewAsType(source, R.id.titleNavigatorBar, "field 'titleNavigatorBar'", TitleNavigatorBar.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_bottom_btn, "field 'mBtn'", TextView.class);
        // This field is a plain View, so no cast is needed and the untyped lookup is used.
        target.commodityInfoLayoutBottom = Utils.findRequiredView(source, R.id.commodity_info_layout_bottom, "field 'commodityInfoLayoutBottom'");
        target.commodityInfoLayoutBottomTip = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_bottom_tip, "field 'commodityInfoLayoutBottomTip'", TextView.class);
        target.mNeedView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_need_jindou, "field 'mNeedView'", TextView.class);
        target.mCanUseView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_can_use_jindou, "field 'mCanUseView'", TextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_title, "field 'mTitleView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_price, "field 'mPriceView'", TextView.class);
        target.mPlusView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_plus, "field 'mPlusView'", ImageView.class);
        target.mMinusView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_minus, "field 'mMinusView'", ImageView.class);
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_count, "field 'mCountView'", TextView.class);
        target.mInfoView = Utils.findRequiredViewAsType(source, R.id.commodity_info_layout_info, "field 'mInfoView'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineGoodsDetailsFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fields the constructor set, so no view reference outlives the layout.
        target.titleNavigatorBar = null;
        target.mBtn =null;
        target.commodityInfoLayoutBottom = null;
        target.commodityInfoLayoutBottomTip =null;
        target.mNeedView = null;
        target.mCanUseView = null;
        target.mIconView = null;
        target.mTitleView = null;
        target.mPriceView =null;
        target.mPlusView = null;
        target.mMinusView =null;
        target.mCountView =null;
        target.mInfoView = null;

    }
}
