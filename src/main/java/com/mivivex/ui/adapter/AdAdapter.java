/*
 * Binds a list of shop offers to rows that show the business name, the VIP price and a
 * struck-through sale price. Tapping a row passes that row's offer object to the listener. The
 * list is held by reference, and the item count follows its current size.
 */
package com.mivivex.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.network.HomeAdBean;
import com.mivivex.ok.R;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdHolder> {

    private List<HomeAdBean.Result.ShopSurprices> mList = null;
    private Listener mListener = null;

    public interface Listener {
        void onItemClick(HomeAdBean.Result.ShopSurprices data);
    }

    /**
     * The list must be non-null, since getItemCount and binding read it directly. The listener may
     * be null, and clicks are then ignored.
     */
    public AdAdapter(List<HomeAdBean.Result.ShopSurprices> list, Listener listener) {
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ad_item_layout, parent, false);
        return new AdHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, int position) {

        // Declared final so the click listener captures this row's offer object rather than
        // looking it up by position later.
        final HomeAdBean.Result.ShopSurprices shopSurprices = mList.get(position);

        // A new listener is set on every bind, replacing the one left by the recycled row's
        // previous item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    mListener.onItemClick(shopSurprices);
                }
            }
        });

        holder.nameView.setText(shopSurprices.getBusinessName());
        // Concatenating with an empty string selects the CharSequence overload of setText. A bare
        // int would be looked up as a string resource id.
        holder.vipPriceView.setText("" + shopSurprices.getVipPrice());
        holder.oldPriceView.setText("" + shopSurprices.getSalePrice());
        // Strike-through is added to the paint's existing flags, keeping the others. It is reapplied
        // on every bind.
        holder.oldPriceView.setPaintFlags(holder.oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views, which are looked up once when the holder is created.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        View rootView = null;
        TextView oldPriceView = null;
        TextView vipPriceView = null;
        TextView nameView = null;

        public AdHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            oldPriceView = itemView.findViewById(R.id.ad_item_layout_old_price);
            vipPriceView = itemView.findViewById(R.id.ad_item_layout_price);
            nameView = itemView.findViewById(R.id.ad_item_layout_name);

        }
    }

}
