/*
 * Lets the user write a review for an order passed in through newInstance. initCreateView reads
 * the OrderDetailBean from the arguments, binds it to an OrderInfoView and sets up the text
 * counter and an UploadImageView backed by mImagesPathList. Adding images needs camera and storage
 * permissions and goes through ImageUtil's picker. Tapping a thumbnail opens ShowImages, whose
 * result replaces the path list. Submitting requires text and a nonzero AssessSeekBar selection,
 * uploads the images one at a time into mImageList, and then posts the review with the rating, the
 * checkbox flag and the upload results.
 */
package com.mivivex.ok.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ui.AssessSeekBar;
import com.mivivex.ui.OrderInfoView;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class GoodsEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Size limit passed to ImageCompressFactory for each image before it is uploaded.
     */
    private static final int LIMIT_PICTURE_SIZE = 1024;
    private View mAssessBtn = null;
    private OrderInfoView mOrderInfoView = null;
    /**
     * Read from the arguments in initCreateView. pushAssess takes the business id and order id
     * from it.
     */
    private OrderDetailBean mOrderInfoBean = null;
    private EditText mEditText = null;
    private TextView mEditLimit = null;
    private ImageUtil mImageUtil = new ImageUtil();
    /**
     * Holds the upload results, in upload order, and is sent by pushAssess. commit clears it
     * before each new upload chain.
     */
    private List<String> mImageList = new ArrayList<>();
    private AssessSeekBar mAssessSeekBar = null;
    private CheckBox mCheckBox = null;
    /**
     * Local paths shown by mUploadImageView and given to it at construction. readImages changes
     * this list in place and then calls notifyDataSetChanged.
     */
    private List<String> mImagesPathList = new ArrayList<>();
    private UploadImageView mUploadImageView = null;

    /**
     * Stores the order as a Serializable argument under the key "GoodsEditFragment", so it is kept
     * with the fragment's arguments. initCreateView reads it back with the same key.
     */
    public static GoodsEditFragment newInstance(OrderDetailBean orderInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsEditFragment", orderInfoBean);
        GoodsEditFragment goodsEditFragment = new GoodsEditFragment();
        goodsEditFragment.setArguments(bundle);
        return goodsEditFragment;
    }

    @Override
    protected void initCreateView() {
        mOrderInfoBean = (OrderDetailBean) getArguments().getSerializable("GoodsEditFragment");
        initView(contentView);
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.back_layout_title);
        title.setText("发表评价");
        mAssessBtn = view.findViewById(R.id.assess_edit_layout_button);
        mEditText = (EditText) view.findViewById(R.id.assess_edit_layout_edit_text);
        mEditLimit = (TextView) view.findViewById(R.id.assess_edit_layout_edit_text_limit);
        mCheckBox = (CheckBox) view.findViewById(R.id.assess_edit_layout_check);
        mAssessSeekBar = (AssessSeekBar) view.findViewById(R.id.assess_edit_layout_seek_bar);
        mOrderInfoView = new OrderInfoView(getContext(), view);
        mAssessBtn.setOnClickListener(this);
        initUploadImageView(view);
        // Runs after the views and mOrderInfoView exist, because updateView binds the order and
        // installs the text watcher on mEditText.
        updateView();
    }

    private void initUploadImageView(View view) {
        mUploadImageView = new UploadImageView(getActivity(), view, mImagesPathList);
        mUploadImageView.setListener(new UploadImageView.Listener() {
            // The max value given by UploadImageView is passed unchanged to the picker, once the
            // camera and storage permissions are granted.
            @Override
            public void onAddClick(int max) {
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        gotoGetImages(max);
                    }

                    @Override
                    public void onPermissionsFailed(String des) {
                        showPermissionTip(des);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onViewClick(int index) {
                // The index reported by UploadImageView is reduced by one before being used as the
                // preview's start position. Preview edits return through onActivityResult.
                ShowImages showImages = new ShowImages(getContext(), (ArrayList) mImagesPathList, index - 1);
                showImages.setNeedResult(true);
                showImages.show(GoodsEditFragment.this);
            }
        });
    }

    private void initEdit() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length, for example "12/120字". Unlike the feedback screen, the counter
                // does not enable or disable the submit button.
                mEditLimit.setText(s.length() + "/120字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateView() {
        if (mOrderInfoView == null) {
            return;
        }
        mOrderInfoView.setOrderInfoBean(mOrderInfoBean);
        initEdit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.assess_edit_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assess_edit_layout_button:
                commit();
                break;
        }
    }

    private void gotoGetImages(int max) {
        mImageUtil.gotoGetImags(max, this);
    }

    /**
     * Empty text or a seek bar selection of 0 shows a prompt and stops before the dialog appears.
     * mImageList is cleared so that a retry after a partial failure does not send earlier results
     * twice.
     */
    private void commit() {
        if (TextUtils.isEmpty(mEditText.getText()) || mAssessSeekBar.getSelect() == 0) {
            showTipToast(getString(R.string.please_edit_all));
            return;
        }
        Util.showProgressDialog(getContext(), "正在提交中...");
        mImageList.clear();
        uploadImage(0);
    }

    /**
     * Uploads image p, and on success records the result and calls itself with p + 1. When
     * getImageName returns null past the end, the chain finishes in pushAssess. With two paths, it
     * uploads p = 0 and p = 1, then p = 2 posts two results. With no paths it posts at once with
     * an empty list. Any failure hides the dialog and posts nothing.
     */
    private void uploadImage(final int p) {
        if (getImageName(p) == null) {
            pushAssess();
            return;
        }
        new ImageCompressFactory.Builder()//
                .setImagePath(getImageName(p)).setMaxLimit(LIMIT_PICTURE_SIZE)//
                .setCallback(new ImageCompressFactory.Callback() {
                    @Override
                    public void onCompressFinish(byte[] bytes) {
                        AppService.getInstance().getOkHttpUser()//
                                .uploadOrderAssessImg(AppService.getInstance().getVipInfo().getToken(), bytes, new OkHttpUser.ICallback() {
                                    @Override
                                    public void onFailure(Exception err) {
                                        Util.hideProgressDialog();
                                        Log.e(TAG, "onFailure ", err);
                                        showRequestOnFailureTip();
                                    }

                                    @Override
                                    public void onResponse(String retString) {
                                        try {
                                            BaseBean signResult = AppService.getInstance().getGsonManager().fromJson(retString, BaseBean.class);
                                            if (signResult != null) {
                                                if (signResult.getCode() == 200) {
                                                    addImag(signResult.getResult().toString());
                                                    uploadImage(p + 1);
                                                } else {
                                                    Util.hideProgressDialog();
                                                    showTipToast(getString(R.string.register_info_img_failed));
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
                })//
                .build()//
                .start();
    }

    /**
     * Sends the checkbox as "1" or "0", the order ids, the text and the seek bar value as strings,
     * together with the uploaded image results in upload order. On code 200 it shows a toast and
     * leaves the screen if the fragment is still attached.
     */
    private void pushAssess() {
        AppService.getInstance().getOkHttpUser()//
                .pushOrderAssess(AppService.getInstance().getVipInfo().getToken(), //
                        (mCheckBox.isChecked() ? "1" : "0"), //
                        "" + mOrderInfoBean.getBusinessId(),//
                        "" + mEditText.getText(),//
                        "" + mOrderInfoBean.getOrderId(),//
                        "" + mAssessSeekBar.getSelect(), //
                        mImageList, new OkHttpUser.ICallback() {
                            @Override
                            public void onFailure(Exception err) {
                                Util.hideProgressDialog();
                                showRequestOnFailureTip();
                            }

                            @Override
                            public void onResponse(String retString) {
                                // The dialog is hidden before parsing, so it does not remain
                                // whatever the reply contains.
                                Util.hideProgressDialog();
                                BaseBean signResult = AppService.getInstance().getGsonManager().fromJson(retString, BaseBean.class);
                                if (signResult != null) {
                                    if (signResult.getCode() == 200) {
                                        showTipToast("评论成功");
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.onBackPressed();
                                        }
                                    }
                                } else {
                                    showServiceError();
                                }
                            }
                        });
    }

    private void addImag(String path) {
        mImageList.add(path);
    }

    /**
     * Returns null for any index at or past the list size, and uploadImage uses that null as its
     * stop signal.
     */
    private String getImageName(int p) {
        if (mImagesPathList.size() > p) {
            return mImagesPathList.get(p);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Picker results are appended to the existing paths. Preview results replace them, because
        // mImagesPathList is cleared first.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 获取选择的图片
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                readImages(pathList);
            }
        } else if (requestCode == ShowImages.RESULT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mImagesPathList.clear();
                ArrayList<String> pathList = data.getStringArrayListExtra("key_result");
                readImages(pathList);
            }
        }
    }

    /**
     * Appends the paths and asks the upload view to redraw. It does nothing before
     * initUploadImageView has run.
     */
    private void readImages(List<String> pathList) {
        if (mUploadImageView == null) {
            return;
        }
        for (String pp : pathList) {
            mImagesPathList.add(pp);
        }
        mUploadImageView.notifyDataSetChanged();
    }
}
