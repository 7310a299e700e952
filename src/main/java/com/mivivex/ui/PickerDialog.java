/*
 * Shows one of three editors for the user's profile: a date picker for the birthday, a two-entry
 * list for sex, or a province and city list for the area. The type passed to the constructor
 * chooses the editor, and the constructor builds and shows it at once; the area editor waits until
 * the city list has loaded. Each editor uses a custom layout, and customLayout fills in its title
 * and wires its confirm button. Confirming makes the picker report the selection, and the matching
 * push method sends that to the server with the user's token. On a 200 reply the cached user info
 * in AppService is updated and the listener gets the type that changed.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.CityBean;
import com.mivivex.ok.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDialog implements CustomListener {
    /**
     * Called only after the server has accepted a change, with the CHANGE_* code of the field that
     * was edited.
     */
    public interface Listener{
        void onSucFinish(int type);
    }
    /**
     * These codes choose which picker the constructor builds, and the same code is passed back
     * through Listener.
     */
    public static final int CHANGE_SEX = 1;
    public static final int CHANGE_BIRTHDAY = 2;
    public static final int CHANGE_AREA = 3;

    private Activity mContext = null;
    /**
     * Only the picker for mType is ever built and the other two stay null; customLayout relies on
     * this to find the picker to confirm.
     */
    private TimePickerView mBirthdayPicker = null;
    private OptionsPickerView mSexPicker = null;
    private OptionsPickerView mAreaPicker = null;


    private String mTitle = null;
    /**
     * Current value used to preselect the picker: "yyyy-MM-dd" for birthday, a sex label, or
     * "province city" for area.
     */
    private String mValue = null;
    private int mType = CHANGE_SEX;
    private Listener mListener = null;
    /**
     * The position of a label in this list is the value sent to the server, so 女 is sent as "0"
     * and 男 as "1".
     */
    private List<String> mSexList = null;
    /**
     * Building a picker also shows it, so the dialog appears as soon as this object is created.
     * setListener must be called before the user confirms if the result is to be reported. A type
     * matching none of the codes builds nothing.
     */
    public PickerDialog(@NonNull Activity context,String title,String value,int type) {
       mContext = context;
        // The title shown in the custom layout is the given title with the fixed prefix "编辑".
        mTitle = "编辑" + title;
       mValue = value;
       mType = type;

        if(mType == CHANGE_BIRTHDAY){
            initBirthdayPicker();
        }else if(mType == CHANGE_SEX){
            mSexList = new ArrayList<>();
            // The insertion order fixes the codes that pushSex sends.
            mSexList.add("女");
            mSexList.add("男");
            initSexPicker();
        }else if(mType == CHANGE_AREA){
            // The area picker is built later, inside the callback of the city list request.
            initJsonData();
        }
    }
    public void setListener(Listener l){
        mListener = l;
    }

    private void initBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        int[] time = getTimeFromString(mValue);
        // Calendar months are zero-based, so the parsed month is decremented; "1990-05-20" sets
        // month index 4, day 20. The time of day stays at the current time.
        calendar.set(time[0],time[1]-1,time[2]);
       //时间选择器 ，自定义布局
        mBirthdayPicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getDateStr(date, "yyyy-MM-dd");
                pushBirthday(time);
            }
        }).setLayoutRes(R.layout.birthday_picker_layout, this)
                .setDate(calendar)
                .build();



        mBirthdayPicker.show();
    }

    /**
     * A null or empty pattern falls back to "yyyy-MM-dd". SimpleDateFormat uses the default
     * locale.
     */
    private String getDateStr(Date date,String timePattern){
        if(timePattern == null || timePattern.isEmpty()){
            timePattern = "yyyy-MM-dd";
        }
        DateFormat format = new SimpleDateFormat(timePattern);
        return format.format(date);
    }

    /**
     * Splits on "-" and fills year, month and day in that order, keeping the defaults for anything
     * not parsed. "1990-05" gives {1990,5,1} and "abc" gives {1900,1,1}. With more than three
     * parts the fourth write throws; that is caught, so the first three values stand.
     */
    private int[] getTimeFromString(String timestamp){
        //日期位置  0 年 1 月  2 日
        int[] time = new int[]{1900,1,1};
        try{
            if(!TextUtils.isEmpty(timestamp)){
                String[] timeStr = timestamp.split("-");
                for(int i=0;i<timeStr.length;i++){
                    int value = Integer.parseInt(timeStr[i]);
                    time[i] = value;
                }
            }
        }catch(Exception e){

        }
        return time;
    }
    /**
     * Single-column picker over mSexList; the selected position, not the label, is what gets
     * pushed.
     */
    private void initSexPicker() {
        mSexPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = "" + options1;
                // options1 is the list position (0 or 1), sent as a string.
                pushSex(text);

            }
        }).setLayoutRes(R.layout.sex_picker_layout, this)

                .build();
        mSexPicker.setPicker(mSexList);
        // The list lookup gives -1 when mValue matches neither label.
        int idx = mSexList.indexOf(mValue);
        mSexPicker.setSelectOptions(idx);
        mSexPicker.show();

    }
    /**
     * Runs only after initJsonData has filled provinceBeanList and cityList. mValue is split on a
     * space and needs at least two parts for a preselection.
     */
    private void initAreaPicker() {
        String pro = null;
        String city = null;
        if(mValue != null){
            String[] data = mValue.split(" ");
            if(data != null && data.length > 1){
                pro = data[0];
                city = data[1];
            }
        }
        mAreaPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<String> proCities = cityList.get(options1);
                String tx = provinceBeanList.get(options1);
                // The city is added only when option2 is in range, so a province with no cities
                // yields just its name. For example, options1 = 0 and option2 = 2 give "<province
                // 0> <its third city>".
                if(option2 >= 0 && option2 < proCities.size()){
                    tx = tx + " " + proCities.get(option2);
                }
               pushArea(tx);

            }
        }).setLayoutRes(R.layout.sex_picker_layout, this)

                .build();
        // Two linked columns: the second column shows the cityList entry of the selected province.
        mAreaPicker.setPicker(provinceBeanList, cityList);
        if(pro != null && city != null){
            int areaIdx = provinceBeanList.indexOf(pro);
            if(areaIdx > -1){
                // Both the province and the city must be found for a preselection; otherwise the
                // picker opens at its default position.
                int cityIdx = cityList.get(provinceBeanList.indexOf(pro)).indexOf(city);
                if(cityIdx > -1){
                    mAreaPicker.setSelectOptions(areaIdx,cityIdx);
                }
            }
        }
        mAreaPicker.show();
    }

    /**
     * Called by the picker library with the inflated custom layout, before the picker is shown.
     */
    @Override
    public void customLayout(View view) {
        view.setOnClickListener(null);
        TextView title = (TextView)view.findViewById(R.id.picker_dialog_title);
        View sure = view.findViewById(R.id.picker_dialog_sure);
        title.setText(mTitle);
       sure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the picker built for mType is non-null, so this chain confirms that picker.
                // returnData fires its select listener, which leads to the push method.
                if(mBirthdayPicker != null){
                    mBirthdayPicker.returnData();
                    mBirthdayPicker.dismiss();
                }else if(mSexPicker != null){
                    mSexPicker.returnData();
                    mSexPicker.dismiss();
                }else if(mAreaPicker != null){
                    mAreaPicker.returnData();
                    mAreaPicker.dismiss();
                }
            }
        });

    }
    /**
     * Filled by initJsonData: cityList.get(i) holds the city names of provinceBeanList.get(i).
     * Entries are appended and never cleared.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    /**
     * Requests the city list. It builds the area picker only on a 200 reply with a non-null
     * result; other outcomes report an error where a handler exists and dismiss any area picker.
     */
    private void initJsonData() {

        AppService.getInstance().getOkHttpUser().loadCityList(new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                if(mAreaPicker != null){
                    mAreaPicker.dismiss();
                }
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                // A reply that parses to null is reported through showServiceError.
                CityBean bean = AppService.getInstance().getGsonManager().fromJson(response,CityBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // A 200 reply with a null result reaches the dismiss at the end without
                        // showing any message.
                        if(bean.getResult() != null){
                            for(CityBean.Result result:bean.getResult()){
                                provinceBeanList.add(result.getName());
                                // A fresh list is made for each province, so the cityList entries
                                // do not share storage.
                                cities = new ArrayList<>();
                                if(result.getChildrens() != null){
                                    for(CityBean.Result item:result.getChildrens()){

                                        cities.add(item.getName());
                                    }
                                }
                                cityList.add(cities);
                            }
                            initAreaPicker();
                            // Returning here skips the trailing dismiss, which is meant for the
                            // failure paths.
                            return;
                        }
                    }else{
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                    }
                }else{
                    showServiceError();
                }
                if(mAreaPicker != null){
                    mAreaPicker.dismiss();
                }
            }
        });
    }
    /**
     * Sends the sex code with the user's token. On a 200 reply it updates the cached user info and
     * then notifies the listener; other codes go to MainActivity's handler.
     */
    private synchronized void pushSex(final String sex){
        AppService.getInstance().getOkHttpUser().pushSexInfo(AppService.getInstance().getVipInfo().getToken(),sex, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response,BaseBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        // The stored value is the position string, e.g. "1" for 男.
                        AppService.getInstance().getVipInfo().setSex(sex);
                        if(mListener != null){
                            mListener.onSucFinish(mType);
                        }
                    }else{
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);

                    }
                }else{
                    showServiceError();

                }
            }
        });
    }
    /**
     * Same flow as pushSex, with the day as a "yyyy-MM-dd" string stored as the birthday.
     */
    private synchronized void pushBirthday(final String time){
        AppService.getInstance().getOkHttpUser().pushBirthdayInfo(AppService.getInstance().getVipInfo().getToken(),time, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response,BaseBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        AppService.getInstance().getVipInfo().setBirthday(time);
                        if(mListener != null){
                            mListener.onSucFinish(mType);
                        }
                    }else{
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);

                    }
                }else{
                    showServiceError();

                }
            }
        });
    }
    /**
     * Same flow as pushSex; the "province" or "province city" text is stored as the address.
     */
    private synchronized void pushArea(final String area){
        AppService.getInstance().getOkHttpUser().pushAreaInfo(AppService.getInstance().getVipInfo().getToken(),area, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response,BaseBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        AppService.getInstance().getVipInfo().setAddress(area);
                        if(mListener != null){
                            mListener.onSucFinish(mType);
                        }
                    }else{
                        showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);

                    }
                }else{
                    showServiceError();

                }
            }
        });
    }


    /**
     * These helpers forward only to MainActivity; under any other host activity the error gives no
     * feedback.
     */
    private void showServiceError()
    {
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showServiceError();
        }
    }
    private void showRequestOnFailureTip(){
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showRequestOnFailureTip();
        }

    }
    /**
     * Every caller in this class passes tip as true.
     */
    private void showRequestTipAndExitVipIfNeed(int code,String msg,boolean tip){
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showRequestTipAndExitVipIfNeed(code,msg,tip);
        }
    }
    private void showTip(String text){
        Toast.makeText(mContext,text,Toast.LENGTH_SHORT).show();
    }
    /**
     * Shows the already built picker again. For the area type nothing happens until the city list
     * has loaded.
     */
    public void show() {
        switch(mType){
            case CHANGE_SEX:
                if(mSexPicker != null){
                    mSexPicker.show();
                }
                break;
            case CHANGE_BIRTHDAY:
                if(mBirthdayPicker != null){
                    mBirthdayPicker.show();
                }
                break;
            case CHANGE_AREA:
                if(mAreaPicker != null){
                    mAreaPicker.show();
                }
                break;
        }
    }

}
