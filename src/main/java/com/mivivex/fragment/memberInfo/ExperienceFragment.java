/*
 * Shows either an experience-value page or a jin dou page for the signed-in member, chosen by an
 * integer passed through setParameter before the view is built. Building the view fills a header
 * from the cached VIP info, sets up a pull-to-refresh list and a year-month picker, then requests
 * one month's summary and the first page of its records. Pull-to-refresh and month changes reset
 * the page counter and list before reloading, while load-more only advances the page so the
 * summary request is skipped. All requests read the shared fields mMonth and mPage, and list
 * results are merged into one list that the adapter shows directly.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.ExpericeceListBean;
import com.mivivex.network.JinDouBean;
import com.mivivex.network.JinDouListBean;
import com.mivivex.ok.R;
import com.mivivex.ui.TipDialog;
import com.mivivex.ui.adapter.ExpensesRecordAdapter;
import com.mivivex.ui.holder.ExpericeceHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 经验值、金豆界面
 *
 */
public class ExperienceFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ExperienceFragment";

    /**
     * Values accepted by setParameter to pick which variant of the page is built; any other
     * integer leaves both branches of initView and initTitle unused.
     */
    public static final int TYPE_EXPERIENCE = 1;
    public static final int TYPE_JIN_DOU = 2;

    /**
     * Argument key written by newInstance and read back only for logging in onAttach.
     */
    private static final String KEY = "ExperienceFragmentt_key";
    /**
     * Page size sent with each list request; a page returning fewer records than this is treated
     * as the last one.
     */
    private static final int SIZE = 10;

    /**
     * Must be set through setParameter before onCreateView, because initView, initTitle and
     * loadDate all branch on it once the view exists.
     */
    private int mType = TYPE_EXPERIENCE;

    /**
     * Both hold "yyyy-MM" strings; mThisMonth is fixed when the picker is built and mMonth is the
     * month sent with every request.
     */
    private String mThisMonth = null,mMonth = null;

    private TextView mTitleText = null;
    private TextView mValueText = null, mValueText1 = null;
    private TextView mMonthTotleText = null,mMonthGetText = null,mMonthUseText = null;
    private View mMonthCheckView = null;
    private TextView mMonthText = null;

    private View mNoneLayout = null;

    private RecyclerView mRecyclerView = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    /**
     * Created lazily by the first successful list response and then reused, so the adapter and the
     * list loaders always share the same instance.
     */
    private List<ExpericeceHolder> mExpericeceList = null;
    private ExpensesRecordAdapter mAdapter = null;
    /**
     * One-based page number for the list requests; load-more raises it before requesting and a
     * failed list request lowers it again.
     */
    private int mPage = 1;

    /**
     * Set while an agreement request is in flight so repeated taps on the header button start no
     * second request.
     */
    private volatile boolean mIsCheckAgreement = false;

    private TimePickerView mMonthPicker = null;

    /**
     * Stores the given string under KEY; onAttach only logs it, so it does not change what the
     * page shows.
     */
    public static ExperienceFragment newInstance(String value){
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        ExperienceFragment fragment = new ExperienceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Dereferences the arguments directly, so attaching an instance not made by newInstance
        // throws here.
        String value = getArguments().getString(KEY);
        Log.v(TAG,"ExperienceFragment onAttach vaule : " + value);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.experience_layout,container,false);
        initView(view);
        return view;
    }

    /**
     * Runs once per created view; the header button is wired to agreement type "3" for experience
     * and "2" for jin dou.
     */
    private void initView(View view){
        //界面类型为经验值时，显示的页面相对金陡的差别
        if(mType == TYPE_EXPERIENCE){
            initBackLayout(view, R.drawable.back, getString(R.string.experience),R.color.white,"经验值说明",R.color.white,new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    loadAgreementByType("3");
                }
            });
        }else if(mType == TYPE_JIN_DOU){
            initBackLayout(view, R.drawable.back, getString(R.string.jin_dou),R.color.white,"使用规则",R.color.white,new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    loadAgreementByType("2");
                }
            });
        }
        mTitleText = view.findViewById(R.id.experience_layout_title);
        mValueText = view.findViewById(R.id.experience_layout_totle_value);
        mValueText1 = view.findViewById(R.id.experience_layout_totle_value1);
        mMonthTotleText = view.findViewById(R.id.experience_layout_totle_tip);
        mMonthGetText = view.findViewById(R.id.experience_layout_jindou_get);
        mMonthUseText = view.findViewById(R.id.experience_layout_jindou_use);
        mMonthText = view.findViewById(R.id.expenses_layout_month_text);
        mMonthCheckView = view.findViewById(R.id.expenses_layout_month_text_bg);
        mRecyclerView = view.findViewById(R.id.expenses_layout_recycler);
        mNoneLayout = view.findViewById(R.id.expenses_layout_none_textview);

        mSmartRefreshLayout = view.findViewById(R.id.experience_layout_smart_refresh);

        // Tapping the month area reaches onClick below, which opens the month picker.
        mMonthCheckView.setOnClickListener(this);

        // initMonthPicker must run before loadDate, because it sets mMonth; without it the first
        // requests would go out with a null month.
        initTitle();
        initSmartRefresh();
        initMonthPicker();

        loadDate();
    }

    /**
     * Guarded twice, by the synchronized method and the volatile flag, so only one request runs
     * until one of its callbacks clears the flag.
     */
    private synchronized void loadAgreementByType(final String type){
        if(mIsCheckAgreement){
            return;
        }
        mIsCheckAgreement = true;
        AppService.getInstance().getOkHttpUser().loadAgreementByType(type, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                // Clearing the flag on failure too lets the user tap again after a network error.
                mIsCheckAgreement = false;
            }

            @Override
            public void onResponse(String response) {
                // A null bean means the response could not be parsed into an AgreementBean and is
                // reported as a service error.
                AgreementBean bean = AppService.getInstance().getGsonManager().fromJson(response, AgreementBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // The same type string that chose the request chooses the dialog title, so
                        // the two header buttons open differently titled dialogs.
                        if(TextUtils.equals(type,"3")){
                            new TipDialog(getActivity(),R.string.experience_introduction_title,bean.getResult()).show();
                        }else if(TextUtils.equals(type,"2")){
                            new TipDialog(getActivity(),R.string.jindou_introduction_title,bean.getResult()).show();
                        }
                    }else{
                        showTipToast(bean.getMessage());
                    }
                }else{
                    showServiceError();
                }
                // Reached on every parsed or unparsed response, so the guard is released whatever
                // the outcome.
                mIsCheckAgreement = false;
            }
        });
    }

    /**
     * Builds a picker limited to year and month (the six type flags enable only the first two),
     * ranging from 1 February 1990 to the current moment.
     */
    private void initMonthPicker(){
        mThisMonth = getDateString(new Date());
        mMonth = mThisMonth;

        Calendar startDate = Calendar.getInstance();//起始时间
        startDate.set(1990,Calendar.FEBRUARY,1);

        mMonthPicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected date is reduced to "yyyy-MM", so the day picked inside the month
                // has no effect on the requests.
                mMonth = getDateString(date);
                // When the chosen month equals the month captured at build time, the label shows
                // the "this month" string instead of the raw "yyyy-MM" text.
                if(mThisMonth != null && mThisMonth.equals(mMonth)){
                    mMonthText.setText(getString(R.string.this_month));
                }else{
                    mMonthText.setText(mMonth);
                }
                // The list and page are reset before loading, so records from the previous month
                // are not merged with the new month's records.
                releaseRecycler();
                loadDate();
            }
        }).setLayoutRes(R.layout.birthday_picker_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final View rootView = v;
                // Clears any click listener on the custom picker root.
                rootView.setOnClickListener(null);

                final TextView title = (TextView) rootView.findViewById(R.id.picker_dialog_title);
                final View sureView = rootView.findViewById(R.id.picker_dialog_sure);
                title.setText(getString(R.string.select_month));
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current selection to onTimeSelect above, which
                        // reloads the data, before the dialog is dismissed.
                        mMonthPicker.returnData();
                        mMonthPicker.dismiss();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(Calendar.getInstance())//起始日期
                .setRangDate(startDate, Calendar.getInstance())//起始终止年月日设定
                .build();
    }

    private String getDateString(Date date){
        // A new formatter per call uses the device's default locale and time zone, so mThisMonth
        // and mMonth are computed the same way.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Each call sends a summary request and a list request for mMonth and mPage; the summary
     * methods return early when mPage is above 1.
     */
    private synchronized void loadDate(){
        if(mType == TYPE_EXPERIENCE){
            loadMonthExpericece();
            loadMonthExpericeceList();
        }else if(mType == TYPE_JIN_DOU){
            loadMonthJinDou();
            loadMonthJinDouList();
        }
    }

    private void loadMonthJinDou(){
        // Only the first page needs the month totals; load-more calls reach this with mPage of 2
        // or more and skip the request.
        if(mPage > 1){
            return;
        }

        AppService.getInstance().getOkHttpUser().loadMonthJinDou(AppService.getInstance().getVipInfo().getToken(), mMonth, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                JinDouBean bean = AppService.getInstance().getGsonManager().fromJson(response, JinDouBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        if(bean.getResult() != null){
                           // Fills the header with the month's amounts gained (fromValue) and used
                           // (toValue), each appended to its label string.
                           mMonthGetText.setText(getString(R.string.this_month_get) + bean.getResult().getFromValue());
                            mMonthUseText.setText(getString(R.string.this_month_use) + bean.getResult().getToValue());
                        }
                    }else {
                        // Non-200 codes pass their code and message to the base-class helper with
                        // the flag set to true.
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                    }
                }else{
                    showServiceError();
                }
            }
        });
    }

    /**
     * Appends one page of jin dou records for mMonth to the shared list and updates the adapter
     * and the refresh layout state.
     */
    private void loadMonthJinDouList(){
        AppService.getInstance().getOkHttpUser().loadMonthJinDouList(AppService.getInstance().getVipInfo().getToken(), mMonth, mPage,SIZE, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // Undoing the increment made by onLoadMore means the next load-more asks for the
                // same page again; page 1 is never lowered.
                if(mPage > 1){
                    mPage --;
                }
                finishRefreshAndLoad();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                JinDouListBean bean = AppService.getInstance().getGsonManager().fromJson(response, JinDouListBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // Creating the list here, not in initView, keeps it alive across
                        // refreshes, which only clear it.
                        if(mExpericeceList == null){
                            mExpericeceList = new ArrayList<ExpericeceHolder>();
                        }
                        if(bean.getResult() != null){
                            for(JinDouListBean.Result result : bean.getResult()){
                               ExpericeceHolder holder = new ExpericeceHolder.Builder()
                                       .title(result.getTypeName())
                                       .from(result.getDesc())
                                       .time(result.getCreateTime())
                                       .value(result.getBeanVal())
                                       .build();
                               // Records already present are skipped using the holder's equals, so
                               // a page fetched twice is not shown twice.
                               if(!mExpericeceList.contains(holder)){
                                   mExpericeceList.add(holder);
                               }
                            }
                            // The adapter is built once around the shared list; later pages only
                            // need a change notification because they were added to that same
                            // list.
                            if(mAdapter == null){
                                mAdapter = new ExpensesRecordAdapter(mExpericeceList);
                                mRecyclerView.setAdapter(mAdapter);
                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                            // Example: page 2 returns 4 records, 4 is below SIZE of 10, so
                            // load-more is turned off and the none view is shown.
                            if(bean.getResult().size() < SIZE){
                                showNoneView();
                            }
                            finishRefreshAndLoad();
                            return;
                        }
                    }else {
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                    }
                }else{
                    showServiceError();
                }
                // Reached when the bean is null, the code is not 200 or the result is null; each
                // of these ends loading as if the list were exhausted.
                showNoneView();
                finishRefreshAndLoad();
            }
        });
    }

    /**
     * Same flow as loadMonthJinDouList, but for experience records, whose value comes from expVal
     * instead of beanVal.
     */
    private void loadMonthExpericeceList(){
        AppService.getInstance().getOkHttpUser().loadMonthExpericeceList(AppService.getInstance().getVipInfo().getToken(), mMonth,mPage,SIZE, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                if(mPage > 1){
                    mPage --;
                }
                finishRefreshAndLoad();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                ExpericeceListBean bean = AppService.getInstance().getGsonManager().fromJson(response, ExpericeceListBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        if(mExpericeceList == null){
                            mExpericeceList = new ArrayList<ExpericeceHolder>();
                        }
                        if(bean.getResult() != null){
                            for(ExpericeceListBean.Result result : bean.getResult()){
                                ExpericeceHolder holder = new ExpericeceHolder.Builder()
                                        .title(result.getTypeName())
                                        .from(result.getDesc())
                                        .time(result.getCreateTime())
                                        .value(result.getExpVal())
                                        .build();
                                if(!mExpericeceList.contains(holder)){
                                    mExpericeceList.add(holder);
                                }
                            }
                            if(mAdapter == null){
                                mAdapter = new ExpensesRecordAdapter(mExpericeceList);
                                mRecyclerView.setAdapter(mAdapter);
                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                            if(bean.getResult().size() < SIZE){
                                showNoneView();
                            }
                            finishRefreshAndLoad();
                            return;
                        }
                    }else {
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                    }
                }else{
                    showServiceError();
                }
                showNoneView();
                finishRefreshAndLoad();
            }
        });
    }

    //如果列表获取后无数据，显示无数据页面，并禁用加载更多功能
    private void showNoneView(){
        // Only acts once the view exists; mSmartRefreshLayout is null before initView, so early
        // callbacks do nothing here.
        if(mSmartRefreshLayout != null){
            mNoneLayout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    //清空列表，清空当前页码
    private void releaseRecycler(){
        // Before the view exists there is nothing to reset, so the page number is left unchanged
        // too.
        if(mSmartRefreshLayout == null){
            return;
        }
        // Asks for fresh VIP info so the header totals can follow the reload.
        updateVipInfo();
        mNoneLayout.setVisibility(View.GONE);
        // Undoes showNoneView, so a new month or a refresh can page forward again.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mPage = 1;
        if(mExpericeceList != null){
            // The list is cleared in place rather than replaced, because the adapter keeps a
            // reference to this same instance.
            mExpericeceList.clear();
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends both the refresh and the load-more animations, since a caller may have started either
     * one.
     */
    private void finishRefreshAndLoad(){
        if(mSmartRefreshLayout == null){
            return;
        }
        // Safe to call when no animation is running; every list callback path ends with this call.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    private void loadMonthExpericece(){
        // Load-more calls skip the total, which was already fetched with page 1.
        if(mPage > 1){
            return;
        }
        AppService.getInstance().getOkHttpUser().loadMonthExpericece(AppService.getInstance().getVipInfo().getToken(), mMonth, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(response, ExpericeceBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // The result is appended directly to the label, so it is shown exactly as
                        // the bean returns it.
                        mMonthTotleText.setText(getString(R.string.this_month_totle) + bean.getResult());
                    }else {
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                    }
                }else{
                    showServiceError();
                }
            }
        });
    }

    /**
     * Wires the two gestures to the shared loaders: refresh resets everything and reloads, while
     * load-more only advances mPage.
     */
    private void initSmartRefresh(){
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // Nested scrolling is turned off so the refresh layout, not the RecyclerView, handles the
        // drag gestures.
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 before loading, so the summary request runs again as well.
                releaseRecycler();
                loadDate();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the list callbacks lower it again if the request
                // fails.
                mPage ++;
                loadDate();
            }
        });

    }

    /**
     * Reads the cached VIP info only, without a request, so the header shows whatever was last
     * stored there.
     */
    private void initTitle(){
        if(mType == TYPE_EXPERIENCE){
            mTitleText.setText(getString(R.string.this_experience));
            int totlePoint = AppService.getInstance().getVipInfo().getTotalPoints();
            int nextPoint = AppService.getInstance().getVipInfo().getNextUpPoint();
            // Example: 120 total points and 500 needed for the next level display as "120"
            // followed by "/500".
            mValueText.setText("" + totlePoint);
            mValueText1.setText("/" + nextPoint);

            // The monthly gained and used rows belong to the jin dou variant and are hidden here.
            mMonthGetText.setVisibility(View.GONE);
            mMonthUseText.setVisibility(View.GONE);
        }else if(mType == TYPE_JIN_DOU){
            mTitleText.setText(R.string.totle_jin_dou);
            mValueText.setText("" + AppService.getInstance().getVipInfo().getUsablePoints());
            // The jin dou variant shows a single usable-points value, so the second value and the
            // monthly total are hidden.
            mValueText1.setVisibility(View.GONE);
            mMonthTotleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        // Only an Integer changes the page type; any other parameter keeps the current or default
        // experience type.
        if(parameter != null && parameter instanceof Integer){
            mType = (int)parameter;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment removes itself only once its view is built, then the base class decides the
        // return value.
        if(isViewInit()){
            removeFragment(this);
        }

        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.expenses_layout_month_text_bg:
                // Checking isShowing keeps a second tap from opening the picker twice.
                if(mMonthPicker != null && !mMonthPicker.isShowing()){
                    mMonthPicker.show();
                }
                break;
        }
    }

    @Override
    public void onVipInfoUpdate() {
        super.onVipInfoUpdate();
        // Redraws only the header, and only while the view exists and is visible; list data is not
        // reloaded here.
        if(isViewInit() && isVisible()){
            initTitle();
        }
    }

    /**
     * Returns a fixed constant to the base class; the value stands as written.
     */
    @Override
    public int getType() {
        return 48;
    }
}
