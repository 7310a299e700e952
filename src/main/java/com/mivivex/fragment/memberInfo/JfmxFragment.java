/*
 * Shows the member's points detail screen: a navbar titled from jf_jfmx with a back button, three
 * detail, income and pay sections, and a total that shows the usable points from the shared VIP
 * info. The total is filled once when the view is built and again whenever the base class calls
 * onVipInfoUpdate, so it follows later changes to the member data.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

public class JfmxFragment extends BaseFragment {
    private static final String TAG = "JfmxFragment";
    private static final String KEY = "JfmxFragment_key";

    private ImageButton mJfmxImageButton;
    /**
     * Looked up by id in initView but not otherwise used in this class.
     */
    private ConstraintLayout mDetailLayout,mIncomeLayout,mPayLayout;
    private ConstraintLayout mJfmxlayout,mJfsrlayout,mJfzclayout;
    private TextView mTotalTextView;

    /**
     * Stores value under KEY; onAttach dereferences the arguments directly, so create the fragment
     * here.
     */
    public static JfmxFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        JfmxFragment fragment = new JfmxFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        Log.v(TAG,TAG + "onAttach value : " + bundle.getString(KEY));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jfmx_layout,container,false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        TextView project_name_TextView = view.findViewById(R.id.navbar_TextView);
        project_name_TextView.setText(getString(R.string.jf_jfmx));

        mJfmxImageButton = view.findViewById(R.id.navbar_ImageButton);
        mJfmxImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mDetailLayout = view.findViewById(R.id.jf_detail_layout);
        mIncomeLayout = view.findViewById(R.id.jf_income_layout);
        mPayLayout = view.findViewById(R.id.jf_pay_layout);
        mJfmxlayout = view.findViewById(R.id.detail_layout);
        mJfsrlayout = view.findViewById(R.id.income_layout);
        mJfzclayout = view.findViewById(R.id.pay_layout);
        mTotalTextView = view.findViewById(R.id.total_TextView);
        // Fills the total right away so it does not stay on the layout's placeholder until the
        // first VIP update.
        updateTotal();
    }

    /**
     * Shows 0 when there is no token, meaning no logged-in member, and otherwise the usable
     * points. For example, a member with 120 points sees "120".
     */
    private void updateTotal() {
        // onVipInfoUpdate can arrive before onCreateView has set the view, so a null field means
        // there is nothing to update yet.
        if (mTotalTextView != null) {
            if (AppService.getInstance().getVipInfo().getToken() == null) {
                mTotalTextView.setText(String.valueOf(0));
            } else {
                // The points value is turned into text by string concatenation.
                mTotalTextView.setText("" + AppService.getInstance().getVipInfo().getUsablePoints());
            }
        }
    }
    /**
     * Keeps the total in step with fresh member data without rebuilding the view.
     */
    @Override
    public void onVipInfoUpdate() {
        updateTotal();
    }
    /**
     * Fixed type code for this screen, distinct from the others in this package.
     */
    @Override
    public int getType() {
        return 15;
    }

}
