/*
 * Shows friend news items, each with a title, source, approval and read counts, and an image
 * loaded through Glide. A tap on a row reports that row's NewsInfoHolder to the
 * FriendsNewsOnItemClickListener. The adapter keeps the caller's list reference and reads it on
 * each bind and each click.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.List;

public class FriendsNewsAdapter extends RecyclerView.Adapter<FriendsNewsAdapter.NewsHolder> {
    private List<NewsInfoHolder> mList = null;
    private Context mContext = null;
    private FriendsNewsOnItemClickListener mListener = null;

    /**
     * 朋友新闻适配器
     *
     * @param list
     */
    public FriendsNewsAdapter(Context context, List<NewsInfoHolder> list, FriendsNewsOnItemClickListener l) {
        mContext = context;

        mList = list;
        mListener = l;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View newsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_layout, viewGroup, false);
        NewsHolder holder = new NewsHolder(newsView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int i) {
        if (holder == null) {
            return;
        }
        // With a null or empty list the bind returns before touching any view, so the row keeps
        // whatever it showed before.
        if (mList == null || mList.size() < 1) {
            return;
        }

        holder.mTitle.setText(mList.get(i).getTitle());
        holder.mFrom.setText(mList.get(i).getFrom());
        holder.mApproval.setText(mList.get(i).getApproval());
        holder.mReadPeople.setText(mList.get(i).getReads());
        // Glide loads the image asynchronously into the row's image view, using the context given
        // to the constructor.
        Glide.with(mContext).load(mList.get(i).getImage()).into(holder.mShowImage);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item is looked up when the row is tapped, using the position captured at
                    // bind time.
                    mListener.onItemClick(mList.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow positions rather than items and change when
        // items move.
        return position;
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        View rootView = null;
        TextView mTitle = null;
        TextView mFrom = null;
        TextView mApproval = null;
        TextView mReadPeople = null;
        ImageView mShowImage = null;

        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row view is kept as the tap target.
            rootView = itemView;

            mTitle = itemView.findViewById(R.id.news_layout_title);
            mFrom = itemView.findViewById(R.id.news_layout_from);
            mApproval = itemView.findViewById(R.id.news_layout_approval);
            mReadPeople = itemView.findViewById(R.id.news_layout_read_people);
            mShowImage = itemView.findViewById(R.id.news_layout_image);
        }
    }
}
