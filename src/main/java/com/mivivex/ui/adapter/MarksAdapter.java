/*
 * Lists bookmarked news items, each with image, title and mark time, and lets the user open an
 * item or cancel its mark. Cancelling sends a request through the shared app service, removes the
 * entry from the list at the row's current position, redraws every row, then tells the listener.
 * Because the list is the caller's own and is edited here, the caller sees the removal in its list
 * too.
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
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.List;

public class MarksAdapter extends RecyclerView.Adapter<MarksAdapter.MarksHolder> {
    private List<NewsInfoHolder> mList = null;
    private Context mContext = null;
    private OnMarkListener mListener = null;
    public MarksAdapter(Context context, List<NewsInfoHolder> list,OnMarkListener listener){
        mContext = context;
        mList = list;
        mListener = listener;
    }
    @NonNull
    @Override
    public MarksHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_layout,parent,false);
        return new MarksHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MarksHolder marksHolder, final int position) {
        // When there is no holder or the list is empty, the method returns at once and the row's
        // views keep what an earlier bind set.
        if(marksHolder == null){
            return;
        }
        if(mList == null || mList.size() < 1){
            return;
        }else{
            Glide.with(mContext).load(mList.get(position).getImage()).into(marksHolder.mImg);
            marksHolder.mTitle.setText(mList.get(position).getTitle());
            marksHolder.mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's current position is read at click time; it is unknown until the
                    // list relayouts after a removal, and the click is then ignored.
                    int current = marksHolder.getAdapterPosition();
                    if(current == RecyclerView.NO_POSITION){
                        return;
                    }
                    // The server request is sent before the local removal, while the entry at this
                    // position is still the one clicked; the removal happens whether or not a
                    // request was sent.
                    cancelMark(mList.get(current).getId());
                    mList.remove(current);
                    // A full data-set refresh rebinds every visible row after the removal instead
                    // of notifying a single removed item.
                    MarksAdapter.this.notifyDataSetChanged();
                    if(mListener != null){
                        mListener.onMarkCancel();
                    }
                }
            });
            marksHolder.mTime.setText(mList.get(position).getMarkTime());
            marksHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path calls the listener without a null check, so a listener must be
                    // supplied. The position is read at click time, as for the cancel button.
                    int current = marksHolder.getAdapterPosition();
                    if(current == RecyclerView.NO_POSITION){
                        return;
                    }
                    mListener.onItemClick(mList.get(current));
                }
            });
        }
    }

    /**
     * Sends a cancel request only when both the news id and the member token are present. The null
     * callback means the response is not handled here, so the local list changes even if the
     * server call fails.
     */
    private void cancelMark(String newsId) {
        if(newsId == null ||  AppService.getInstance().getVipInfo().getToken() == null){
            return;
        }
        AppService.getInstance().getOkHttpUser().cancelMark(newsId,AppService.getInstance().getVipInfo().getToken() , null);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever an earlier entry is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class MarksHolder extends RecyclerView.ViewHolder{
        View mRootView = null;
        ImageView mImg = null;
        TextView mTitle = null;
        TextView mTime = null;
        TextView mCancelButton = null;
        public MarksHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImg = itemView.findViewById(R.id.mark_item_layout_image);
            mTitle = itemView.findViewById(R.id.mark_item_layout_title);
            mTime = itemView.findViewById(R.id.mark_item_layout_time);
            mCancelButton = itemView.findViewById(R.id.mark_item_layout_cancel_mark);

        }
    }
    /**
     * onItemClick receives the tapped entry; onMarkCancel fires with no argument after an entry
     * has been removed and the list refreshed.
     */
    public interface OnMarkListener{
        void onItemClick(NewsInfoHolder itemHolder);
        void onMarkCancel();
    }
}
