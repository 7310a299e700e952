/*
 * A bottom-anchored dialog that builds its option picker in code. For each category it appends a
 * text label and then a horizontal RadioGroup of styled buttons to one vertical container, with
 * the first option of each group checked. initView adds three categories, with two, three and four
 * options.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivivex.ok.R;
import com.mivivex.util.DisplayUtils;

public class FoodStyleDialog extends Dialog{

    private LinearLayout mLinearLayout = null;

    public FoodStyleDialog(Context context) {
        super(context, R.style.ImageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.food_style_dialog);
        initView();
    }

    private void initView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.food_style_dialog_layout);
        addView("杯型","中杯","大杯");
        addView("甜度","标准","微糖","多糖");
        addView("温度","多冰","少冰","常温","热");
    }

    /**
     * Each call appends two children, the label and then the group, so categories stack in call
     * order.
     */
    private void addView(String name, String... types) {
        View view = createTextView(name);
        mLinearLayout.addView(view);
        RadioGroup radioGroup = createRadioGroup(types);
        mLinearLayout.addView(radioGroup);
    }

    private RadioGroup createRadioGroup(String... types) {
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Holds the id of the first button added; 0 means none has been recorded yet.
        int defaultId = 0;
        for (String type : types) {
            RadioButton button = createRadioButton(type);
            radioGroup.addView(button);
            if (defaultId == 0) {
                // Read after addView because a RadioGroup assigns an id to any RadioButton added
                // without one; before adding, getId returns View.NO_ID (-1), which is nonzero and
                // would stick as the default.
                defaultId = button.getId();
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dip2px(getContext(), 10), 0, 0);
        radioGroup.setLayoutParams(layoutParams);
        // Checks the first button, so each category opens with its first option selected.
        radioGroup.check(defaultId);
        return radioGroup;
    }

    private RadioButton createRadioButton(String text) {
        RadioButton button = new RadioButton(getContext());
        button.setBackgroundResource(R.drawable.bg_check_style);
        button.setTextColor(getContext().getResources().getColor(R.color.home_title));
        // A fully transparent drawable hides the radio circle, leaving the bg_check_style
        // background to show the checked state.
        button.setButtonDrawable(new ColorDrawable(0));
        button.setTextAppearance(getContext(), R.style.food_style_dialog_radio);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Each button is 42 by 20 dp, converted through dip2px, with a 20 dp gap on its right
        // before the next option.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 42F), DisplayUtils.dip2px(getContext(), 20));
        layoutParams.setMargins(0, 0, DisplayUtils.dip2px(getContext(), 20), 0);
        button.setLayoutParams(layoutParams);
        return button;
    }

    private View createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(R.color.home_title));
        textView.setTextAppearance(getContext(), R.style.food_style_dialog_text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dip2px(getContext(), 13), 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
