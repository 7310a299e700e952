/*
 * Inflates show_food_item_layout for a fixed five rows. The holder keeps no view references and
 * binding sets nothing, so each row shows the layout exactly as inflated.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivivex.ok.R;

public class ShowFoodAdapter extends RecyclerView.Adapter<ShowFoodAdapter.ShowFoodHolder>{

    private Context mContext = null;

    public ShowFoodAdapter(Context context){
        mContext = context;
    }

    @NonNull
    @Override
    public ShowFoodHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_food_item_layout,viewGroup,false);
        return new ShowFoodHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowFoodHolder showFoodHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * Holds only the row view and looks up none of its children.
     */
    static class ShowFoodHolder extends RecyclerView.ViewHolder{

        public ShowFoodHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
