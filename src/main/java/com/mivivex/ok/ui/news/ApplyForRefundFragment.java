/*
 * Collects a refund request for one order (a phone number, an SMS verification code, an
 * explanation text and optional proof screenshots) and sends it to the server. The order id
 * travels in the fragment arguments set by newInstance and is read back in initCreateView. Text
 * watchers keep the submit button enabled only while all three text fields hold text. On submit,
 * uploadImage compresses and uploads the paths in mImagesPathList one at a time, appends each
 * returned URL to mImageList, and calls refundApply once the index runs past the last path. The
 * image picker and the image viewer report back through onActivityResult, which refills
 * mImagesPathList, the same list object handed to UploadImageView, and then asks that view to
 * redraw.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

/**
 * 申请退款
 */
public class ApplyForRefundFragment extends BaseFragment implements TextWatcher {
    private CountDownTimerButton mCodeButton = null;
    /**
     * Set while an SMS code request is in flight, so extra taps in getCodeMsg send nothing; both
     * callbacks clear it. It is volatile so a write made on the callback's thread is seen by the
     * next click handler.
     */
    private volatile boolean mIsMsgRequest = false;
    private EditText refundEditVerificationPhone;//手机号
    private EditText refundEditVerificationCode;//验证码
    private EditText refundEditLayoutEditText;//退款说明
    private TextView refundEditLayoutEditTextLimit;//字数提示
    private Button refundCommitButton;//提交
    private UploadImageView mUploadImageView = null;//证明截屏
    /**
     * Local paths of the chosen proof images. The code only changes this list in place (clear and
     * add) and then calls notifyDataSetChanged on the UploadImageView it was passed to.
     */
    private List<String> mImagesPathList = new ArrayList<>();//证明图片地址
    /**
     * Server URLs of the uploaded images, in upload order. commit clears it first, so a second
     * attempt does not send URLs left over from an earlier one.
     */
    private List<String> mImageList = new ArrayList<>();//已上传图片url
    private ImageUtil mImageUtil = new ImageUtil();//上传图片工具
    private String orderId;//订单id
    /**
     * Passed to ImageCompressFactory as the max limit for each proof image; the unit is whatever
     * that class uses.
     */
    private static final int LIMIT_PICTURE_SIZE = 1024;

    /**
     * The order id goes into the argument bundle under the key "ApplyForRefundFragment", which
     * initCreateView reads back. Arguments are kept when the system re-creates a fragment, which a
     * plain field would not be.
     */
    public static ApplyForRefundFragment newInstance(String orderId) {
        ApplyForRefundFragment applyForRefundFragment = new ApplyForRefundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ApplyForRefundFragment", orderId);
        applyForRefundFragment.setArguments(bundle);
        return applyForRefundFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_refund;
    }

    @Override
    protected void initCreateView() {
        // Reads the id stored by newInstance. getArguments() is null for a fragment created
        // without arguments, so this line needs the fragment to be built through newInstance.
        orderId = getArguments().getString("ApplyForRefundFragment");
        initView(contentView);
        updateView();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        TextView titleView = (TextView) contentView.findViewById(R.id.back_layout_title);
        titleView.setText("申请退款");
        mCodeButton = view.findViewById(R.id.refund_layout_verification_code_get);
        refundEditVerificationPhone = view.findViewById(R.id.refund_edit_verification_phone);
        refundEditVerificationCode = view.findViewById(R.id.refund_edit_verification_code);
        refundEditLayoutEditText = view.findViewById(R.id.refund_edit_layout_edit_text);
        refundEditLayoutEditTextLimit = view.findViewById(R.id.refund_edit_layout_edit_text_limit);
        refundCommitButton = view.findViewById(R.id.refund_commit_button);
        // Starts disabled and grey because all three fields are empty at first; after that, the
        // text watchers decide through initButtonEnable.
        refundCommitButton.setEnabled(false);
        refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_dfdfdf_8));
        initEdit();
        initUploadImageView(view);
        mCodeButton.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                getCodeMsg();
            }
        });
        refundCommitButton.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                commit();
            }
        });
    }

    /**
     * 监听输入框变化
     */
    private void initEdit() {
        // The fragment itself watches the phone and code fields, and its onTextChanged re-runs the
        // enable check on each edit.
        refundEditVerificationPhone.addTextChangedListener(this);
        refundEditVerificationCode.addTextChangedListener(this);

        // The explanation field gets its own watcher because it must also refresh the character
        // counter.
        refundEditLayoutEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Shows the current length against a fixed 120, e.g. 37 characters gives
                // "37/120字". This code only displays the figure and enforces no limit itself.
                refundEditLayoutEditTextLimit.setText(charSequence.length() + "/" + 120 + "字");
                initButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 上传图片
     */
    private void initUploadImageView(View baseView) {

        mUploadImageView = new UploadImageView(getActivity(), baseView, mImagesPathList);
        mUploadImageView.setListener(new UploadImageView.Listener() {

            /**
             * 点击添加图片
             */
            @Override
            public void onAddClick(final int count) {
                // The three permissions are requested together. The picker opens only from the
                // success callback, with the count given by UploadImageView; a refusal shows a tip
                // naming the permission instead.
                requestPermission(PermissionsManager.PERMISSION_CAMERA,
                        new PermissionsManager.OnPermissionsRequestListener() {

                            @Override
                            public void onPermissionsSucess() {
                                gotoGetImages(count);
                            }

                            @Override
                            public void onPermissionsFailed(String permission) {
                                showPermissionTip(permission);
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            /**
             * 点击查看图片
             *
             * @param position 点击位置
             */
            @Override
            public void onViewClick(int position) {
                // The cast holds because mImagesPathList is created as an ArrayList. The viewer
                // starts at position - 1, one below the position UploadImageView reports. Because
                // a result is requested, the viewer's list comes back in onActivityResult under
                // ShowImages.RESULT_REQUEST_CODE and replaces mImagesPathList.
                ShowImages showImages = new ShowImages(getContext(), (ArrayList<String>) mImagesPathList, position - 1);
                showImages.setNeedResult(true);
                showImages.show(ApplyForRefundFragment.this);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCodeMsg() {
        // An empty phone field shows a toast and stops here. Only emptiness is checked here, not
        // the number's format.
        if (checkEmptyAndTip(refundEditVerificationPhone.getText(), R.string.sy_log_in_name_error_tip)) {//验证手机号
            return;
        }

        // Drops the tap while an earlier request has not yet answered; the flag is set before the
        // call so a quick second tap is caught.
        if (mIsMsgRequest) {
            return;
        }
        mIsMsgRequest = true;
        AppService.getInstance().getOkHttpUser().requestMsgCode(refundEditVerificationPhone.getText().toString(), "0", new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                showRequestOnFailureTip();

                mIsMsgRequest = false;
            }

            @Override
            public void onResponse(String response) {
                try {
                    BaseBean<Object> smsInfo = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                    if (smsInfo != null) {
                        // On HTTP_OK the toast confirms the send, the countdown starts on
                        // mCodeButton and the keyboard is hidden. A null parse result shows a
                        // service error instead.
                        if (smsInfo.getCode() == HttpURLConnection.HTTP_OK) {//获取验证码成功
                            showTipToast(getString(R.string.code_send_suc));

                            mCodeButton.startTimer(R.color.forget_code_enable);

                            Object object = smsInfo.getResult();
                            hideInputKeyguard();
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "requestMsgCode failed!", e);
                }
                // Cleared after a success, a non-OK code or a parse exception alike, so the next
                // tap can request a code again.
                mIsMsgRequest = false;
            }
        });
    }

    /**
     * 选择图片
     */
    private void gotoGetImages(int count) {
        mImageUtil.gotoGetImags(count, this);
    }

    private void commit() {
        // Checks the explanation, then the phone, then the code, and shows a toast for the first
        // one that is empty.
        if (TextUtils.isEmpty(refundEditLayoutEditText.getText())) {
            showTipToast(getString(R.string.please_edit_all));
            return;
        }
        if (TextUtils.isEmpty(refundEditVerificationPhone.getText())) {
            showTipToast(getString(R.string.sy_log_in_phone_tip));
            return;
        }
        if (TextUtils.isEmpty(refundEditVerificationCode.getText())) {
            showTipToast(getString(R.string.sy_log_in_put_code));
            return;
        }
        // The dialog stays up through the whole upload chain. Each failure path in uploadImage
        // hides it, and so does each response from refundApply.
        Util.showProgressDialog(getContext(), "正在提交中...");
        mImageList.clear();
        // Starts the sequential upload at the first path. With no images chosen, uploadImage goes
        // straight to refundApply.
        uploadImage(0);
    }

    /**
     * 逐个上传图片，全部上传完后提交退款申请
     */
    private void uploadImage(final int index) {
        // Ends the chain once index passes the last path. Each successful upload calls
        // uploadImage(index + 1) from inside its response callback, so uploads run strictly one
        // after another and URLs land in mImageList in path order. With two images, indices 0 and
        // 1 upload and index 2 triggers refundApply.
        if (getImageName(index) == null) {
            refundApply();
            return;
        }
        // The image is compressed first; the compressed bytes are uploaded with the user's token,
        // not the file itself.
        new ImageCompressFactory.Builder()
                .setImagePath(getImageName(index))
                .setMaxLimit(LIMIT_PICTURE_SIZE)
                .setCallback(new ImageCompressFactory.Callback() {

                    @Override
                    public void onCompressFinish(byte[] data) {

                        AppService.getInstance().getOkHttpUser().uploadRefundOrder(
                                AppService.getInstance().getVipInfo().getToken(), data, new OkHttpUser.ICallback() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Util.hideProgressDialog();
                                        Log.e(TAG, "onFailure ", e);
                                        showRequestOnFailureTip();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            BaseBean<Object> smsInfo = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                                            if (smsInfo != null) {
                                                if (smsInfo.getCode() == HttpURLConnection.HTTP_OK) {
                                                    //获取返回url
                                                    addImag(smsInfo.getResult().toString());
                                                    // The next upload starts only after this one's URL
                                                    // is stored, which keeps the chain sequential and
                                                    // the order stable.
                                                    uploadImage(index + 1);
                                                } else {
                                                    // A non-OK code ends the chain here: the dialog is
                                                    // hidden and refundApply is not called.
                                                    Util.hideProgressDialog();
                                                }
                                                return;
                                            } else {
                                                Util.hideProgressDialog();
                                                showServiceError();
                                            }
                                        } catch (Exception e) {
                                            // Catches a parse failure and a null result in
                                            // getResult().toString(); the chain stops and the
                                            // refund request is not sent.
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
     * 申请退款
     */
    private void refundApply() {
        // Sends the token, order id, code, explanation, phone and all uploaded URLs in one
        // request. mImageList is complete at this point because this method runs only after the
        // last upload has answered.
        AppService.getInstance().getOkHttpUser().refundApply(
                AppService.getInstance().getVipInfo().getToken(), orderId, refundEditVerificationCode.getText().toString() + "",
                refundEditLayoutEditText.getText().toString() + "", refundEditVerificationPhone.getText().toString() + "", mImageList, new OkHttpUser.ICallback() {

                    @Override
                    public void onFailure(Exception e) {
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Hidden first, so the dialog goes away whatever the response contains.
                        Util.hideProgressDialog();
                        BaseBean<Object> smsInfo = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                        if (smsInfo != null) {
                            if (smsInfo.getCode() == HttpURLConnection.HTTP_OK) {
                                // On HTTP_OK a tip dialog confirms the request, and its confirm
                                // button finishes the hosting activity.
                                Util.showTipDialogSure(getContext(), "温馨提示", "退款申请成功，我们会尽快处理！", false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mActivity.finish();
                                    }
                                });
                            }
                        } else {
                            showServiceError();
                        }
                    }
                });
    }

    /**
     * 保存图片url
     */
    private void addImag(String s) {
        mImageList.add(s);
    }

    /**
     * 获取图片地址，超出范围返回null
     */
    private String getImageName(int index) {
        // Returns null once index reaches the size. For example, with 3 paths, indices 0 to 2
        // return paths and 3 returns null, which uploadImage treats as the end.
        if (mImagesPathList.size() > index) {
            return mImagesPathList.get(index);
        }
        return null;
    }


    /**
     * 设置按钮样式，三项输入都不为空时设置能点击
     */
    private void initButtonEnable() {
        // Text made only of spaces counts as filled, since TextUtils.isEmpty checks just for null
        // or zero length.
        if (TextUtils.isEmpty(refundEditVerificationPhone.getText().toString())
                || TextUtils.isEmpty(refundEditVerificationCode.getText().toString())
                || TextUtils.isEmpty(refundEditLayoutEditText.getText().toString())) {
            setButtonEnable(false);
        } else {
            setButtonEnable(true);
        }
    }

    /**
     * Enabled state and background drawable change together, so the button's colour always matches
     * whether it accepts clicks.
     */
    private void setButtonEnable(boolean enable) {
        if (enable) {
            refundCommitButton.setEnabled(true);
            refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_40ac4a_8));
        } else {
            refundCommitButton.setEnabled(false);
            refundCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_dfdfdf_8));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);

        // REQUEST_GET_IMAGES brings newly picked paths, which are appended. RESULT_REQUEST_CODE
        // brings back the whole list after viewing, so the old list is cleared first and replaced.
        switch (requestCode) {
            case ImageUtil.REQUEST_GET_IMAGES:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<String> resultList = data.getStringArrayListExtra("select_result");
                        readImages(resultList);
                    }
                }
                break;

            case ShowImages.RESULT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> resultList = data.getStringArrayListExtra("key_result");
                        mImagesPathList.clear();
                        readImages(resultList);
                    }
                }

                break;
        }
    }

    /**
     * Returns without adding anything if the upload view has not been built yet. A null result
     * list would throw in the loop below.
     */
    private void readImages(List<String> result) {
        if (mUploadImageView == null) {
            return;
        }
        for (String s : result) {
            mImagesPathList.add(s);
        }
        // Redraws the upload view from the now-updated shared list.
        mUploadImageView.notifyDataSetChanged();
    }

    /**
     * Returns true and shows the given string resource as a toast when content is empty. Callers
     * stop on true.
     */
    private boolean checkEmptyAndTip(CharSequence content, int resid) {
        boolean b = false;
        if (TextUtils.isEmpty(content)) {
            b = true;
            Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    private void updateView() {
    }

    /**
     * Hides the soft keyboard through each of the three fields; it runs after a code is sent.
     */
    private void hideInputKeyguard() {
        Util.hideInputKeyguard(getActivity(), refundEditVerificationPhone);
        Util.hideInputKeyguard(getActivity(), refundEditVerificationCode);
        Util.hideInputKeyguard(getActivity(), refundEditLayoutEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by the phone and code fields; the explanation field's own watcher calls the same
        // check.
        initButtonEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
