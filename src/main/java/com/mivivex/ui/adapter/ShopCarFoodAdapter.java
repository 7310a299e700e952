/*
 * Shows a fixed number of rows, and tapping a row toggles a nested RecyclerView open and closed.
 * The nested list gets a vertical LinearLayoutManager when its holder is created. Each tap that
 * opens it calls showFoodInfo with that holder.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.ok.R;

public class ShopCarFoodAdapter extends RecyclerView.Adapter<ShopCarFoodAdapter.ShopCarFoodHolder> {

    private Context mContext = null;

    public ShopCarFoodAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ShopCarFoodAdapter.ShopCarFoodHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_car_food_item_layout,viewGroup,false);
        // The parent's context is passed in so the holder can build the nested list's
        // LinearLayoutManager once, at creation, instead of at every bind.
        return new ShopCarFoodHolder(viewGroup.getContext(),view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopCarFoodHolder shopCarFoodHolder, int i) {
        shopCarFoodHolder.item.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The nested list's visibility is itself the open/closed state. GONE
                        // counts as closed, and any other value, INVISIBLE included, counts as
                        // open and is switched to GONE.
                        if(shopCarFoodHolder.recyclerView.getVisibility() == View.GONE){
                            shopCarFoodHolder.recyclerView.setVisibility(View.VISIBLE);
                            showFoodInfo(shopCarFoodHolder);
                        }else{
                            shopCarFoodHolder.recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    private void showFoodInfo(@NonNull ShopCarFoodHolder shopCarFoodHolder) {
    }

    @Override
    public int getItemCount() {
        // The row count does not depend on any data, so the list always shows five rows.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder, with its open or closed nested list, is
        // reused only for the same position.
        return position;
    }

    static class ShopCarFoodHolder extends RecyclerView.ViewHolder{

        ShopCarFoodInfoAdapter adapter = null;
        View item = null;
        RecyclerView recyclerView = null;

        public ShopCarFoodHolder(@NonNull Context context, @NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.shop_car_food_item);
            recyclerView = itemView.findViewById(R.id.shop_car_food_item_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        }
    }
}
