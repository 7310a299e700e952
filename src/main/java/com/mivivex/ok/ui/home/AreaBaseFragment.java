/*
 * Lists business areas near a location page by page, each with up to two sub-areas, so the user
 * can pick one. newInstance packs longitude, latitude and type into the arguments, and onAttach
 * reads them back. Type 0 loads from openBusinessList and type 1 from openCommentList, both
 * filtered by the keyword that setKeyword stores before starting a refresh. In type 0, tapping a
 * row expands its sub-areas; tapping a sub-area saves its ids and name through SPUtils, posts the
 * string AreaBaseFragment on EventBus and closes the activity. In type 1, a tap opens
 * FragmentContainerActivity with code 44 and the row's id, then closes.
 */
package com.mivivex.ok.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.bean.ConfirmServiceAreaBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaBean;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ok.utils.singleOnClickListener;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择商圈
 */
public class AreaBaseFragment extends BaseItemFragment<ServiceAreaBean> {
    private String keyword, lng, lat;
    private int type; //0 发货商圈 1 服务商圈
    /**
     * Index of the row whose sub-areas are shown in type 0; it starts at 0, so the first row is
     * expanded until another row is tapped.
     */
    private int pos;

    public static AreaBaseFragment newInstance(String lng, String lat, int type) {
        Bundle mBundle = new Bundle();
        mBundle.putString("AREA_BASE_LNG", lng);
        // The latitude key is AREA_BASE_LAG, and onAttach must read back the same key.
        mBundle.putString("AREA_BASE_LAG", lat);
        mBundle.putInt("AREA_BASE_TYPE", type);
        AreaBaseFragment mFragment = new AreaBaseFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    public void setKeyword(String mKeyword) {
        this.keyword = mKeyword;
        // The new keyword takes effect on the refresh started here, because getObservable reads
        // keyword on every request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle mBundle = getArguments();
        // Without arguments the fields stay null and type stays 0, which selects the business
        // list.
        if (null != mBundle) {
            lng = mBundle.getString("AREA_BASE_LNG");
            lat = mBundle.getString("AREA_BASE_LAG");
            type = mBundle.getInt("AREA_BASE_TYPE");
        }
    }

    @Override
    public void initDividerItemDecoration() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_area;
    }

    @Override
    public Observable<BaseResponse<List<ServiceAreaBean>>> getObservable() {
        if (type == 0) {
            // pageNo++ sends the current page and then advances it: if pageNo is 1, this request
            // asks for page 1 and the next one for page 2.
            return HttpClient.getInstance().getService().openBusinessList((pageNo++), pageSize, lng, lat, keyword);
        } else {
            return HttpClient.getInstance().getService().openCommentList((pageNo++), pageSize, lng, lat, keyword);
        }
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, ServiceAreaBean model) {
        helper.setText(R.id.area_base_name, model.getName())
                .setText(R.id.area_base_distance, model.getRange());
        // The marker view area_base_is appears only on the first row.
        if (position != 0) {
            helper.setVisibility(R.id.area_base_is, View.GONE);
        } else {
            helper.setVisibility(R.id.area_base_is, View.VISIBLE);
        }
        // Rows whose positions pass isSize get a sub-area block; only the row at pos shows it
        // expanded, and every other row collapses it.
        if (isSize(model.getPositions())) {
            if (pos == position) {
                helper.setVisibility(R.id.area_base_area_layout, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.area_base_area_layout, View.GONE);
            }
            // A single sub-area fills slot a, and slot b turns INVISIBLE rather than GONE, so it
            // keeps its space. With two or more sub-areas, only the first two are shown.
            if (model.getPositions().size() < 2) {
                helper.setText(R.id.area_base_area_a, model.getPositions().get(0).getName())
                        .setText(R.id.area_base_distance_a, model.getPositions().get(0).getRange())
                        .setText(R.id.area_base_direction_a, getString(R.string.text_to, model.getPositions().get(0).getFrom()));
                helper.getView(R.id.area_base_area_layout_b).setVisibility(View.INVISIBLE);
            } else {
                helper.setText(R.id.area_base_area_a, model.getPositions().get(0).getName())
                        .setText(R.id.area_base_distance_a, model.getPositions().get(0).getRange())
                        .setText(R.id.area_base_direction_a, getString(R.string.text_to, model.getPositions().get(0).getFrom()));
                helper.setText(R.id.area_base_area_b, model.getPositions().get(1).getName())
                        .setText(R.id.area_base_distance_b, model.getPositions().get(1).getRange())
                        .setText(R.id.area_base_direction_b, getString(R.string.text_to, model.getPositions().get(1).getFrom()));
                helper.getView(R.id.area_base_area_layout_b).setVisibility(View.VISIBLE);
            }
        } else {
            helper.setVisibility(R.id.area_base_area_layout, View.GONE);
        }

        // Listeners are set again on every bind, so each one captures this row's position and
        // model.
        helper.getView(R.id.area_base_layout).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                if (type == 0) {
                    // Moving pos and redrawing the whole list expands this row and collapses the
                    // one expanded before.
                    pos = position;
                    baseItemAdapter.notifyDataSetChangedWrapper();
                } else {
                    FragmentContainerActivity.start(mActivity, 44, model.getId());
                    mActivity.finish();
                }
            }
        });


        helper.getView(R.id.area_base_area_layout_a).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                if (type == 0) {
                    // Saves the row id as mBusinessIdA and the first sub-area id as mBusinessIdB;
                    // the saved name joins both names with a space, so row X with sub-area P saves
                    // "X P".
                    SPUtils.putInt("mBusinessIdA", model.getId());
                    SPUtils.putInt("mBusinessIdB", model.getPositions().get(0).getId());
                    SPUtils.putString("mBusinessName", model.getName() + " " + model.getPositions().get(0).getName());
                    EventBus.getDefault().post("AreaBaseFragment");
                    mActivity.finish();
                } else {
                    FragmentContainerActivity.start(mActivity, 44, model.getId());
                    mActivity.finish();
                }
            }
        });

        helper.getView(R.id.area_base_area_layout_b).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Acts only while slot b is shown, that is when the row has at least two
                // sub-areas; otherwise the tap does nothing.
                if (helper.getView(R.id.area_base_area_layout_b).getVisibility() == View.VISIBLE) {
                    if (type == 0) {
                        SPUtils.putInt("mBusinessIdA", model.getId());
                        // Same as slot a, but with the second sub-area's id and name.
                        SPUtils.putInt("mBusinessIdB", model.getPositions().get(1).getId());
                        SPUtils.putString("mBusinessName", model.getName() + " " + model.getPositions().get(1).getName());
                        EventBus.getDefault().post("AreaBaseFragment");
                        mActivity.finish();
                    } else {
                        FragmentContainerActivity.start(mActivity, 44, model.getId());
                        mActivity.finish();
                    }
                }
            }
        });
    }

    private void checkService() {
        HttpClient.getInstance().doPostWithToken(mActivity, HttpClient.getInstance().getService().checkService("", "", ""), new CallbackObserver<List<ConfirmServiceAreaBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<ConfirmServiceAreaBean>> mBaseResponse) {
                baseItemAdapter.notifyDataSetChangedWrapper();
            }
        });
    }
}
