/*
 * Lists redeemed goods, each row showing the goods name, a validity period formed as "start-end",
 * and the spec after a fixed label. Rows are bound from a list held by reference, and the item
 * count follows its size.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.network.JindouResultBean;
import com.mivivex.ok.R;

import java.util.List;

public class ExchangeSuccessAdapter extends RecyclerView.Adapter<ExchangeSuccessAdapter.ExchangeSuccessHolder> {

    private Context mContext = null;
    private List<JindouResultBean.Result> mList = null;

    public interface Listener {
        void onItemClick();
    }

    /**
     * The list must be non-null, since getItemCount and binding read it directly.
     */
    public ExchangeSuccessAdapter(Context context, List<JindouResultBean.Result> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ExchangeSuccessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_success_item_layout,
                parent, false);
        return new ExchangeSuccessHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeSuccessHolder holder, int position) {

        JindouResultBean.Result data = mList.get(position);

        holder.mUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.mTitleView.setText(data.getGoodsName());
        // Plain string concatenation is used here, so a null start or end time appears in the text
        // as "null".
        holder.mTimeView.setText(data.getStartTime() + "-" +  data.getEndTime());
        // The spec value is appended after the fixed label 规格：. A null spec appears as "null".
        holder.mSpecView.setText("规格：" + data.getGoodsSpec());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views, which are looked up once when the holder is created.
     */
    public static class ExchangeSuccessHolder extends RecyclerView.ViewHolder {

        View mUseView = null;
        TextView mTitleView = null;
        TextView mSpecView = null;
        TextView mTimeView = null;

        public ExchangeSuccessHolder(@NonNull View itemView) {
            super(itemView);

            mUseView = itemView.findViewById(R.id.exchange_success_item_layout_use);
            mTitleView = itemView.findViewById(R.id.exchange_success_item_layout_title);
            mSpecView = itemView.findViewById(R.id.exchange_success_item_layout_spec);
            mTimeView = itemView.findViewById(R.id.exchange_success_item_layout_time);

        }
    }

}
