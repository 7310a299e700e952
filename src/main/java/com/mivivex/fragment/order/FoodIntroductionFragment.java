/*
 * Shows one food item's picture, name and introduction. setParameter supplies a FoodHolder, and
 * loadDate fetches the details by the holder's id. The fetch needs both the holder and the view:
 * initView covers a holder that arrived early, and setParameter covers one that arrives after the
 * view exists. The back and sure buttons both close the screen through the activity's back press.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.FoodInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.Util;

public class FoodIntroductionFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "FoodIntroductionFragment";

    private static final String KEY = "FoodIntroductionFragment_key";

    private View mBackButton = null;

    private View mSureButton = null;

    private ImageView mIcon = null;

    private TextView mNameView = null;

    private TextView mContentView = null;

    /**
     * Source of the id used for the request and of the displayed name; null until setParameter
     * receives a FoodHolder.
     */
    private FoodHolder mFoodHolder = null;

    public static FoodIntroductionFragment newInstance(String value)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);

        FoodIntroductionFragment fragment = new FoodIntroductionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.food_introduction_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view)
    {
        mBackButton = view.findViewById(R.id.food_introduction_layout_back_button);
        mSureButton = view.findViewById(R.id.food_introduction_layout_sure_button);

        mIcon = view.findViewById(R.id.food_introduction_layout_bg);
        mNameView = view.findViewById(R.id.food_introduction_layout_title);
        mContentView = view.findViewById(R.id.food_introduction_layout_content);

        mBackButton.setOnClickListener(this);
        mSureButton.setOnClickListener(this);

        loadDate();
    }

    /**
     * Without a holder no request is made. A 200 code fills the view, another code shows the
     * server message, and an unparsable body shows the service error.
     */
    private void loadDate()
    {
        if (mFoodHolder == null)
        {
            return;
        }

        AppService.getInstance().getOkHttpUser().loadFoodInfo(mFoodHolder.getId(), new OkHttpUser.ICallback()
        {
            @Override
            public void onFailure(Exception e)
            {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response)
            {
                FoodInfoBean foodInfoBean = AppService.getInstance().getGsonManager().fromJson(response, FoodInfoBean.class);

                if (foodInfoBean != null)
                {
                    if (foodInfoBean.getCode() == 200)
                    {
                        updateView(foodInfoBean);
                    } else
                    {
                        showRequestTipAndExitVipIfNeed(foodInfoBean.getCode(), foodInfoBean.getMessage(), false);
                    }
                } else
                {
                    showServiceError();
                }
            }
        });
    }

    private void updateView(FoodInfoBean foodInfoBean)
    {
        // A null content view means the view is not built yet, so the response is dropped.
        if (mContentView == null)
        {
            return;
        }

        // The default drawable shows until the image loads or if it fails.
        Util.glideLoadImage(getActivity(), foodInfoBean.getResult().getImg(), mIcon, R.drawable.defaule_bg);

        mContentView.setText(foodInfoBean.getResult().getIntroduce());

        // The name comes from the holder, not from the response.
        mNameView.setText(mFoodHolder.getName());
    }

    @Override
    public int getType()
    {
        return 36;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both buttons do the same thing: leave through the activity's back handling.
            case R.id.food_introduction_layout_back_button:
            case R.id.food_introduction_layout_sure_button:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public boolean onBackPressed()
    {
        if (isVisible())
        {
            removeFragment(this);
        }

        return super.onBackPressed();
    }

    @Override
    public void setParameter(Object parameter)
    {
        super.setParameter(parameter);

        // Other parameter types keep the earlier holder but still trigger a reload once the view
        // exists.
        if (parameter != null && parameter instanceof FoodHolder)
        {
            mFoodHolder = (FoodHolder) parameter;
        }

        // Before the view exists, initView's own call to loadDate makes the request.
        if (isViewInit())
        {
            loadDate();
        }
    }
}
