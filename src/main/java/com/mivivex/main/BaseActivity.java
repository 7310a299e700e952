package com.mivivex.main;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 旧界面 Activity 的基类，提供 bindToLifecycle()。
 */
public abstract class BaseActivity extends RxAppCompatActivity {
}
