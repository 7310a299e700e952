/*
 * Builds order-list rows from order_list_item_layout, and each row hosts its own nested
 * RecyclerView laid out as a vertical list. The Context given to the constructor is passed to
 * every holder so that it can build the nested list's layout manager.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.ok.R;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListHolder> {

    private Context mContext = null;

    public OrderListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public OrderListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item_layout, viewGroup, false);
        return new OrderListHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListHolder orderListHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Looks up the nested list once, when the holder is created, and attaches a vertical,
     * non-reversed LinearLayoutManager, so a recycled holder keeps that layout manager for every
     * row it later shows.
     */
    static final class OrderListHolder extends RecyclerView.ViewHolder {

        RecyclerView mRecyclerView = null;
        OrderListShopAdapter mOrderListShopAdapter = null;

        public OrderListHolder(@NonNull Context context, @NonNull View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.order_list_item_recycler);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }

}
