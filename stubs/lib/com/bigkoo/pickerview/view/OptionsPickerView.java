// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.OptionsPickerView); not the real library.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：一级或两级（第二级随第一级变化）滚轮，选项显示 String.valueOf(item)。
 * 初始选中 setSelectOptions 的下标（越界时取最近的一端，-1 即第一项），returnData() 把选中的下标交给监听。
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener) {
        super(context, layoutRes, customListener);
        optionsSelectListener = listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2Items != null) {
                    fillWheel(wheel2, getOptions2(newVal), 0);
                }
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        options1Items = optionsItems != null ? optionsItems : new ArrayList<T>();
        options2Items = null;
        wheel2.setVisibility(View.GONE);
        applyOptions();
    }

    /**
     * Only one or two levels exist here. The real view also accepts a third list, while this one
     * always reports 0 as the third index.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items != null ? options2Items : new ArrayList<List<T>>();
        wheel2.setVisibility(View.VISIBLE);
        applyOptions();
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        applyOptions();
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        applyOptions();
    }

    /**
     * 把当前选中的下标交给 OnOptionsSelectListener
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    options2Items != null ? wheel2.getValue() : 0, 0, null);
        }
    }

    private void applyOptions() {
        fillWheel(wheel1, options1Items, option1);
        if (options2Items != null) {
            fillWheel(wheel2, getOptions2(wheel1.getValue()), option2);
        }
    }

    private List<T> getOptions2(int option1) {
        if (option1 < options2Items.size() && options2Items.get(option1) != null) {
            return options2Items.get(option1);
        }
        return new ArrayList<>();
    }

    private static void fillWheel(NumberPicker wheel, List<?> items, int index) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(index, names.length - 1)));
    }
}
