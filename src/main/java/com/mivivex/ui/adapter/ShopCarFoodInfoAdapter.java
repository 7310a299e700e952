/*
 * Shows shopping-cart food items with a quantity stepper, a check box and prices, and writes
 * quantity and check changes back into the shared FoodHolder objects. Each holder keeps its own
 * mCount copy. updateCount is the step that stores that count into the model and refreshes the
 * minus button and count label. Every count change, check change or removal ends in
 * updateFoodCheck, so whoever set the Listener hears of it. Items leave the list only inside the
 * confirm handlers of the dialogs opened through Util.showTipDialog, and each removal ends with
 * notifyDataSetChanged.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShopCarFoodInfoAdapter extends RecyclerView.Adapter<ShopCarFoodInfoAdapter.ShopCarFoodInfoHolder>{

    private List<FoodHolder> mList = null;
    private Context mContext = null;
    /**
     * Null until setListener is called; while it is unset, updateFoodCheck skips the callback.
     */
    private Listener mListener = null;

    public ShopCarFoodInfoAdapter(Context context, List<FoodHolder> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @NonNull
    @Override
    public ShopCarFoodInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_car_food_info_item_layout,viewGroup,false);
        return new ShopCarFoodInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopCarFoodInfoHolder shopCarFoodInfoHolder, final int i) {
        final FoodHolder foodHolder = mList.get(i);
        // The holder's count is reloaded from the model on every bind, so a recycled holder never
        // shows the previous item's count.
        shopCarFoodInfoHolder.mCount = foodHolder.getNum();
        updateCount(shopCarFoodInfoHolder,i);
        Util.glideLoadImageWithDefaule(mContext,foodHolder.getIconUrl(),shopCarFoodInfoHolder.icon);
        shopCarFoodInfoHolder.name.setText(foodHolder.getName());
        shopCarFoodInfoHolder.price.setText(mContext.getString(R.string.rmb) + foodHolder.getPrice());
        shopCarFoodInfoHolder.vipPrice.setText("会员价:¥ " + foodHolder.getVipPrice());
        shopCarFoodInfoHolder.mPlus.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shopCarFoodInfoHolder.mCount++;
                        updateCount(shopCarFoodInfoHolder,i);
                        updateFoodCheck();
                    }
                }
        );
        shopCarFoodInfoHolder.mMinus.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At a count of 1, the minus button asks for confirmation instead of going
                        // straight to 0. Confirming drops the count to 0 and removes the entry at
                        // the bound index.
                        if(shopCarFoodInfoHolder.mCount == 1){
                            showDeleteDialog(shopCarFoodInfoHolder,i);
                        }else {
                            shopCarFoodInfoHolder.mCount--;
                            updateCount(shopCarFoodInfoHolder,i);
                            updateFoodCheck();
                        }
                    }
                }
        );
        // The listener is replaced before setChecked. If setChecked changes the state, it fires
        // this item's listener rather than one left from an earlier bind of the holder, and it
        // writes the same value back into this FoodHolder.
        shopCarFoodInfoHolder.checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        foodHolder.setCheck(b);
                        updateFoodCheck();
                    }
                }
        );
        shopCarFoodInfoHolder.checkBox.setChecked(foodHolder.isCheck());
    }

    private void updateFoodCheck() {
        if(mListener != null){
            mListener.onFoodCheckUpdate();
        }
    }

    /**
     * With a count of 0, the minus button and the label are hidden, for example after the last
     * unit is confirmed away. Otherwise both are shown and the label reads the count. In both
     * cases the count is stored into the FoodHolder, so the model matches the value just shown.
     */
    private synchronized void updateCount(ShopCarFoodInfoHolder viewHolder, int position){
        FoodHolder foodHolder = mList.get(position);
        if(viewHolder.mCount == 0){
            viewHolder.mMinus.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.GONE);
        }else{
            viewHolder.mMinus.setVisibility(View.VISIBLE);
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.num.setText(viewHolder.mCount+"");
        }
        foodHolder.setNum(viewHolder.mCount);
    }

    private void showDeleteDialog(final ShopCarFoodInfoHolder shopCarFoodInfoHolder,final int i) {
        Util.showTipDialog(mContext, "是否删除此商品？", mContext.getString(R.string.sure), mContext.getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The count is dropped to 0 and stored before removal, so the removed FoodHolder
                // is left with a quantity of 0.
                shopCarFoodInfoHolder.mCount--;
                updateCount(shopCarFoodInfoHolder,i);
                mList.remove(i);
                updateFoodCheck();
                // A full refresh rebinds every row, because each later row's captured index shifts
                // down by one after the removal.
                notifyDataSetChanged();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Entry point for removing all checked items. Nothing changes until the user confirms the
     * dialog.
     */
    public void deleteCheckList(){
        showDeleteAllDialog();
    }

    private void showDeleteAllDialog() {
        Util.showTipDialog(mContext, "确定删除本商品吗？删除后不可恢复", mContext.getString(R.string.sure), mContext.getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or empty list leaves nothing to remove, so the confirm tap returns
                // without calling the listener or refreshing.
                if(mList == null || mList.size() == 0){
                    return;
                }
                // Checked items are gathered into a separate list first, because removing from
                // mList while iterating it with for-each would throw
                // ConcurrentModificationException.
                List<FoodHolder> list = new ArrayList<>();
                for(FoodHolder i : mList){
                    if(i.isCheck()){
                        list.add(i);
                    }
                }
                for(FoodHolder i : list){
                    // Each removed item's quantity is reset to 0 before it leaves the list,
                    // matching the single-item delete path.
                    i.setNum(0);
                    mList.remove(i);
                }
                updateFoodCheck();
                notifyDataSetChanged();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView hands a holder back only to the same
        // position.
        return position;
    }

    static class ShopCarFoodInfoHolder extends RecyclerView.ViewHolder{

        ImageView icon = null;
        TextView name = null;
        TextView price = null;
        TextView vipPrice = null;
        TextView num = null;
        CheckBox checkBox = null;

        View mPlus = null;
        View mMinus = null;

        /**
         * Working copy of the bound item's quantity. The plus and minus handlers change it, and
         * updateCount stores it back into the FoodHolder.
         */
        volatile int mCount = 0;

        public ShopCarFoodInfoHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.shop_car_food_item_icon);
            name = itemView.findViewById(R.id.shop_car_food_item_title);
            price = itemView.findViewById(R.id.shop_car_food_item_price);
            vipPrice = itemView.findViewById(R.id.shop_car_food_item_vip_price);
            num = itemView.findViewById(R.id.shop_car_food_item_count);
            checkBox = itemView.findViewById(R.id.shop_car_food_item_check);
            mPlus = itemView.findViewById(R.id.shop_car_food_item_plus);;
            mMinus = itemView.findViewById(R.id.shop_car_food_item_minus);
        }
    }

    public interface Listener{
        void onFoodCheckUpdate();
    }
}
