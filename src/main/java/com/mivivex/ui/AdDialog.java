/*
 * Shows a full-screen advertising dialog built from a HomeAdBean. It picks one of three layouts
 * according to how many ShopSurprices entries the result holds, then fills that layout's
 * background with Glide, its title and an AdAdapter list. Every click path dismisses the dialog
 * before notifying the Listener. Tapping a layout reports the whole Result with a null serviceId,
 * while tapping a list item reports a null Result with that item's business id. Cancel views
 * dismiss without any callback.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.network.HomeAdBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.AdAdapter;

/**
 * 首页广告
 */

public class AdDialog extends Dialog implements View.OnClickListener, AdAdapter.Listener {

    /**
     * On each call exactly one argument is non-null: the whole result when the ad area is tapped,
     * or the chosen item's business id when a list entry is tapped.
     */
    public interface Listener {
        /**
         * 广告点击
         */
        void onItemClick(HomeAdBean.Result result, String serviceId);
    }

    private View view1 = null;
    private View view2 = null;
    private View view3 = null;

    private ImageView mBg1 = null;
    private ImageView mBg2 = null;
    private ImageView mBg3 = null;

    private TextView mTitle1 = null;
    private TextView mTitle2 = null;
    private TextView mTitle3 = null;

    private View mCancel1 = null;
    private View mCancel2 = null;
    private View mCancel3 = null;

    private RecyclerView mRecyclerView1 = null;
    private RecyclerView mRecyclerView2 = null;
    private RecyclerView mRecyclerView3 = null;

    private Context mContext = null;
    private Listener mListener = null;
    private HomeAdBean mHomeAdBean = null;

    public AdDialog(@NonNull Context context,
                    HomeAdBean homeAdBean,
                    Listener listener) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        mHomeAdBean = homeAdBean;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout);
        // Makes the window fill the screen in both directions, which the transparent dialog style
        // alone does not do.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        view1 = findViewById(R.id.ad_layout_1);
        view2 = findViewById(R.id.ad_layout_2);
        view3 = findViewById(R.id.ad_layout_3);

        mBg1 = (ImageView) findViewById(R.id.ad_layout_bg_1);
        mBg2 = (ImageView) findViewById(R.id.ad_layout_bg_2);
        mBg3 = (ImageView) findViewById(R.id.ad_layout_bg_3);

        mTitle1 = (TextView) findViewById(R.id.ad_layout_title_1);
        mTitle2 = (TextView) findViewById(R.id.ad_layout_title_2);
        mTitle3 = (TextView) findViewById(R.id.ad_layout_title_3);

        mCancel1 = findViewById(R.id.ad_layout_cancel_1);
        mCancel2 = findViewById(R.id.ad_layout_cancel_2);
        mCancel3 = findViewById(R.id.ad_layout_cancel_3);

        mRecyclerView1 = (RecyclerView) findViewById(R.id.ad_layout_recycler_1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.ad_layout_recycler_2);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.ad_layout_recycler_3);

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);

        mCancel1.setOnClickListener(this);
        mCancel2.setOnClickListener(this);
        mCancel3.setOnClickListener(this);

        // Needs the views found above, so it can only run after setContentView and the lookups.
        updateView();
    }

    public void updateView() {
        // Only sizes 1, 2 and 3 have a layout. For any other size no branch runs, so no view is
        // made visible here and no list is bound. getResult() must not be null.
        switch (mHomeAdBean.getResult().getShopSurprices().size()) {
            case 1:
                view1.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mHomeAdBean.getResult().getBgImgUrl()).into(mBg1);
                mTitle1.setText(mHomeAdBean.getResult().getServiceName());
                // Each case builds its own vertical LinearLayoutManager and passes this dialog as
                // the adapter's listener, so item taps arrive in onItemClick below.
                mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView1.setAdapter(new AdAdapter(mHomeAdBean.getResult().getShopSurprices(), this));
                break;
            case 2:
                view2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mHomeAdBean.getResult().getBgImgUrl()).into(mBg2);
                mTitle2.setText(mHomeAdBean.getResult().getServiceName());
                mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView2.setAdapter(new AdAdapter(mHomeAdBean.getResult().getShopSurprices(), this));
                break;
            case 3:
                view3.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mHomeAdBean.getResult().getBgImgUrl()).into(mBg3);
                mTitle3.setText(mHomeAdBean.getResult().getServiceName());
                mRecyclerView3.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView3.setAdapter(new AdAdapter(mHomeAdBean.getResult().getShopSurprices(), this));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_layout_1:
            case R.id.ad_layout_2:
            case R.id.ad_layout_3:
                // Dismissed before the callback, so the dialog is already closing when the
                // Listener reacts, for example by opening another screen.
                dismiss();
                if (null != mListener) {
                    mListener.onItemClick(mHomeAdBean.getResult(), null);
                }
                break;
            case R.id.ad_layout_cancel_1:
            case R.id.ad_layout_cancel_2:
            case R.id.ad_layout_cancel_3:
                // Cancel buttons only close the dialog; the Listener is not told.
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(HomeAdBean.Result.ShopSurprices shopSurprices) {
        dismiss();
        if (null != mListener) {
            // Reports only the item's business id; the Result argument is null on this path.
            mListener.onItemClick(null, shopSurprices.getBusinessId());
        }
    }
}
