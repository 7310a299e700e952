/*
 * Shows the comments on one business as a paged list under a header of four filter tabs.
 * newInstance stores the business id in the arguments, and initCreateView reads it back before the
 * base setup runs. The header fetches the count for each rating group from shopScore. Tapping a
 * tab highlights it, stores its filter code in mType and starts a refresh, after which
 * getObservable requests commentList with the business id and that code. itemCover fills each row
 * with the user's avatar, name, star count, text, time and up to three pictures.
 */
package com.mivivex.ok.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.home.bean.CommentGoodsBean;
import com.mivivex.ok.ui.home.bean.ShopScoreBean;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;

import io.reactivex.Observable;

import java.util.List;

public class CommentFragment extends BaseItemFragment<CommentGoodsBean> {
    /**
     * Filter code sent with every list request: 0 for all, 1 for good, 2 for middle, 3 for normal,
     * matching the header tabs in order. It starts at 0, the all tab.
     */
    private String mType = "0";
    private String businessId;

    public static CommentFragment newInstance(String businessId) {
        Bundle mBundle = new Bundle();
        mBundle.putString("businessId", businessId);
        CommentFragment mFragment = new CommentFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected void initCreateView() {
        Bundle mBundle = getArguments();
        // Read before super.initCreateView() so businessId is set before the base setup runs; a
        // missing key gives an empty id.
        businessId = mBundle.getString("businessId", "");
        super.initCreateView();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment_goods;
    }

    @Override
    public boolean getHeaderUi() {
        return true;
    }

    @Override
    public View getHeaderUiView() {
        View mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.view_comment_goods_header, null);
        final TextView mContentView0 = mHeaderView.findViewById(R.id.view_comment_header_0);
        final TextView mContentView1 = mHeaderView.findViewById(R.id.view_comment_header_1);
        final TextView mContentView2 = mHeaderView.findViewById(R.id.view_comment_header_2);
        final TextView mContentView3 = mHeaderView.findViewById(R.id.view_comment_header_3);
        //各评价数量
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().shopScore(businessId), new CallbackObserver<ShopScoreBean>() {
            @Override
            public void onSuccess(BaseResponse<ShopScoreBean> mBaseResponse) {
                // The labels are filled only when the response arrives, after this method has
                // returned the header; each one joins a group name and a count, as in 全部 12.
                mContentView0.setText("全部 " + mBaseResponse.result.getTotal());
                mContentView1.setText("好评 " + mBaseResponse.result.getGoods());
                mContentView2.setText("中评 " + mBaseResponse.result.getMiddle());
                mContentView3.setText("一般 " + mBaseResponse.result.getNormal());
            }
        });
        //点击全部
        mContentView0.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Exactly one tab holds the green background at a time: each listener turns its
                // own tab green and the other three grey before refreshing.
                mContentView0.setBackgroundResource(R.drawable.bg_solid_40ac4a_8);
                mContentView1.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView2.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView3.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                // Code 0 asks for all comments with no rating filter.
                httpRefresh("0");
            }
        });
        //点击好评
        mContentView1.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                mContentView1.setBackgroundResource(R.drawable.bg_solid_40ac4a_8);
                mContentView0.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView2.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView3.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                httpRefresh("1");
            }
        });
        //点击中评
        mContentView2.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                mContentView2.setBackgroundResource(R.drawable.bg_solid_40ac4a_8);
                mContentView1.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView0.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView3.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                httpRefresh("2");
            }
        });
        //点击一般
        mContentView3.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                mContentView3.setBackgroundResource(R.drawable.bg_solid_40ac4a_8);
                mContentView1.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView2.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                mContentView0.setBackgroundResource(R.drawable.bg_solid_cccccc_8);
                httpRefresh("3");
            }
        });
        return mHeaderView;
    }

    private void httpRefresh(String mType) {
        // Stored before the refresh so the next getObservable call sends the new filter.
        this.mType = mType;
        refreshLayout.autoRefresh();
    }

    @Override
    public Observable<BaseResponse<List<CommentGoodsBean>>> getObservable() {
        // pageNo++ passes the current page and then advances it: with pageNo at 1, this asks for
        // page 1 and leaves 2 for the next load.
        return HttpClient.getInstance().getService().commentList((pageNo++), pageSize, businessId, mType);
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, CommentGoodsBean bean) {
        // The avatar loads with a default image when the user has none of their own.
        GlideUtils.getInstance().glideLoadImageWithDefaule(mActivity, bean.getUserImg(), helper.getImageView(R.id.item_comment_head_img));

        // Picture slots a, b and c each show only when the list holds that many entries. With two
        // pictures, a and b load through the round loader with 7, and c is set to GONE so an
        // unused slot never keeps an earlier image.
        if (isSize(bean.getImgs()) && bean.getImgs().size() >= 1) {
            helper.setVisibility(R.id.item_comment_content_imgA, View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundBitmap(mActivity, bean.getImgs().get(0), helper.getImageView(R.id.item_comment_content_imgA), 7);
        } else {
            helper.setVisibility(R.id.item_comment_content_imgA, View.GONE);
        }
        if (isSize(bean.getImgs()) && bean.getImgs().size() >= 2) {
            helper.setVisibility(R.id.item_comment_content_imgB, View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundBitmap(mActivity, bean.getImgs().get(1), helper.getImageView(R.id.item_comment_content_imgB), 7);
        } else {
            helper.setVisibility(R.id.item_comment_content_imgB, View.GONE);
        }
        if (isSize(bean.getImgs()) && bean.getImgs().size() >= 3) {
            helper.setVisibility(R.id.item_comment_content_imgC, View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundBitmap(mActivity, bean.getImgs().get(2), helper.getImageView(R.id.item_comment_content_imgC), 7);
        } else {
            helper.setVisibility(R.id.item_comment_content_imgC, View.GONE);
        }

        // The score line appends 星 to the star value, so 4 shows as 4星.
        helper.setText(R.id.item_comment_name, bean.getUserName())
                .setText(R.id.item_comment_score, "" + bean.getStar() + "星")
                .setText(R.id.item_comment_content, bean.getContent())
                .setText(R.id.item_comment_time, bean.getCommentTime());
    }
}
