/*
 * Lists the food items of an order being confirmed, one row each with name, quantity and price. It
 * reads the caller's list on every bind and uses the context only to fetch the currency string
 * placed before the price.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;

import java.util.List;

public class OrderConfirmationAdapter extends RecyclerView.Adapter<OrderConfirmationAdapter.OrderConfirmationHolder>{
    private Context mContext = null;
    private List<FoodHolder> mList = null;
    public OrderConfirmationAdapter(Context context, List<FoodHolder> list){
        mContext = context;
        mList = list;
    }
    public static class OrderConfirmationHolder extends RecyclerView.ViewHolder{
        TextView name = null;
        TextView type = null;
        TextView num = null;
        TextView price = null;
        public OrderConfirmationHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.order_confirmation_itme_name);
            type = itemView.findViewById(R.id.order_confirmation_itme_type);
            num = itemView.findViewById(R.id.order_confirmation_itme_num);
            price = itemView.findViewById(R.id.order_confirmation_itme_price);
        }
    }
    @NonNull
    @Override
    public OrderConfirmationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_confirmation_itme_laout,viewGroup,false);
        return new OrderConfirmationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderConfirmationHolder orderConfirmationHolder, int i) {
        orderConfirmationHolder.name.setText(mList.get(i).getName());
        // Quantity is shown prefixed by "X", so a count of 2 reads "X2".
        orderConfirmationHolder.num.setText("X"+mList.get(i).getNum());
        // The currency string and the price are concatenated, so the price appears exactly as its
        // value converts to text.
        orderConfirmationHolder.price.setText(mContext.getString(R.string.rmb)+mList.get(i).getPrice());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returning the position as the view type gives each row a type of its own, so a holder from
     * the recycle pool is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
