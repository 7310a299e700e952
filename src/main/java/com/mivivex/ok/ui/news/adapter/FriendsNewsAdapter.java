/*
 * Shows a list of NewsInfoHolder items as RecyclerView rows built from news_layout.
 * onCreateViewHolder inflates a row, and NewsHolder looks up its child views once.
 * onBindViewHolder then fills the title, source, approval and read-count text for position i and
 * loads the item image into the row with Glide. Tapping a row opens FragmentContainerActivity with
 * the value 28 and that item. The constructor stores the caller's list reference, so later changes
 * to that list show only after the owner notifies the adapter.
 */
package com.mivivex.ok.ui.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.List;

/**
 * 友言的适配器
 *
 */
public class FriendsNewsAdapter extends RecyclerView.Adapter<FriendsNewsAdapter.NewsHolder> {

    /*数据源*/
    private List<NewsInfoHolder> mList = null;
    /*上下文*/
    private Context mContext = null;

    public FriendsNewsAdapter(Context mContext, List<NewsInfoHolder> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = null;
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_layout,parent,false);
        return new NewsHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, final int i) {

        // A null or empty list makes binding do nothing; getItemCount already returns 0 for null,
        // so RecyclerView normally never asks to bind in that case.
        if (mList == null || mList.size() < 1){
            return;
        }
        if (holder == null){
            return;
        }

        holder.mTitle.setText(mList.get(i).getTitle());
        holder.mFrom.setText(mList.get(i).getFrom());
        holder.mApproval.setText(mList.get(i).getApproval());
        holder.mReadPeople.setText(mList.get(i).getReads());
        Glide.with(mContext).load(mList.get(i).getImage()).into(holder.mShowImage);

        // The listener captures the final i, so a tap opens the item that was at this position
        // when the row was bound; each rebind replaces the previous listener.
        holder.rootView.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The cast needs the adapter to be built with an AppCompatActivity context; any
                // other Context type throws ClassCastException on tap.
                FragmentContainerActivity.start((AppCompatActivity)mContext, 28,mList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means ids shift when items are inserted or removed, so they
        // cannot serve as stable ids.
        return position;
    }

    /**
     * Caches the row's child views so each bind avoids repeated findViewById calls; rootView is
     * the whole row and receives the click.
     */
    static class NewsHolder extends RecyclerView.ViewHolder{
        View rootView = null;
        TextView mTitle = null;
        TextView mFrom = null;
        TextView mApproval= null;
        TextView mReadPeople = null;
        ImageView mShowImage = null;
        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            mTitle = (TextView)itemView.findViewById(R.id.news_layout_title);
            mFrom = (TextView)itemView.findViewById(R.id.news_layout_from);
            mApproval= (TextView)itemView.findViewById(R.id.news_layout_approval);
            mReadPeople = (TextView)itemView.findViewById(R.id.news_layout_read_people);
            mShowImage = (ImageView)itemView.findViewById(R.id.news_layout_image);
        }
    }
}
