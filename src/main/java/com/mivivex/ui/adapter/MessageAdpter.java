/*
 * Shows one summary row per message category, with an icon and fixed title chosen from the
 * category code, the latest content and time, an unread marker and a divider. Row taps pass the
 * whole category bean to the listener. It takes no context, since every resource it sets goes
 * straight onto the row views.
 */
package com.mivivex.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.network.MessageInfoBean;
import com.mivivex.ok.R;

import java.util.List;

public class MessageAdpter extends RecyclerView.Adapter<MessageAdpter.MessageHolder>{
    private List<MessageInfoBean> mList = null;
    private Listener mListener = null;
    public MessageAdpter(List<MessageInfoBean> list,Listener listener){
        mList = list;
        mListener = listener;
    }
    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_layout,viewGroup,false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder messageHolder, int i) {

        final MessageInfoBean bean = mList.get(i);
        // Only the codes "1" and "3" are mapped, each to its own icon and title text.
        if(TextUtils.equals(bean.getMessage(),"1")){
            messageHolder.icon.setImageResource(R.drawable.bg_msg_system);
            messageHolder.titleText.setText("系统通知");
        }else if(TextUtils.equals(bean.getMessage(),"3")){
            messageHolder.icon.setImageResource(R.drawable.bg_msg_activity);
            messageHolder.titleText.setText("活动公告");
        }
        final MessageInfoBean.Result result = bean.getResult();
        // Content, time and unread marker are set only when the bean carries a result.
        if(result != null){
            messageHolder.contextText.setText(bean.getResult().getContent());
            messageHolder.timeText.setText(bean.getResult().getCreateTime());
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between read and unread. For example, a not-read amount of 2 shows the marker
            // and 0 hides it.
            messageHolder.haveNewView.setVisibility(bean.getResult().getNotReadAmount()>0?View.VISIBLE:View.INVISIBLE);
        }
        // The divider is hidden under the last row only; with three messages, position 2 equals 3
        // - 1 and its line is made invisible.
        messageHolder.lineView.setVisibility(i == getItemCount() -1 ?View.INVISIBLE : View.VISIBLE);
        messageHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder{
        View rootView = null;
        ImageView icon = null;
        View haveNewView = null;
        TextView titleText = null;
        TextView timeText = null;
        TextView contextText = null;
        View lineView = null;
        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.message_item_layout_icon);
            haveNewView = itemView.findViewById(R.id.message_item_layout_new_mark);
            titleText = itemView.findViewById(R.id.message_item_layout_title);
            timeText = itemView.findViewById(R.id.message_item_layout_time);
            contextText = itemView.findViewById(R.id.message_item_layout_context);
            lineView = itemView.findViewById(R.id.message_item_layout_line);
        }
    }
    public interface Listener{
        void onItemClick(MessageInfoBean bean);
    }
}
