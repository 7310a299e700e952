/*
 * Fills the fragment's view fields from its inflated layout by id, and clears them again on
 * unbind. The constructor looks up each required view and checks its type. unbind sets every field
 * back to null, and the fragment's null checks rely on that.
 */
package com.mivivex.ok.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivivex.ok.R;

public class NewsInformationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it marks that the bindings are cleared.
   */
  private NewsInformationFragment target;

  @UiThread
  public NewsInformationFragment_ViewBinding(NewsInformationFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.newsInformationLayoutTop = Utils.findRequiredViewAsType(source, R.id.news_information_layout_top, "field 'newsInformationLayoutTop'", RelativeLayout.class);
    target.mMarkView = Utils.findRequiredViewAsType(source, R.id.news_information_mark, "field 'mMarkView'", TextView.class);
    target.mMarkLayout = Utils.findRequiredViewAsType(source, R.id.news_information_mark_layout, "field 'mMarkLayout'", LinearLayout.class);
    target.mGoodView = Utils.findRequiredViewAsType(source, R.id.news_information_good, "field 'mGoodView'", TextView.class);
    target.mGoodLayout = Utils.findRequiredViewAsType(source, R.id.news_information_good_layout, "field 'mGoodLayout'", LinearLayout.class);
    target.mMarkGoodlayout = Utils.findRequiredViewAsType(source, R.id.news_information_layout_bttons, "field 'mMarkGoodlayout'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_information_layout_web, "field 'mWebView'", WebView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_loading_layout, "field 'mLoadLayout'", LinearLayout.class);
    target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_reload, "field 'mReloadButton'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.news_newrotk_error_layout, "field 'mErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsInformationFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsInformationLayoutTop = null;
    target.mMarkView = null;
    target.mMarkLayout = null;
    target.mGoodView = null;
    target.mGoodLayout = null;
    target.mMarkGoodlayout = null;
    target.mWebView = null;
    target.mLoadLayout = null;
    target.mReloadButton = null;
    target.mErrorLayout = null;
  }
}
