/*
 * Shows one card per order result with shop name, status, order time, amount and shop image, plus
 * action buttons chosen from the order's handle options. Card and button clicks go to one Listener
 * set through setListener, which is read when the click happens, so it may be set after binding. A
 * button's label text is also the key its click handler switches on to pick the callback.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.internal.FlowLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.network.OrderListBean;
import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.List;

public final class OrderListShopAdapter extends RecyclerView.Adapter<OrderListShopAdapter.OrderListShopHolder> {

    private Context mContext = null;
    private List<OrderListBean.Result> mList = null;
    private Listener mListener = null;

    public OrderListShopAdapter(Context context, List<OrderListBean.Result> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public OrderListShopHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_shop_item_layout, viewGroup, false);
        return new OrderListShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListShopHolder orderListShopHolder, int i) {
        // Final so the click listeners created below still see this row's order after the holder
        // is rebound to another row.
        final OrderListBean.Result result = mList.get(i);
        orderListShopHolder.mName.setText(result.getShopName());
        orderListShopHolder.mTip.setText(result.getStatusName());
        orderListShopHolder.mTime.setText("点餐时间：" + result.getCreateTime());
        // The currency symbol comes from a string resource and sits between the fixed label and
        // the raw pay price.
        orderListShopHolder.mMoney.setText("金额：" + mContext.getString(R.string.rmb) + result.getPayPrice());
        Util.glideLoadImageWithDefaule(mContext, result.getImg(), orderListShopHolder.mIcon);
        // Holders are recycled, so the buttons from the previous binding must be removed first;
        // without this a reused card would pile up buttons from earlier orders.
        orderListShopHolder.mFlowLayout.removeAllViews();
        // Buttons are added in a fixed order (pick-up code, cancel, pay, comment), and any
        // combination can appear, including none when all four options are false.
        if (result.getHandleOption().isTicket()) {
            orderListShopHolder.mFlowLayout.addView(createTextView("取餐码", result));
        }
        if (result.getHandleOption().isCancel()) {
            orderListShopHolder.mFlowLayout.addView(createTextView("取消订单", result));
        }
        if (result.getHandleOption().isPay()) {
            orderListShopHolder.mFlowLayout.addView(createTextView("继续支付", result));
        }
        if (result.getHandleOption().isComment()) {
            orderListShopHolder.mFlowLayout.addView(createTextView("立即评价", result));
        }
        // A new listener is set on each bind, replacing the one left from the holder's previous
        // row, and it reports only the order id.
        orderListShopHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(result.getOrderId());
                }
            }
        });
    }

    /**
     * Builds one action button: a rectangle with 3 dp rounded corners and a 1 px stroke (setStroke
     * takes pixels), padded 7 dp by 5 dp. The tag is both the shown text and the switch key, so it
     * must match a case label exactly or a click does nothing.
     */
    private View createTextView(final String tag, final OrderListBean.Result result) {
        final TextView textView = new TextView(mContext);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip2px(3));
        drawable.setStroke(1, mContext.getResources().getColor(R.color.car_hotline_item_text));
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        textView.setBackgroundDrawable(drawable);
        textView.setText(tag);
        textView.setTextColor(mContext.getResources().getColor(R.color.home_title));
        textView.setTextAppearance(mContext, R.style.text_main_body_12);
        textView.setPadding(dip2px(7), dip2px(5), dip2px(7), dip2px(5));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                switch (tag) {
                    case "取餐码": {
                        mListener.onFoodIdClick(result.getOrderId());
                        break;
                    }
                    case "取消订单": {
                        mListener.onCancelOrderClick(result.getOrderId());
                        break;
                    }
                    case "继续支付": {
                        // Unlike the other callbacks, the pay action passes the whole result
                        // rather than its order id.
                        mListener.onPayOrderClick(result);
                        break;
                    }
                    case "立即评价": {
                        mListener.onAssessClick(result.getOrderId());
                        break;
                    }
                    case "再来一单": {
                        mListener.onAgainClick(result.getOrderId());
                        break;
                    }
                }
            }
        });
        return textView;
    }

    private int dip2px(int dpValue) {
        return DisplayUtils.dip2px(mContext, dpValue);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for a row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the card's child views, found once when the holder is created; rootView is the whole
     * card and is its click target.
     */
    static final class OrderListShopHolder extends RecyclerView.ViewHolder {
        View rootView = null;
        TextView mName = null;
        TextView mTip = null;
        ImageView mIcon = null;
        TextView mTime = null;
        TextView mMoney = null;
        FlowLayout mFlowLayout = null;

        public OrderListShopHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            mName = itemView.findViewById(R.id.order_list_shop_item_name);
            mTip = itemView.findViewById(R.id.order_list_shop_item_tip);
            mIcon = itemView.findViewById(R.id.order_list_shop_item_icon);
            mTime = itemView.findViewById(R.id.order_list_shop_item_time);
            mMoney = itemView.findViewById(R.id.order_list_shop_item_money);
            mFlowLayout = itemView.findViewById(R.id.order_list_shop_item_label);
        }
    }

    /**
     * Callbacks for card and button clicks; every method except onPayOrderClick receives the order
     * id.
     */
    public interface Listener {
        void onItemClick(String orderId);

        void onCancelOrderClick(String orderId);

        void onPayOrderClick(OrderListBean.Result result);

        void onFoodIdClick(String orderId);

        void onAgainClick(String orderId);

        void onAssessClick(String orderId);
    }

}
