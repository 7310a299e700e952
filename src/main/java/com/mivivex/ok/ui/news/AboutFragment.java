/*
 * Shows the About screen: initCreateView binds views from about_layout, sets the title, makes the
 * agreement and privacy texts open web pages in WebViewActivity, and writes the app version name.
 */
package com.mivivex.ok.ui.news;

import android.view.View;
import android.widget.TextView;

import com.mivivex.fragment.memberInfo.VersionUtil;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.WebViewActivity;
import com.mivivex.ok.utils.singleOnClickListener;

public class AboutFragment extends BaseFragment {

    private TextView mVersionTextView;

    private TextView mAgreementText,mPrivacyPage;

    @Override
    protected void initCreateView() {
        // initView searches contentView for its views; each id must be present there, since only
        // the version view is null-checked before use.
        initView(contentView);
    }

    private void initView(View v) {
        TextView back_layout_title = v.findViewById(R.id.back_layout_title);
        back_layout_title.setText(getString(R.string.set_about));
        mVersionTextView = v.findViewById(R.id.version_TextView);
        mAgreementText = v.findViewById(R.id.about_tv_agreement_text);
        mPrivacyPage = v.findViewById(R.id.about_tv_privacy_page);
        mAgreementText.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // mActivity, not the clicked view, is passed as the context WebViewActivity is
                // started from.
                WebViewActivity.jumpToWebViewActivity(mActivity,"http://app-vendor.example/app/user.html","示例用户服务协议");
            }
        });
        mPrivacyPage.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                WebViewActivity.jumpToWebViewActivity(mActivity,"http://app-vendor.example/app/private.html","隐私政策");
            }
        });


        // Runs after mVersionTextView is assigned above, because updateVersion reads that field.
        updateVersion();

    }


    /**
     * findViewById returns null when the layout lacks version_TextView, so the check skips the
     * update instead of throwing.
     */
    private void updateVersion() {
        //当前的app版本
        if (mVersionTextView != null) {
            mVersionTextView.setText(VersionUtil.getVerName(getContext()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_layout;
    }

}
