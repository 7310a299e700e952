/*
 * Lists online mall goods categories as expandable rows, each with a nested RecyclerView of that
 * category's goods driven by a MallInfoAdapter. Each bind sets the title, installs the toggle
 * listener and makes sure the nested adapter matches the category's goods list, and position 0 is
 * expanded on bind. Taps on a goods item in a nested list are forwarded to this adapter's
 * Listener, which may be null.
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

import com.mivivex.network.OnlineMallGoodsBean;
import com.mivivex.ok.R;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.MallHode>{
    private List<OnlineMallGoodsBean.Result> mList = null;
    private Context mContext = null;
    private Listener mListener = null;

    public MallAdapter(Context context,List<OnlineMallGoodsBean.Result> list,Listener l){
        mContext = context;
        mList = list;
        mListener = l;
    }

    @NonNull
    @Override
    public MallHode onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_item_layout, viewGroup, false);
        return new MallHode(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MallHode mallHode, int i) {
        OnlineMallGoodsBean.Result result = mList.get(i);

        String title = result.getCateName();
        // A count of 0 leaves only the category name. A category named Fruit with count 3 reads
        // Fruit(3).
        if (result.getCount() != 0) {
            title += "(" + result.getCount() + ")";
        }
        mallHode.mTitleView.setText(title);
        mallHode.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether to expand or collapse is decided at tap time from the nested list's
                // current visibility.
                if (mallHode.recyclerView.getVisibility() == View.GONE) {
                    showRecycler(mallHode,i);
                } else {
                    hideRecycler(mallHode,i);
                }
            }
        });

        // Runs on every bind, collapsed or not, so the nested list is ready before showRecycler
        // makes it visible.
        initRecycler(result, mallHode, i);

        //默认显示第一个分类
        if (i == 0) {
            showRecycler(mallHode,i);
        }
    }

    /**
     * A new nested adapter is created when the holder has none or is bound to a different goods list.
     * Later binds with the same goods list only call notifyDataSetChanged on that adapter.
     */
    private void initRecycler(OnlineMallGoodsBean.Result result, @NonNull MallHode holder, int index){
        // No view type is set per position, so holders are recycled across categories, and the
        // stored list is what tells a holder it now shows another category. The check is by
        // reference: a new list object with the same contents still counts as different and gets a
        // fresh adapter.
        if(holder.mAdapter == null || holder.mGoodsList != result.getGoodsList()){
            holder.mAdapter = new MallInfoAdapter(mContext, result.getGoodsList(), new MallInfoAdapter.Listener() {
                @Override
                public void onItemClick(OnlineMallGoodsBean.Result.GoodsList holder) {
                    if(mListener != null){
                        mListener.onItemClick(holder);
                    }
                }
            });

            holder.recyclerView.setAdapter(holder.mAdapter);
            // Recording the list after setAdapter lets the next bind of the same category take the
            // cheaper notify path.
            holder.mGoodsList = result.getGoodsList();
        }else{
            holder.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike FoodAdapter.showRecycler, expanding does no adapter work here, because initRecycler
     * already ran during bind.
     */
    private void showRecycler(MallAdapter.MallHode footHolder,int i){
        footHolder.recyclerView.setVisibility(View.VISIBLE);

        footHolder.mIconView.setImageResource(R.drawable.bg_list_food_open);
    }

    private void hideRecycler(MallAdapter.MallHode footHolder,int i) {
        footHolder.recyclerView.setVisibility(View.GONE);
        footHolder.mIconView.setImageResource(R.drawable.bg_list_food_close);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public static class MallHode extends RecyclerView.ViewHolder{
        View item = null;
        RecyclerView recyclerView = null;
        MallInfoAdapter mAdapter = null;
        /**
         * Holds only the identity of the goods list the nested adapter was built for; initRecycler
         * compares it by reference.
         */
        Object mGoodsList = null;
        ImageView mIconView = null;
        TextView mTitleView = null;

        public MallHode(@NonNull Context context, @NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.mall_item);
            mIconView = itemView.findViewById(R.id.mall_item_icon);
            recyclerView = itemView.findViewById(R.id.mall_item_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mTitleView = itemView.findViewById(R.id.mall_item_title);
        }
    }

    public interface Listener{
        void onItemClick(OnlineMallGoodsBean.Result.GoodsList holder);
    }
}
