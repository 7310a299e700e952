/*
 * Lists locations with their name and distance text. Only the first row also shows a mark label,
 * filled from that location's near tip. Tapping a row passes its position to the listener,
 * provided the list is non-empty at click time.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;

import java.util.List;

public class AssessSelectServiceAreaAdapter extends RecyclerView.Adapter<AssessSelectServiceAreaAdapter.AssessSelectServiceAreaAdapterHolder> {

    private Context mContext = null;
    private List<LocationHolder> mList = null;
    private Listener mListener = null;

    public interface Listener {
        void onItemClck(int id);
    }

    public AssessSelectServiceAreaAdapter(Context context, List<LocationHolder> list, Listener listener) {

        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public AssessSelectServiceAreaAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.assess_select_service_area_item_layout, parent, false);
        return new AssessSelectServiceAreaAdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AssessSelectServiceAreaAdapterHolder holder, final int position) {

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is checked again at click time, so clicks are reported only while it
                // holds items.
                if (mListener != null && !isEmpty()) {
                    mListener.onItemClck(position);
                }

            }
        });

        holder.title.setText(mList.get(position).getName());
        holder.distance.setText(mList.get(position).getDistance());

        // Visibility is set in both branches, so only row 0 ever shows the mark.
        if (position == 0) {
            String mark = mList.get(position).getNearTip();

            // An empty tip leaves the label's existing text in place but still makes it visible.
            if (!TextUtils.isEmpty(mark)) {
                holder.mark.setText(mark);
            }

            holder.mark.setVisibility(View.VISIBLE);
        } else {
            holder.mark.setVisibility(View.GONE);
        }

    }

    /**
     * A null list and an empty list both count as empty.
     */
    private boolean isEmpty() {

        if (mList == null || mList.size() < 1) {
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each position is its own view type, so holders are not reused across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class AssessSelectServiceAreaAdapterHolder extends RecyclerView.ViewHolder {

        View rootView = null;
        TextView title = null;
        TextView distance = null;
        TextView mark = null;

        public AssessSelectServiceAreaAdapterHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            title = itemView.findViewById(R.id.assess_select_service_area_item_layout_title);
            distance = itemView.findViewById(R.id.assess_select_service_area_item_layout_distance);
            mark = itemView.findViewById(R.id.assess_select_service_area_item_layout_mark);
        }
    }

}
