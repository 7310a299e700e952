/*
 * Binds DynamicResourceHolder entries to rows that show either a single ad image or a titled card
 * with a type-specific button and a background image. isFromAd picks the branch at each bind. Both
 * branches set the ad image's visibility, so a card never keeps an ad image shown by an earlier
 * bind of its holder. A tap on either form passes the whole entry to the Listener.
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

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.DynamicResourceHolder;

import java.util.List;

public class SyDynamicResourceAdapter extends RecyclerView.Adapter<SyDynamicResourceAdapter.SyDynamicResourceHolder> {

    private Context mContext = null;
    private List<DynamicResourceHolder> mList = null;
    private Listener mListener = null;

    public SyDynamicResourceAdapter(@NonNull Context context,@NonNull List<DynamicResourceHolder> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @NonNull
    @Override
    public SyDynamicResourceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sy_dynamic_resource_item_layout,viewGroup,false);
        return new SyDynamicResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SyDynamicResourceHolder viewHolder, int position) {
        final DynamicResourceHolder item = mList.get(position);
        // Each bind creates one listener that captures the entry itself rather than its position,
        // so a tap reports the item bound here even if positions later shift.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(item);
                    }
            }
        };

        if(item.isFromAd()){
            Glide.with(mContext).load(item.getImg()).into(viewHolder.mAd);
            viewHolder.mAd.setVisibility(View.VISIBLE);
            // In the ad branch, the tap is taken by the ad image rather than the root view.
            viewHolder.mAd.setOnClickListener(onClickListener);
        }else {
            viewHolder.mTitle.setText(item.getTitle());
            viewHolder.mTitile1.setText(item.getSmallTitle());
            viewHolder.mButton.setImageResource(getBtnImageId(item.getType()));
            Glide.with(mContext).load(item.getImg()).into(viewHolder.mBg);
            viewHolder.mRootView.setOnClickListener(onClickListener);
            viewHolder.mAd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which keeps that reference, so
        // changes to the caller's list appear after a notify.
        return mList.size();
    }

    public interface Listener{
        void onItemClick(DynamicResourceHolder item);
    }

    public static class SyDynamicResourceHolder extends RecyclerView.ViewHolder {

        View mRootView = null;
        TextView mTitle = null;
        TextView mTitile1 = null;
        ImageView mButton = null;
        ImageView mBg = null;
        ImageView mAd = null;

        public SyDynamicResourceHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTitle = itemView.findViewById(R.id.sy_dynamic_resource_item_title);
            mTitile1 = itemView.findViewById(R.id.sy_dynamic_resource_item_title_1);
            mButton = itemView.findViewById(R.id.sy_dynamic_resource_item_btn);
            mBg = itemView.findViewById(R.id.sy_dynamic_resource_item_img);
            mAd = itemView.findViewById(R.id.sy_dynamic_resource_item_ad_image);
        }
    }

    /**
     * Maps a type string to a button drawable. "2", "3", "4" and "6" each have their own; for
     * example, "3" gives bg_button_sy_help. Any other value leaves id at 0. A null type throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    private int getBtnImageId(String type){
        int id = 0;
        switch (type){
            case "2":
                id = R.drawable.bg_button_sy_experience;
                break;
            case "3":
                id = R.drawable.bg_button_sy_help;
                break;
            case "4":
                id = R.drawable.bg_button_sy_assess;
                break;
            case "6":
                id = R.drawable.bg_button_sy_etc;
                break;
        }
        return id;
    }

}
