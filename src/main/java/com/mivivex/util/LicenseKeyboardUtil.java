/*
 * Wraps one KeyboardView found inside a caller-supplied view and switches it between two keyboards
 * loaded from XML resources. The view starts on the province keyboard, and changeKeyboard moves it
 * to the number-or-letters keyboard and back. Key presses go to the listener passed to the
 * constructor, while showKeyboard and hideKeyboard only change visibility.
 */
package com.mivivex.util;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.mivivex.ok.R;

public class LicenseKeyboardUtil {
	private KeyboardView keyboardView;
	private Keyboard provinceKeyboard;
	private Keyboard numberOrLettersKeyboard;

	public LicenseKeyboardUtil(Context context,View targetView,KeyboardView.OnKeyboardActionListener listener){
		provinceKeyboard = new Keyboard(context, R.xml.province_abbreviation);
		numberOrLettersKeyboard = new Keyboard(context, R.xml.number_or_letters);
		// targetView must contain the keyboard_view KeyboardView, because every setter below and
		// every later method call goes through this reference.
		keyboardView = (KeyboardView)targetView.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(provinceKeyboard);//加载键盘
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * 切换键盘
	 * @param isProvinceOrNumber true 切换为号码或字母键盘，false 切换为省份简称键盘
	 */
	public void changeKeyboard(boolean isProvinceOrNumber) {
		if (isProvinceOrNumber) {
			keyboardView.setKeyboard(numberOrLettersKeyboard);
		} else {
			keyboardView.setKeyboard(provinceKeyboard);
		}
	}

	/**
	 * 车牌软键盘展示
	 */
	public void showKeyboard() {
		int visibility = keyboardView.getVisibility();
		// Both GONE and INVISIBLE count as hidden, so showing works whichever one the layout
		// started with.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 车牌软键盘隐藏
	 */
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			// Hiding uses INVISIBLE rather than GONE, so the keyboard keeps its layout space while
			// hidden.
			keyboardView.setVisibility(View.INVISIBLE);

		}
	}
}
