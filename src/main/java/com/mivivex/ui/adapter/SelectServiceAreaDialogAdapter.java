/*
 * Shows service areas in a dialog list where one row at a time is marked by its pressed state,
 * with a tip view shown only on the first row. Each tap reports the item through onItemClick, and
 * a quick repeated tap on the already-selected row also reports it through onItemSelect. mPosition
 * and mClickTime are shared by all rows' click handlers.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;

import java.util.List;

public class SelectServiceAreaDialogAdapter extends RecyclerView.Adapter<SelectServiceAreaDialogAdapter.SelectServiceAreaDialogHolder> {

    private Context mContext = null;
    /**
     * -1 means no row is selected yet, so no row binds as pressed until the first tap.
     */
    private int mPosition = -1;
    /**
     * Time of the last tap on the selected row, or 0 after a tap on a different row, which puts
     * the next tap on the selected row far beyond 500 ms from 0 so it cannot count as a double
     * tap.
     */
    private long mClickTime = 0L;
    private List<LocationHolder> mList = null;
    private Listener mListener = null;

    public SelectServiceAreaDialogAdapter(Context mContext, List<LocationHolder> mList, Listener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public SelectServiceAreaDialogHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_service_area_dialog_item_layout, viewGroup, false);
        final SelectServiceAreaDialogHolder holder = new SelectServiceAreaDialogHolder(view);
        // The listener is set once here rather than in onBindViewHolder, so it finds the row's
        // current position through getAdapterPosition when clicked.
        holder.rootView.setPressed(false);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View view) {
                // a second click on the selected item within 500 ms counts as a selection
                if (mPosition == holder.getAdapterPosition()) {
                    if (System.currentTimeMillis() - mClickTime < 500) {
                        if(mListener != null) {
                            mListener.onItemSelect(mList.get(mPosition));
                        }
                    }
                    // Example: tapping row A at 0 ms selects it, tapping A at 1000 ms only records
                    // the time, and tapping A again at 1300 ms gives 300 < 500 and fires
                    // onItemSelect; onItemClick fires on all three taps.
                    mClickTime = System.currentTimeMillis();
                } else {
                    mClickTime = 0;
                }
                mPosition = holder.getAdapterPosition();
                // Rebinding all rows moves the pressed highlight from the old row to the new one.
                notifyDataSetChanged();
                if(mListener != null) {
                    mListener.onItemClick(mList.get(mPosition));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectServiceAreaDialogHolder selectServiceAreaDialogHolder, final int i) {
        // INVISIBLE, unlike GONE, keeps the tip's space in the layout on the other rows.
        if (i == 0) {
            selectServiceAreaDialogHolder.tipView.setVisibility(View.VISIBLE);
        } else {
            selectServiceAreaDialogHolder.tipView.setVisibility(View.INVISIBLE);
        }
        if (mPosition == i) {
            selectServiceAreaDialogHolder.rootView.setPressed(true);
        } else {
            selectServiceAreaDialogHolder.rootView.setPressed(false);
        }
        selectServiceAreaDialogHolder.titleView.setText(mList.get(i).getName());
        selectServiceAreaDialogHolder.distanceView.setText(mList.get(i).getDistance());
        selectServiceAreaDialogHolder.orientationView.setText(mList.get(i).getFrom());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class SelectServiceAreaDialogHolder extends RecyclerView.ViewHolder {

        View rootView = null;
        View tipView = null;
        TextView titleView = null;
        TextView distanceView = null;
        TextView orientationView = null;

        public SelectServiceAreaDialogHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            tipView = itemView.findViewById(R.id.select_service_area_dialog_item_tip);
            titleView = itemView.findViewById(R.id.select_service_area_dialog_item_title);
            distanceView = itemView.findViewById(R.id.select_service_area_dialog_item_distance);
            orientationView = itemView.findViewById(R.id.select_service_area_dialog_item_orientation);
        }
    }

    public interface Listener {
        void onItemSelect(LocationHolder locationHolder);
        void onItemClick(LocationHolder locationHolder);
    }

}
