/*
 * Lists the user's bookmarked news articles page by page in a RecyclerView and appends more pages
 * as the user pulls up on the refresh layout. initData resets the page counter and the shared
 * mList, then requests page 1. Each load-more raises mPage and requests the next page of NEWS_SIZE
 * items. Responses are parsed into NewsInfoHolder rows and appended to mList; the adapter is built
 * over that list once and then only notified. finishLoadAndRefresh, onMarkCancel and the failure
 * path switch between the empty layout, the no-more text and the load-more footer, depending on
 * whether mList holds anything.
 */
package com.mivivex.fragment.memberInfo;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.NewsMarkBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.MarksAdapter;
import com.mivivex.ui.holder.NewsInfoHolder;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏文章
 */

public class MarkFragment extends BaseFragment implements View.OnClickListener,MarksAdapter.OnMarkListener {
    private final static String TAG = "MarkFragment";
    private View mBackView = null;
    private static final String KEY = "MarkFragment_key";
    private View mNoneLayout = null;//空界面
    private View mNoneNewsText = null;//无新闻界面
    private static final int NEWS_SIZE = 10;
    /**
     * MarksAdapter is created over this same list, so rows are added or cleared here and the
     * adapter is then notified.
     */
    private List<NewsInfoHolder>  mList = new ArrayList<>();
    /**
     * Created on the first non-empty response and null until then, so each notify call is guarded.
     */
    private MarksAdapter mMarksAdapter = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Page number of the last requested page, counted from 1; initData resets it to 1.
     */
    private int mPage = 1;

    public static MarkFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        MarkFragment fragment = new MarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        Log.v(TAG,"MarkFragment onAttach vaule : " + arg.getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mark_layout,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mBackView = v.findViewById(R.id.mark_layout_back);
        mNoneLayout = v.findViewById(R.id.mark_none_layout);
        mNoneNewsText = v.findViewById(R.id.mark_news_none_textview);
        mRecyclerView = v.findViewById(R.id.mark_news_recycleview);
        mSmartRefreshLayout = v.findViewById(R.id.mark_refresh_layout);
        mBackView.setOnClickListener(this);
        initRefresh();
        initData();
    }

    private void initRefresh() {
        // Pull-down refresh is turned off, so only pull-up load-more with a classic footer is
        // used.
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSmartRefreshLayout.setEnableRefresh(false);

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.v(TAG, "onLoadMore");
                // Raised before the request, so the first pull-up after initData asks for page 2.
                mPage += 1;
                loadMarks(mPage);
            }
        });

        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
        // Spacing map for the item decoration: 14dp converted to pixels above each item and
        // nothing on the other sides.
        HashMap<String, Integer> p = new HashMap<>();
        p.put("top_decoration", DisplayUtils.dip2px(getActivity(), 14));
        p.put("bottom_decoration", 0);
        p.put("left_decoration", 0);
        p.put("right_decoration", 0);
        RecyclerViewSpacesItemDecoration d = new RecyclerViewSpacesItemDecoration(p);
        mRecyclerView.addItemDecoration(d);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 加载数据
     */
    private void loadMarks(int p) {
        // Without a token no request is sent, and the list and views stay as they are.
        String id = AppService.getInstance().getVipInfo().getToken();
        if (id == null) {
            return;
        }
        AppService.getInstance().getOkHttpUser().loadMarkNews(
                id,
                p, NEWS_SIZE,
        new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // finishLoadMore is called only while a load-more is running; the page-1 load
                // started by initData has no footer state to finish.
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Loading) {
                    mSmartRefreshLayout.finishLoadMore();
                }
                // The failure path shows the empty layout and stops paging even when earlier pages
                // are already listed.
                setNoneViewVisible(true);
                setLoadMoreEnable(false);

                if (mMarksAdapter != null) {
                    mMarksAdapter.notifyDataSetChanged();
                }
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String p) {
                NewsMarkBean bean = AppService.getInstance().getGsonManager().fromJson(p, NewsMarkBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (bean.getResult() != null && bean.getResult().size() > 0) {
                            for(NewsMarkBean.result r : bean.getResult()) {
                                // Each result becomes one row and its numeric counts are turned
                                // into strings; a hit count of 12 gives the localized read label
                                // followed by 12.
                                NewsInfoHolder holder = new NewsInfoHolder.Builder()
                                        .title(r.getTitle())
                                        .from(r.getAuthor())
                                        .image(r.getImg())
                                        .approval("" + r.getGoodAmount())
                                        .mark("" + r.getCollectAmount())
                                        .reads(getString(R.string.read) + r.getHitAmount())
                                        .url(r.getDetailUrl())
                                        .id("" + r.getId())
                                        .markTime(r.getPublishTime())
                                        .build();
                                mList.add(holder);
                            }

                            // The first non-empty page creates and attaches the adapter; later
                            // pages only need a notify, because the adapter holds mList itself.
                            if (mMarksAdapter == null) {
                                mMarksAdapter = new MarksAdapter(getActivity(), mList, MarkFragment.this);
                                mRecyclerView.setAdapter(mMarksAdapter);
                            } else {
                                mMarksAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page means there is nothing more to load. The no-more text
                            // appears only when earlier rows exist; otherwise finishLoadAndRefresh
                            // shows the empty layout.
                            setLoadMoreEnable(false);
                            if (mList.size() > 0) {
                                setLoadMoreEnableViewVisible(true);
                            }
                        }
                    } else {
                        // Any code other than 200 is passed with its message to the base-class
                        // handler, and mList is left unchanged.
                        showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                    }
                } else {
                    showServiceError();
                }
                // Runs for both a code-200 and a non-200 reply and for an unparsed one, so the
                // footer stops loading and the empty layout matches mList.
                finishLoadAndRefresh();
            }
        });
    }

    /**
     * 关闭\刷新
     */
    private void finishLoadAndRefresh() {
        if (mSmartRefreshLayout == null) {
            return;
        }

        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        }

        // An empty list after a response shows the empty layout and disables load-more, as when
        // page 1 returns no results.
        if (mList.size() < 1) {
            setNoneViewVisible(true);
            setLoadMoreEnable(false);
        } else {
            setNoneViewVisible(false);
        }
    }

    private void setLoadMoreEnable(boolean p) {
        mSmartRefreshLayout.setEnableLoadMore(p);
    }

    private void setLoadMoreEnableViewVisible(boolean p) {
        mNoneNewsText.setVisibility(p ? View.VISIBLE : View.GONE);
    }

    /**
     *
     * @param p 是是否可见
     */
    private void setNoneViewVisible(boolean p) {
        mNoneLayout.setVisibility(p ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the list reloads from page 1, and the rows already
        // loaded are discarded.
        if (hidden == false) {
            initData();
        }
    }

    private void initData() {
        mPage = 1;
        // The adapter is told about the cleared list right away.
        mList.clear();
        if (mMarksAdapter != null) {
            mMarksAdapter.notifyDataSetChanged();
        }
        loadMarks(mPage);
        // Runs right after the page-1 request is sent: it hides the no-more text and turns
        // load-more back on if an earlier empty page turned it off.
        setLoadMoreEnableViewVisible(false);
        setLoadMoreEnable(true);
    }

    @Override
    public int getType() {
        return 29;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mark_layout_back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment removes itself only while visible; the base class decides the return value.
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }

    @Override
    public void onMarkCancel() {
        // Nothing changes unless mList is empty. In that case the empty layout is shown, load-more
        // is disabled and the no-more text is hidden.
        if (mList.size() < 1) {
            setNoneViewVisible(true);
            setLoadMoreEnable(false);
            setLoadMoreEnableViewVisible(false);
        }
    }

    @Override
    public void onItemClick(NewsInfoHolder holder) {
        // Navigation needs the fragment listener, so with none set the click is ignored. The
        // clicked holder is passed as the parameter with type 28.
        if (mFragmentListener != null) {
            mFragmentListener.gotoFragmentByTypeWithParameter(28, false, holder);
        }
    }
}
