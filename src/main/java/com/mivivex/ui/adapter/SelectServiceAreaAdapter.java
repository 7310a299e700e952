/*
 * Lists service areas with the name, orientation and distance of each LocationHolder, and reports
 * a tapped row's id to the Listener given at construction. The list is kept by reference, so
 * getItemCount and binding read its contents as they are when they run.
 */
package com.mivivex.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;

import java.util.List;

public class SelectServiceAreaAdapter extends RecyclerView.Adapter<SelectServiceAreaAdapter.SelectHolder> {

    private List<LocationHolder> mList = null;
    private Listener mListener = null;

    public SelectServiceAreaAdapter(List<LocationHolder> list, Listener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public SelectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.select_service_area_item_layout, viewGroup, false);
        return new SelectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectHolder selectHolder, final int position) {
        selectHolder.mTitle.setText(mList.get(position).getName());
        selectHolder.mDest.setText(mList.get(position).getOrientation());
        selectHolder.mDistance.setText(mList.get(position).getDistance());
        // A fresh listener replaces the one the recycled holder kept from its previous row; it
        // looks up the item at the position captured at bind time only when the click happens.
        selectHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps are ignored.
                if (mListener != null) {
                    mListener.onItemClick(mList.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views once; root is the whole row and is the click target.
     */
    static class SelectHolder extends RecyclerView.ViewHolder {

        View root = null;
        TextView mTitle = null;
        TextView mDest = null;
        TextView mDistance = null;

        public SelectHolder(@NonNull View view) {
            super(view);
            root = view;
            mTitle = view.findViewById(R.id.select_service_area_item_title);
            mDest = view.findViewById(R.id.select_service_area_item_dest);
            mDistance = view.findViewById(R.id.select_service_area_item_distance);
        }
    }

    /**
     * Receives the integer id of the tapped area, not its position.
     */
    public interface Listener {
        void onItemClick(int id);
    }

}
