/*
 * Single-choice list in which mCheck holds the chosen row index, starting at the first row; the
 * chosen row's check box shows a filled circle, and every other row shows a transparent image.
 */
package com.mivivex.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivivex.ok.R;

public class PayStyleAdapter extends RecyclerView.Adapter<PayStyleAdapter.PayStyleHolder> {

    private int mCheck = 0;

    @NonNull
    @Override
    public PayStyleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_style_item_layout, viewGroup, false);
        return new PayStyleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayStyleHolder payStyleHolder, final int position) {
        if (mCheck != position) {
            payStyleHolder.mImageView.setImageResource(R.color.transparent);
        } else {
            payStyleHolder.mImageView.setImageResource(R.drawable.bg_circle_solid);
        }
        // A click records the position captured at bind time and calls notifyDataSetChanged, so
        // every visible row rebinds and the previous choice clears; clicking the chosen row again
        // leaves the choice unchanged.
        payStyleHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheck = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Caches the root view, which takes the click, and the check image.
     */
    static class PayStyleHolder extends RecyclerView.ViewHolder {

        View mRoot = null;
        ImageView mImageView = null;

        public PayStyleHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView;
            mImageView = mRoot.findViewById(R.id.pay_style_item_check_box);
        }
    }

}
