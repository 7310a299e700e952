/*
 * Shows a list of service entries, each with an image and title from a DynamicResourceHolder, and
 * hands the tapped entry to the Listener given at construction.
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

import com.mivivex.ok.R;
import com.mivivex.ui.holder.DynamicResourceHolder;
import com.mivivex.util.Util;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {

    /**
     * Kept by reference; the item count and binding read it directly, so the adapter must be
     * notified after the list changes.
     */
    private List<DynamicResourceHolder> mList = null;
    private Listener mListener = null;
    private Context mContext = null;

    public ServiceAdapter(@NonNull Context context, List<DynamicResourceHolder> list, Listener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ServiceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_item_layout, viewGroup, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceHolder serviceHolder, int i) {
        // Final so the click listener created below passes this row's resource even after the
        // holder is rebound to another row.
        final DynamicResourceHolder resource = mList.get(i);
        Util.glideLoadImage(mContext, resource.getImg(), serviceHolder.mIconView, R.drawable.defaule_icon);
        serviceHolder.mNameView.setText(resource.getTitle());
        // A fresh listener replaces the one from the holder's previous row on every bind; with a
        // null listener, taps do nothing.
        serviceHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onItemClick(resource);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the icon and name views found once at creation; rootView is the whole item and takes
     * the click.
     */
    public static class ServiceHolder extends RecyclerView.ViewHolder {

        View rootView = null;
        ImageView mIconView = null;
        TextView mNameView = null;

        public ServiceHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            mIconView = itemView.findViewById(R.id.service_item_icon);
            mNameView = itemView.findViewById(R.id.service_item_name);
        }
    }

    /**
     * Receives the whole resource object of the tapped item, not its position.
     */
    public interface Listener {
        void onItemClick(DynamicResourceHolder resource);
    }

}
