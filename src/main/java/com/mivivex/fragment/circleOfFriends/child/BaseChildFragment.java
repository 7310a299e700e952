/*
 * Shared base for the friends-circle child fragments. It finds a loading view, an error layout and
 * a reload button inside a subclass's inflated view, toggles their visibility, and passes adapter
 * item clicks on to one outside listener. initNetworkView must run before the show/hide helpers do
 * anything, because until then every view field is null and those helpers are no-ops. The reload
 * button calls reloadNews, which does nothing here and which both subclasses override.
 */
package com.mivivex.fragment.circleOfFriends.child;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.adapter.FriendsNewsOnItemClickListener;
import com.mivivex.ui.holder.NewsInfoHolder;

public class BaseChildFragment extends Fragment implements FriendsNewsOnItemClickListener {
    protected View mLoadLayout = null;
    protected LinearLayout mErrorLayout = null;
    protected TextView mReloadButton = null;

    /**
     * Both subclasses pass this to loadNewsList as the second argument, next to the page number.
     */
    protected static final int NEWS_SIZE = 10;

    /**
     * Holds at most one listener: a later setListener replaces it, and with none set, item clicks
     * are dropped.
     */
    private OnNewsInfoHolderClickListener mListener = null;

    public void setListener(OnNewsInfoHolderClickListener listener) {
        mListener = listener;
    }

    public interface OnNewsInfoHolderClickListener {
        void onNewsInfoHolderClick(NewsInfoHolder news);
    }

    /**
     * A null view returns early and leaves all three fields null, so the show/hide helpers below
     * quietly do nothing.
     */
    protected void initNetworkView(View view) {
        if (view == null) {
            return;
        }

        mLoadLayout = view.findViewById(R.id.news_newrotk_error_loading_layout);
        mErrorLayout = (LinearLayout) view.findViewById(R.id.news_newrotk_error_layout);
        mReloadButton = (TextView) view.findViewById(R.id.news_newrotk_error_reload);

        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadNews();
            }
        });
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

    /**
     * Hook run by the reload button. It is empty here, so a subclass that does not override it
     * gets a button that does nothing.
     */
    protected void reloadNews() {
    }

    @Override
    public void onItemClick(NewsInfoHolder news) {
        if (mListener != null) {
            mListener.onNewsInfoHolderClick(news);
        }
    }
}
