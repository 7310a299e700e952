/*
 * Builds the mall page: status-bar spacers, a title bar that fades in as the page scrolls,
 * pull-to-refresh, and a child OnlineMallGoodsFragment holding the goods grid. initCreateView
 * sizes the spacers, makes the title backgrounds fully transparent, measures the header height
 * once after layout, and maps the scroll offset to background alpha. Pulling to refresh makes the
 * child reload, and the child's finish callback stops the refresh animation. Each time the page
 * becomes visible the user's available points are shown again.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemNoFragment;
import com.mivivex.ok.base.frag.BaseSmartFragment;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.StatusBarUtils;

public class OnlineMallFragment extends BaseSmartFragment {

    @BindView(R.id.system_bar_view)
    View statusBar;

    @BindView(R.id.title_bar_view)
    View titleBarView;

    @BindView(R.id.online_mall_name_num)
    TextView onlineMallNameNum;
    @BindView(R.id.online_mall_goods_content)
    FrameLayout onlineMallGoodsContent;
    @BindView(R.id.title_bar_view_layout)
    LinearLayout titleBarViewLayout;
    @BindView(R.id.system_bar_title_view)
    View systemBarTitleView;
    @BindView(R.id.title_navigator_bar)
    TitleNavigatorBar titleNavigatorBar;
    @BindView(R.id.mNestedScroll)
    NestedScrollView mNestedScroll;


    private OnlineMallGoodsFragment onlineMallGoodsFragment;
    /**
     * Scroll distance over which the title fades in; 300 is used until the first layout pass
     * measures titleBarViewLayout.
     */
    private int titleBarLayoutHeight = 300;
    /**
     * Alpha runs from fully transparent (0) to fully opaque (255).
     */
    private final static int START_ALPHA = 0;
    private final static int END_ALPHA = 255;


    @Override
    protected void initCreateView() {
        super.initCreateView();
        if (statusBar != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            // Both spacers take the status-bar height so the content starts below the system bar.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(mActivity);
            statusBar.setLayoutParams(layoutParams);
        }

        if (systemBarTitleView != null) {
            ViewGroup.LayoutParams layoutParams = systemBarTitleView.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(mActivity);
            systemBarTitleView.setLayoutParams(layoutParams);
        }

        // The colour is set first and then its alpha is set to 0; mutate keeps the alpha change
        // from reaching other users of the same drawable.
        titleNavigatorBar.getLayoutView().setBackgroundColor(getResources().getColor(R.color.color_40AC4A));
        systemBarTitleView.getBackground().mutate().setAlpha(START_ALPHA);
        titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(START_ALPHA);


        mNestedScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the header height is read only once, after the
                // first layout.
                mNestedScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleBarLayoutHeight = titleBarViewLayout.getHeight();
            }
        });


        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedscrollView, int i, int scrollY, int i2, int oldScrollY) {
                // Negative offsets are ignored, leaving the alpha unchanged.
                if (scrollY < 0) return;
                if (scrollY <= titleBarLayoutHeight) {
                    // Alpha grows linearly with scroll, multiplying before the integer division:
                    // with height 300 and scrollY 150, 255*150/300 gives 127.
                    int alpha = START_ALPHA + END_ALPHA * scrollY / titleBarLayoutHeight;
                    int otheralpha = alpha;
                    int otheralphaGO = START_ALPHA + END_ALPHA * scrollY / titleBarLayoutHeight;

                    systemBarTitleView.getBackground().mutate().setAlpha(alpha);
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(otheralphaGO);
                } else {
                    // Past the header height both backgrounds stay fully opaque.
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(END_ALPHA);

                    systemBarTitleView.getBackground().mutate().setAlpha(END_ALPHA);
                }


            }

        });

        onlineMallGoodsFragment = new OnlineMallGoodsFragment();
        // When the child finishes loading, the refresh spinner stops; nodataSize is not used.
        onlineMallGoodsFragment.setRefreshAndLoadMore(new BaseItemNoFragment.onRefreshAndLoadMore() {
            @Override
            public void onFinish(int nodataSize) {
                refreshLayout.finishRefresh();
            }
        });


        // Only pull-to-refresh is enabled; loading more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onlineMallGoodsFragment.initRefresh();
            }
        });


        // The child grid is added into the content frame.
        getChildFragmentManager().beginTransaction().add(R.id.online_mall_goods_content, onlineMallGoodsFragment).commit();
    }
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        int jindouNum = AppBase.getInstance().getUserInfoBean().getUsablePoints();
        // A value of -1 shows the default placeholder string instead of a number.
        onlineMallNameNum.setText((jindouNum == -1 ? getString(R.string.default_string) : jindouNum + ""));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_online_mall;
    }
}
