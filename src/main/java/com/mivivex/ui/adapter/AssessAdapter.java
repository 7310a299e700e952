/*
 * Renders order reviews. Each row shows the reviewer's name, time, text and avatar, one bordered
 * tag per good name, one star icon per whole point of the score, and rounded thumbnails of
 * attached images. Every child container is cleared and rebuilt on each bind. Tapping a thumbnail
 * opens ShowImages at that image's index within the review's image list. Each position is reported
 * as its own view type.
 */
package com.mivivex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.internal.FlowLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mivivex.network.OrderAssessBean;
import com.mivivex.ok.R;
import com.mivivex.ui.RoundImageView;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class AssessAdapter extends RecyclerView.Adapter<AssessAdapter.AssessHolder> {

    private Context mContext = null;
    private List<OrderAssessBean.OrderCommentResp> mList = null;

    public AssessAdapter(Context context, List<OrderAssessBean.OrderCommentResp> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public AssessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.assess_item_layout, parent, false);
        return new AssessHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AssessHolder holder, int position) {

        OrderAssessBean.OrderCommentResp data = mList.get(position);

        holder.mName.setText(data.getUserName());
        holder.mTime.setText(data.getCommentTime());
        holder.mContext.setText(data.getContent());

        Util.glideLoadIconWithDefaule(mContext, data.getUserImg(), holder.mIcon);

        // Each helper empties its own container before adding views, so binding the same holder
        // again never duplicates tags, stars or thumbnails.
        addView(holder, data);
        setScore(holder, data);
        addImages(holder, data);

    }

    private void addImages(AssessHolder holder, OrderAssessBean.OrderCommentResp data) {
        holder.mImages.removeAllViews();

        // A null or empty image list hides the container, and the next review that has images
        // shows it again.
        if (data.getImgs() == null || data.getImgs().size() < 1) {
            holder.mImages.setVisibility(View.GONE);
            return;
        }

        holder.mImages.setVisibility(View.VISIBLE);

        for (int i = 0; i < data.getImgs().size(); i++) {
            holder.mImages.addView(createImageView(data, i));
        }

    }

    /**
     * id indexes data.getImgs(), and the click opens the viewer at that index. The cast requires
     * getImgs to return an ArrayList at runtime, or the click throws ClassCastException.
     */
    private View createImageView(OrderAssessBean.OrderCommentResp data, int id) {

        RoundImageView view = new RoundImageView(mContext);

        // Each thumbnail is an 89dp square with a 10dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(89), dip2px(89));
        params.setMargins(0, 0, dip2px(10), 0);

        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(mContext).load(data.getImgs().get(id)).into(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShowImages(mContext, (ArrayList<String>) data.getImgs(), id).show();
            }
        });

        return view;
    }

    /**
     * This variant draws with FIT_XY on a plain ImageView and rounds the corners through a Glide
     * transform of 10dp, instead of using RoundImageView.
     */
    private View createImageView(String url) {

        ImageView view = new ImageView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(89), dip2px(89));
        params.setMargins(0, 0, dip2px(10), 0);

        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(mContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(dip2px(10)))).into(view);

        return view;
    }

    private void setScore(AssessHolder holder, OrderAssessBean.OrderCommentResp data) {

        holder.mScore.removeAllViews();

        // The score is parsed as a float and truncated. "4.5" gives 4 stars, and a null or
        // non-numeric value gives 0.
        int size = getInt(data.getStar());

        for (int i = 0; i < size; i++) {
            holder.mScore.addView(createScoreView());
        }

    }

    private int getInt(String content) {
        try {
            // The float-to-int cast truncates toward zero, so "4.9" becomes 4. NaN becomes 0, and
            // values too large for an int clamp to Integer.MAX_VALUE. Negative results draw no
            // stars. Float.parseFloat(null) throws, and the catch turns that into 0.
            int value = (int) Float.parseFloat(content);
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    private View createScoreView() {

        ImageView view = new ImageView(mContext);

        // Every star uses the same drawable at its own size (WRAP_CONTENT), with a 7dp gap on its
        // right.
        view.setBackgroundResource(R.drawable.bg_assess_very_good);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, dip2px(7), 0);

        view.setLayoutParams(params);

        return view;
    }

    private void addView(AssessHolder holder, OrderAssessBean.OrderCommentResp data) {

        holder.mFoodsLayout.removeAllViews();

        // getGoodNames must not be null, because the for-each loop would throw on it.
        for (String content : data.getGoodNames()) {
            holder.mFoodsLayout.addView(createTextView(content));
        }

    }

    private View createTextView(String content) {

        TextView view = new TextView(mContext);

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(dip2px(3));
        // The stroke is 1 raw pixel wide at every density, while the corner radius is converted
        // from dp.
        gradientDrawable.setStroke(1, mContext.getResources().getColor(R.color.car_hotline_item_text));
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);

        view.setBackgroundDrawable(gradientDrawable);
        view.setText(content);
        view.setTextColor(mContext.getResources().getColor(R.color.car_hotline_item_text));
        // Applied after setTextColor, so if the style defines a text color, that color replaces
        // the one set above.
        view.setTextAppearance(mContext, R.style.assess_item_food_text);
        view.setPadding(dip2px(5), dip2px(2), dip2px(5), dip2px(2));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(dip2px(10), 0, 0, 0);

        view.setLayoutParams(params);

        return view;
    }

    /**
     * Converts dp to pixels for this adapter's context through DisplayUtils.
     */
    private int dip2px(int dp) {
        return DisplayUtils.dip2px(mContext, dp);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * With each position as its own type, RecyclerView only hands a recycled holder back to the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class AssessHolder extends RecyclerView.ViewHolder {

        FlowLayout mFoodsLayout = null;
        View mLine = null;
        FlowLayout mScore = null;
        FlowLayout mImages = null;
        TextView mName = null;
        ImageView mIcon = null;
        TextView mTime = null;
        TextView mContext = null;

        public AssessHolder(@NonNull View itemView) {
            super(itemView);

            mFoodsLayout = itemView.findViewById(R.id.assess_item_layout_foods);
            mLine = itemView.findViewById(R.id.assess_item_layout_line);
            mScore = itemView.findViewById(R.id.assess_item_layout_score);
            mImages = itemView.findViewById(R.id.assess_item_layout_images);
            mName = itemView.findViewById(R.id.assess_item_layout_name);
            mIcon = itemView.findViewById(R.id.assess_item_layout_icon);
            mTime = itemView.findViewById(R.id.assess_item_layout_time);
            mContext = itemView.findViewById(R.id.assess_item_layout_assess);
        }
    }

}
