/*
 * Shows the points and membership level explanation screen: the member's usable points and a
 * highlight on the row for the current card level, bronze, silver, gold, jady or diamond. Both
 * values come from the shared VIP info and are filled when the view is built, then again through
 * onVipInfoUpdate. The number display and the level highlight are refreshed together in both
 * places, always in the same order.
 */
package com.mivivex.fragment.memberInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

public class JfsmFragment extends BaseFragment {
    private static final String TAG = "JfsmFragment";
    private static final String KEY = "JfsmFragment_key";

    /**
     * Text rows for the five levels, each paired with the image view declared below it.
     */
    private TextView mBroneTextView,mSilverTextView,mGoldTextView,mJadyTextView,mDiamongTextView;
    private ImageButton mJfsmImageButton;
    /**
     * Level icons; the one for the current level is switched to the level_in drawable.
     */
    private ImageView mBroneImageView,mSilverImageView,mGoldImageView,mJadyImageView,mDiamongImageView;
    private TextView mNumberTextView;
    private ProgressBar mExplainProgressBar;

    /**
     * Stores value under KEY in the arguments; onAttach here checks for null, so this screen also
     * tolerates being created without the factory.
     */
    public static JfsmFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        JfsmFragment fragment = new JfsmFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();

        if (bundle != null) {
            Log.v(TAG,TAG + "onAttach value : " + bundle.getString(KEY));
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jfsm_layout,container,false);

        initView(view);

        return view;
    }

    /**
     * Every level view is looked up before the two updates run, because updateLevel writes to
     * whichever pair matches the card type.
     */
    private void initView(View view) {
        mBroneTextView = view.findViewById(R.id.explain_bronze_TextView);
        mBroneImageView = view.findViewById(R.id.bronze_ImageView);
        mSilverTextView  = view.findViewById(R.id.explain_silver_TextView);
        mSilverImageView = view.findViewById(R.id.silver_ImageView);
        mGoldTextView = view.findViewById(R.id.explain_gold_TextView);
        mGoldImageView = view.findViewById(R.id.gold_ImageView);
        mJadyTextView = view.findViewById(R.id.explain_jady_TextView);
        mJadyImageView = view.findViewById(R.id.jady_ImageView);
        mDiamongTextView = view.findViewById(R.id.explain_diamong_TextView);
        mDiamongImageView = view.findViewById(R.id.diamond_ImageView);
        mJfsmImageButton = view.findViewById(R.id.navbar_ImageButton);
        mJfsmImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNumberTextView  = view.findViewById(R.id.jf_number_TextView);
        updateSaveData();
        updateLevel();
    }

    /**
     * Refreshes both displays when the base class reports new member data.
     */
    @Override
    public void onVipInfoUpdate() {
        updateSaveData();
        updateLevel();
    }

    /**
     * Shows 0 when there is no token, otherwise the usable points as text. A null check on the
     * view skips updates that arrive before onCreateView.
     */
    private void updateSaveData() {
        if (mNumberTextView != null) {
            if (AppService.getInstance().getVipInfo().getToken() == null) {
                mNumberTextView.setText(String.valueOf(0));
            } else {
                mNumberTextView.setText("" + AppService.getInstance().getVipInfo().getUsablePoints());
            }
        }
    }
    /**
     * Colors are resolved through getResources().getColor, so the real color value reaches
     * setTextColor rather than a resource id.
     */
    @SuppressLint("ResourceAsColor")
    private void updateLevel() {
        // The bronze image view is used as a sign that initView has run; without it, none of the
        // level views exist yet.
        if (mBroneImageView == null) {
            return;
        }
        // A missing card type leaves every level row in its layout default.
        String cardType = AppService.getInstance().getVipInfo().getCartType();
        if (cardType == null) {
            return;
        }
        // Card type codes map to rows in order: "02" bronze, "03" silver, "04" gold, "05" jady,
        // "06" diamond. For example, "04" marks the gold icon and turns its text theme_green. Any
        // other code changes nothing.
        if (cardType.equals("02")) {
            // Only the matching row is marked; this method does not reset the other rows.
            mBroneImageView.setImageResource(R.drawable.level_in);
            mBroneTextView.setTextColor(mBroneTextView.getResources().getColor(R.color.theme_green));
        } else if (cardType.equals("03")) {
            mSilverImageView.setImageResource(R.drawable.level_in);
            mSilverTextView.setTextColor(mSilverTextView.getResources().getColor(R.color.theme_green));
        } else if (cardType.equals("04")) {
            mGoldImageView.setImageResource(R.drawable.level_in);
            mGoldTextView.setTextColor(mGoldTextView.getResources().getColor(R.color.theme_green));
        } else if (cardType.equals("05")) {
            mJadyImageView.setImageResource(R.drawable.level_in);
            mJadyTextView.setTextColor(mJadyTextView.getResources().getColor(R.color.theme_green));
        } else if (cardType.equals("06")) {
            mDiamongImageView.setImageResource(R.drawable.level_in);
            mDiamongTextView.setTextColor(mDiamongTextView.getResources().getColor(R.color.theme_green));
        }
    }
    /**
     * Fixed type code for this screen, distinct from the 10 to 15 values used by the other screens
     * here.
     */
    @Override
    public int getType() {
        return 16;
    }

}
