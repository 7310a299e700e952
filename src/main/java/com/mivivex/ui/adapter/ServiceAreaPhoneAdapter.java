/*
 * Binds a list of LocationHolder entries to rows that show a name, a distance and a call button,
 * and reports taps through the Listener. The constructor keeps the caller's list by reference, so
 * getItemCount and each bind read whatever that list holds at the time. A row tap passes back the
 * bound position, and a call tap passes the entry's phone string. The call button is hidden when
 * the phone is null.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;

import java.util.List;

public class ServiceAreaPhoneAdapter extends RecyclerView.Adapter<ServiceAreaPhoneAdapter.ServiceAreaPhoneHolder> {

    private Context mContext = null;
    private List<LocationHolder> mList = null;
    /**
     * May be null. Both click handlers check it before calling, so rows still bind and render
     * without a listener.
     */
    private Listener mListener = null;

    public ServiceAreaPhoneAdapter(Context context, List<LocationHolder> list, Listener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ServiceAreaPhoneHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_service_area_item_layout,viewGroup,false);
        return new ServiceAreaPhoneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceAreaPhoneHolder serviceAreaPhoneHolder, final int i) {
        // The index captured here is the position at bind time, so the listener receives that
        // position; for example, tapping the third row reports 2.
        serviceAreaPhoneHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClck(i);
                    }
                }
            }
        );
        serviceAreaPhoneHolder.title.setText(mList.get(i).getName());
        serviceAreaPhoneHolder.distance.setText(mList.get(i).getDistance());
        // INVISIBLE rather than GONE keeps the button's space in the layout, so rows with and
        // without a phone line up the same way.
        if(mList.get(i).getPhone() == null){
            serviceAreaPhoneHolder.call.setVisibility(View.INVISIBLE);
        }else {
            serviceAreaPhoneHolder.call.setVisibility(View.VISIBLE);
            // Only rows with a phone get a call listener, and the phone is read from the list
            // again at click time rather than stored at bind time.
            serviceAreaPhoneHolder.call.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mListener != null){
                                mListener.onCallClick(mList.get(i).getPhone());
                            }
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    static class ServiceAreaPhoneHolder extends RecyclerView.ViewHolder{

        View rootView = null;
        TextView title = null;
        TextView distance = null;
        Button call = null;

        public ServiceAreaPhoneHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            title = itemView.findViewById(R.id.help_service_area_item_title);
            distance = itemView.findViewById(R.id.help_service_area_item_distance);
            call = itemView.findViewById(R.id.help_service_area_item_call);
        }
    }

    public interface Listener{
        void onCallClick(String phone);
        void onItemClck(int index);
    }

}
