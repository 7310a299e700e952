/*
 * A popup that shows a custom on-screen keyboard below an EditText in place of the system input
 * method and writes each key press into that field. showKeyBoardPopWindow works as a toggle: on
 * open it builds a LicenseKeyboardUtil over the inflated layout, picks a keyboard by whether the
 * field is empty, anchors the popup and then suppresses the system keyboard. The popup itself is
 * passed to that helper and implements the keyboard listener, so onKey edits mEditText and
 * switches keyboards as the text changes. dismiss drops the helper, so each opening starts from
 * fresh keyboard state.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mivivex.ok.R;
import com.mivivex.util.LicenseKeyboardUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyBoardPopWindow extends PopupWindow implements KeyboardView.OnKeyboardActionListener {
    /**
     * String.matches needs the whole text to match, so this is true only when the field holds
     * exactly one character from the CJK ideograph range, not when such a character merely appears
     * among others.
     */
    private static final String REG = "[\\u4e00-\\u9fa5]";
    private Activity mContext = null;
    private EditText mEditText = null;
    /**
     * Fields whose system keyboard is hidden when the popup opens; when null, hideInput falls back
     * to the activity's currently focused view.
     */
    private EditText[] mNeedHideKeyBordEditText = null;
    private View mainView = null;
    private LicenseKeyboardUtil keyboardUtil;
    private View mOtherView = null;

    public KeyBoardPopWindow(Activity context, EditText et, EditText[] needHideKeyBordEditText) {
        super(context);
        this.mContext = context;
        mEditText = et;
        mNeedHideKeyBordEditText = needHideKeyBordEditText;
        // 引入窗口配置文件
        mainView = LayoutInflater.from(mContext).inflate(R.layout.keyboard_layout, null);
        // 设置布局显示
        this.setContentView(mainView);
        // initView looks up a child of mainView, so it has to run after the layout is inflated and
        // set as content.
        initView();
        // 设置动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
    }

    private void initView() {
        // 设置pop属性
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent drawable gives the window a background without painting anything
        // around the keys.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        mOtherView = mainView.findViewById(R.id.keyboard_other_view);
        // Taps on this area close the popup through the dismiss override, which also tears down
        // the keyboard helper.
        mOtherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showKeyBoardPopWindow() {
        // A second call while the popup is shown closes it instead of showing it again.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showKeyBoard();
            this.showAsDropDown(mEditText, 0, 0);
            // The system keyboard is suppressed only after the popup is anchored: first for
            // mEditText itself, then for the listed fields or the focused view.
            hideSoftInputMethod();
            hideInput();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling the helper afterwards means the next showKeyBoard builds a new
        // LicenseKeyboardUtil.
        hideKeyBoard();
    }

    private void showKeyBoard() {
        if (keyboardUtil == null) {
            keyboardUtil = new LicenseKeyboardUtil(mContext, mainView, this);
        }
        // The flag depends only on emptiness: null or empty text passes false, and any content
        // passes true.
        if (mEditText.getText() == null || mEditText.getText().toString().equals("")) {
            keyboardUtil.changeKeyboard(false);
        } else {
            /*过滤掉默认的输入框有汉字的情况，
            在软键盘激活情况下，点击确认发现车牌有汉字的时候，软键盘应该是英文数字字母的。*/
            keyboardUtil.changeKeyboard(true);
        }
        keyboardUtil.showKeyboard();
    }

    private void hideKeyBoard() {
        if (keyboardUtil == null) {
            return;
        }
        keyboardUtil.hideKeyboard();
        keyboardUtil = null;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = mEditText.getText();
        int start = mEditText.getSelectionStart();
        // Codes are handled in this order: -1 rechecks the text, -3 removes the character before
        // the caret, -2 closes the popup, and every other code is inserted as a character.
        if (primaryCode == -1) {
            if (mEditText.getText().toString().matches(REG)) {
                keyboardUtil.changeKeyboard(true);
            }
        } else if (primaryCode == -3) {// 回退
            if (editable != null && editable.length() > 0) {
                // With one character left the keyboard goes back to the empty-field choice (false)
                // before the delete empties the field.
                if (editable.length() == 1) {
                    keyboardUtil.changeKeyboard(false);
                }
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == -2) {//完成
            dismiss();
        } else {
            // The key code is cast to a char and inserted at the caret. Example: in an empty field
            // one ideograph gives text that matches REG and switches with true, while a second
            // character makes the text two long, so no further switch occurs.
            editable.insert(start, Character.toString((char) primaryCode));
            if (mEditText.getText().toString().matches(REG)) {
                keyboardUtil.changeKeyboard(true);
            }
        }
    }

    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    private void hideSoftInputMethod() {
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        // The method name is chosen by SDK level; below 14 none applies, and the field falls back
        // to TYPE_NULL, which also keeps the system keyboard closed.
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName,boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                // Called reflectively with false, so the field keeps focus without opening the
                // system keyboard; a missing method falls back to TYPE_NULL, and other failures
                // are only logged.
                setShowSoftInputOnFocus.invoke(mEditText,false);
            } catch (NoSuchMethodException e) {
                mEditText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideInput() {
        // Without a list, the window token of the activity's focused view is used; otherwise each
        // listed field's keyboard is hidden and the field loses focus.
        if (mNeedHideKeyBordEditText == null) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            for (EditText editText : mNeedHideKeyBordEditText) {
                InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }
        }
    }
}
