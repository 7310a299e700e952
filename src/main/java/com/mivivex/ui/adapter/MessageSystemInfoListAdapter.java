/*
 * Lists system messages with an unread dot, title, time and body text that starts collapsed and
 * can be expanded. Each holder remembers the body's line limit from its layout; every bind
 * restores that limit, sets the text, then posts a check that runs after layout to decide whether
 * to offer the expand button. Expanding removes the line limit and hides the divider and button.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.network.MessageInfoListBean;
import com.mivivex.ok.R;

import java.util.List;

public class MessageSystemInfoListAdapter extends RecyclerView.Adapter<MessageSystemInfoListAdapter.MessageInfoListHolder>{
    private Context mContext = null;
    private List<MessageInfoListBean.Result> mList = null;
    private Listener mListener = null;
    public MessageSystemInfoListAdapter(Context context, List<MessageInfoListBean.Result> list,Listener l){
        mContext = context;
        mList = list;
        mListener = l;
    }

    @NonNull
    @Override
    public MessageInfoListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_system_info_list_item_layout,viewGroup,false);
        return new MessageInfoListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageInfoListHolder messageInfoListHolder, int i) {
        final  MessageInfoListBean.Result result = mList.get(i);
        messageInfoListHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(result);
                }
            }
        });
        // Only a read status of exactly "0" shows the dot; GONE removes its space for read
        // messages.
        messageInfoListHolder.notReadView.setVisibility(TextUtils.equals(result.getReadStatus(),"0")?View.VISIBLE:View.GONE);
        messageInfoListHolder.titleView.setText(result.getTitle());
        messageInfoListHolder.timeView.setText(result.getCreateTime());
        // Restoring the layout's limit before setting the text collapses a recycled holder that
        // was expanded for another message.
        messageInfoListHolder.contentView.setMaxLines(messageInfoListHolder.collapsedMaxLines);
        messageInfoListHolder.contentView.setText(result.getContent());
        // The line count is only known once the text has been laid out, so the check is posted to
        // the view's queue to run after layout rather than read here.
        messageInfoListHolder.contentView.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than 4 lines: no button is needed, so the limit is lifted at once and the
                // controls hidden. 4 or more: the divider and button appear and a tap expands the
                // text.
                if(messageInfoListHolder.contentView.getLineCount()<4){
                    hideMore(messageInfoListHolder);
                }else{
                    messageInfoListHolder.lineView.setVisibility(View.VISIBLE);
                    messageInfoListHolder.btnView.setVisibility(View.VISIBLE);
                    messageInfoListHolder.btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideMore(messageInfoListHolder);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by both branches above: INVISIBLE keeps the controls' space while removing the line
     * cap shows the full text.
     */
    private void hideMore(MessageInfoListHolder info){
        info.lineView.setVisibility(View.INVISIBLE);
        info.btnView.setVisibility(View.INVISIBLE);
        info.contentView.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MessageInfoListHolder extends RecyclerView.ViewHolder{
        View rootView = null;
        View notReadView = null;
        TextView titleView = null;
        TextView timeView = null;
        TextView contentView = null;
        View lineView = null;
        View btnView = null;
        /**
         * Defaults to no limit; the constructor replaces it with the body view's limit from the
         * inflated layout.
         */
        int collapsedMaxLines = Integer.MAX_VALUE;
        public MessageInfoListHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            notReadView = itemView.findViewById(R.id.message_system_info_list_item_layout_not_read);
            titleView = itemView.findViewById(R.id.message_system_info_list_item_layout_title);
            timeView = itemView.findViewById(R.id.message_system_info_list_item_layout_time);
            contentView = itemView.findViewById(R.id.message_system_info_list_item_layout_content);
            collapsedMaxLines = contentView.getMaxLines();
            lineView = itemView.findViewById(R.id.message_system_info_list_item_layout_line);
            btnView = itemView.findViewById(R.id.message_system_info_list_item_layout_btn);
        }
    }
    public interface Listener{
        void onItemClick(MessageInfoListBean.Result info);
    }
}
