/*
 * Shows policy items as a paged list under an image banner. Loading works the same way as in
 * NewsFragment, but the request's third argument is 2. On a fresh load (layout state None or
 * Refreshing), the first two results of the page become banner slides in mBannerListHolder and the
 * rest go to mListHolder; on load-more, the whole page goes to the list. updateBinnerData turns
 * the banner holders into matching image and title lists for the banner, and banner taps are
 * relayed through onItemClick just like row taps. mPage is shared by the listeners and the
 * callbacks, and the error view is chosen by whether any banner item exists.
 */
package com.mivivex.fragment.circleOfFriends.child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.mivivex.ui.adapter.FriendsPolicyAdapter;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PolicyFragment extends BaseChildFragment {
    private static final String TAG = "PolicyFragment";
    private static final String KEY = "PolicyFragment_key";

    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    private TextView mNoneNewsText = null;
    private FriendsPolicyAdapter mFriendsPolicyAdapter = null;
    private Banner mBanner = null;
    /**
     * Image paths and titles, kept in the same order as mBannerListHolder and rebuilt on each
     * banner update, so one banner position indexes all three lists.
     */
    private ArrayList<String> mListPath = new ArrayList<>();
    private ArrayList<String> mlistTitle = new ArrayList<>();
    /**
     * Filled only on a fresh load, from the first two results of that page. finishLoadAndRefresh
     * treats an empty banner list as a failed screen.
     */
    private List<NewsInfoHolder> mBannerListHolder = new ArrayList<>();
    private List<NewsInfoHolder> mListHolder = new ArrayList<>();
    /**
     * Last page requested. It starts at 1, refresh resets it to 1, load-more adds one, and a
     * failed page above 1 is rolled back.
     */
    private int mPage = 1;

    public static PolicyFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects the fragment to have been built through newInstance; otherwise getArguments() is
        // null here.
        Log.v(TAG, "PolicyFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_policy_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.policy_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.policy_recycleview);
        mBanner = (Banner) view.findViewById(R.id.policy_banner);
        mNoneNewsText = (TextView) view.findViewById(R.id.policy_textview);

        // initNetworkView runs before the first request so that finishLoadAndRefresh and the hide
        // calls below can find the loading and error views.
        initNetworkView(view);
        initRefresh();
        setLoadMoreEnable(true);
        setLoadMoreEnableViewVisible(false);
        // This equals updateData(mPage), since mPage starts at 1.
        updateData(1);

        hideLoadingView();
        hideNetworkErrorView();
    }

    private void updateData(final int page) {
        // Only the list is cleared here. The banner list is cleared in the callback, and only when
        // the reply has results, so a refresh that returns nothing keeps the old slides.
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mListHolder.clear();
            if (mFriendsPolicyAdapter != null) {
                mFriendsPolicyAdapter.notifyDataSetChanged();
            }
        }
        // The third argument, 2, is the only difference from NewsFragment's request.
        AppService.getInstance().getOkHttpUser().loadNewsList(page, NEWS_SIZE, 2,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        // Rolls back only if this page is still the current one. A pending page 3
                        // that fails after a refresh has reset mPage to 1 leaves mPage alone; if
                        // mPage is still 3, it drops to 2.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A response after the fragment was left is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        NewsBean bean = AppService.getInstance().getGsonManager().fromJson(response, NewsBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                if (bean.getResult() != null && bean.getResult().size() > 0) {
                                    // Read again for each reply. State Loading means load-more,
                                    // and a load-more reply must not touch the banner.
                                    if (isNeedRefreshBanner()) {
                                        mBannerListHolder.clear();
                                    }
                                    // An index loop, because the position decides between banner
                                    // and list. With 10 results on a fresh load, items 0 and 1
                                    // become slides and 8 go to the list; on load-more, all 10 go
                                    // to the list.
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

                                        // On a fresh load the first two items go to the banner
                                        if (isNeedRefreshBanner() && i < 2) {
                                            if (!mBannerListHolder.contains(holder)) {
                                                mBannerListHolder.add(holder);
                                            }
                                        } else {
                                            // Skips a holder already in the list, as judged by
                                            // NewsInfoHolder's equals, so a page asked for again
                                            // after a rollback or a reload adds no duplicate rows.
                                            if (!mListHolder.contains(holder)) {
                                                mListHolder.add(holder);
                                            }
                                        }
                                    }

                                    // The adapter is created on the first non-empty reply and
                                    // keeps mListHolder; later replies only notify it.
                                    if (mFriendsPolicyAdapter == null) {
                                        mFriendsPolicyAdapter = new FriendsPolicyAdapter(getActivity(), mListHolder, PolicyFragment.this);
                                        mRecyclerView.setAdapter(mFriendsPolicyAdapter);
                                    } else {
                                        mFriendsPolicyAdapter.notifyDataSetChanged();
                                    }

                                    // The banner is rebuilt only on a fresh load; load-more pages
                                    // leave the slides as they are.
                                    if (isNeedRefreshBanner()) {
                                        updateBinnerData();
                                    }
                                } else {
                                    // A 200 reply with no results is treated as the end of the
                                    // data. Load-more is switched off and the empty text shows
                                    // until a refresh or a reload turns them back.
                                    setLoadMoreEnable(false);
                                    setLoadMoreEnableViewVisible(true);
                                }
                            }
                        }
                        // A page that doesn't come is taken back, so it is asked for again.
                        if ((bean == null || bean.getCode() != 200) && page > 1 && page == mPage) {
                            mPage--;
                        }
                        finishLoadAndRefresh();
                    }
                });
    }

    private boolean isNeedRefreshBanner() {
        // Before initView sets the layout, no banner refresh is reported.
        if (mSmartRefreshLayout == null) {
            return false;
        }
        // True while the layout is idle (None) or refreshing, and false during Loading, which is
        // the load-more case.
        return (mSmartRefreshLayout.getState() == RefreshState.None) ||
                (mSmartRefreshLayout.getState() == RefreshState.Refreshing);
    }

    /**
     * Copies the image and title of each banner holder, so that both lists match mBannerListHolder
     * by index. It then sets up and restarts the banner on each call. The style 5, gravity 6 and
     * the 6000 ms delay are passed straight to the banner library.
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
        mBanner.setImages(mListPath).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mBannerListHolder directly. This holds because mListPath was
                // built from that list in the same order.
                PolicyFragment.this.onItemClick(mBannerListHolder.get(position));
            }
        }).start();
    }

    /**
     * Banner image loader. Each path is a String from mListPath, loaded through Glide with the
     * application context, so the request is not tied to this fragment's activity.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load((String) path)
                    .into(imageView);
        }
    }

    private void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    private void setLoadMoreEnableViewVisible(boolean enable) {
        mNoneNewsText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setRefreshEnable(boolean enable) {
        mSmartRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * Works like NewsFragment's version but is keyed on banner items. With none, the error view
     * shows and refresh and load-more are locked until the reload button is used. Unlike
     * NewsFragment, the refresh layout itself is never hidden, and the loading view is hidden in
     * every case.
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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onRefresh");
                // Restarts from page 1. updateData sees the Refreshing state, so it empties the
                // list, and the reply refills the banner. Load-more is switched back on in case an
                // empty page had turned it off.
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
                // Moves to the next page. If it fails, the callbacks roll mPage back, so the next
                // load-more asks for the same page again.
                mPage++;
                updateData(mPage);
            }
        });
    }

    @Override
    protected void reloadNews() {
        hideNetworkErrorView();
        showLoadingView();
        updateData(mPage);
        setLoadMoreEnable(true);
        setRefreshEnable(true);
        setLoadMoreEnableViewVisible(false);
    }
}
