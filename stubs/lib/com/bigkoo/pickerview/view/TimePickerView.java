// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.TimePickerView); not the real library.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器：年、月、日、时、分、秒六个滚轮，type 为 false 的隐藏；
 * 年月日限制在 [startDate, endDate] 内，初始为 date（越界时取最近的一端）。
 * returnData() 把选中的时间交给监听（隐藏的滚轮保持初始值）。
 */
public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate) {
        super(context, layoutRes, customListener);
        timeSelectListener = listener;
        this.startDate = startDate;
        this.endDate = endDate;

        Calendar initial = (Calendar) date.clone();
        if (initial.before(startDate)) {
            initial = (Calendar) startDate.clone();
        } else if (initial.after(endDate)) {
            initial = (Calendar) endDate.clone();
        }

        for (int i = 0; i < wheels.length; i++) {
            final String label = LABELS[i];
            wheels[i] = addWheel();
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        setRange(wheels[0], startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), initial.get(Calendar.YEAR));
        setRange(wheels[1], 1, 12, initial.get(Calendar.MONTH) + 1);
        setRange(wheels[2], 1, 31, initial.get(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23, initial.get(Calendar.HOUR_OF_DAY));
        setRange(wheels[4], 0, 59, initial.get(Calendar.MINUTE));
        setRange(wheels[5], 0, 59, initial.get(Calendar.SECOND));
        updateDateRange();

        NumberPicker.OnValueChangeListener dateChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateRange();
            }
        };
        wheels[0].setOnValueChangedListener(dateChanged);
        wheels[1].setOnValueChangedListener(dateChanged);
    }

    /**
     * 把选中的时间交给 OnTimeSelectListener
     */
    public void returnData() {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                    wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
            // Unlike the library, which passes the view that was clicked to confirm, this stub
            // always passes null as the view, so a listener here cannot tell which button was
            // used.
            timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }

    /**
     * 按选中的年、月重新限定月和日的范围
     */
    private void updateDateRange() {
        int year = wheels[0].getValue();
        int startYear = startDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);
        int startMonth = startDate.get(Calendar.MONTH) + 1;
        int endMonth = endDate.get(Calendar.MONTH) + 1;
        setRange(wheels[1], year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, wheels[1].getValue());

        int month = wheels[1].getValue();
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        monthStart.set(year, month - 1, 1);
        int maxDay = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = year == startYear && month == startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        if (year == endYear && month == endMonth) {
            maxDay = Math.min(maxDay, endDate.get(Calendar.DAY_OF_MONTH));
        }
        setRange(wheels[2], minDay, maxDay, wheels[2].getValue());
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // 新范围在旧最大值之上时先设最大值，免得中途 min 大于 max
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setValue(Math.max(min, Math.min(value, max)));
    }
}
