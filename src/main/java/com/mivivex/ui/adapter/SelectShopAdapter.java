/*
 * Lists shops with name, image, sales count, opening hours and a wrap-around row of label tags
 * built in code. Shops that are not open get an overlay view and no click handling, while open
 * shops pass the whole shop object to the Listener on tap. Each row has its own view type, and its
 * labels are cleared and rebuilt on every bind.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.internal.FlowLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.List;

public class SelectShopAdapter extends RecyclerView.Adapter<SelectShopAdapter.ShopHolder> {

    private List<com.mivivex.ui.holder.ShopHolder> mList = null;
    private Listener mListener = null;
    private Context mContext = null;

    public SelectShopAdapter(@NonNull Context context, @NonNull List<com.mivivex.ui.holder.ShopHolder> list, Listener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ShopHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_shop_item_layout, viewGroup, false);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopHolder shopHolder, int i) {
        final com.mivivex.ui.holder.ShopHolder shop = mList.get(i);
        if (!shop.isOpening()) {
            shopHolder.mBgView.setVisibility(View.VISIBLE);
            // Clearing the listener matters because holders are recycled: a holder that last
            // showed an open shop would otherwise still respond to taps.
            shopHolder.root.setOnClickListener(null);
        } else {
            shopHolder.mBgView.setVisibility(View.GONE);
            shopHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check runs at tap time, so with a null listener open rows ignore
                    // taps.
                    if (mListener != null) {
                        mListener.onItemClick(shop);
                    }
                }
            });
        }
        shopHolder.title.setText(shop.getBusinessName());
        Util.glideLoadImageWithDefaule(mContext, mList.get(i).getBusinessImg(), shopHolder.icon);
        shopHolder.sales.setText("已售" + shop.getSaleAmount() + "单");
        shopHolder.openTime.setText("营业时间：" + shop.getBusinessHours());
        // Removing the old tags first keeps a rebound row from showing the labels of the shop it
        // showed before; an empty label list leaves the row with no tags.
        shopHolder.flowLayout.removeAllViews();
        //添加标签
        for (String label : shop.getLabelNames()) {
            View labelView = createTextView(label);
            shopHolder.flowLayout.addView(labelView);
        }
    }

    /**
     * Builds one white-text tag centred on its background drawable, with a 13 dp right margin
     * separating it from the next tag and 4 dp by 3 dp padding.
     */
    private View createTextView(String content) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_button_select_show_item);
        textView.setText(content);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setTextAppearance(mContext, R.style.select_shop_label_text);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, dip2px(13), 0);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(dip2px(4), dip2px(3), dip2px(4), dip2px(3));
        return textView;
    }

    /**
     * Converts a dp value to pixels for this adapter's Context through DisplayUtils.
     */
    private int dip2px(int dpValue) {
        return DisplayUtils.dip2px(mContext, dpValue);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each position is its own view type, so a holder is only reused for the row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views once at creation; mBgView is the overlay shown for shops that are not
     * open.
     */
    static class ShopHolder extends RecyclerView.ViewHolder {

        View root = null;
        FlowLayout flowLayout = null;
        TextView title = null;
        ImageView icon = null;
        TextView sales = null;
        TextView openTime = null;
        View mBgView = null;

        public ShopHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.select_shop_item_img);
            title = itemView.findViewById(R.id.select_shop_item_title);
            sales = itemView.findViewById(R.id.select_shop_item_sales);
            flowLayout = itemView.findViewById(R.id.select_shop_item_label);
            openTime = itemView.findViewById(R.id.select_shop_item_open_time);
            mBgView = itemView.findViewById(R.id.select_shop_item_bg);
        }
    }

    public interface Listener {
        void onItemClick(com.mivivex.ui.holder.ShopHolder shopHolder);
    }
}
