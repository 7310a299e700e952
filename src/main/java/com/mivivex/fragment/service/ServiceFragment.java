/*
 * Builds the service tab: a top image banner, an ad banner and a three-column grid of function
 * entries, each from its own server request. fetchData and pull-to-refresh both run update, which
 * first empties the shared function list and then starts the three requests. Nothing orders the
 * requests against each other. Function entries are parsed into holders, deduplicated and stored
 * in the vip info list, then filtered into this fragment's grid list by type. Each banner keeps a
 * data list and an image-URL list filled in the same loop, so a clicked image index also selects
 * its data entry.
 */
package com.mivivex.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseMainFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AdDynamicResourceBean;
import com.mivivex.network.DynamicResourceBean;
import com.mivivex.network.LoadBannerBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.ServiceAdapter;
import com.mivivex.ui.holder.DynamicResourceHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面
 */
public class ServiceFragment extends BaseMainFragment {

    private static final String TAG = "ServiceFragment";
    private final static String KEY = TAG +"_key";


    private Banner mBanner = null;
    /**
     * Kept parallel with mListImage: both are filled in the same loop, and a click index from the
     * images is used to read this list.
     */
    private ArrayList<LoadBannerBean.Result> mBannerData = new ArrayList<>();
    private ArrayList<String> mListImage = new ArrayList<>();

    private Banner mAdBanner = null;
    /**
     * Parallel with mAdListImage in the same way, and its size decides whether the ad banner is
     * shown.
     */
    private ArrayList<AdDynamicResourceBean.Result> mAdBannerData = new ArrayList<>();
    private ArrayList<String> mAdListImage = new ArrayList<>();


    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Holds only entries whose type passes isFixedDynamicResource. It is appended to in
     * updateFunctionView and emptied only by releaseDynamicResource.
     */
    private List<DynamicResourceHolder> mFunctionList = new ArrayList<>();

    private ServiceAdapter mServiceAdapter = null;








    public static ServiceFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG,TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mBanner = (Banner)v.findViewById(R.id.service_layout_banner);
        mRecyclerView = (RecyclerView)v.findViewById(R.id.service_layout_recycler);
        mSmartRefreshLayout = (SmartRefreshLayout)v.findViewById(R.id.service_layout_refresh);
        mAdBanner = (Banner)v.findViewById(R.id.service_layout_ad_banner);

        // Only layout and listeners are set up here. The first data load starts in fetchData.
        initRefreshAndRecycler();
    }

    @Override
    public void fetchData() {
        update();

    }

    private void update() {
        // The function lists are emptied first, because updateFunctionView only appends. Without
        // this a reload would show each entry twice.
        releaseDynamicResource();

        loadBannerDate();

        loadAdResource();

        loadFunctionDate();
    }

    private void loadAdResource() {
        // Unlike the top banner, ads are cleared whenever the request ends. A failure therefore
        // leaves the ad banner empty, and initAdBanner hides it.
        AppService.getInstance().getOkHttpUser().loadSyAdInfo(new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                mAdListImage.clear();
                mAdBannerData.clear();
                initAdBanner();
            }

            @Override
            public void onResponse(String result) {
                mAdListImage.clear();
                mAdBannerData.clear();
                AdDynamicResourceBean bean = AppService.getInstance().getGsonManager().fromJson(result,AdDynamicResourceBean.class);
                // If the reply fails to parse, has a code other than 200 or has no result, both ad
                // lists stay empty and the ad banner is hidden.
                if(bean != null && bean.getCode() == 200 &&bean.getResult() != null) {
                    for(AdDynamicResourceBean.Result r : bean.getResult()) {
                        mAdBannerData.add(r);
                        mAdListImage.add(r.getImg());

                    }
                }

                initAdBanner();
            }
        });
    }

    private void loadFunctionDate() {
        // The function entries are requested with the vip token, unlike the two banner requests,
        // which take no token.
        AppService.getInstance().getOkHttpUser().loadServiceInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // The grid is still rebuilt on failure. Since the shared list was emptied in
                // update, it usually comes out empty.
                ServiceFragment.this.finishloadFunctionDate();
                ServiceFragment.this.showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String result) {
                DynamicResourceBean bean = AppService.getInstance().getGsonManager().fromJson(result,DynamicResourceBean.class);

                if(bean != null) {
                    if(bean.getCode() == 200) {
                        if(bean.getResult() != null) {
                            // A fresh list is built and handed to vip info, replacing whatever
                            // list it held.
                            List<DynamicResourceHolder> list = new ArrayList<DynamicResourceHolder>();
                            for(DynamicResourceBean.Result r : bean.getResult()) {
                                DynamicResourceHolder holder = new DynamicResourceHolder.Builder()
                                        .title(r.getTitle())
                                        .smallTitle(r.getSmallTitle())
                                        .img(r.getImg())
                                        .type(r.getType())
                                        .build();

                                // Deduplication relies on DynamicResourceHolder.equals. The first
                                // of several equal entries is kept, and server order is preserved.
                                if(!list.contains(holder)) {
                                    list.add(holder);
                                }
                            }

                            AppService.getInstance().getVipInfo().setDynamicResourceList(list);
                        }
                    }else{
                        // On a non-200 code, the code and message go to the base class helper with
                        // false as its third argument, and the stored list is left as released.
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),false);
                    }
                }

                // This runs on every path, including an unparsable reply, so the grid is rebuilt
                // and the refresh stops.
                finishloadFunctionDate();
            }
        });

    }

    /**
     * Copies the entries of the allowed types from the shared vip info list into mFunctionList.
     * The adapter is made on first use and only notified afterwards.
     */
    private void updateFunctionView() {
        if(AppService.getInstance().getVipInfo().getDynamicResourceList() != null && AppService.getInstance().getVipInfo().getDynamicResourceList().size() > 0) {
            for(DynamicResourceHolder holder : AppService.getInstance().getVipInfo().getDynamicResourceList()) {
                if(isFixedDynamicResource(holder.getType())) {
                    mFunctionList.add(holder);
                }
            }
        }

        if(mServiceAdapter == null) {
            mServiceAdapter = new ServiceAdapter(getContext(), mFunctionList, new ServiceAdapter.Listener() {
                @Override
                public void onItemClick(DynamicResourceHolder holder) {
                    gotoFunctionWithType(holder.getType(),holder.getHrefUrl(),false);
                }
            });

            mRecyclerView.setAdapter(mServiceAdapter);
        }else{
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only types "2", "3", "4", "6", "7" and "8" return true. For example, "6" passes and "5" is
     * dropped from the grid.
     */
    private boolean isFixedDynamicResource(String type) {
        boolean isFiexd = true;
        switch (type) {
            case "2":
            case "3":
            case "4":
            case "6":
            case "7":
            case "8":
                break;
           default:
               isFiexd = false;
               break;
        }
        return isFiexd;
    }

    /**
     * Empties both the shared vip info list and the local grid list, then notifies the adapter so
     * the grid does not draw removed entries.
     */
    private void releaseDynamicResource() {
        if(AppService.getInstance().getVipInfo().getDynamicResourceList() != null) {
            AppService.getInstance().getVipInfo().getDynamicResourceList().clear();
        }

        mFunctionList.clear();
        if(mServiceAdapter != null) {
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end of the function request. It fills the grid and stops the pull-to-refresh
     * animation.
     */
    private void finishloadFunctionDate() {
        updateFunctionView();

        if(mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();

        }
    }

    private void initRefreshAndRecycler() {
        // The function entries are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // update() also calls releaseDynamicResource, so the lists are cleared before the
                // new requests start.
                ServiceFragment.this.releaseDynamicResource();

                ServiceFragment.this.update();
            }
        });
    }

    private void loadBannerDate() {
        AppService.getInstance().getOkHttpUser().loadBannerImages(new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                initBanner();
            }

            @Override
            public void onResponse(String result) {
                LoadBannerBean bean = AppService.getInstance().getGsonManager().fromJson(result,LoadBannerBean.class);
                // The old banner lists are cleared only when a valid result arrives. A failed or
                // rejected request keeps the previous images.
                if(bean != null && bean.getCode() == 200 && bean.getResult() != null) {
                    mBannerData.clear();
                    mListImage.clear();
                    for(LoadBannerBean.Result r : bean.getResult()) {
                        mBannerData.add(r);
                        mListImage.add(r.getImg());
                    }
                }

                initBanner();
            }
        });
    }

    /**
     * The banner is fully configured and restarted on every load, with whatever images mListImage
     * holds at that moment.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner path is loaded by Glide using the application context.
                Glide.with(context.getApplicationContext()).load((String)path).into(imageView);
            }
        });
        mBanner.setBannerAnimation(Transformer.Default);
        // The top banner advances every 6000 ms, twice as slowly as the ad banner.
        mBanner.setDelayTime(6000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(7);
        //设置图片集合
        mBanner.setImages(mListImage).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is an index into mListImage, which is valid for mBannerData because
                // both were filled in the same loop. The true flag marks a banner click.
                gotoFunctionWithType(mBannerData.get(position).getTo(),mBannerData.get(position).getHrefUrl(),true);
            }
        }).start();
    }

    private void initAdBanner() {
        mAdBanner.setBannerStyle(1);
        mAdBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context.getApplicationContext()).load((String)path).into(imageView);
            }
        });
        mAdBanner.setBannerAnimation(Transformer.Default);
        mAdBanner.setDelayTime(3000);
        mAdBanner.isAutoPlay(true);
        mAdBanner.setIndicatorGravity(6);
        //设置图片集合
        mAdBanner.setImages(mAdListImage).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                gotoFunctionWithType(mAdBannerData.get(position).getTo(),mAdBannerData.get(position).getHrefUrl(),true);
            }
        }).start();

        // An ad banner with no data is removed from the layout rather than left blank.
        if(mAdBannerData.size() < 1) {
            mAdBanner.setVisibility(View.GONE);
        }else{
            mAdBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getType() {
        // Type number by which the base class identifies this screen.
        return 24;
    }






}
