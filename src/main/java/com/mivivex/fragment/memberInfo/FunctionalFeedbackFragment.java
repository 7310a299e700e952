/*
 * Runs a feedback form where the user picks one of four category chips, types text and may attach
 * a single picture before submitting. Tapping the submit button goes through commit, which checks
 * for a login token and shows a progress dialog. It then calls uploadImage, which either goes
 * straight to pushAssess or first compresses and uploads the first picked image, keeping the
 * returned URL in mPushImgUrl. pushAssess then sends the text, the category code in mType and zero
 * or one image URL. mType is changed by chip taps, and mImglist is filled by onActivityResult from
 * the picker or the preview screen.
 */
package com.mivivex.fragment.memberInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class FunctionalFeedbackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Category codes sent to the server as strings: chip 1 sends "1", chips 2 and 3 send "2" and
     * "3", and chip 0 sends "0".
     */
    private static final String TYPE_ABNORMAL_FUNCTION = "1";

    private static final String TYPE_EXPERIENCE_PROBLEM = "2";

    private static final String TYPE_SUGGEST = "3";

    private static final String TYPE_OTHER = "0";

    /**
     * Argument key written by newInstance; onAttach only logs the value stored under it.
     */
    private static final String KEY = "FunctionalFeedbackFragment_key";

    /**
     * Handed to the compressor's setMaxLimit for the attached picture before upload.
     */
    private static final int LIMIT_PICTURE_SIZE = 2048;

    private static final String TAG = "FunctionalFeedbackFragment";

    /**
     * Category sent with the next submit; defaults to the abnormal-function code, which is why
     * initView highlights chip 1 at start.
     */
    private String mType = TYPE_ABNORMAL_FUNCTION;

    private TextView mType1View = null;

    private TextView mType2View = null;

    private TextView mType3View = null;

    private TextView mType0View = null;

    private EditText mEditView = null;

    private TextView mLimitView = null;

    private ImageView mImgView = null;

    private TextView mSureView = null;

    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * Paths of the picked pictures; only index 0 is ever shown or uploaded, and the picker is
     * asked for a single image.
     */
    private ArrayList<String> mImglist = new ArrayList<>();

    /**
     * URL returned by the image upload; uploadImage resets it to null when no image is attached,
     * so a URL from an earlier submit is not sent again.
     */
    private String mPushImgUrl = null;

    public static FunctionalFeedbackFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        FunctionalFeedbackFragment fragment = new FunctionalFeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments exist when the fragment was built through newInstance; the value is used only
        // for logging.
        String value =  getArguments().getString(KEY);
        Log.v(TAG,"FunctionalFeedbackFragmentonAttach value : "+value);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.functional_feedback_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view,"功能反馈");
        mType1View = view.findViewById(R.id.function_feedback_layout_type_1);
        mType2View = view.findViewById(R.id.function_feedback_layout_type_2);
        mType3View = view.findViewById(R.id.function_feedback_layout_type_3);
        mType0View = view.findViewById(R.id.function_feedback_layout_type_0);
        mEditView = view.findViewById(R.id.function_feedback_layout_edit_text);
        mLimitView = view.findViewById(R.id.function_feedback_layout_edit_text_limit);
        mImgView = view.findViewById(R.id.function_feedback_layout_img);
        mSureView = view.findViewById(R.id.function_feedback_layout_sure);
        mType1View.setOnClickListener(this);
        mType2View.setOnClickListener(this);
        mType3View.setOnClickListener(this);
        mType0View.setOnClickListener(this);
        mImgView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
        // Highlights chip 1 to match the default mType; without this, no chip would look selected
        // even though code "1" would be sent.
        mType1View.setBackgroundResource(R.drawable.bg_rectangle_green);
        mType1View.setTextColor(getResources().getColor(R.color.tab_checked));
        initEdit();
    }

    private void initEdit() {
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current character count, so typing "abc" shows "3/100字".
                // The submit button is enabled only when at least one character is present, and
                // clearing the text disables it again.
                int length = s.length();
                mLimitView.setText(length+"/100字");
                if(length < 1){
                    updateSureView(false);
                }else{
                    updateSureView(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View viewRes) {
        // For each chip, initTypeView first resets all four chips to the unselected look and then
        // the tapped chip is highlighted, so only one chip appears selected and it matches mType.
        int id = viewRes.getId();
        switch (id){
            case R.id.function_feedback_layout_type_1:
                mType = TYPE_ABNORMAL_FUNCTION;
                initTypeView();
                mType1View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType1View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_2:
                mType = TYPE_EXPERIENCE_PROBLEM;
                initTypeView();
                mType2View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType2View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_3:
                mType = TYPE_SUGGEST;
                initTypeView();
                mType3View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType3View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_type_0:
                mType = TYPE_OTHER;
                initTypeView();
                mType0View.setBackgroundResource(R.drawable.bg_rectangle_green);
                mType0View.setTextColor(getResources().getColor(R.color.tab_checked));
                break;
            case R.id.function_feedback_layout_sure:
                commit();
                break;
            case R.id.function_feedback_layout_img:
                // Camera and storage permissions are requested together; updateImg runs only once
                // all are granted, otherwise a tip with the failure message is shown.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        updateImg();
                    }

                    @Override
                    public void onPermissionsFailed(String message) {
                        showPermissionTip(message);
                    }
                }, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    private synchronized  void commit() {
        // Without a token, a login dialog appears and nothing is uploaded or sent.
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            showLogInTipDialog();
            return;
        }
        // The dialog shown here stays up through the image upload and is hidden only when one of
        // the network callbacks below finishes.
        Util.showProgressDialog(getContext(),"正在提交中...");
        uploadImage();
    }

    private synchronized void uploadImage(){
        // When no picture is attached, the upload step is skipped and the feedback is sent with an
        // empty image list.
        if(mImglist.size() < 1){
            mPushImgUrl = null;
            pushAssess();
        }else {
            // Only the first picked path is compressed; the upload starts from the compressor's
            // callback with the resulting bytes.
            new ImageCompressFactory.Builder().setImagePath(mImglist.get(0))
                    .setMaxLimit(LIMIT_PICTURE_SIZE)
                    .setCallback(new ImageCompressFactory.Callback() {
                        @Override
                        public void onCompressFinish(byte[] bytes) {
                            // The token is read again here, at upload time, rather than reused
                            // from commit.
                            AppService.getInstance().getOkHttpUser().uploadFeedbackImg(AppService.getInstance().getVipInfo().getToken(),
                                    bytes,
                                    new OkHttpUser.ICallback() {
                                        @Override
                                        public void onFailure(final Exception e) {
                                            Util.hideProgressDialog();
                                            showRequestOnFailureTip();
                                        }

                                        @Override
                                        public void onResponse(final String serviceRequestResultResponse) {
                                            try {
                                                final BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(serviceRequestResultResponse, BaseBean.class);
                                                if (baseBean != null) {
                                                    if (baseBean.getCode() == 200) {
                                                        // The server result is turned into a string and used
                                                        // as the image URL. pushAssess then runs with the
                                                        // progress dialog still showing.
                                                        mPushImgUrl = baseBean.getResult().toString();
                                                        pushAssess();
                                                    } else {
                                                        Util.hideProgressDialog();
                                                        showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(),true);
                                                    }
                                                } else {
                                                    Util.hideProgressDialog();
                                                    showServiceError();
                                                }
                                            } catch (Exception e) {
                                                Util.hideProgressDialog();
                                                showTipToast(getString(R.string.register_info_img_failed));
                                            }
                                        }
                                    });
                        }
                    })
                    .build().start();
        }
    }

    private void pushAssess() {
        // Holds either no URL or the single uploaded one, depending on whether uploadImage stored
        // a URL.
        final List<String> imgUrls = new ArrayList<>();
        if(mPushImgUrl != null){
            imgUrls.add(mPushImgUrl);
        }
        AppService.getInstance().getOkHttpUser().pushFeedbackAssess(AppService.getInstance().getVipInfo().getToken(),
                mEditView.getText().toString(),
                mType,
                imgUrls,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String serviceRequestResultResponse) {
                        // The dialog is hidden before the response is parsed, so it closes on
                        // every response, whether it succeeds or fails.
                        Util.hideProgressDialog();
                        final BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(serviceRequestResultResponse, BaseBean.class);
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                showTipToast("评论成功");
                                // On code 200 the fragment closes through the activity's back
                                // handling, if the fragment still has one.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            } else {
                                showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(),true);
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    private void initTypeView() {
        // Returns early if the fragment's views are not ready, leaving the chips as they are.
        if(!isViewInit()){
            return;
        }
        mType1View.setBackgroundResource(R.drawable.bg_rectangle);
        mType1View.setTextColor(getResources().getColor(R.color.home_title));
        mType2View.setBackgroundResource(R.drawable.bg_rectangle);
        mType2View.setTextColor(getResources().getColor(R.color.home_title));
        mType3View.setBackgroundResource(R.drawable.bg_rectangle);
        mType3View.setTextColor(getResources().getColor(R.color.home_title));
        mType0View.setBackgroundResource(R.drawable.bg_rectangle);
        mType0View.setTextColor(getResources().getColor(R.color.home_title));
    }

    /**
     * With no picture yet, the picker opens for one image. Otherwise the current list opens in a
     * preview at index 0 and a result is requested, so the user can change or remove the picture
     * there.
     */
    private synchronized void updateImg() {
        if(mImglist.size() < 1){
            mImageUtil.gotoGetImags(1,this);
        }else {
            ShowImages showImages = new ShowImages(getContext(),mImglist,0);
            showImages.setNeedResult(true);
            showImages.show(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is opened only while mImglist is empty, so appending its results leaves at
        // most the newly chosen image.
        if(requestCode == ImageUtil.REQUEST_GET_IMAGES){
            if(resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra("select_result");
                readImages(results);
            }
        }
        else if(requestCode == ShowImages.RESULT_REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK && data != null){
                // The preview returns the full list that should remain, so the old list is cleared
                // first. If the user removed the picture, the list ends up empty and the
                // placeholder image is shown.
                mImglist.clear();
                ArrayList<String> results = data.getStringArrayListExtra("key_result");
                readImages(results);
            }
        }
    }

    private void readImages(ArrayList<String> results) {
        // Skips the update when the image view was never bound, so results arriving without a view
        // are dropped.
        if(mImgView == null){
            return;
        }
        for(String result : results){
            mImglist.add(result);
        }
        // The placeholder add-image drawable is shown for an empty list; otherwise the first path
        // is loaded into the view.
        if(mImglist.size() < 1){
            Glide.with(getActivity())
                    .load(R.drawable.bg_add_image_1)
                    .into(mImgView);
        }else {
            Glide.with(getActivity())
                    .load(mImglist.get(0))
                    .into(mImgView);
        }
    }

    private void updateSureView(boolean isSelect) {
        if (mSureView == null) return;
        mSureView.setEnabled(isSelect);
        // Swaps between the enabled and disabled green backgrounds so the button's look matches
        // whether it can be tapped.
        mSureView.setBackgroundResource(isSelect ? R.drawable.bg_green_able_23 : R.drawable.bg_green_enable_23);
    }

    @Override
    public boolean onBackPressed() {
        // Removes itself only while visible, then lets the base class decide the return value.
        if(isVisible()){
            removeFragment(this);
        }
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 58;
    }
}
