/*
 * Shows hotline rows built from string maps keyed by KEY_TITLE and KEY_PHONE. A row's call button
 * passes that row's phone string to the listener, and the adapter does not place the call itself.
 * The list is held by reference.
 */
package com.mivivex.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.ok.R;

import java.util.HashMap;
import java.util.List;

public class CarHotlineAdapter extends RecyclerView.Adapter<CarHotlineAdapter.CarHotlineHolder> {

    private List<HashMap<String, String>> mList = null;
    private Listener mListener = null;

    /**
     * Callers must use these keys when building each row's map. A missing key yields null, which
     * the TextView shows as empty text.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_PHONE = "key_phone";

    public interface Listener {
        void onCallClick(String phone);
    }

    public CarHotlineAdapter(List<HashMap<String, String>> list, Listener listener) {

        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public CarHotlineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.car_hotline_item_layout, parent, false);
        return new CarHotlineHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CarHotlineHolder holder, final int position) {

        if (holder == null) {
            return;
        }

        holder.mTitle.setText(mList.get(position).get(KEY_TITLE));
        holder.mPhone.setText(mList.get(position).get(KEY_PHONE));
        holder.mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // The phone is read from the list at click time using the bound position, so
                    // it reflects whatever map is at that index then. The listener may receive
                    // null if the key is absent.
                    mListener.onCallClick(mList.get(position).get(KEY_PHONE));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class CarHotlineHolder extends RecyclerView.ViewHolder {

        TextView mTitle = null;
        TextView mPhone = null;
        View mCallButton = null;

        public CarHotlineHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.car_hotline_item_title);
            mPhone = itemView.findViewById(R.id.car_hotline_item_phone);
            mCallButton = itemView.findViewById(R.id.car_hotline_item_call_button);
        }
    }

}
