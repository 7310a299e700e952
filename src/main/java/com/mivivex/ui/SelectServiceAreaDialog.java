/*
 * A bottom dialog that asks the server for service areas, using the id and coordinates set
 * beforehand, and lists them in a RecyclerView. Tapping an item records it. Selecting an item, or
 * tapping confirm after choosing one, passes the recorded LocationHolder to the listener and
 * dismisses the dialog; confirming with nothing chosen shows a toast and keeps the dialog open.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.ConfirmServiceAreaBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.SelectServiceAreaDialogAdapter;
import com.mivivex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectServiceAreaDialog extends Dialog implements View.OnClickListener {
    public interface Listener{
        void onServiceAreaSelected(LocationHolder holder);
    }
    private RecyclerView mRecyclerView = null;
    private View mCancelView = null;
    private View mSureView = null;
    private Listener mListener = null;
    private SelectServiceAreaDialogAdapter mAdapter = null;
    private LocationHolder mLocationHolder = null;
    /**
     * Sent with the request; -1 is the default when setSelectServiceAreaId is not called.
     */
    private int mSelectServiceAreaId = -1;
    private double mLng = 0;
    private double mLat = 0;

    /**
     * The listener is called in gotoServiceArea without a null check, so it must be non-null.
     */
    public SelectServiceAreaDialog(@NonNull Context context,Listener l) {
        super(context, R.style.ImageDialog);
        mListener = l;
    }
    /**
     * The request is sent from onCreate, so this and setLngLat only take effect if called before
     * the dialog is first shown.
     */
    public void setSelectServiceAreaId(int id){
        mSelectServiceAreaId = id;
    }
    public void setLngLat(double lng,double lat){
        mLng = lng;
        mLat = lat;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.select_service_area_dialog_layout);
        initView();
    }

    private void initView() {

        mRecyclerView = (RecyclerView)findViewById(R.id.select_service_area_dialog_recycler);
        mCancelView = findViewById(R.id.select_service_area_dialog_cancel);
        mSureView = findViewById(R.id.select_service_area_dialog_sure);
        mCancelView.setOnClickListener(this);
        mSureView.setOnClickListener(this);

        // The layout manager and spacing are set up before the request, so the adapter can be
        // attached as soon as the reply arrives.
        initRecycler();
        loadServiceArea();
    }
    private void loadServiceArea(){
        // A failed request does nothing, so the list stays empty and confirming only shows the
        // toast.
        AppService.getInstance().getOkHttpUser().confirmServiceArea(mSelectServiceAreaId, mLng, mLat, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(String response) {
                ConfirmServiceAreaBean bean = AppService.getInstance().getGsonManager().fromJson(response,ConfirmServiceAreaBean.class);
                // Replies that parse to null or carry a code other than 200 are ignored silently.
                if(bean != null && bean.getCode() == 200){
                    List<LocationHolder> list = new ArrayList<>();
                    for(ConfirmServiceAreaBean.Result result:bean.getResult()){
                        // Each result becomes a LocationHolder holding the name, distance, id and
                        // "to" field of one service area.
                        LocationHolder holder = new LocationHolder.Builder().name(result.getServiceName()).distance(result.getJuLi()).id(result.getServiceId()).from(result.getTo()).build();
                        list.add(holder);
                    }
                    // The adapter is created only while it is null, so a later reply would not
                    // replace its list.
                    if(mAdapter == null){
                        mAdapter = new SelectServiceAreaDialogAdapter(getContext(), list, new SelectServiceAreaDialogAdapter.Listener() {
                            @Override
                            public void onItemClick(LocationHolder holder) {
                                // A plain item click only records the choice; the user still has
                                // to confirm.
                                mLocationHolder = holder;
                            }

                            @Override
                            public void onItemSelect(LocationHolder holder) {
                                // onItemSelect records the choice and confirms it immediately,
                                // without the confirm button.
                                mLocationHolder = holder;

                                gotoServiceArea();

                            }
                        });

                    }

                    mRecyclerView.setAdapter(mAdapter);


                }
            }
        });

    }

    private void initRecycler() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The decoration reads spacing by these keys; values are converted from dp to px, e.g. 8
        // dp below each item.
        Map<String, Integer> map = new HashMap<>();
        map.put("top_decoration",DisplayUtils.dip2px(getContext(),2));
        map.put("bottom_decoration",DisplayUtils.dip2px(getContext(),8));
        map.put("left_decoration",DisplayUtils.dip2px(getContext(),5));
        map.put("right_decoration",DisplayUtils.dip2px(getContext(),5));

        RecyclerViewSpacesItemDecoration dec = new RecyclerViewSpacesItemDecoration(map);
        mRecyclerView.addItemDecoration(dec);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.select_service_area_dialog_cancel){
            dismiss();
        }else if(id == R.id.select_service_area_dialog_sure){
            gotoServiceArea();
        }
    }
    /**
     * Without a recorded area, the toast asks the user to confirm a service area and the dialog
     * stays open.
     */
    private synchronized void gotoServiceArea(){

        if(mLocationHolder != null){
            mListener.onServiceAreaSelected(mLocationHolder);
            dismiss();
        }else{
            Toast.makeText(getContext(),"请确认服务区",Toast.LENGTH_SHORT).show();
        }
    }

}
