/*
 * Shows a list of mall goods, one row per entry of the caller's list, and reports taps on a row's
 * button to a caller-supplied listener. The adapter keeps the caller's list reference rather than
 * a copy, so changes to that list appear only after the caller notifies the adapter. Each bind
 * loads the image, writes the name and bean amount, and attaches a click handler that captures
 * that row's item.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.network.OnlineMallGoodsBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import java.util.List;

public class MallInfoAdapter extends RecyclerView.Adapter<MallInfoAdapter.MallInfoHolder>{
    private List<OnlineMallGoodsBean.Result.GoodsList> mList = null;
    private Listener mListener = null;
    private Context mContext = null;
    public MallInfoAdapter(Context context, List<OnlineMallGoodsBean.Result.GoodsList> list, Listener listener){
        mContext = context;
        mListener = listener;
        mList = list;
    }
    @NonNull
    @Override
    public MallInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_info_item_layout,viewGroup,false);
        return new MallInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MallInfoHolder mallInfoHolder, int i) {
        // The item is captured at bind time, so the button handler below reports this object, not
        // whatever sits at this position at click time.
        final OnlineMallGoodsBean.Result.GoodsList info = mList.get(i);
        Util.glideLoadImageWithDefaule(mContext,info.getImg(),mallInfoHolder.mIconView);
        mallInfoHolder.mTitleView.setText(info.getItemName());
        // Concatenating with an empty string converts the bean value to text for display.
        mallInfoHolder.mJindouView.setText(""+info.getBean());
        mallInfoHolder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps are then ignored.
                if(mListener!=null){
                    mListener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MallInfoHolder extends RecyclerView.ViewHolder{
        ImageView mIconView = null;
        TextView mTitleView = null;
        TextView mJindouView = null;
        View mBtn = null;
        public MallInfoHolder(@NonNull View itemView) {
            super(itemView);
            mBtn = itemView.findViewById(R.id.mall_info_item_layout_btn);
            mIconView = itemView.findViewById(R.id.mall_info_item_layout_icon);
            mTitleView = itemView.findViewById(R.id.mall_info_item_layout_title);
            mJindouView = itemView.findViewById(R.id.mall_info_item_layout_price);
        }
    }
    /**
     * Callback for the button in each row; it receives the goods entry bound to that row.
     */
    public interface Listener{
        void onItemClick(OnlineMallGoodsBean.Result.GoodsList info);
    }
}
