package com.mivivex.ok.base.act;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * BaseActivity的父类
 * Keeps the swipe-back switch that screens set with setSwipeBackEnable (no swipe gesture is
 * handled here) and the loading HUD shown by showLoading()/hideLoading().
 */
public abstract class SwipeBackActivity extends RxAppCompatActivity {

    private boolean mSwipeBackEnable = true;
    private KProgressHUD loadingHud;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    //---------------------------- @Loading ----------------------------
    public void showLoading() {
        // The HUD is built once and shown again on later calls.
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        if (!loadingHud.isShowing()) {
            loadingHud.show();
        }
    }

    public void hideLoading() {
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
    }
}
