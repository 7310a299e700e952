/*
 * Shows friend policy items with a title, approval and read counts, and a Glide-loaded image, but
 * without the source line the news rows have. It uses FriendsNewsOnItemClickListener like the news
 * adapter, so a tap reports the row's NewsInfoHolder in the same way. The caller's list reference
 * is kept and read on each bind and click.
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

public class FriendsPolicyAdapter extends RecyclerView.Adapter<FriendsPolicyAdapter.PolicyHolder> {
    private List<NewsInfoHolder> mList = null;
    private Context mContext = null;
    private FriendsNewsOnItemClickListener mListener = null;

    /**
     * 朋友政策适配器
     *
     * @param list
     */
    public FriendsPolicyAdapter(Context context, List<NewsInfoHolder> list, FriendsNewsOnItemClickListener l) {
        this.mContext = context;
        mList = list;
        mListener = l;
    }

    @NonNull
    @Override
    public PolicyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.policy_layout, viewGroup, false);
        PolicyHolder holder = new PolicyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PolicyHolder holder, int i) {
        if (holder == null) {
            return;
        }
        // A null or empty list ends the bind before any view is filled, leaving a recycled row's
        // earlier content in place.
        if (mList == null || mList.size() < 1) {
            return;
        }

        holder.mTitle.setText(mList.get(i).getTitle());
        holder.mApproval.setText(mList.get(i).getApproval());
        holder.mReadPeople.setText(mList.get(i).getReads());
        // The image request uses the constructor's context, not the view's.
        Glide.with(mContext).load(mList.get(i).getImage()).into(holder.mShowImage);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The list is read at tap time with the position captured at bind, so the item
                    // reported is whatever sits at that index then.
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
        // Reports the position as the id, so ids are tied to positions rather than to items.
        return position;
    }

    static class PolicyHolder extends RecyclerView.ViewHolder {
        View rootView = null;
        TextView mTitle = null;
        TextView mApproval = null;
        TextView mReadPeople = null;
        ImageView mShowImage = null;

        public PolicyHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the tap target, not one of its child views.
            rootView = itemView;

            mTitle = itemView.findViewById(R.id.policy_layout_title);
            mApproval = itemView.findViewById(R.id.policy_layout_approval);
            mReadPeople = itemView.findViewById(R.id.policy_layout_read_people);
            mShowImage = itemView.findViewById(R.id.policy_layout_image);
        }
    }
}
