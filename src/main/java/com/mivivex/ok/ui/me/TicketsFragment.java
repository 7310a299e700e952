/*
 * Lists the user's coupons of one status in a paged list built by BaseItemFragment, fetching each
 * page from myTickets and styling every row. The status code travels from newInstance through the
 * fragment arguments into mType in onAttach. Both the request and the row layout depend on it.
 * Each coupon's own type picks green or red styling, while mType decides whether a row shows its
 * action area or a used or expired stamp. Each row has two click handlers. One fetches usage
 * instructions for the coupon type and shows them in a TipDialog. The other opens
 * ShowQrCodeActivity for type "1" coupons.
 */
package com.mivivex.ok.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.me.bean.TicketsBean;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.TipDialog;

import io.reactivex.Observable;

import java.util.List;

/**
 * @Description: 我的优惠券
 */

public class TicketsFragment extends BaseItemFragment<TicketsBean> {

    /**
     * Defaults to "1" until onAttach replaces it with the code passed to newInstance.
     */
    private String mType = "1";

    /**
     * 1:可使用 2:已使用 3：已过期
     */
    public static TicketsFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("TicketsFragment", type);
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set when the fragment attaches, before its view lifecycle starts, so requests and rows
        // use the status this page was created for.
        mType = getArguments().getString("TicketsFragment");
    }

    @Override
    public Observable<BaseResponse<List<TicketsBean>>> getObservable() {
        // The post-increment sends the current page and then advances it. If pageNo is 1, this
        // call asks for page 1 and leaves 2 for the next call.
        return HttpClient.getInstance().getService().myTickets(pageNo++, pageSize, mType);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fragment_tickets;
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, TicketsBean model) {
        helper.setText(R.id.item_tickets_name, model.getTicketName())
                .setText(R.id.item_tickets_content, model.getGoodsDesc())
                .setText(R.id.item_tickets_time, "有效期：" + model.getStartTime() + "-" + model.getEndTime())
                .setText(R.id.item_tickets_type, model.getTypeName())
                .setText(R.id.item_tickets_range, model.getUseRange());
        // Coupon type "1" gets the green card and tag; any other type gets the red ones.
        if (model.getType().equals("1")) {
            helper.setBackgroundRes(R.id.item_tickets_layout_bg, R.mipmap.bg_tickets_card_g);
            helper.setBackgroundRes(R.id.item_tickets_type, R.drawable.bg_solid_e8fbea_stroke_40ac4a_3);
            helper.setTextColorRes(R.id.item_tickets_type, R.color.color_40AC4A);
        } else {
            helper.setBackgroundRes(R.id.item_tickets_layout_bg, R.mipmap.bg_tickets_card_r);
            helper.setBackgroundRes(R.id.item_tickets_type, R.drawable.bg_solid_fdf1ef_stroke_f1492d_3);
            helper.setTextColorRes(R.id.item_tickets_type, R.color.color_F1492D);
        }
        // 1:可使用 2:已使用 3：已过期
        switch (mType) {
            case "1":
                // Only available coupons keep the right-hand action area; used and expired coupons
                // hide it and show a stamp image instead.
                helper.getView(R.id.item_tickets_layout_right).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_tickets_iv).setVisibility(View.GONE);
                break;
            case "2":
                helper.getView(R.id.item_tickets_layout_right).setVisibility(View.GONE);
                helper.getView(R.id.item_tickets_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.item_tickets_iv, R.mipmap.icon_tickets_used);
                break;
            case "3":
                helper.getView(R.id.item_tickets_layout_right).setVisibility(View.GONE);
                helper.getView(R.id.item_tickets_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.item_tickets_iv, R.mipmap.icon_tickets_timeout);
                break;
        }
        // Coupon type "1" asks the server for text code "6" and type "2" asks for "7"; any other
        // type does nothing on click. The dialog title is the type name followed by a localized
        // suffix.
        helper.getView(R.id.item_tickets_use_for).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                String type = null;
                if (TextUtils.equals(model.getType(), "1")) {
                    type = "6";
                } else if (TextUtils.equals(model.getType(), "2")) {
                    type = "7";
                }
                if (type != null) {
                    getByType(model.getTypeName() + getString(R.string.instructions_for_use), type);
                }
            }
        });
        // Only coupon type "1" opens the QR screen, with the ticket id as the QR content and
        // useDesc as the remarks.
        helper.getView(R.id.item_tickets_use).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                if (TextUtils.equals(model.getType(), "1")) {
                    ShowQrCodeActivity.start(mActivity, model.getTicketName(), model.getTicketId(), "有效期：" + model.getStartTime() + "-" + model.getEndTime(), model.getUseDesc());
                } else if (TextUtils.equals(model.getType(), "2")) {

                }
            }
        });
    }

    private void getByType(String title, String type) {
        // Sends the request with the user's token and shows the returned string as the dialog
        // body; only the success path is handled here.
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getByType(type), new CallbackObserver<String>(mActivity) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                new TipDialog(mActivity, title, response.getResult()).show();
            }
        });
    }

}
