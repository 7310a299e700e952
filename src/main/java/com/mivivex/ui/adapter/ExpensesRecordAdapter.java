/*
 * Shows expense records in a RecyclerView, one row per ExpericeceHolder in the list given to the
 * constructor. Each row is inflated once per holder and filled again on every bind. The adapter
 * keeps the caller's list reference, so changes to that list appear only after the caller notifies
 * the adapter.
 */
package com.mivivex.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.ui.holder.ExpericeceHolder;

import java.util.List;

public class ExpensesRecordAdapter extends RecyclerView.Adapter<ExpensesRecordAdapter.ExpensesRecordHolder> {
    private List<ExpericeceHolder> mList = null;

    /**
     * Stores the caller's list as is; getItemCount and every bind read it directly.
     */
    public ExpensesRecordAdapter(@NonNull List<ExpericeceHolder> mList){
        this.mList = mList;
    }

    @NonNull
    @Override
    public ExpensesRecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expenses_record_item_layout,viewGroup,false);
        ExpensesRecordHolder holder = new ExpensesRecordHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExpensesRecordHolder expensesRecordHolder, int i) {
        // The divider is hidden only on the last row. The else branch is needed because holders
        // are recycled, and a holder that last sat at the end would otherwise keep its divider
        // hidden in other positions.
        if (i == getItemCount() - 1) {
            expensesRecordHolder.lineView.setVisibility(View.GONE);
        } else {
            expensesRecordHolder.lineView.setVisibility(View.VISIBLE);
        }

        expensesRecordHolder.titleText.setText(mList.get(i).getFrom());
        expensesRecordHolder.fromText.setText(mList.get(i).getTitle());
        // Positive values get a leading plus sign, so 5 shows as "+5". Zero and negative values
        // are converted as they are, and negatives keep their own minus sign.
        expensesRecordHolder.valueText.setText(mList.get(i).getValue() > 0 ? "+" + mList.get(i).getValue() : mList.get(i).getValue() + "");
        expensesRecordHolder.timeText.setText(mList.get(i).getTime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ExpensesRecordHolder extends RecyclerView.ViewHolder{
        View lineView = null;
        TextView titleText = null;
        TextView fromText = null;
        TextView valueText = null;
        TextView timeText = null;

        public ExpensesRecordHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.expenses_record_item_line);
            titleText = itemView.findViewById(R.id.expenses_record_item_title);
            fromText = itemView.findViewById(R.id.expenses_record_item_from);
            valueText = itemView.findViewById(R.id.expenses_record_item_value);
            timeText = itemView.findViewById(R.id.expenses_record_item_time);
        }
    }
}
