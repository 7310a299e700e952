/*
 * Shows a list of DynamicResourceHolder images and reports a tap as that entry's link URL. Each
 * row loads the entry's image with Glide into a single ImageView. The whole list can be replaced
 * through updateList, which triggers a full rebind.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.DynamicResourceHolder;

import java.util.List;

public class SyAdDynamicResourceAdapter extends RecyclerView.Adapter<SyAdDynamicResourceAdapter.SyDynamicResourceHolder> {

    private Context mContext = null;
    private List<DynamicResourceHolder> mList = null;
    private Listener mListener = null;

    public SyAdDynamicResourceAdapter(@NonNull Context context, @NonNull List<DynamicResourceHolder> list) {
        mContext = context;
        mList = list;

    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @NonNull
    @Override
    public SyDynamicResourceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sy_ad_dynamic_resource_item_layout,viewGroup,false);
        return new SyDynamicResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SyDynamicResourceHolder viewHolder, final int i) {
        // Glide ties the request to the ImageView, so rebinding a recycled holder replaces the
        // earlier load into that view.
        Glide.with(mContext).load(mList.get(i).getImg()).into(viewHolder.mBg);
        viewHolder.mBg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mListener != null){
                            // The URL is read at click time from the current list at the bound
                            // index, and only the URL is passed on, not the whole entry.
                            mListener.onItemClick(mList.get(i).getHrefUrl());
                        }
                    }
                }
        );
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged then rebinds every
     * row against the new list, so the row count and click URLs follow it.
     */
    public void updateList(List<DynamicResourceHolder> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class SyDynamicResourceHolder extends RecyclerView.ViewHolder{

        ImageView mBg = null;

        public SyDynamicResourceHolder(@NonNull View itemView) {
            super(itemView);
            mBg = itemView.findViewById(R.id.sy_ad_dynamic_resource_item_img);
        }
    }

    public interface Listener{
        void onItemClick(String url);
    }
}
