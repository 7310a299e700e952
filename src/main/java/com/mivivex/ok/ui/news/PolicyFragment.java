/*
 * A paged news list with pull-to-refresh and load-more, fed by loadNewsList with 20 items per
 * page. mPage holds the 1-based page being shown. Load-more increments it before the request, and
 * failures roll it back. A "fresh" load is the first load, a reload or a pull-refresh, when the
 * refresh layout is in state None or Refreshing. In a fresh load the first two items of the reply
 * fill the banner and the rest go to the list. In a load-more every item goes to the list.
 * finishLoadAndRefresh ends the active gesture and shows the error view whenever the banner is
 * empty. Views are injected by PolicyFragment_ViewBinding.
 */
package com.mivivex.ok.ui.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.NewsBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.news.adapter.FriendsPolicyAdapter;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PolicyFragment extends BaseFragment {

    private static final String TAG = "PolicyFragment";
    private static final String KEY = "PolicyFragment_key";
    private FriendsPolicyAdapter mFriendsPolicyAdapter = null;
    @BindView(R.id.policy_banner)
    Banner mBanner;
    /**
     * mListPath and mlistTitle are parallel lists rebuilt from mBannerListHolder, so index i of
     * each describes banner page i.
     */
    private ArrayList<String> mListPath = new ArrayList<>();
    private ArrayList<String> mlistTitle = new ArrayList<>();
    private List<NewsInfoHolder> mBannerListHolder = new ArrayList<>();

    @BindView(R.id.policy_banner_layout)
    RelativeLayout policyBannerLayout;
    @BindView(R.id.policy_recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.policy_textview)
    TextView mNoneNewsText;
    @BindView(R.id.policy_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.news_newrotk_error_loading_layout)
    LinearLayout mLoadLayout;
    @BindView(R.id.news_newrotk_error_reload)
    TextView mReloadButton;
    @BindView(R.id.news_newrotk_error_layout)
    LinearLayout mErrorLayout;

    /**
     * The adapter holds this list by reference, so items are added and cleared in place and then
     * notified, never replaced.
     */
    private List<NewsInfoHolder> mListHolder = new ArrayList<>();
    private int mPage = 1;

    @Override
    protected void initCreateView() {
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadNews();
            }
        });
        initRefresh();

        // Initial state: load-more on and the "no more" text hidden. The request is asynchronous,
        // so the loading view is hidden right away rather than when data arrives.
        setLoadMoreEnable(true);
        setLoadMoreEnableViewVisible(false);
        updateData(mPage);
        hideLoadingView();
        hideNetworkErrorView();
    }

    private void updateData(final int page) {
        // On a pull-refresh the old list is emptied before page 1 is requested. The banner is only
        // cleared once a non-empty reply arrives.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mListHolder.clear();
            if (mFriendsPolicyAdapter != null) {
                mFriendsPolicyAdapter.notifyDataSetChanged();
            }
        }

        AppService.getInstance().getOkHttpUser().loadNewsList(page, 20, 2, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                // The rollback applies only while this reply is for the page still in mPage, and
                // never to page 1. Example: mPage 3 fails, becomes 2, and the next load-more asks
                // for 3 again.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                finishLoadAndRefresh();
            }

            @Override
            public void onResponse(String json) {
                // The view fields are nulled on unbind, so a reply that arrives after the view is
                // gone is dropped here.
                if (mRecyclerView == null) {
                    return;
                }
                NewsBean bean = AppService.getInstance().getGsonManager().fromJson(json, NewsBean.class);
                // A page that doesn't come is taken back, so it is asked for again.
                if ((bean == null || bean.getCode() != 200) && page > 1 && page == mPage) {
                    mPage--;
                }
                if (bean == null) {
                    finishLoadAndRefresh();
                    return;
                }
                if (bean.getCode() != 200) {
                    finishLoadAndRefresh();
                    return;
                }

                // A null result neither adds items nor shows the "no more" text; it only finishes
                // the gesture.
                if (bean.getResult() != null) {
                    if (bean.getResult().size() > 0) {
                        // Example: a fresh reply of 20 items puts items 0 and 1 in the banner and
                        // 18 in the list. A load-more reply of 20 puts all 20 in the list.
                        if (isNeedRefreshBanner()) {
                            mBannerListHolder.clear();
                        }
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            NewsInfoHolder holder = new NewsInfoHolder.Builder()
                                    .title(bean.getResult().get(i).getTitle())
                                    .from(bean.getResult().get(i).getAuthor())
                                    .image(bean.getResult().get(i).getImg())
                                    .approval("" + bean.getResult().get(i).getGoodAmount())
                                    .mark("" + bean.getResult().get(i).getCollectAmount())
                                    .reads(getString(R.string.read) + bean.getResult().get(i).getHitAmount())
                                    .url(bean.getResult().get(i).getDetailUrl())
                                    .id("" + bean.getResult().get(i).getId())
                                    .build();
                            // The first two items of a fresh load go to the banner
                            if (isNeedRefreshBanner() && (i < 2)) {
                                // Duplicates are skipped by whatever equality NewsInfoHolder
                                // defines.
                                if (!mBannerListHolder.contains(holder)) {
                                    mBannerListHolder.add(holder);
                                }
                            } else {
                                if (!mListHolder.contains(holder)) {
                                    mListHolder.add(holder);
                                }
                            }


                        }
                        // The adapter is created once over mListHolder; later replies only notify
                        // it.
                        if (mFriendsPolicyAdapter == null) {
                            mFriendsPolicyAdapter = new FriendsPolicyAdapter(getActivity(), mListHolder);
                            mRecyclerView.setAdapter(mFriendsPolicyAdapter);
                        } else {
                            mFriendsPolicyAdapter.notifyDataSetChanged();
                        }
                        if (isNeedRefreshBanner()) {
                            updateBinnerData();
                        }
                    } else {
                        // An empty page stops load-more and shows the "no more" text; mPage is not
                        // rolled back in this case.
                        setLoadMoreEnable(false);
                        setLoadMoreEnableViewVisible(true);
                    }
                }
                finishLoadAndRefresh();
            }
        });
    }

    /**
     * True in state None (first load or reload) and Refreshing, false while Loading. A null layout
     * after unbind counts as not fresh.
     */
    private boolean isNeedRefreshBanner() {
        if (mSmartRefreshLayout == null) {
            return false;
        }

        return mSmartRefreshLayout.getState() == RefreshState.None
                || mSmartRefreshLayout.getState() == RefreshState.Refreshing;
    }

    /**
     * Banner images are the String paths in mListPath, hence the cast; Glide is given the
     * application context.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    /**
     * Rebuilds the titles and image paths from mBannerListHolder and restarts the banner, which
     * pages every 6000 ms.
     */
    private void updateBinnerData() {
        mListPath.clear();
        mlistTitle.clear();
        for (NewsInfoHolder holder : mBannerListHolder) {
            mListPath.add(holder.getImage());
            mlistTitle.add(holder.getTitle());
        }
        mBanner.setBannerStyle(5);
        mBanner.setImageLoader(new MyLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setDelayTime(6000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6);
        mBanner.setBannerTitles(mlistTitle);
        mBanner.setImages(mListPath);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes mBannerListHolder, which matches the order of the
                // images and titles built above.
                FragmentContainerActivity.start(mActivity, 28, mBannerListHolder.get(position));
            }
        });
        mBanner.start();
    }

    private void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    private void setLoadMoreEnableViewVisible(boolean is_visible) {
        if (is_visible) {
            mNoneNewsText.setVisibility(View.VISIBLE);
        } else {
            mNoneNewsText.setVisibility(View.GONE);
        }

    }

    private void setRefreshEnable(boolean enable) {
        mSmartRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * Only the gesture in progress is finished; in state None nothing is finished here.
     */
    private void finishLoadAndRefresh() {
        if (mSmartRefreshLayout == null) {
            return;
        }

        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        // An empty banner means no fresh load has produced data yet. The error view is shown and
        // both gestures are disabled, which leaves the reload button as the only way to ask again.
        if (mBannerListHolder.size() < 1) {
            showNetworkErrorView();
            setLoadMoreEnable(false);
            setRefreshEnable(false);
        } else {
            hideNetworkErrorView();
        }
        hideLoadingView();
    }

    private void initRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_divider_height_13);
        divider.setDrawable(drawable);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onRefresh");
                mPage = 1;
                updateData(mPage);
                setLoadMoreEnable(true);
                setLoadMoreEnableViewVisible(false);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onLoadMore");
                // Incremented before the request and rolled back if the request fails.
                mPage++;
                updateData(mPage);
            }
        });
    }

    /**
     * Asks for the current mPage again with the layout in state None, so the reply is treated as a
     * fresh load. It also re-enables the gestures that finishLoadAndRefresh disabled.
     */
    private void reloadNews() {
        hideNetworkErrorView();
        showLoadingView();
        updateData(mPage);
        setLoadMoreEnable(true);
        setRefreshEnable(true);
        setLoadMoreEnableViewVisible(false);
    }

    protected void showLoadingView() {
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingView() {
        if (mLoadLayout != null) {
            mLoadLayout.setVisibility(View.GONE);
        }
    }

    protected void showNetworkErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetworkErrorView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.friends_policy_layout;
    }
}
