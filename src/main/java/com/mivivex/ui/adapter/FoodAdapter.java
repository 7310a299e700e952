/*
 * Lists food categories as expandable rows. Each row has a title with the category name and count,
 * and its own nested RecyclerView of foods. Tapping a row toggles the nested list and swaps the
 * open/close icon, and the first category is expanded when it is bound. The nested FoodInfoAdapter
 * is created the first time a row is expanded, and it forwards icon taps and buy changes to this
 * adapter's Listener.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.FoodTypeHolder;

import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FootHolder> {
    private List<FoodTypeHolder> mList = null;
    private Listener mListener = null;
    private Context mContext = null;

    /**
     * The listener may be null; every forward to it is null-checked.
     */
    public FoodAdapter(Context context,List<FoodTypeHolder> list,Listener l){
        mContext = context;
        mList = list;
        mListener = l;
    }

    @NonNull
    @Override
    public FootHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.food_item_layout,viewGroup,false);
        FootHolder holder = new FootHolder(viewGroup.getContext(),view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FootHolder footHolder, int i) {
        FoodTypeHolder foodTypeHolder = mList.get(i);
        // Only a holder that has been expanded before has a nested adapter. That adapter gets the
        // category's current food list and is refreshed, while a holder without one waits for
        // showRecycler to build it.
        if (footHolder.mAdapter != null) {
            footHolder.mAdapter.updateList(foodTypeHolder.getFoodList());
            footHolder.mAdapter.notifyDataSetChanged();
        }

        // The listener checks the nested list's visibility when the row is tapped, so it toggles:
        // GONE expands, anything else collapses.
        footHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footHolder.recyclerView.getVisibility() == View.GONE) {
                    showRecycler(footHolder,i);
                } else {
                    hideRecycler(footHolder,i);
                }
            }
        });

        // For a category named Drinks whose getCount returns 3, the title reads Drinks(3).
        footHolder.mTitleView.setText(foodTypeHolder.getTypeName() + "(" + foodTypeHolder.getCount() + ")");

        //默认显示第一个分类
        if (i == 0) {
            showRecycler(footHolder,i);
        }
    }

    private void showRecycler(FootHolder footHolder,int i){
        footHolder.recyclerView.setVisibility(View.VISIBLE);

        showFoodInfo(footHolder,i);
        footHolder.mIconView.setImageResource(R.drawable.bg_list_food_open);
    }

    private void hideRecycler(FootHolder footHolder,int i) {
        footHolder.recyclerView.setVisibility(View.GONE);
        footHolder.mIconView.setImageResource(R.drawable.bg_list_food_close);
    }

    private void showFoodInfo(@NonNull FootHolder footHolder,int i) {
        // The adapter is built here rather than in onBindViewHolder, so a category that is never
        // expanded never builds a nested list. The else branch only refreshes an adapter that
        // already exists.
        if (footHolder.mAdapter == null) {
            footHolder.mAdapter = new FoodInfoAdapter(mContext, new FoodInfoAdapter.Listener() {
                @Override
                public void onFoodIconClick(FoodHolder holder) {
                    if (mListener != null) {
                        mListener.onFoodIconClick(holder);
                    }
                }

                @Override
                public void onFoodBuy(FoodHolder holder) {
                    if (mListener != null) {
                        mListener.onFoodBuy(holder);
                    }
                }
            });
            footHolder.mAdapter.updateList(mList.get(i).getFoodList());
            footHolder.recyclerView.setAdapter(footHolder.mAdapter);
        } else {
            footHolder.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView only reuses a
        // holder for the same type, so each category keeps its own holder and the nested adapter
        // built in it.
        return position;
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        View item = null;
        RecyclerView recyclerView = null;
        FoodInfoAdapter mAdapter = null;
        ImageView mIconView = null;
        TextView mTitleView = null;
        List<FoodHolder> mFootHolderList = null;

        public FootHolder(@NonNull Context context,@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.food_item);
            mIconView = itemView.findViewById(R.id.food_item_icon);
            recyclerView = itemView.findViewById(R.id.food_item_recycler);
            // Without a layout manager the nested RecyclerView lays out no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));//不要漏了
            mTitleView = itemView.findViewById(R.id.food_item_title);
        }
    }

    public interface Listener {
        void onFoodIconClick(FoodHolder holder);
        void onFoodBuy(FoodHolder holder);
    }
}
