/*
 * Shows one type of notice as a paged list, fetched with the signed-in user's token, where the
 * type given through setParameter picks the title bar, the "mark all read" action and which of two
 * adapters draws the rows. Pull-to-refresh clears the list and reloads page 1, while load-more
 * raises mPage and appends the next page. Both adapters share mList, so every change is made to
 * that one list and then announced. Tapping an unread row marks it read on the server and then in
 * the list; the system type can also mark every loaded row read at once.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.BaseBean;
import com.mivivex.network.MessageInfoListBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.MessageActivityInfoListAdapter;
import com.mivivex.ui.adapter.MessageSystemInfoListAdapter;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知
 */

public class MessageInfoFragment extends BaseFragment {

    /**
     * Stored by newInstance and read back only for the log line in onAttach.
     */
    private static final String KEY = "MessageFragment_key";
    private static final String TAG = "MessageFragment";

    /**
     * Read by initView and updateAdapter, so it must be set through setParameter before the view
     * is created; a value other than "1" or "3" gets no title bar and no adapter.
     */
    private String mType = "1"; // 1:系统通知 3:活动通知

    private RecyclerView mRecyclerView = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    private View mLoadNoneView = null;

    /**
     * Handed by reference to whichever adapter is built, so it is cleared and filled in place and
     * never replaced.
     */
    private List<MessageInfoListBean.Result> mList = new ArrayList<>();

    private MessageActivityInfoListAdapter mMessageActivityInfoListAdapter = null;
    private MessageSystemInfoListAdapter mMessageSystemInfoListAdapter = null;

    /**
     * One-based page number. Load-more raises it before the request, and each failure path lowers
     * it again but never below 1.
     */
    private volatile int mPage = 1;
    private static final int SIZE = 10;

    public static MessageInfoFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        MessageInfoFragment fragment = new MessageInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "MessageFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Override
    public int getType() {
        return 57;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_info_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (TextUtils.equals(mType, "1")) {
            initBackLayout(view, R.drawable.back, "系统通知", R.color.white, "全部已读", R.color.white,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty list sends no request.
                            if (mList.size() > 0) {
                                setReadAllNotify();
                            }
                        }
                    });
        } else if (TextUtils.equals(mType, "3")) {
            initBackLayout(view, R.drawable.back, "活动通知", R.color.white, null, 0, null);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.message_info_layout_recycler);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.message_info_layout_refresh);
        mLoadNoneView = view.findViewById(R.id.message_info_layout_none_textview);
        initRecyclerAndRefresh();
        // The list is emptied and the page set to 1 before the first fetch, so page 1 is the first
        // thing loaded.
        initDate();
        update();
    }

    private void initDate() {
        mPage = 1;
        mList.clear();
        if (mMessageActivityInfoListAdapter != null) {
            mMessageActivityInfoListAdapter.notifyDataSetChanged();
        }
        if (mMessageSystemInfoListAdapter != null) {
            mMessageSystemInfoListAdapter.notifyDataSetChanged();
        }
        // The refresh layout and empty view are touched only once isViewInit reports them ready;
        // adapter notifications above don't need that guard.
        if (isViewInit()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mLoadNoneView.setVisibility(View.GONE);
        }
    }

    private synchronized void update() {
        // Without a token no request is made; the spinners are stopped and the list stays as it
        // is.
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            finishRefreshAndLoad();
            return;
        }
        AppService.getInstance().getOkHttpUser().loadMessageListByType(AppService.getInstance().
                getVipInfo().getToken(), mPage, SIZE, mType, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // A failed page is stepped back so the next load-more asks for the same page
                // again; a failure on page 1 leaves it at 1.
                if (mPage > 1) {
                    mPage--;
                }
                showRequestOnFailureTip();
                finishRefreshAndLoad();
            }

            @Override
            public void onResponse(String response) {
                MessageInfoListBean bean = AppService.getInstance().getGsonManager().fromJson(response, MessageInfoListBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // Rows are appended, so a refresh only shows fresh data because initDate
                        // cleared the list first.
                        for (MessageInfoListBean.Result result : bean.getResult()) {
                            mList.add(result);
                        }
                        updateAdapter();
                    } else {
                        if (mPage > 1) {
                            mPage--;
                        }
                        showTipToast(bean.getMessage());
                    }
                } else {
                    if (mPage > 1) {
                        mPage--;
                    }
                    showServiceError();
                }
                // Runs on every outcome of the response, so a spinner is never left turning.
                finishRefreshAndLoad();
            }
        });
    }

    private void finishRefreshAndLoad() {
        // Both finish calls are made because this doesn't know whether a refresh or a load-more
        // started the request.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    private void updateAdapter() {
        if (TextUtils.equals(mType, "3")) {
            if (mMessageActivityInfoListAdapter == null) {
                // The adapter is built lazily on the first successful response and then only
                // notified; a tap here opens the notice's target first and then marks it read.
                mMessageActivityInfoListAdapter = new MessageActivityInfoListAdapter(getContext(), mList, new MessageActivityInfoListAdapter.Listener() {
                    @Override
                    public void onItemClick(MessageInfoListBean.Result result) {
                        gotoFunctionWithType(result.getClickTo(), result.getClickHref(), true);
                        setReadAlready(result);
                    }
                });
                mRecyclerView.setAdapter(mMessageActivityInfoListAdapter);
            } else {
                mMessageActivityInfoListAdapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(mType, "1")) {
            if (mMessageSystemInfoListAdapter == null) {
                mMessageSystemInfoListAdapter = new MessageSystemInfoListAdapter(getContext(), mList, new MessageSystemInfoListAdapter.Listener() {
                    @Override
                    public void onItemClick(MessageInfoListBean.Result result) {
                        setReadAlready(result);
                    }
                });
                mRecyclerView.setAdapter(mMessageSystemInfoListAdapter);
            } else {
                mMessageSystemInfoListAdapter.notifyDataSetChanged();
            }
        }
        // A short last page ends loading. For example, on page 2 with 17 rows, 17 < 2 × 10, so
        // load-more is turned off. With exactly 20 rows the next load returns nothing, and 20 < 30
        // ends it then. The check also runs after a mark-read, where it gives the same answer
        // because the row count is unchanged.
        if (mList.size() < mPage * SIZE) {
            showNone();
        }
    }

    private synchronized void setReadAlready(final MessageInfoListBean.Result result) {
        // Only rows whose status is "0" send a request; any other status returns at once.
        if (!TextUtils.equals(result.getReadStatus(), "0")) {
            return;
        }
        AppService.getInstance().getOkHttpUser().readAlreadyById(AppService.
                getInstance().getVipInfo().getToken(), result.getId(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // The tapped row is found by id and flipped to "1" in place instead of
                        // reloading the list, so the page position and loaded pages are kept.
                        for (MessageInfoListBean.Result mResult : mList) {
                            if (TextUtils.equals(result.getId(), mResult.getId())) {
                                mResult.setReadStatus("1");
                                break;
                            }
                        }
                        updateAdapter();
                        updateVipInfo();
                    } else {
                        showTipToast(bean.getMessage());
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }


    private void showNone() {
        // Shown whenever the last page was short, even if earlier rows are on screen, and
        // load-more stays off until initDate turns it back on.
        if (isViewInit()) {
            mLoadNoneView.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void initRecyclerAndRefresh() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Gives each row a 10dp gap above it and none on the other sides, with the sizes turned
        // into pixels for this screen.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", DisplayUtils.dip2px(getContext(), 10));
        map.put("bottom_decoration", DisplayUtils.dip2px(getContext(), 0));
        map.put("left_decoration", DisplayUtils.dip2px(getContext(), 0));
        map.put("right_decoration", DisplayUtils.dip2px(getContext(), 0));
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and load-more re-enabled before page 1 is fetched again.
                initDate();
                update();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so update sends the next page number; the
                // callbacks undo this if that page fails.
                mPage++;
                update();
            }
        });
    }

    private void setReadAllNotify() {
        AppService.getInstance().getOkHttpUser().readAllNotifyByType(AppService.
                getInstance().getVipInfo().getToken(), mType, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // Only rows already loaded are changed locally; pages fetched later bring
                        // their own status from the server.
                        for (MessageInfoListBean.Result mResult : mList) {
                            mResult.setReadStatus("1");
                        }
                        updateAdapter();
                        updateVipInfo();
                    } else {
                        showTipToast(bean.getMessage());
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }

    @Override
    public void setParameter(Object value) {
        super.setParameter(value);
        // A null value is ignored and the default "1" is kept; anything else is stored through
        // toString.
        if (value != null) {
            mType = value.toString();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment removes itself only while visible, and the base class still decides the
        // return value.
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }

}
