/*
 * Shows the member's experience points, progress toward the next threshold and a level badge, all
 * read from the shared VIP info held by AppService. initView looks up the views and calls updateJf
 * once, and onVipInfoUpdate calls it again whenever that info changes. A header action fetches
 * agreement text of type "1" and shows it in a TipDialog. A volatile flag, checked and set inside
 * a synchronized method, keeps at most one agreement request in flight until a callback clears it.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementBean;
import com.mivivex.ok.R;
import com.mivivex.ui.TipDialog;

public class JfFragment extends BaseFragment {
    private static final String TAG = "JfFragment";
    private static final String KEY = "JfFragment_key";
    private ProgressBar mJfSeekBar = null;
    private TextView mSeekbarEndText = null;
    private ImageView mVipLevelView = null;
    private TextView mJyzView = null;
    /**
     * Set when an agreement request starts and cleared in both callbacks; while it is true,
     * further header taps are ignored.
     */
    private volatile boolean mIsCheckAgreement = false;

    /**
     * Stores value under KEY in the arguments. onAttach dereferences getArguments(), so instances
     * depend on being created through this factory.
     */
    public static JfFragment newInstance(final String value){
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        JfFragment f = new JfFragment();
        f.setArguments(bundle);
        return f;
    }

    //在FragmentManager把Fragment加入Activity时就会回调。
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "JfFragmentonAttach value : " + getArguments().getString(KEY));
    }

    //利用其inflater加载布局文件。
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jf_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // The header's right-hand action requests the agreement of type "1", whose result is shown
        // under the VIP introduction title.
        initBackLayout(view, 0, getString(R.string.jf_hydj), getString(R.string.vip_introduction_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgreementByType("1");
            }
        });

        mVipLevelView = (ImageView) view.findViewById(R.id.jf_layout_vip_level);
        mJfSeekBar = (ProgressBar) view.findViewById(R.id.jf_laout_proress_level);
        mSeekbarEndText = (TextView) view.findViewById(R.id.jf_layout_seek_bar_end_text);
        mJyzView = (TextView) view.findViewById(R.id.jf_layout_jyz);
        // Runs after all four views are assigned because updateJf writes to each of them.
        updateJf();
    }

    /**
     * The flag check and set happen inside one synchronized block, so two quick taps cannot both
     * start a request.
     */
    private synchronized void loadAgreementByType(String type){
        if(mIsCheckAgreement){
            return;
        }

        mIsCheckAgreement = true;

        AppService.getInstance().getOkHttpUser().loadAgreementByType(type, new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                AgreementBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, AgreementBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        TipDialog dialog = new TipDialog(getActivity(), R.string.vip_introduction_title, bean.getResult());
                        dialog.show();
                    }else{
                        showTipToast(bean.getMessage());
                    }
                }else{
                    showServiceError();
                }

                // Cleared after handling a success, an error code or an unparsable body alike, so
                // the next tap can fetch again.
                mIsCheckAgreement = false;
            }

            @Override
            public void onFailure(Exception ex) {
                showRequestOnFailureTip();
                mIsCheckAgreement = false;
            }
        });
    }

    private void updateJf(){
        // onVipInfoUpdate can arrive before onCreateView. mJyzView is the last view assigned in
        // initView, so a non-null value means the bar, end text and badge views are set too.
        if(mJyzView == null){
            return;
        }

        // Without a token, only the label changes to the default string; the bar, end text and
        // badge keep whatever they showed before.
        if(AppService.getInstance().getVipInfo().getToken() == null){
            mJyzView.setText(R.string.default_string);
            return;
        }

        int experiencePoint = AppService.getInstance().getVipInfo().getTotalPoints();
        int upPoint = AppService.getInstance().getVipInfo().getNextUpPoint();
        AppService.getInstance().getVipInfo().getUsablePoints();
        int level = getLevel(AppService.getInstance().getVipInfo().getCartType());

        // A value of -1 in either field zeroes both, so the label reads 0 and the bar gets max 0
        // and progress 0.
        if(experiencePoint == -1 || upPoint == -1){
            experiencePoint = 0;
            upPoint = 0;
        }

        mJyzView.setText("我的经验值：" + experiencePoint);
        mJfSeekBar.setMax(upPoint);
        // Progress is clamped to the maximum. For example, 1200 points with an upPoint of 1000
        // gives max 1000, progress 1000 and end text "1000".
        int result = (experiencePoint <= upPoint)? experiencePoint : upPoint;
        mJfSeekBar.setProgress(result);
        mSeekbarEndText.setText("" + upPoint);
        updateLevelView(level);
    }

    /**
     * Levels 1 to 6 each pick their badge drawable. Any other value, including the 0 that getLevel
     * returns for unknown types, leaves the current image unchanged.
     */
    private void updateLevelView(int level){
        switch (level){
            case 1:
                mVipLevelView.setImageResource(R.drawable.vip_level_1);
                break;
            case 2:
                mVipLevelView.setImageResource(R.drawable.vip_level_2);
                break;
            case 3:
                mVipLevelView.setImageResource(R.drawable.vip_level_3);
                break;
            case 4:
                mVipLevelView.setImageResource(R.drawable.vip_level_4);
                break;
            case 5:
                mVipLevelView.setImageResource(R.drawable.vip_level_5);
                break;
            case 6:
                mVipLevelView.setImageResource(R.drawable.vip_level_6);
                break;
        }
    }

    private int getSeekBarProgress(int currentLevel, int experiencePoint, int upPoint){
        if(currentLevel > 5){
            return 500;
        }

        return (currentLevel - 1) * 100 + ((experiencePoint * 100) / upPoint);
    }

    /**
     * Maps card type codes "02" through "07" to levels 1 through 6, and anything else to 0. Null
     * is replaced by "" first because a switch on a null String throws NullPointerException.
     */
    private int getLevel(String type){
        int level = 5;
        switch (type == null ? "" : type){
            case "02":
                level = 1;
                break;
            case "03":
                level = 2;
                break;
            case "04":
                level = 3;
                break;
            case "05":
                level = 4;
                break;
            case "06":
                level = 5;
                break;
            case "07":
                level = 6;
                break;
            default:
                level = 0;
                break;
        }

        return level;
    }

    @Override
    public void onVipInfoUpdate() {
        updateJf();
    }

    @Override
    public int getType() {
        return 5;
    }
}
