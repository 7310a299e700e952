/*
 * Binds a list of coupon entries to RecyclerView rows, one row per entry, and sets each row's
 * controls from the status code given at construction. onCreateViewHolder inflates the row layout
 * and caches its child views in YhqChildHolder. onBindViewHolder calls updateView and then fills
 * the texts. updateView shows the matching status badge and wires the click handlers. A use click
 * either opens a QR code view through Util or hands the entry to the Listener, and a tip click
 * fetches agreement text over the network and shows it in a TipDialog.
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

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementBean;
import com.mivivex.network.AllYhqBean;
import com.mivivex.ok.R;
import com.mivivex.ui.TipDialog;
import com.mivivex.util.Util;

import java.util.List;

/**
 * 优惠券子页面适配器
 */

public class YhqChildAdapter extends RecyclerView.Adapter<YhqChildAdapter.YhqChildHolder>{
	/**
	 * Kept for the QR code view, the string lookup and TipDialog, all of which run later from
	 * click handlers.
	 */
	private Context mContext = null ;
	/**
	 * Held by reference, not copied: getItemCount and onBindViewHolder read it directly, so it
	 * must be non-null, and the caller must notify the adapter after changing it.
	 */
	private List<AllYhqBean.Result> mList = null ;
	// 1 可使用 , 2 已使用 , 3 已过期
	private String mType = null ;
	/**
	 * May be null; the use handler checks it before forwarding a type 2 entry.
	 */
	private Listener mListener = null ;
	
	public YhqChildAdapter(Context context , List<AllYhqBean.Result> list , String type , Listener listener){
		mContext = context ;
		mList = list ;
		mType = type ;
		mListener = listener ;
	}

	@NonNull
	@Override
	public YhqChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with attachToRoot false lets RecyclerView add the row itself while the
		// parent's layout params still apply.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yhq_child_item_layout , parent , false) ;
		return new YhqChildHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull YhqChildHolder holder, int position) {
		// Holders are recycled, so every value set below overwrites whatever an earlier entry left
		// in this row.
		final AllYhqBean.Result result = mList.get(position);
		updateView(result , holder);
		holder.mNameView.setText(result.getTypeName());
		holder.mTitleView.setText(result.getTicketName());
		holder.mSpecView.setText(result.getGoodsDesc());
		// Start and end are joined with a hyphen, so start S and end E display as S-E; a null part
		// shows as the text null through string concatenation.
		holder.mTimeView.setText(result.getStartTime() + "-" + result.getEndTime());
		holder.mRuleView.setText(result.getUseRange());
	}
	
	/**
	 * Chooses visibility and click handlers from mType, not from the entry's own fields; the
	 * listeners capture the entry, so a click acts on the coupon bound at that moment.
	 */
	private void updateView(final AllYhqBean.Result result , YhqChildHolder holder){
		// mType must be non-null, because a switch on a null String throws NullPointerException;
		// any value other than 1, 2 or 3 reaches default and changes nothing, leaving a recycled
		// row as it was.
		switch (mType){
			case "1" :
				holder.mUseView.setVisibility(View.VISIBLE);
				holder.mAlreadyUse.setVisibility(View.GONE);
				holder.mAlreadyExpired.setVisibility(View.GONE);
				
				// The listener is installed again on every bind so that it refers to the current
				// entry, not the one this holder showed before.
				holder.mUseView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Entry type 1 opens a QR code view built from the ticket name, id and use
						// description; type 2 goes to the Listener; other types do nothing.
						if(TextUtils.equals(result.getType() , "1")){
							Util.showQrCodeView(mContext ,
									result.getTicketName() ,
									result.getTicketId() ,
									result.getUseDesc());
						}
						else if(TextUtils.equals(result.getType() , "2")){
							if(mListener!=null)
								mListener.onItemClick(result);
						}
					}
				});
				
				holder.mTipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Maps entry type to agreement type: 1 gives 6 and 2 gives 7. Any other
						// type leaves this null, and no request is sent.
						String type = null ;
						// 根据券类型选择协议类型
						if(TextUtils.equals(result.getType() , "1")) {
							type = "6" ;
						}
						else if(TextUtils.equals(result.getType() , "2")){
							type = "7" ;
						}
						// The dialog title is the type name followed by the instructions_for_use
						// string.
						if(type!=null)
							loadAgreementByType(result.getTypeName() +
									mContext.getString(R.string.instructions_for_use) , type);
					}
				});
				// The enable_bg view is hidden for status 1 and shown for statuses 2 and 3.
				holder.mEnableView.setVisibility(View.GONE);
				break ;
			case "2" :
				holder.mUseView.setVisibility(View.GONE);
				holder.mAlreadyUse.setVisibility(View.VISIBLE);
				holder.mAlreadyExpired.setVisibility(View.GONE);
				holder.mEnableView.setVisibility(View.VISIBLE);
				
				// Clearing the tip listener stops a recycled row from keeping a status 1 handler;
				// mUseView keeps its old listener but is GONE here.
				holder.mTipView.setOnClickListener(null);
				break ;
			case "3" :
				holder.mUseView.setVisibility(View.GONE);
				holder.mAlreadyUse.setVisibility(View.GONE);
				holder.mAlreadyExpired.setVisibility(View.VISIBLE);
				holder.mEnableView.setVisibility(View.VISIBLE);
				
				holder.mTipView.setOnClickListener(null);
				break ;
			default:
				break ;
		}
	}
	/**
	 * Requests agreement text of the given type through the shared OkHttpUser. The synchronized
	 * modifier locks the adapter only while the request is issued, not during the callback.
	 */
	private synchronized void loadAgreementByType(final String title , final String type){
		AppService.getInstance().getOkHttpUser().loadAgreementByType(type, new OkHttpUser.ICallback() {
			@Override
			public void onResponse(String json) {
				AgreementBean agreementBean = AppService.getInstance()
						.getGsonManager().fromJson(json , AgreementBean.class);
				// Only a parsed response with code 200 opens the dialog showing getResult(); a
				// null parse or any other code shows nothing.
				if(agreementBean!=null && agreementBean.getCode() == 200){
					TipDialog tipDialog = new TipDialog(mContext , title ,
							agreementBean.getResult()) ;
					tipDialog.show();
				}
			}

			// Failures are ignored, so the tap gives no feedback when the request fails.
			@Override
			public void onFailure(Exception e) {

			}
		});
	}

	@Override
	public int getItemCount() {
		// One row for each entry in mList.
		return mList.size();
	}

	/**
	 * Caches the row's child views once per inflated row, so that binding does not repeat the
	 * lookups.
	 */
	public static class YhqChildHolder extends RecyclerView.ViewHolder{
		View mUseView = null ;
		View mTipView = null ;
		TextView mTitleView = null ;
		TextView mSpecView = null ;
		TextView mTimeView = null ;
		View mAlreadyUse = null ;
		View mAlreadyExpired = null ;
		View mEnableView = null ;
		TextView mRuleView = null ;
		TextView mNameView = null ;
		
		public YhqChildHolder(@NonNull View itemView) {
			super(itemView);
			// mUseView and mTipView are used only as plain Views for visibility and clicks; the
			// text fields are cast to TextView, so the layout must declare those ids as TextViews
			// or the cast fails.
			mUseView = itemView.findViewById(R.id.yhq_child_item_layout_use);
			mTipView = itemView.findViewById(R.id.yhq_child_item_layout_tip);
			mTitleView = (TextView) itemView.findViewById(R.id.yhq_child_item_layout_title);
			// The num id holds the goods description set in onBindViewHolder.
			mSpecView = (TextView) itemView.findViewById(R.id.yhq_child_item_layout_num);
			mTimeView = (TextView) itemView.findViewById(R.id.yhq_child_item_layout_time);
			mAlreadyUse = itemView.findViewById(R.id.yhq_child_item_layout_already_use);
			mAlreadyExpired = itemView.findViewById(R.id.yhq_child_item_layout_already_expired);
			mEnableView = itemView.findViewById(R.id.yhq_child_item_layout_enable_bg);
			mRuleView = (TextView) itemView.findViewById(R.id.yhq_child_item_layout_rule);
			mNameView = (TextView) itemView.findViewById(R.id.yhq_child_item_layout_name);
		}
	}
	
	/**
	 * Receives type 2 entries whose use control is clicked while the status is 1.
	 */
	public interface Listener{
		void onItemClick(AllYhqBean.Result result);
	}
}
