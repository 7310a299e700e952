/*
 * Renders the foods of one category with image, name, price, member price, sale time and a
 * plus/minus quantity stepper. updateList only stores the list reference, so it must run before
 * the adapter is asked for its item count, and a notify call must follow any later change. Each
 * stepper tap changes the row's count, updateCount writes it back into the FoodHolder, and
 * onFoodBuy then reports that FoodHolder to the listener.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.Util;

import java.util.List;

public class FoodInfoAdapter extends RecyclerView.Adapter<FoodInfoAdapter.FoodInfoHolder> {
    private List<FoodHolder> mList = null;
    private Listener mListener = null;
    private Context mContext = null;

    public FoodInfoAdapter(Context context,Listener l){
        this.mContext = context;
        mListener = l;
    }

    public void updateList(List<FoodHolder> list){
        mList = list;
    }

    @NonNull
    @Override
    public FoodInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_info_item_layout,viewGroup,false);
        FoodInfoHolder holder = new FoodInfoHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FoodInfoHolder foodInfoHolder, int i) {
        FoodHolder holder = mList.get(i);
        Util.glideLoadImageWithDefaule(mContext, holder.getIconUrl(), foodInfoHolder.mIconView);

        // With no open time the label is set to an empty string, which clears any text left from a
        // recycled row. Otherwise the time follows the sale-time prefix.
        String saleTime = TextUtils.isEmpty(holder.getItemOpenTime()) ? "" : "售卖时间：" + holder.getItemOpenTime();
        foodInfoHolder.mSaleTime.setText(saleTime);
        foodInfoHolder.mName.setText(holder.getName());
        foodInfoHolder.mOldPrice.setText(mContext.getString(R.string.rmb) + holder.getPrice());
        foodInfoHolder.mIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFoodIconClick(holder);
                }
            }
        });

        //会员价
        if (holder.getVipPrice() != 0) {
            // A member price of 0 hides the label with INVISIBLE rather than GONE, so it keeps its
            // space and the row layout does not shift. The text is set in both cases.
            foodInfoHolder.mVipPrice.setVisibility(View.VISIBLE);
        } else {
            foodInfoHolder.mVipPrice.setVisibility(View.INVISIBLE);
        }
        foodInfoHolder.mVipPrice.setText("会员价：" + mContext.getString(R.string.rmb) + holder.getVipPrice());

        //分类显示/销售/下架
        foodInfoHolder.mCount = holder.getNum();
        // The stepper starts from the count stored in the FoodHolder. A sale-off flag of 1 shows
        // the sold-out marker and hides the whole stepper. Any other value shows plus and leaves
        // it to updateCount to decide whether minus and the count appear.
        if (holder.getSaleOff() == 1) {
            foodInfoHolder.mSaleOff.setVisibility(View.VISIBLE);
            foodInfoHolder.mPlus.setVisibility(View.GONE);
            foodInfoHolder.mMinus.setVisibility(View.GONE);
            foodInfoHolder.mCountView.setVisibility(View.GONE);
        } else {
            foodInfoHolder.mSaleOff.setVisibility(View.GONE);
            foodInfoHolder.mPlus.setVisibility(View.VISIBLE);
            updateCount(foodInfoHolder,i);
            foodInfoHolder.mPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: from a count of 0, a tap sets mCount to 1. updateCount then shows
                    // minus and the text 1, marks the FoodHolder checked with num 1, and onFoodBuy
                    // reports it.
                    foodInfoHolder.mCount = foodInfoHolder.mCount + 1;
                    updateCount(foodInfoHolder, i);
                    updateFoodBuy(holder);
                }
            });

            foodInfoHolder.mMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus is only visible while the count is above 0. A tap at 1 brings the
                    // count back to 0, which hides minus and the count and unchecks the
                    // FoodHolder.
                    foodInfoHolder.mCount = foodInfoHolder.mCount - 1;
                    updateCount(foodInfoHolder, i);
                    updateFoodBuy(holder);
                }
            });
        }
    }

    private synchronized void updateFoodBuy(FoodHolder holder) {
        if (mListener != null) {
            mListener.onFoodBuy(holder);
        }
    }

    /**
     * Uses the position captured at bind time to find the FoodHolder and keeps it in step with the
     * row. The FoodHolder is checked exactly when the count is not 0, and its num is always set to
     * the count.
     */
    private synchronized void updateCount(FoodInfoHolder foodInfoHolder,int i){
        FoodHolder holder = mList.get(i);
        if (foodInfoHolder.mCount == 0) {
            foodInfoHolder.mMinus.setVisibility(View.GONE);
            foodInfoHolder.mCountView.setVisibility(View.GONE);
            holder.setCheck(false);
        } else {
            foodInfoHolder.mMinus.setVisibility(View.VISIBLE);
            foodInfoHolder.mCountView.setVisibility(View.VISIBLE);
            foodInfoHolder.mCountView.setText(foodInfoHolder.mCount + "");
            holder.setCheck(true);
        }

        holder.setNum(foodInfoHolder.mCount);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder, together with its mCount and click
        // listeners, is only reused for the same position.
        return position;
    }

    static class FoodInfoHolder extends RecyclerView.ViewHolder {
        ImageView mIconView = null;
        TextView mName = null;
        TextView mOldPrice = null;
        TextView mVipPrice = null;
        View mPlus = null;
        View mMinus = null;
        TextView mCountView = null;
        View mSaleOff = null;
        TextView mSaleTime = null;
        /**
         * Working copy of this row's quantity; updateCount copies it into the FoodHolder after
         * each change.
         */
        volatile int mCount = 0;

        public FoodInfoHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.food_info_item_icon);
            mName = itemView.findViewById(R.id.food_info_item_title);
            mOldPrice = itemView.findViewById(R.id.food_info_item_old_price);
            mVipPrice = itemView.findViewById(R.id.food_info_item_vip_price);
            mPlus = itemView.findViewById(R.id.food_info_item_plus);
            mMinus = itemView.findViewById(R.id.food_info_item_minus);
            mCountView = itemView.findViewById(R.id.food_info_item_count);
            mSaleOff = itemView.findViewById(R.id.food_info_item_sale_off);
            mSaleTime = itemView.findViewById(R.id.food_info_item_sale_time);
        }
    }

    public interface Listener {
        void onFoodIconClick(FoodHolder holder);
        void onFoodBuy(FoodHolder holder);
    }
}
