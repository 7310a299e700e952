/*
 * A refund request screen for one order that collects a phone number, an SMS verification code, a
 * reason text and optional photos. The submit button is enabled only while all three text fields
 * hold text. Submitting checks the fields again and opens a progress dialog. It then compresses
 * and uploads each photo in turn, collects the returned URLs, and finally posts the refund request
 * with them. The photo path list is filled by picker and viewer results in onActivityResult, shown
 * by the upload widget and read by the upload chain.
 */
package com.mivivex.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

/**
 * Serves as the TextWatcher for the phone and code fields, so both share the onTextChanged below
 * to refresh the submit button.
 */
public class ApplyForRefundFragment extends BaseFragment implements TextWatcher {
    private static final String TAG = "ApplyForRefundFragment";
    /**
     * Bundle key under which newInstance stores the order id; only onAttach reads it back, for
     * logging.
     */
    private static final String KEY = TAG + "_key";
    private CountDownTimerButton mCodeButton = null;
    private EditText refundEditVerificationPhone , refundEditVerificationCode , refundEditLayoutEditText;
    private TextView refundEditLayoutEditTextLimit;
    private Button refundCommitButton;
    /**
     * Set while an SMS code request is in flight so extra taps send nothing; both callbacks clear
     * it, whether the request succeeded or not.
     */
    private volatile boolean mIsMsgRequest = false;
    private UploadImageView mUploadImageView = null;
    /**
     * Local file paths of the chosen photos in display order; uploadImage walks this list by
     * index.
     */
    private List<String> mImagesPathList = new ArrayList<String>();
    /**
     * Server URLs returned by successful photo uploads, in upload order, sent along with the
     * refund request.
     */
    private List<String> mImageList = new ArrayList<String>();
    private ImageUtil mImageUtil = new ImageUtil();
    private String orderId;
    /**
     * Passed to ImageCompressFactory.setMaxLimit for every photo before it is uploaded.
     */
    private static final int LIMIT_PICTURE_SIZE = 1024;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_apply_for_refund, container , false);
        initView(view);
        return view;
    }

    /**
     * Binds the views and starts the submit button disabled with the same grey background
     * setButtonEnable(false) uses. Then it wires the text watchers, the photo widget and the two
     * click handlers.
     */
    private void initView(View view){
        initBackLayout(view , "申请退款");
        mCodeButton = (CountDownTimerButton) view.findViewById(R.id.refund_layout_verification_code_get);
        refundEditVerificationPhone = (EditText) view.findViewById(R.id.refund_edit_verification_phone);
        refundEditVerificationCode = (EditText) view.findViewById(R.id.refund_edit_verification_code);
        refundEditLayoutEditText = (EditText) view.findViewById(R.id.refund_edit_layout_edit_text);
        refundEditLayoutEditTextLimit = (TextView) view.findViewById(R.id.refund_edit_layout_edit_text_limit);
        refundCommitButton = (Button) view.findViewById(R.id.refund_commit_button);
        refundCommitButton.setEnabled(false);
        refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_dfdfdf_8));
        initEdit();
        initUploadImageView(view);
        mCodeButton.setOnClickListener(new singleOnClickListener(){
            @Override
            public void singleOnClick(View v) {
                getCodeMsg();
            }
        });
        refundCommitButton.setOnClickListener(new singleOnClickListener(){
            @Override
            public void singleOnClick(View v) {
                commit();
            }
        });
    }

    private void initEdit(){
        refundEditVerificationPhone.addTextChangedListener(this);
        refundEditVerificationCode.addTextChangedListener(this);
        // The reason field gets its own watcher because, besides refreshing the button, it also
        // updates the character counter.
        refundEditLayoutEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 120; for example, 15 typed characters display
                // as 15/120字.
                refundEditLayoutEditTextLimit.setText(s.length() + "/120字");
                initButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initUploadImageView(View view) {
        // The widget receives the same list object that readImages fills and uploadImage reads.
        mUploadImageView = new UploadImageView(getActivity(), view,
                mImagesPathList);

        mUploadImageView.setListener(new UploadImageView.Listener() {
            @Override
            public void onAddClick(final int maxImgCount) {
                // On the success callback it opens the picker with the widget's maxImgCount; on
                // failure it shows a tip for the permission named by the callback.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        gotoGetImages(maxImgCount);
                    }

                    @Override
                    public void onPermissionsFailed(String permission) {
                        showPermissionTip(permission);
                    }
                }, Manifest.permission.CAMERA//相机
                        , Manifest.permission.READ_EXTERNAL_STORAGE//读
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE//写
                );
            }

            @Override
            public void onViewClick(int position) {
                // Opens the viewer at index position minus one in the path list and asks for a
                // result, which arrives in onActivityResult under ShowImages.RESULT_REQUEST_CODE.
                ShowImages showImages = new ShowImages(getContext() ,
                        (ArrayList<String>) mImagesPathList , position - 1);
                showImages.setNeedResult(true);
                showImages.show(ApplyForRefundFragment.this);
            }
        });
    }

    /**
     * Requests an SMS code for the typed phone number. It returns early with a toast when the
     * phone is empty, or silently when a request is already pending.
     */
    private synchronized void getCodeMsg() {
        if (checkEmptyAndTip(refundEditVerificationPhone.getText(),
                R.string.sy_log_in_name_error_tip)) {
            return;
        }

        if (mIsMsgRequest) {
            return;
        }

        mIsMsgRequest = true;

        AppService.getInstance().getOkHttpUser().requestMsgCode(
                refundEditVerificationPhone.getText().toString(), "0",
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure", e);
                        showRequestOnFailureTip();
                        mIsMsgRequest = false;
                    }

                    @Override
                    public void onResponse(String responseStr) {
                        try {
                            BaseBean bean = AppService.getInstance()
                                    .getGsonManager()
                                    .fromJson(responseStr,
                                            BaseBean.class);
                            if (null != bean) {
                                if (bean.getCode() == 200) {
                                    showTipToast(getString(R.string.code_send_suc));
                                    // After a successful send the button runs its countdown and
                                    // the keyboard is closed.
                                    mCodeButton
                                            .startTimer(R.color.forget_code_enable);
                                    bean.getResult();
                                    hideInputKeyguard();
                                } else {
                                    // Any code other than 200 goes to the shared error handler,
                                    // here with false as its last argument, while the commit path
                                    // passes true.
                                    showRequestTipAndExitVipIfNeed(bean.getCode(),
                                            bean.getMessage(), false);
                                }
                            } else {
                                showServiceError();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "requestMsgCode failed!", e);
                        }

                        // Reset after the try block so that a parse exception still allows a new
                        // request.
                        mIsMsgRequest = false;
                    }
                });
    }

    private void gotoGetImages(int maxImgCount) {
        mImageUtil.gotoGetImags(maxImgCount , this);
    }

    /**
     * Checks run in a fixed order: a missing token shows the login dialog before any field is
     * examined, then reason, phone and code are each checked with their own toast.
     */
    private synchronized void commit(){
        if(AppService.getInstance().getVipInfo().getToken() == null){
            showLogInTipDialog();
            return;
        }
        if (TextUtils.isEmpty(refundEditLayoutEditText.getText())){
            showTipToast(getString(R.string.please_edit_all));
            return;
        }
        if (TextUtils.isEmpty(refundEditVerificationPhone.getText())){
            showTipToast(getString(R.string.sy_log_in_phone_tip));
            return;
        }
        if (TextUtils.isEmpty(refundEditVerificationCode.getText())){
            showTipToast(getString(R.string.sy_log_in_put_code));
            return;
        }
        // The dialog stays open across the whole upload chain and is hidden only by refundApply's
        // callbacks or by a failing upload.
        Util.showProgressDialog(getContext() , "正在提交中...");
        // Drop image urls left over from an earlier attempt before uploading again
        mImageList.clear();
        uploadImage(0);
    }

    // Uploads the selected images one after another, then submits the refund
    private synchronized void uploadImage(final int score){
        // When the index runs past the list, the chain ends and the refund is posted. With two
        // photos, the calls go 0, 1, then 2 returns null and refundApply runs; with no photos, the
        // refund is posted at once with an empty URL list.
        if (getImageName(score) == null) {
            refundApply();
            return;
        }
        new ImageCompressFactory.Builder()
                .setImagePath(getImageName(score))
                .setMaxLimit(LIMIT_PICTURE_SIZE)
                .setCallback(new ImageCompressFactory.Callback() {

            @Override
            public void onCompressFinish(byte[] data) {
                // Each compressed image is uploaded with the current token, and the next upload
                // starts only from this callback, so uploads never overlap.
                AppService.getInstance().getOkHttpUser().uploadRefundOrder(AppService.getInstance().getVipInfo().getToken() ,
                        data , new OkHttpUser.ICallback() {
                            @Override
                            public void onFailure(Exception e) {
                                Util.hideProgressDialog();
                                Log.e(TAG, "onFailure ", e);
                                showRequestOnFailureTip();
                            }

                            @Override
                            public void onResponse(String responseStr) {
                                try {
                                    BaseBean bean = AppService.getInstance()
                                            .getGsonManager()
                                            .fromJson(responseStr, BaseBean.class);
                                    if (null != bean) {
                                        if (bean.getCode() == 200) {
                                            // The result of a 200 response is stored as the
                                            // photo's URL before the next index is started.
                                            addImag(bean.getResult().toString());
                                            uploadImage(score + 1);
                                        } else {
                                            // Any failure stops the chain and hides the dialog;
                                            // URLs gathered so far stay in mImageList until the
                                            // next commit clears them.
                                            Util.hideProgressDialog();
                                            showRequestTipAndExitVipIfNeed(
                                                    bean.getCode(), bean.getMessage(),
                                                    true);
                                        }
                                    } else {
                                        Util.hideProgressDialog();
                                        showServiceError();
                                    }
                                } catch (Exception e) {
                                    Util.hideProgressDialog();
                                    Log.e(TAG, "uploadImg failed!", e);
                                    showTipToast(getString(R.string.register_info_img_failed));
                                }

                            }
                        });
            }
        }).build().start();
    }

    /**
     * Posts the refund with the token, the order id set by setParameter, the code, the reason, the
     * phone and the uploaded URLs. The "" + prefix only forces String concatenation.
     */
    private void refundApply(){
        AppService.getInstance().getOkHttpUser().refundApply(AppService.getInstance().getVipInfo().getToken() , orderId ,
                "" + refundEditVerificationCode.getText().toString() ,
                "" + refundEditLayoutEditText.getText().toString() ,
                "" + refundEditVerificationPhone.getText().toString() ,
                mImageList ,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String responseStr) {
                        // The dialog is hidden before parsing, so every outcome below leaves it
                        // closed.
                        Util.hideProgressDialog();
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(responseStr ,
                                BaseBean.class);
                        if (null != bean) {
                            if (bean.getCode() == 200) {
                                // On success, confirming the dialog leaves the screen through
                                // onBackPressed2.
                                Util.showTipDialogSure(getContext(), "温馨提示", "退款申请成功，我们会尽快处理！" , false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed2();
                                    }
                                });
                            } else {
                                showRequestTipAndExitVipIfNeed(bean.getCode(),
                                        bean.getMessage(), true);
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    private void addImag(String url) {
        mImageList.add(url);
    }

    /**
     * Returns the path at the given index, or null once the index reaches the list size, which
     * ends the upload chain.
     */
    private String getImageName(int position) {
        if (mImagesPathList.size() > position)
            return mImagesPathList.get(position);
        return null;
    }

    /**
     * True only when phone, code and reason are all non-empty; it runs on every text change in any
     * of the three fields.
     */
    private void initButtonEnable(){
        setButtonEnable(!TextUtils.isEmpty(refundEditVerificationPhone.getText().toString())
                && !TextUtils.isEmpty(refundEditVerificationCode.getText().toString())
                && !TextUtils.isEmpty(refundEditLayoutEditText.getText().toString()));
    }

    /**
     * Keeps the enabled state and background in step: the green background when enabled, the grey
     * one when disabled.
     */
    private void setButtonEnable(boolean able){
        if (able){
            refundCommitButton.setEnabled(true);
            refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_40ac4a_8));
        }else{
            refundCommitButton.setEnabled(false);
            refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_solid_dfdfdf_8));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Removes this fragment only while it is visible, then returns whatever the base class
        // decides.
        if (isVisible()) {
            removeFragment(ApplyForRefundFragment.this);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Picker results are appended to the existing paths.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> resultList = data.getStringArrayListExtra("select_result");
                readImages(resultList);
            }
        }else if(requestCode == ShowImages.RESULT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Viewer results replace the whole list, because the list is cleared before the
                // returned paths are added.
                mImagesPathList.clear();
                List<String> resultList = data.getStringArrayListExtra("key_result");
                readImages(resultList);
            }
        }
    }
    /**
     * Copies the given paths into the shared list and tells the widget to redraw. Nothing is done
     * when the widget has not been created yet.
     */
    private void readImages(List<String> resultList) {
        if (mUploadImageView == null) {
            return;
        }

        for (String imgPath : resultList) {
            mImagesPathList.add(imgPath);
        }

        mUploadImageView.notifyDataSetChanged();
    }

    /**
     * Stores the order id in the arguments bundle; orderId itself is assigned only in
     * setParameter.
     */
    public static ApplyForRefundFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(KEY , orderId);
        ApplyForRefundFragment fragment = new ApplyForRefundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "ApplyForRefundFragment onAttach vaule : "+getArguments().getString(KEY));
    }

    @Override
    public void setParameter(Object obj) {
        super.setParameter(obj);
        if(obj != null) {
            orderId = (String) obj;
            if(orderId == null){
                onBackPressed();
            }
        }else{
            onBackPressed();
        }
        if(isViewInit()) {
            updateView();
        }
    }

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        initButtonEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shows the given string resource as a short toast and returns true when the text is empty, so
     * the caller can return early.
     */
    private boolean checkEmptyAndTip(CharSequence cs, int tipId) {
        if (TextUtils.isEmpty(cs)) {
            Toast.makeText(getActivity(), tipId, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the keyboard for each of the three input fields, so it closes whichever one has focus.
     */
    private void hideInputKeyguard() {
        Util.hideInputKeyguard(getActivity(), refundEditVerificationPhone);
        Util.hideInputKeyguard(getActivity(), refundEditVerificationCode);
        Util.hideInputKeyguard(getActivity(), refundEditLayoutEditText);
    }

    private void updateView(){
    }
}
