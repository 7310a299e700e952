/*
 * Binds a list of LocationHolder entries into RecyclerView rows that show name, distance,
 * orientation and address plus service labels, and passes taps on to an OnRouteClickListener.
 * onCreateViewHolder inflates the row layout, and MyHolder caches its child views.
 * onBindViewHolder fills those views from mList and rebuilds both label rows on every bind. Labels
 * are built in code by createLabelViews and placed by addLabelView into one of two LinearLayout
 * rows. The adapter keeps the list reference it was given, so the caller must call a notify method
 * (or setSelectedIndex) after changing that list.
 */
package com.mivivex.map.view.help;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyHolder> {
	
	private Context mContext = null;
	
	/**
	 * Must be non-null, because getItemCount reads its size. A null element is allowed and is
	 * shown as a hidden row.
	 */
	private List<LocationHolder> mList = null;
	
	/**
	 * Must be non-null by the time a row or its enter button is tapped, since both click handlers
	 * call it directly.
	 */
	private OnRouteClickListener mListener = null;
	
	/**
	 * Stays -1 until setSelectedIndex is called.
	 */
	private int mSelectedIndex = -1;
	
	public LocationAdapter(Context context, List<LocationHolder> list, OnRouteClickListener listener) {
		
		mContext = context;
		mList = list;
		mListener = listener;
		
	}

	@NonNull
	@Override
	public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext)
							.inflate(R.layout.map_show_list_layout, parent, false);
		
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
		
		// A null entry keeps its slot but is made INVISIBLE, so the row still takes up space. The
		// return skips all text, listener and label work.
		if(null == mList.get(position)) {
			
			holder.mLayout.setVisibility(View.INVISIBLE);
			
			return;
		}
		
		// Needed because a holder last bound to a null entry would otherwise stay invisible.
		holder.mLayout.setVisibility(View.VISIBLE);
		holder.mName.setText(mList.get(position).getName());
		holder.mDistance.setText(mList.get(position).getDistance());
		holder.mOrientation.setText(mList.get(position).getOrientation());
		

		holder.mAddress.setText(mList.get(position).getAddress());
		
		holder.mTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The marker is looked up from mList at click time, using the position captured
				// when the row was bound.
				mListener.onClick(mList.get(position).getMarker());
			}
		});
		
		holder.mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mListener.onItemClick(position, mList.get(position).getMarker());
			}
		});

		// Clearing both rows first stops labels from an earlier bind of this holder from piling
		// up, since each check below only adds labels.
		holder.mLabelOne.removeAllViews();
		holder.mLabelTwo.removeAllViews();

		// A service counts as on only when its flag equals the string "1"; null or any other value
		// adds no label. The first four services always go to row one.
		if("1".equals(mList.get(position).getAddoilService())) {
			
			addLabelView(holder.mLabelOne, mContext.getString(R.string.label_gas), R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getAddcableService())) {

			addLabelView(holder.mLabelOne, mContext.getString(R.string.label_charging_station), R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getFoodService())){

			addLabelView(holder.mLabelOne, mContext.getString(R.string.label_food), R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getHotelService())){

			addLabelView(holder.mLabelOne, mContext.getString(R.string.label_room), R.color.label_color);
		}
		
		// Once the first row holds four labels, further labels go to the second row
		if("1".equals(mList.get(position).getEtcService())){

			// Example: with gas, food, hotel and this flag set, row one holds three labels at this
			// point, so this label joins row one as the fourth. A later shop flag then sees four
			// and goes to row two.
			addLabelView(holder.mLabelOne.getChildCount() >= 4 ? holder.mLabelTwo
                    : holder.mLabelOne, mContext.getString(R.string.label_etc),
					R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getShopService())){

			addLabelView(holder.mLabelOne.getChildCount() >= 4 ? holder.mLabelTwo
							: holder.mLabelOne, mContext.getString(R.string.label_convenience_store),
					R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getGarageService())){

			addLabelView(holder.mLabelOne.getChildCount() >= 4 ? holder.mLabelTwo
					: holder.mLabelOne, mContext.getString(R.string.label_car_repair),
					R.color.label_color);
		}
		
		if("1".equals(mList.get(position).getAddgasService())){

			addLabelView(holder.mLabelOne.getChildCount() >= 4 ? holder.mLabelTwo
					: holder.mLabelOne, mContext.getString(R.string.label_air_gun),
					R.color.label_color);
		}
	}

	/**
	 * Uses LinearLayout params, so the target group must be a LinearLayout; both callers pass
	 * mLabelOne or mLabelTwo. Width 53, height 21 and left margin 10 are each passed through
	 * DisplayUtils.dip2px.
	 */
	private void addLabelView(ViewGroup viewGroup, String text, int colorID) {

		View view = createLabelViews(text, colorID);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 53),
				DisplayUtils.dip2px(mContext, 21));
		localLayoutParams.setMargins(DisplayUtils.dip2px(mContext, 10), 0, 0, 0);
		viewGroup.addView(view, localLayoutParams);
		viewGroup.setVisibility(View.VISIBLE);
	}
	
	private View createLabelViews(String text, int colorID) {

		TextView textView = new TextView(mContext);
		GradientDrawable border = new GradientDrawable();
		border.setCornerRadius(3.0F);
		// The border stroke is 3 raw pixels wide with a 3-pixel corner radius, in the same color
		// as the text.
		border.setStroke(3, mContext.getResources().getColor(colorID));
		border.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		textView.setBackgroundDrawable(border);
		textView.setText(text);
		textView.setTextColor(mContext.getResources().getColor(colorID));
		// This runs after setTextColor, so a text color defined in the style would replace the one
		// set above.
		textView.setTextAppearance(mContext,R.style.location_Label_text);
		textView.setGravity(Gravity.CENTER);
		
		return textView;
	}

	/**
	 * Stores the index and rebinds every row through notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		
		mSelectedIndex = index;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		
		return mList.size();
	}

	/**
	 * The id is the position itself, so it changes whenever entries move.
	 */
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	/**
	 * Returning the position gives each row its own view type. RecyclerView then only hands a
	 * holder back for that same position, and onCreateViewHolder runs once per distinct position.
	 */
	@Override
	public int getItemViewType(int position) {
		
		return position;
	}
	
	/**
	 * Looks up the row's child views once, at creation, so that binding avoids repeated
	 * findViewById calls.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		
		View mLayout = null;
		
		TextView mName = null;
		
		TextView mDistance = null;
		
		TextView mOrientation = null;
		
		/**
		 * The enter button; tapping it sends the entry's marker to OnRouteClickListener.onClick.
		 */
		View mTime = null;
		
		TextView mAddress = null;
		
		LinearLayout mLabelOne = null;
		
		LinearLayout mLabelTwo = null;

		public MyHolder(@NonNull View itemView) {
			super(itemView);
			
			mLayout = itemView.findViewById(R.id.map_show_list_layout);
			mName = itemView.findViewById(R.id.map_show_list_title);
			mDistance = itemView.findViewById(R.id.map_show_list_distance);
			mOrientation = itemView.findViewById(R.id.map_show_list_orientation);
			mTime = itemView.findViewById(R.id.map_show_list_enter_btn);
			mAddress = itemView.findViewById(R.id.map_show_list_address);
			mLabelOne = itemView.findViewById(R.id.map_show_list_label_1);
			mLabelTwo = itemView.findViewById(R.id.map_show_list_label_2);
		}
	}
	
	/**
	 * onItemClick fires for a tap on the whole row and receives its position and marker. onClick
	 * fires for the enter button and receives only the marker.
	 */
	public interface OnRouteClickListener {
		
		void onItemClick(int position, Marker marker);
		
		void onClick(Marker marker);
	}
}
