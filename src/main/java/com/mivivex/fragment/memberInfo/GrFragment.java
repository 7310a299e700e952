/*
 * Member profile tab that shows the user's name, avatar and three counters (getTotalPoints,
 * getUsablePoints and getTicketAmount) read from the shared VipInfo held by AppService, and routes
 * taps on its rows to other screens by numeric fragment type. Login state is judged only by
 * whether VipInfo's token is null, and most rows show the login dialog instead of navigating when
 * it is. Values are redrawn on pull-to-refresh, when the tab becomes visible, from fetchData and
 * from onVipInfoUpdate. Changing the avatar takes two activity results: a picked image is cropped
 * through mImageUtil, then the cropped file is uploaded and the avatar is reloaded on success.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseMainFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.UpdateVersion;
import com.mivivex.manager.VipInfo;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ui.ShareDialog;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.io.File;
import java.util.ArrayList;

public class GrFragment extends BaseMainFragment implements View.OnClickListener {
    private static final String TAG = "GrFragment";
    /**
     * Argument key under which newInstance stores its string; onAttach reads it back only to log
     * it.
     */
    private static final String KEY = "GrFragment_key";
    private ImageView mImageButton;
    private View mJfImageButton;
    private View mYhqImageButton;
    private View mXfjlImageButton;
    private View mPerfectLayout;
    private View mTitleLayout;
    private View mGrsz_Layout;
    private View mJdLayout;
    private View mPhoneLayout;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    private View mHyss_Layout = null;
    private View mDhyhLayout = null;
    private View mShareLayout = null;
    private TextView mJyzView = null;
    private TextView mJdView = null;
    private TextView mYhqView = null;
    private TextView mNameTextView = null;
    private TextView mVersionTextView = null;
    private View mSettingView = null;
    private View mShowView = null;
    /**
     * Kept for the fragment's lifetime because the instance that starts the crop is the one asked
     * for the cropped image path when the REQUEST_PHOTO_ZOOM result arrives.
     */
    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * Create the fragment through this factory: onAttach calls getArguments().getString, which
     * needs the Bundle set here.
     */
    public static GrFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        GrFragment fragment = new GrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + "onAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gr_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up every view first, then sets up the refresh header, makes this fragment the click
     * handler for all fourteen clickable views (dispatched by id in onClick) and finally registers
     * the version listener; the lookups must come first because their results are used directly.
     */
    private void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.gr_layout_smart);
        mJfImageButton = view.findViewById(R.id.jf_ImageButton);
        mYhqImageButton = view.findViewById(R.id.yhq_ImageButton);
        mXfjlImageButton = view.findViewById(R.id.xfjl_ImageButton);
        mHyss_Layout = view.findViewById(R.id.gr_hyss_Layout);
        mTitleLayout = view.findViewById(R.id.title_layout);
        mGrsz_Layout = view.findViewById(R.id.gr_grsz_Layout);
        mJdLayout = view.findViewById(R.id.gr_layout_jd);
        mImageButton = view.findViewById(R.id.gr_tx);
        mVersionTextView = view.findViewById(R.id.gr_layout_version);
        mPhoneLayout = view.findViewById(R.id.phone_Layout);
        mPerfectLayout = view.findViewById(R.id.perfect_layout);
        mNameTextView = view.findViewById(R.id.gr_name);
        mJyzView = view.findViewById(R.id.gr_layout_jyz_text);
        mJdView = view.findViewById(R.id.gr_layout_jd_text);
        mYhqView = view.findViewById(R.id.gr_layout_yhq_text);
        mDhyhLayout = view.findViewById(R.id.gr_dhyh_Layout);
        mShareLayout = view.findViewById(R.id.gr_share_Layout);
        mSettingView = view.findViewById(R.id.gr_layout_setting);
        mShowView = view.findViewById(R.id.gr_layout_show);
        initSmartRefreshLayout();
        mJfImageButton.setOnClickListener(this);
        mYhqImageButton.setOnClickListener(this);
        mXfjlImageButton.setOnClickListener(this);
        mPerfectLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mHyss_Layout.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mGrsz_Layout.setOnClickListener(this);
        mJdLayout.setOnClickListener(this);
        mDhyhLayout.setOnClickListener(this);
        mImageButton.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mShowView.setOnClickListener(this);
        checkVersion();
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // When isViewInit reports false, the spinner is stopped at once and nothing is
                // reloaded.
                if (!isViewInit()) {
                    mSmartRefreshLayout.finishRefresh();
                    return;
                }
                updateVipInfo();
                checkVersion();
                // Closes the header 300 ms later, without waiting for the two reloads started
                // above to finish.
                mSmartRefreshLayout.finishRefresh(300);
            }
        });
    }

    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity; each call
     * replaces the activity's listener with a new one that forwards the result code to
     * updateVersionTip, and it runs from initView and on every pull-to-refresh.
     */
    private void checkVersion() {
        ((MainActivity) getActivity()).setUpdateVersionListener(new UpdateVersion.Listener() {
            @Override
            public void onVersionGet(int result) {
                updateVersionTip(result);
            }
        });
    }

    /**
     * The mYhqView null check skips the work before onCreateView has run. When logged out, all
     * three counters show default_string. When logged in, a value of -1 also shows default_string;
     * any other value, for example 12345, is shown as Util.formatBigNum("12345"). Name and avatar
     * are updated last.
     */
    private void updateInfo() {
        if (mYhqView == null) {
            return;
        }
        String token = AppService.getInstance().getVipInfo().getToken();
        if (token != null) {
            int jyz = AppService.getInstance().getVipInfo().getTotalPoints();
            String jyz_string = jyz != -1 ? Util.formatBigNum("" + jyz) : getString(R.string.default_string);
            mJyzView.setText(jyz_string);
            int jf = AppService.getInstance().getVipInfo().getUsablePoints();
            String jf_string = jf != -1 ? Util.formatBigNum("" + jf) : getString(R.string.default_string);
            mJdView.setText(jf_string);
            int yhq = AppService.getInstance().getVipInfo().getTicketAmount();
            String yhq_string = yhq != -1 ? Util.formatBigNum("" + yhq) : getString(R.string.default_string);
            mYhqView.setText(yhq_string);
        } else {
            mJyzView.setText(getString(R.string.default_string));
            mJdView.setText(getString(R.string.default_string));
            mYhqView.setText(getString(R.string.default_string));
        }
        updateName();
        updateImage();
    }

    private void diallphone() {
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + getString(R.string.phone_number)));
        startActivity(phoneIntent);
    }

    /**
     * Logged out shows the login_zc string; logged in shows the stored nickname as it is.
     */
    private void updateName() {
        if (mNameTextView != null) {
            String token = AppService.getInstance().getVipInfo().getToken();
            if (token == null) {
                mNameTextView.setText(getString(R.string.login_zc));
            } else {
                String nickname = AppService.getInstance().getVipInfo().getNickName();
                mNameTextView.setText(nickname);
            }
        }
    }

    /**
     * Avatar choice, in order: when logged out, my_tx_out; when there is no icon URI,
     * head_portrait_man if sex is null or trims to "1" (so " 1 " counts), otherwise
     * head_portrait_woman; in every other case the URI is loaded through Util.
     */
    private void updateImage() {
        if (mImageButton != null) {
            String token = AppService.getInstance().getVipInfo().getToken();
            if (token == null) {
                mImageButton.setImageResource(R.drawable.my_tx_out);
            } else {
                VipInfo vipInfo = AppService.getInstance().getVipInfo();
                String uri = vipInfo.getIcon();
                if (uri == null) {
                    String sex = vipInfo.getSex();
                    if (sex == null || sex.trim().equals("1")) {
                        mImageButton.setImageResource(R.drawable.head_portrait_man);
                    } else {
                        mImageButton.setImageResource(R.drawable.head_portrait_woman);
                    }
                } else {
                    loadUriImage(uri);
                }
            }
        }
    }

    /**
     * Also called after a successful upload with the local file path rather than a server URI.
     */
    private void loadUriImage(String uri) {
        Util.glideLoadIconWithDefaule(getContext(), uri, mImageButton);
    }

    /**
     * Called when the shared VipInfo changes; updateInfo repeats updateName and updateImage at its
     * end, so both run twice here.
     */
    @Override
    public void onVipInfoUpdate() {
        updateName();
        updateImage();
        updateInfo();
    }

    /**
     * Maps the version-check result: 2 shows last_version, 1 shows has_version and 0 clears the
     * text; any other value leaves the previous text in place. It is skipped if the view does not
     * exist yet.
     */
    private void updateVersionTip(int result) {
        if (mVersionTextView != null) {
            switch (result) {
                case 2:
                    mVersionTextView.setText(R.string.last_version);
                    break;
                case 1:
                    mVersionTextView.setText(getString(R.string.has_version));
                    break;
                case 0:
                    mVersionTextView.setText(null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads login state from VipInfo at tap time; a null token means logged out.
        switch (v.getId()) {
            case R.id.perfect_layout:
                String token = AppService.getInstance().getVipInfo().getToken();
                String memberId = AppService.getInstance().getVipInfo().getCartType();
                if (token != null) {
                    // When logged in with cart type null or "01", this opens type 6; any other
                    // cart type only shows the perfect_info toast.
                    if (memberId == null || memberId.equals("01")) {
                        gotoFragmentByType(6);
                    } else {
                        showTipToast(getString(R.string.perfect_info));
                    }
                } else {
                    showLogInTipDialog();
                }
                break;
            case R.id.jf_ImageButton:
                String type = AppService.getInstance().getVipInfo().getCartType();
                String mtoken = AppService.getInstance().getVipInfo().getToken();
                if (mtoken != null) {
                    // The reverse of the perfect_layout test: only a non-null cart type other than
                    // "01" opens type 48 with parameter 1, while null or "01" shows sy_info_tip.
                    if (type != null && !type.equals("01")) {
                        gotoFragmentByTypeWithParameter(48, 1);
                    } else {
                        showTipToast(getString(R.string.sy_info_tip));
                        return;
                    }
                } else {
                    showLogInTipDialog();
                }
                break;
            case R.id.yhq_ImageButton:
                String token1 = AppService.getInstance().getVipInfo().getToken();
                if (token1 != null) {
                    gotoFragmentByType(19);
                } else {
                    showLogInTipDialog();
                }
                break;
            case R.id.xfjl_ImageButton:
                String token2 = AppService.getInstance().getVipInfo().getToken();
                if (token2 != null) {
                    gotoFragmentByType(18);
                } else {
                    showLogInTipDialog();
                }
                break;
            case R.id.gr_tx:
                String token3 = AppService.getInstance().getVipInfo().getToken();
                if (token3 == null) {
                    showLogInTipDialog();
                } else if (token3 != null) {
                    gotoFragmentByType(22);
                }
                break;
            case R.id.phone_Layout:
                Util.callPhone(getActivity(), getString(R.string.phone_number));
                break;
            case R.id.title_layout:
                String token4 = AppService.getInstance().getVipInfo().getToken();
                // Acts only when logged out, opening type 4; a tap while logged in does nothing.
                if (token4 == null) {
                    gotoFragmentByType(4);
                }
                break;
            case R.id.gr_layout_setting:
                // 20 is the value GrszFragment.getType returns.
                gotoFragmentByType(20);
                break;
            case R.id.gr_layout_show:
                // If Util.isWeixinAvilible returns false, only the wx_install_tip toast is shown
                // and no dialog opens.
                if (!Util.isWeixinAvilible(getActivity())) {
                    showTipToast(getString(R.string.wx_install_tip));
                } else {
                    new ShareDialog(getActivity()).show();
                }
                break;
            case R.id.gr_layout_jd:
                AppService.getInstance().getVipInfo().getCartType();
                String mtoken1 = AppService.getInstance().getVipInfo().getToken();
                if (mtoken1 != null) {
                    // Same target type as the jf button, but with parameter 2 and no cart-type
                    // check.
                    gotoFragmentByTypeWithParameter(48, 2);
                } else {
                    showLogInTipDialog();
                }
                break;
            case R.id.gr_hyss_Layout:
                String token5 = AppService.getInstance().getVipInfo().getToken();
                String appealStatus = AppService.getInstance().getVipInfo().getAppealStatus();
                String cartType = AppService.getInstance().getVipInfo().getCartType();
                // Checks run in order. Logged out shows the login dialog. Cart type null or "01"
                // opens type 6, as perfect_layout does. Appeal status "1" shows gr_hyss_ed.
                // Anything else opens type 13.
                if (token5 == null) {
                    showLogInTipDialog();
                } else if (cartType == null || cartType.equals("01")) {
                    gotoFragmentByType(6);
                } else if (appealStatus != null && appealStatus.equals("1")) {
                    showTipToast(getString(R.string.gr_hyss_ed));
                } else {
                    gotoFragmentByType(13);
                }
                break;
            case R.id.gr_dhyh_Layout:
                gotoFragmentByType(47);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fresh VIP info load is requested each time the tab becomes visible; hiding the tab
        // does nothing.
        if (isVisibleToUser) {
            updateVipInfo();
        }
    }

    @Override
    public void fetchData() {
        // Redraws from the VipInfo currently held by AppService without calling updateVipInfo.
        updateInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("GrFragment", "onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode + ": data = " + data);
        // 103: image picked, crop it next; 102: cropped image ready for upload
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
            // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
            if (resultCode == -1) {
                if (data != null) {
                    ArrayList<String> returnValue = data.getStringArrayListExtra("select_result");
                    String path = null;
                    if (returnValue != null && returnValue.size() > 0) {
                        // Only the first entry of the "select_result" list is used.
                        path = returnValue.get(0);
                    }
                    Uri imageContentUri = mImageUtil.getImageContentUri(getContext(), new File(path));
                    // Starts a 200 x 200 crop with this fragment as the result target, so the
                    // result comes back here with REQUEST_PHOTO_ZOOM.
                    mImageUtil.gotoPhotoZoom(imageContentUri, this, 200, 200);
                }
            }
        } else if (requestCode == ImageUtil.REQUEST_PHOTO_ZOOM) {
            if (resultCode == -1) {
                // Exceptions from reading the cropped path or from starting the upload are only
                // logged, so the user sees no message in that case.
                try {
                    String path = mImageUtil.getImagePath();
                    uploadImage(path);
                } catch (Exception e) {
                    Log.e("GrFragment", "failed!", e);
                }
            }
        }
    }

    /**
     * Reads the whole file into a byte array and uploads it with the current token. A parsed code
     * of 200 shows the success toast, displays the local file as the avatar at once and reloads
     * VIP info. Any other code goes to showRequestTipAndExitVipIfNeed with true. A null bean from
     * Gson shows the service error. A transport failure shows the request-failure tip.
     */
    private void uploadImage(final String path) {
        byte[] bytes = Util.FileToBytes(path);
        AppService.getInstance().getOkHttpUser().uploadIconImg(AppService.getInstance().getVipInfo().getToken(), bytes, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String result) {
                BaseBean responsBean = AppService.getInstance().getGsonManager().fromJson(result, BaseBean.class);
                if (responsBean != null) {
                    if (responsBean.getCode() == 200) {
                        showTipToast(getString(R.string.register_info_img_suc));
                        loadUriImage(path);
                        updateVipInfo();
                    } else {
                        showRequestTipAndExitVipIfNeed(responsBean.getCode(), responsBean.getMessage(), true);
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String toString() {
        return TAG;
    }

}
