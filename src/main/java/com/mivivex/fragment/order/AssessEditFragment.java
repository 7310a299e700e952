/*
 * Lets the user review an order with text, a score from the seek bar, a checkbox flag and optional
 * pictures. setParameter supplies the OrderInfoBean that fills the order panel and later provides
 * the business and order ids. Tapping add asks for camera and storage permissions, then opens
 * image selection; the results come back through onActivityResult into mImagesPathList, a list
 * shared with UploadImageView. On submit, commit validates the input, uploadImage compresses and
 * uploads the pictures one at a time into mImageList, and pushAssess sends the review with those
 * results. A successful push closes the screen through the activity's back press.
 */
package com.mivivex.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.ImageCompressFactory;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.AssessSeekBar;
import com.mivivex.ui.OrderInfoView;
import com.mivivex.ui.UploadImageView;
import com.mivivex.util.ImageUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ShowImages;

public class AssessEditFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "AssessEditFragment";
    /**
     * Passed as the max limit to ImageCompressFactory for every picture before upload; its unit is
     * whatever that builder uses.
     */
    private static final int LIMIT_PICTURE_SIZE = 1024;

    private static final String KEY = "AssessEditFragment_key";

    private View mAssessBtn = null;

    private OrderInfoView mOrderInfoView = null;

    private OrderInfoBean mOrderInfoBean = null;

    private EditText mEditText = null;

    private TextView mEditLimit = null;

    /**
     * Starts the picture selector; its request code comes back as ImageUtil.REQUEST_GET_IMAGES in
     * onActivityResult.
     */
    private ImageUtil mImageUtil = new ImageUtil();

    /**
     * Server results of the uploaded pictures, in upload order; sent with the review and cleared
     * at the start of each commit.
     */
    private List<String> mImageList = new ArrayList<>();

    private AssessSeekBar mAssessSeekBar = null;

    private CheckBox mCheckBox = null;

    /**
     * Local paths of the chosen pictures. The same list object is handed to UploadImageView, so
     * changes here show after notifyDataSetChanged.
     */
    private List<String> mImagesPathList = new ArrayList<>();
    
    private UploadImageView mUploadImageView = null;

    /**
     * The value stored under KEY is only read for the log in onAttach.
     */
    public static AssessEditFragment newInstance(String value)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);

        AssessEditFragment fragment = new AssessEditFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // getArguments() is only set when the fragment is built through newInstance.
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.assess_edit_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view)
    {
        initBackLayout(view, "发表评价");

        mAssessBtn = view.findViewById(R.id.assess_edit_layout_button);
        mEditText = view.findViewById(R.id.assess_edit_layout_edit_text);
        mEditLimit = view.findViewById(R.id.assess_edit_layout_edit_text_limit);
        mCheckBox = view.findViewById(R.id.assess_edit_layout_check);

        mAssessSeekBar = view.findViewById(R.id.assess_edit_layout_seek_bar);

        mOrderInfoView = new OrderInfoView(getContext(), view);

        mAssessBtn.setOnClickListener(this);

        initUploadImageView(view);

        // Covers the case where setParameter ran before the view existed, when it could not
        // refresh the view.
        updateView();
    }

    private void initUploadImageView(View view)
    {
        mUploadImageView = new UploadImageView(getActivity(), view, mImagesPathList);
        mUploadImageView.setListener(new UploadImageView.Listener()
        {
            @Override
            public void onAddClick(final int max)
            {
                // The selector opens only after all three permissions are granted; otherwise the
                // failure tip is shown and nothing is picked.
                requestPermission(PermissionsManager.PERMISSION_CAMERA, new PermissionsManager.OnPermissionsRequestListener()
                                  {
                                      @Override
                                      public void onPermissionsSucess()
                                      {
                                          gotoGetImages(max);
                                      }

                                      @Override
                                      public void onPermissionsFailed(String tip)
                                      {
                                          showPermissionTip(tip);
                                      }
                                  },
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onViewClick(int index)
            {
                // The view's click index is one ahead of the path list, so index 1 opens
                // mImagesPathList entry 0. The cast holds because the field is created as an
                // ArrayList. setNeedResult makes the edited list come back under
                // ShowImages.RESULT_REQUEST_CODE.
                ShowImages images = new ShowImages(getContext(), (ArrayList<String>) mImagesPathList, index - 1);
                images.setNeedResult(true);
                images.show(AssessEditFragment.this);
            }
        });
    }

    /**
     * The watcher only shows the current length over 120, for example "5/120字" after five
     * characters; the watcher itself does not cap the text.
     */
    private void initEdit()
    {
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                mEditLimit.setText(s.length() + "/120字");
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public void setParameter(Object parameter)
    {
        super.setParameter(parameter);

        // Any other parameter type leaves the earlier bean in place but still refreshes the view.
        if (parameter != null && parameter instanceof OrderInfoBean)
        {
            mOrderInfoBean = (OrderInfoBean) parameter;
        }

        if (isViewInit())
        {
            updateView();
        }
    }

    private void updateView()
    {
        // A null order view means onCreateView has not run yet; initView calls this again once it
        // has.
        if (mOrderInfoView == null)
        {
            return;
        }

        mOrderInfoView.setOrderInfoBean(mOrderInfoBean);

        initEdit();
    }

    @Override
    public int getType()
    {
        return 41;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.assess_edit_layout_button:
                commit();
                break;
        }
    }

    private void gotoGetImages(int max)
    {
        mImageUtil.gotoGetImags(max, this);
    }

    /**
     * Submission needs a login token, non-empty text and a score other than 0. Each failed check
     * shows a prompt and returns before the progress dialog appears.
     */
    private synchronized void commit()
    {
        if (AppService.getInstance().getVipInfo().getToken() == null)
        {
            showLogInTipDialog();

            return;
        }

        if (TextUtils.isEmpty(mEditText.getText()) || mAssessSeekBar.getSelect() == 0)
        {
            showTipToast(getString(R.string.please_edit_all));

            return;
        }

        Util.showProgressDialog(getContext(), "正在提交中...");

        // Clearing first means results from an earlier failed attempt are not sent twice;
        // uploading always restarts from the first picture.
        mImageList.clear();
        uploadImage(0);
    }

    /**
     * Uploads run as a chain: each success calls this with index + 1, and the first index with no
     * path starts pushAssess. With two pictures the calls are 0, 1, then 2 returns null and the
     * review is pushed with two results. With no pictures it pushes at once. Any failure hides the
     * dialog and stops the chain.
     */
    private synchronized void uploadImage(final int index)
    {
        if (getImageName(index) == null)
        {
            pushAssess();

            return;
        }

        new ImageCompressFactory.Builder()
                .setImagePath(getImageName(index))
                .setMaxLimit(LIMIT_PICTURE_SIZE)
                .setCallback(new ImageCompressFactory.Callback()
                {
                    @Override
                    public void onCompressFinish(byte[] bytes)
                    {
                        AppService.getInstance().getOkHttpUser().uploadOrderAssessImg(AppService.getInstance().getVipInfo().getToken(), bytes, new OkHttpUser.ICallback()
                        {
                            @Override
                            public void onFailure(Exception e)
                            {
                                Util.hideProgressDialog();
                                Log.e(TAG, "onFailure ", e);
                                showRequestOnFailureTip();
                            }

                            @Override
                            public void onResponse(String response)
                            {
                                try
                                {
                                    BaseBean registerBean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);

                                    if (registerBean != null)
                                    {
                                        if (registerBean.getCode() == 200)
                                        {
                                            // The result field of the response, as a string, is
                                            // what the review later refers to for this picture.
                                            addImag(registerBean.getResult().toString());

                                            uploadImage(index + 1);
                                        } else
                                        {
                                            Util.hideProgressDialog();
                                            showRequestTipAndExitVipIfNeed(registerBean.getCode(), registerBean.getMessage(), true);
                                        }
                                    } else
                                    {
                                        Util.hideProgressDialog();
                                        showServiceError();
                                    }
                                } catch (Exception e)
                                {
                                    Util.hideProgressDialog();
                                    Log.e(TAG, "uploadImg failed!", e);
                                    showTipToast(getString(R.string.register_info_img_failed));
                                }
                            }
                        });
                    }
                }).build().start();
    }

    private void pushAssess()
    {
        // Needs mOrderInfoBean from setParameter. The checkbox is sent as "1" or "0", and ids,
        // text and score are turned into strings by the "" + prefix.
        AppService.getInstance().getOkHttpUser().pushOrderAssess(AppService.getInstance().getVipInfo().getToken(),
                mCheckBox.isChecked() ? "1" : "0",
                "" + mOrderInfoBean.getResult().getBusinessId(),
                "" + mEditText.getText(),
                "" + mOrderInfoBean.getResult().getOrderId(),
                "" + mAssessSeekBar.getSelect(),
                mImageList, new OkHttpUser.ICallback()
                {
                    @Override
                    public void onFailure(Exception e)
                    {
                        Util.hideProgressDialog();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        Util.hideProgressDialog();

                        BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);

                        if (baseBean != null)
                        {
                            if (baseBean.getCode() == 200)
                            {
                                showTipToast("评论成功");

                                // On success the screen is left through the activity's back
                                // handling.
                                getActivity().onBackPressed();
                            } else
                            {
                                showRequestTipAndExitVipIfNeed(baseBean.getCode(), baseBean.getMessage(), true);
                            }
                        } else
                        {
                            showServiceError();
                        }
                    }
                });
    }

    private void addImag(String path)
    {
        mImageList.add(path);
    }

    /**
     * Returns null once i is past the last path; uploadImage treats that null as the end of the
     * chain.
     */
    private String getImageName(int i)
    {
        String imageName = null;

        if (mImagesPathList.size() > 0 && mImagesPathList.size() > i)
        {
            imageName = mImagesPathList.get(i);
        }

        return imageName;
    }

    @Override
    public boolean onBackPressed()
    {
        // Removes itself only while shown, then returns the base class result.
        if (isVisible())
        {
            removeFragment(this);
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(TAG, "requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);

        // Pictures from the selector are appended under "select_result". The list from the preview
        // screen replaces the current one under "key_result". A cancelled result or null data
        // leaves the list as it was.
        if (requestCode == ImageUtil.REQUEST_GET_IMAGES)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    readImages(data.getStringArrayListExtra("select_result"));
                }
            }
        } else if (requestCode == ShowImages.RESULT_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    mImagesPathList.clear();
                    readImages(data.getStringArrayListExtra("key_result"));
                }
            }
        }
    }

    /**
     * If the upload view was never built, the results are dropped. Otherwise the paths are
     * appended to the shared list and the view is told to redraw.
     */
    private void readImages(List<String> images)
    {
        if (mUploadImageView == null)
        {
            return;
        }

        for (String path : images)
        {
            mImagesPathList.add(path);
        }

        mUploadImageView.notifyDataSetChanged();
    }
}
