/*
 * Shows a paged list of service areas near the device, each with a name, a distance and a call
 * button for its emergency number. Creating the view builds a location manager and starts it, and
 * the first successful fix stores the coordinates, sets isLocation, starts the first load through
 * initHttpData and stops locating. isIntoHttp reports isLocation to the base class. getObservable
 * sends the stored coordinates and the current keyword with each page request. setKeyword changes
 * the filter and triggers a refresh.
 */
package com.mivivex.ok.ui.home;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.amap.api.location.AMapLocation;
import com.mivivex.manager.LocationManager;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.ui.home.bean.ServiceAreaPhoneBean;
import com.mivivex.util.Util;

import io.reactivex.Observable;

import java.util.List;

/**
 * 服务区求助信息
 * <p>
 */
public class HelpFragment extends BaseItemFragment<ServiceAreaPhoneBean> {
    /**
     * 定位
     */
    private LocationManager      mLocationManager = null;
    /**
     * Latitude and longitude stay 0 until a fix arrives, and getObservable sends whatever values
     * they hold at that moment.
     */
    private double               mLatitude        = 0;
    private double               mLongitude       = 0;
    /**
     * Becomes true only in the success callback and is what isIntoHttp returns.
     */
    private boolean isLocation = false;
    /**
     * Stays null until setKeyword is called, and is sent as the last request parameter.
     */
    private String  keyword;

    @Override
    protected void initCreateView() {
        super.initCreateView();
        // The manager must exist before startLocation runs, because startLocation does nothing
        // while mLocationManager is null.
        initLocation();
        startLocation();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fragment_help;
    }

    @Override
    public Observable<BaseResponse<List<ServiceAreaPhoneBean>>> getObservable() {
        // The post-increment sends the current page and then advances it, so pageNo 1 requests
        // page 1 and leaves 2 for the next call. Longitude is passed before latitude.
        return HttpClient.getInstance().getService().serviceAreaList(pageNo++,pageSize,mLongitude,mLatitude,keyword);
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, final ServiceAreaPhoneBean model) {
        helper.setText(R.id.item_help_name, model.getName())
              .setText(R.id.item_help_distance, model.getRange());

        // Rows are recycled, so both branches set the visibility to stop a reused row keeping the
        // old state. INVISIBLE keeps the button's space, so the layout does not shift when there
        // is no number.
        if(model.getEmergencyTel()==null){
            helper.getView(R.id.item_help_call).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.item_help_call).setVisibility(View.VISIBLE);
            // The listener is set again on every bind so that it calls the number of the model now
            // shown, not one from an earlier binding.
            helper.getView(R.id.item_help_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callPhone(getActivity(),model.getEmergencyTel());
                }
            });
        }
    }

    @Override
    public void initDividerItemDecoration() {

        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration
                .VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.item_divider_cccccc_lin));
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public boolean isIntoHttp() {
        return isLocation;
    }

    /**
     * autoRefresh reloads the list, so the next request carries the new keyword.
     */
    public void setKeyword(String keyword){
        this.keyword=keyword;
        refreshLayout.autoRefresh();
    }


    private void initLocation() {
         initLocation(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation loc, String name) {

                mLongitude = loc.getLongitude();
                mLatitude = loc.getLatitude();
                // The flag is set before initHttpData so that isIntoHttp already returns true for
                // this load. The stop that follows means one start gives one fix.
                isLocation=true;
                initHttpData();
                stopLocation();
            }

            @Override
            public void onLocationFailed() {
                // On failure the coordinates keep their old values and the base class receives
                // state 3.
                initSetState(3);
            }
        });

    }
    // 注意在onDestroy方法中停止定位

    /**
     * 创建定位管理器
     */
    protected final void initLocation(LocationManager.Listener listener) {
        // Uses the application context, so the manager does not hold on to the activity.
        mLocationManager = new LocationManager(getActivity().getApplicationContext(), listener);
    }

    // 启动定位
    protected final void startLocation() {
        if (mLocationManager != null) {
            mLocationManager.startLocation();
        }
    }

    // 停止定位
    protected final void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location manager when the fragment is destroyed.
        if (mLocationManager != null) mLocationManager.onDestroy();
    }
}
