/*
 * Binds activity messages to rows showing an image, a title whose color reflects read status, a
 * creation time and a label, and forwards row taps to a listener. Each bind captures that row's
 * message for the click handler and loads the image through the Util helper with a fixed fallback
 * drawable. The adapter holds the caller's list and context; the context supplies colors at bind
 * time.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.network.MessageInfoListBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

import java.util.List;

public class MessageActivityInfoListAdapter extends RecyclerView.Adapter<MessageActivityInfoListAdapter.MessageInfoListHolder>{
    private Context mContext = null;
    private List<MessageInfoListBean.Result> mList = null;
    private Listener mListener = null;
    public MessageActivityInfoListAdapter(Context context, List<MessageInfoListBean.Result> list,Listener listener){
        mContext = context;
        mList = list;
        mListener = listener;
    }
    @NonNull
    @Override
    public MessageInfoListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_activity_info_list_item_layout,viewGroup,false);
        return new MessageInfoListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageInfoListHolder messageInfoListHolder, int i) {
        // The message is captured for the click handler, so a tap reports the object bound here
        // rather than looking the position up again.
        final MessageInfoListBean.Result result = mList.get(i);
        messageInfoListHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(result);
                }
            }
        });
        Util.glideLoadImage(mContext,result.getImg(),messageInfoListHolder.iconView,R.drawable.defaule_bg);
        messageInfoListHolder.titleView.setText(result.getTitle());
        // A read status of exactly "0" gets the home title color; any other value gets the
        // unchecked tab color. TextUtils.equals compares null-safely, so a missing status takes
        // the second branch instead of throwing.
        messageInfoListHolder.titleView.setTextColor(TextUtils.equals(result.getReadStatus(),"0")?mContext.getResources().getColor(R.color.home_title):mContext.getResources().getColor(R.color.tab_unchecked));

        messageInfoListHolder.timeView.setText(result.getCreateTime());
        messageInfoListHolder.tipView.setText(result.getClickName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MessageInfoListHolder extends RecyclerView.ViewHolder{
        View rootView = null;
        ImageView iconView = null;
        TextView titleView = null;
        TextView timeView = null;
        TextView tipView = null;
        public MessageInfoListHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.message_activity_info_list_item_layout_icon);
            titleView = itemView.findViewById(R.id.message_activity_info_list_item_layout_title);
            timeView = itemView.findViewById(R.id.message_activity_info_list_item_layout_time);
            tipView = itemView.findViewById(R.id.message_activity_info_list_item_layout_tip);
        }
    }
    /**
     * Invoked on a row tap only when a listener was supplied.
     */
    public interface Listener{
        void onItemClick(MessageInfoListBean.Result info);
    }
}
