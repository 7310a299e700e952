/*
 * Binds the view fields of OnlineMallFragment to views in its layout and clears them again. The
 * constructor resolves each id in source and assigns it; the plain View fields use the untyped
 * lookup, and the others use the typed one. unbind nulls the same fields and throws if it runs a
 * second time. OnlineMallFragment relies on these fields in initCreateView and in its scroll
 * listener, so they must be bound before those run.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;

public class OnlineMallFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private OnlineMallFragment target;

    @UiThread
    public OnlineMallFragment_ViewBinding(OnlineMallFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the type is wrong, and the quoted field name
        // appears in the error message.
        target.statusBar = Utils.findRequiredView(source, R.id.system_bar_view, "field 'statusBar'");
        target.titleBarView = Utils.findRequiredView(source, R.id.title_bar_view, "field 'titleBarView'");
        target.onlineMallNameNum = Utils.findRequiredViewAsType(source, R.id.online_mall_name_num, "field 'onlineMallNameNum'", TextView.class);
        target.onlineMallGoodsContent = Utils.findRequiredViewAsType(source, R.id.online_mall_goods_content, "field 'onlineMallGoodsContent'", FrameLayout.class);
        target.titleBarViewLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_view_layout, "field 'titleBarViewLayout'", LinearLayout.class);
        target.systemBarTitleView = Utils.findRequiredView(source, R.id.system_bar_title_view, "field 'systemBarTitleView'");
        target.titleNavigatorBar = Utils.findRequiredViewAsType(source, R.id.title_navigator_bar, "field 'titleNavigatorBar'", TitleNavigatorBar.class);
        target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.mNestedScroll, "field 'mNestedScroll'", NestedScrollView.class);


    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineMallFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor bound.
        target.statusBar = null;
        target.titleBarView = null;
        target.onlineMallNameNum = null;
        target.onlineMallGoodsContent = null;
        target.titleBarViewLayout = null;
        target.systemBarTitleView = null;
        target.titleNavigatorBar = null;

        target.mNestedScroll = null;

    }
}
