/*
 * Lists the user's reviews, each with an area name, time, text, a strip of photos and any replies.
 * Rows are built partly from layout and partly in code: on each bind the photo and reply
 * containers are refilled with views created here, sized in dp through DisplayUtils. Tapping a
 * photo opens a viewer over all photos of that review, starting at the tapped one.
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
import com.mivivex.network.MyAssessBean;
import com.mivivex.ok.R;
import com.mivivex.ui.RoundImageView;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class MyAssessAdapter extends RecyclerView.Adapter<MyAssessAdapter.MyAssessHolder>{
    private Context mContext = null;
    private List<MyAssessBean.SearchResult.AssessList> mList = null;
    /**
     * Both arguments are marked non-null; getItemCount and bind read the list without checks.
     */
    public MyAssessAdapter(@NonNull Context context, @NonNull List<MyAssessBean.SearchResult.AssessList> list){
        mContext = context;
        mList = list;
    }
    @NonNull
    @Override
    public MyAssessHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_assess_item_layout,viewGroup,false);
        return new MyAssessHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAssessHolder myAssessHolder, int i) {
        final MyAssessBean.SearchResult.AssessList info = mList.get(i);
        myAssessHolder.mNameView.setText(info.getAreaName());
        myAssessHolder.mTimeView.setText(info.getCommentTime());
        myAssessHolder.mContentView.setText(info.getComment());
        // Both helpers clear their container first; without that, a recycled holder would keep the
        // previous review's photos and replies alongside the new ones.
        addImageView(info,myAssessHolder);
        addReplyView(info,myAssessHolder);

    }

    private void addReplyView(MyAssessBean.SearchResult.AssessList info, MyAssessHolder holder) {
        holder.mReplyView.removeAllViews();
        // A null or empty reply list hides the container with GONE so it takes no space; otherwise
        // one text view is added per reply, in list order.
        if(info.getList() ==null || info.getList().size()<=0){
            holder.mReplyView.setVisibility(View.GONE);
            return;
        }
        holder.mReplyView.setVisibility(View.VISIBLE);
        for(MyAssessBean.SearchResult.AssessList.Content content : info.getList()){
            holder.mReplyView.addView(createTextView(content.getReplyContent()));
        }

    }

    /**
     * Builds a reply bubble: a rectangle background with 7 dp rounded corners, 15 dp side and 13
     * dp vertical padding, full width and wrapping height, so each reply spans the whole container
     * width.
     */
    private View createTextView(String content) {
        TextView textXiew = new TextView(mContext);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(dip2px(7));
        gd.setColor(mContext.getResources().getColor(R.color.assess_show_text_bg));
        gd.setGradientType(GradientDrawable.RECTANGLE);
        textXiew.setBackgroundDrawable(gd);
        textXiew.setText(content);
        textXiew.setTextColor(mContext.getResources().getColor(R.color.car_hotline_item_text));
        textXiew.setTextAppearance(mContext,R.style.assess_show_text);
        textXiew.setPadding(dip2px(15),dip2px(13),dip2px(15),dip2px(13));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textXiew.setLayoutParams(layoutParams);
        return textXiew;
    }

    private void addImageView(MyAssessBean.SearchResult.AssessList info, MyAssessHolder holder) {
        holder.mImagesView.removeAllViews();
        if(info.getImgs() ==null || info.getImgs().size()<=0){
            holder.mImagesView.setVisibility(View.GONE);
            return;
        }
        holder.mImagesView.setVisibility(View.VISIBLE);
        // One image view per URL, each given its index so a tap can open the viewer at that photo;
        // with three photos, indices 0 to 2 are used.
        for(int count = 0;count<info.getImgs().size();count++){
            holder.mImagesView.addView(createImageView(info.getImgs(),count));
        }
    }

    private View createImageView(final List<String> imags, final int i) {
        RoundImageView imageView = new RoundImageView(mContext);
        // Each photo is a 104 dp square with a 10 dp right margin, cropped to fill.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(104),dip2px(104));
        layoutParams.setMargins(0,0,dip2px(10),0);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imags.get(i)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the review's image list to be an ArrayList at runtime; the
                // viewer receives the whole list and the tapped index.
                new ShowImages(mContext,(ArrayList<String>)imags,i).show();
            }
        });
        return imageView;
    }
    /**
     * Shorthand for DisplayUtils.dip2px with this adapter's context.
     */
    private int dip2px(int i){
        return DisplayUtils.dip2px(mContext,i);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MyAssessHolder extends RecyclerView.ViewHolder{
        TextView mNameView = null;
        TextView mTimeView = null;
        TextView mContentView = null;
        FlowLayout mImagesView = null;
        FlowLayout mReplyView = null;
        public MyAssessHolder(@NonNull View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.my_assess_item_layout_name);
            mTimeView = itemView.findViewById(R.id.my_assess_item_layout_time);
            mContentView = itemView.findViewById(R.id.my_assess_item_layout_content);
            mImagesView = itemView.findViewById(R.id.my_assess_item_layout_imags);
            mReplyView = itemView.findViewById(R.id.my_assess_item_layout_reply);
        }
    }
}
