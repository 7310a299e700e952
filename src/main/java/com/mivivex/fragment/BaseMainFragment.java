/*
 * Loads a tab's data only once its view exists and it is visible to the user, and then only once
 * per view lifetime. Both onActivityCreated and setUserVisibleHint try the load; onDestroyView
 * resets both flags so a rebuilt view loads again.
 */
package com.mivivex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 主界面四个页签的基类：页面可见且视图已创建时加载一次数据（fetchData），视图重建后再加载一次。
 */
public abstract class BaseMainFragment extends BaseFragment {
    private boolean mIsViewCreated = false;
    private boolean mIsDataFetched = false;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
        fetchDataIfNeed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchDataIfNeed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        mIsDataFetched = false;
    }

    private void fetchDataIfNeed() {
        if (mIsViewCreated && getUserVisibleHint() && !mIsDataFetched) {
            // The flag is set before fetchData runs, so a call back into this check from fetchData
            // does not load a second time.
            mIsDataFetched = true;
            fetchData();
        }
    }
}
