/*
 * Settings screen that shows the app version, offers about and feedback pages and an update check,
 * and lets a signed-in user log out after a confirmation dialog. The logout row is shown only
 * while a token exists.
 */
package com.mivivex.ok.ui.news;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mivivex.fragment.memberInfo.VersionUtil;
import com.mivivex.main.AppBase;
import com.mivivex.manager.UpdateVersion;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.util.Util;

public class SetingFragment extends BaseFragment implements View.OnClickListener {
    private View mExitLayout;
    private View mAboutLayout;
    private View mUpdateLayout;
    private View mFunctionalFeedbackView = null;
    private TextView mVersonView = null;
    /**
     * Created on the first update check and reused by later ones.
     */
    private UpdateVersion mUpdateVersion = null;

    @Override
    protected void initCreateView() {
        initView(contentView);
    }

    private void initView(View view) {
        ((TextView)view.findViewById(R.id.back_layout_title)).setText(getString(R.string.gr_sz));
        mExitLayout = view.findViewById(R.id.exit_layout);
        mAboutLayout = view.findViewById(R.id.about_layout);
        mUpdateLayout = view.findViewById(R.id.update_layout);
        mVersonView = view.findViewById(R.id.update_version_text);
        mFunctionalFeedbackView = view.findViewById(R.id.access_layout);
        mExitLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mFunctionalFeedbackView.setOnClickListener(this);

        mVersonView.setText(VersionUtil.getVerName(getContext()));
        // Runs after the views are found, since it reads mExitLayout.
        updatebutton();
    }

    private void updatebutton() {
        // Returns early when called before initView has found the views.
        if (mExitLayout == null) {
            return;
        }
        // A non-null token is taken as signed in, so the logout row is shown.
        if (AppBase.getInstance().getToken() != null) {
            mExitLayout.setVisibility(View.VISIBLE);
        } else {
            mExitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_layout: {
                // about page
                FragmentContainerActivity.start(mActivity, 26);
            }
            break;
            case R.id.access_layout: {
                // feedback page
                FragmentContainerActivity.start(mActivity, 58);
                Util.onEvent(getContext(), "event_app_feedback");
            }
            break;
            case R.id.exit_layout: {
                Util.showTipDialog(getActivity(), getString(R.string.exit_account),
                        getString(R.string.sure), getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteLogin();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            break;
            case R.id.update_layout:
                // true is passed because the user asked for the check directly.
                checkUpdate(true);
                break;
            default:
                break;
        }
    }

    private void doDeleteLogin() {
        SystemUtil.toUserLogin(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_sz_layout;
    }

    /**
     * Public so code outside this screen can also start a check; isToast is passed on to
     * UpdateVersion unchanged.
     */
    public void checkUpdate(boolean isToast) {
        if (mUpdateVersion == null) {
            mUpdateVersion = new UpdateVersion(mActivity);
        }
        mUpdateVersion.checkVersion(isToast);
    }
}
