/*
 * Puts a subclass's content inside a SmartRefreshLayout. The outer layout holds the refresh
 * layout, the content layout from getContentLayoutId is inflated into it, and ButterKnife binds
 * only against that content. The outer view is built once and reused, and the binding is redone on
 * each onCreateView.
 */
package com.mivivex.ok.base.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.mivivex.ok.R;

/**
 * 选项卡，主要是为了带SmartRefreshLayout监听
 */
public abstract class BaseSmartFragment extends BaseFragment {

    /**
     * Cached outer view; the inherited contentView field holds the inner content layout.
     */
    private View view;
    public SmartRefreshLayout refreshLayout;

    //---------------------------- @override ----------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            // Inflated without a parent and then added to the refresh layout as its content. The
            // bind below sees only this subtree, so the @BindView ids must be in the content
            // layout.
            contentView = LayoutInflater.from(mActivity).inflate(getContentLayoutId(), null);
            //add FragmentUI
            refreshLayout.addView(contentView);
            unbinder = ButterKnife.bind(this, contentView);
            // Runs only on the first inflate, after the fields are bound and the content has been
            // added to the refresh layout.
            initCreateView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            unbinder = ButterKnife.bind(this, contentView);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart;
    }

    @Override
    protected void initCreateView() {
        initSmartRefresh();
    }

    //初始化SmartRefreshLayout
    private void initSmartRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
    }

    //---------------------------- @override ----------------------------
    //ContentLayoutId
    protected abstract int getContentLayoutId();
}
