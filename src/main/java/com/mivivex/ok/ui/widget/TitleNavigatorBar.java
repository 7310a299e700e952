/*
 * A title bar view. The constructor inflates a layout into the bar and binds its child views: a
 * left side with icon and text, a centre title, a right side with text and icon, a divider line
 * and a background container. It then applies the TitleNavigatorBar XML attributes to those
 * children. The chainable button setters set listeners, images and text, raise the visibility
 * flags, and call initView. initView turns the flags into view visibility and ends with
 * initLeftFinish. That method gives the left side a default reflective handler calling a public
 * toFinish(View), unless the left container is already clickable.
 */
package com.mivivex.ok.ui.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivivex.ok.R;
import com.mivivex.ok.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @description Title标题栏
 */
public class TitleNavigatorBar extends LinearLayout {

    //标题控件
    @BindView(R.id.title_navigator_title_tv)
    TextView titleNavigatorTitleTv;
    //左侧控件
    @BindView(R.id.title_navigator_left_iv)
    ImageView titleNavigatorLeftIv;
    @BindView(R.id.title_navigator_left_tv)
    TextView titleNavigatorLeftTv;
    @BindView(R.id.title_navigator_left_li)
    LinearLayout titleNavigatorLeftLi;
    //右侧控制
    @BindView(R.id.title_navigator_right_tv)
    TextView titleNavigatorRightTv;
    @BindView(R.id.title_navigator_right_iv)
    ImageView titleNavigatorRightIv;
    @BindView(R.id.title_navigator_right_li)
    LinearLayout titleNavigatorRightLi;
    //分隔线
    @BindView(R.id.title_navigator_line_tv)
    TextView titleNavigatorLineTv;
    /**
     * Outer container of the bar. The background colour from the attributes and from
     * setNavigatorBarBackgroundColor is set on this view, not on the bar itself.
     */
    @BindView(R.id.title_navigator_bar_li)
    LinearLayout titleNavigatorBarLi;

    private View contentView;//总体布局

    /**
     * These flags act only in initView. There they can hide a side or the title, and only the text
     * and icon of each side and the line are shown again there.
     */
    private boolean titleVis;
    private boolean leftVis = true;//左侧整体是否显示--默认显示
    private boolean leftTextVis;//左侧文字是否显示
    private boolean leftDrawableVis;//左侧图片是否显示
    /**
     * Starts false, so an initView run by a left setter hides the right container unless the right
     * attributes or a right setter have raised this flag.
     */
    private boolean rightVis;//右侧整体是否显示
    private boolean rightTextVis;//右侧文字是否显示
    private boolean rightDrawableVis;//右侧图片是否显示
    /**
     * Starts false, and initView only ever shows the line, so it appears only once the line
     * attribute has set this flag to true.
     */
    private boolean lineVis;//分隔线是否显示

    public TitleNavigatorBar(Context context) {
        this(context, null);
    }

    public TitleNavigatorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The constructor never calls initView, so the flags it sets change
     * nothing until a later button setter runs.
     */
    public TitleNavigatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this bar as root attaches the layout's views to the bar. ButterKnife.bind
        // must follow before the attribute loop, because every case below uses the bound fields.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_title_navigator_bar, this);
        ButterKnife.bind(this, contentView);

        /**
         * 根据自定义属性设置
         * 获取自定义属性动态生成
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleNavigatorBar, defStyleAttr, 0);
        // getIndexCount covers only attributes actually given in the XML or style. Flags for
        // absent attributes keep their field defaults.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            // getIndex returns a position in the R.styleable.TitleNavigatorBar array, so the case
            // labels below must match that array's attribute order.
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    //背景颜色
                    titleNavigatorBarLi.setBackgroundColor(a.getColor(attr, UiUtils.getColor(R.color.white)));
                    break;
                case 8:
                    //点击方法名(类似 android:onClick)
                    if (context.isRestricted()) {
                        // A restricted context is refused at inflation time, before any reflective
                        // lookup could be attempted on a click.
                        throw new IllegalStateException("The android:onClick attribute cannot "
                                + "be used within a restricted context");
                    }
                    final String handlerName = a.getString(attr);
                    if (handlerName != null) {
                        // The listener is attached to the whole bar, while its method is looked up
                        // from the left container's context. A null attribute value attaches
                        // nothing.
                        setOnClickListener(new DeclaredOnClickListener(titleNavigatorLeftLi, handlerName));
                    }
                    break;
                case 1:
                    //左侧图片
                    leftVis = true;
                    leftDrawableVis = true;
                    // Setting the image also marks the left side and its icon as shown. These
                    // flags take effect only when a later setter calls initView.
                    titleNavigatorLeftIv.setImageResource(a.getResourceId(attr, R.mipmap.icon_title_back_black));
                    break;
                case 2:
                    //左侧图标是否显示
                    leftDrawableVis = a.getInt(attr, 1) == 1;
                    titleNavigatorLeftIv.setVisibility(leftDrawableVis ? VISIBLE : GONE);
                    break;
                case 3:
                    //左侧文字
                    leftVis = true;
                    leftTextVis = true;
                    titleNavigatorLeftTv.setText(a.getString(attr));
                    break;
                case 4:
                    //左侧文字颜色
                    leftVis = true;
                    leftTextVis = true;
                    titleNavigatorLeftTv.setTextColor(a.getColor(attr, UiUtils.getColor(R.color.colorPrimary)));
                    break;
                case 5:
                    //左侧文字是否显示
                    leftTextVis = a.getInt(attr, 0) == 1;
                    titleNavigatorLeftTv.setVisibility(leftTextVis ? VISIBLE : GONE);
                    break;
                case 6:
                    //左侧控制是否显示
                    leftVis = a.getInt(attr, 1) == 1;
                    titleNavigatorLeftLi.setVisibility(leftVis ? VISIBLE : GONE);
                    break;
                case 10:
                    //右侧图标是否显示
                    rightDrawableVis = a.getInt(attr, 0) == 1;
                    titleNavigatorRightIv.setVisibility(rightDrawableVis ? VISIBLE : GONE);
                    break;
                case 11:
                    //右侧文字
                    rightVis = true;
                    rightTextVis = true;
                    titleNavigatorRightTv.setText(a.getString(attr));
                    break;
                case 9:
                    //右侧图标
                    rightVis = true;
                    rightDrawableVis = true;
                    titleNavigatorRightIv.setImageResource(a.getResourceId(attr, 0));
                    break;
                case 12:
                    //右侧文字颜色
                    rightVis = true;
                    rightTextVis = true;
                    titleNavigatorRightTv.setTextColor(a.getColor(attr, UiUtils.getColor(R.color.colorPrimary)));
                    break;
                case 13:
                    //右侧文字是否显示
                    rightTextVis = a.getInt(attr, 0) == 1;
                    titleNavigatorRightTv.setVisibility(rightTextVis ? VISIBLE : GONE);
                    break;
                case 14:
                    //右侧控制是否显示
                    rightVis = a.getInt(attr, 0) == 1;
                    titleNavigatorRightLi.setVisibility(rightVis ? VISIBLE : GONE);
                    break;
                case 7:
                    //分隔线是否显示
                    lineVis = a.getInt(attr, 0) == 1;
                    titleNavigatorLineTv.setVisibility(lineVis ? VISIBLE : GONE);
                    break;
                case 15:
                    //标题文字
                    titleVis = true;
                    // setTitle skips null or empty text but still runs initLeftFinish, so a title
                    // attribute can install the default toFinish handler during construction.
                    setTitle(a.getString(attr));
                    break;
                case 16:
                    //标题颜色
                    titleVis = true;
                    titleNavigatorTitleTv.setTextColor(a.getColor(attr, UiUtils.getColor(R.color.color_888888)));
                    break;
                case 17:
                    //标题左侧图片
                    Drawable drawableLeft = getResources().getDrawable(a.getResourceId(attr, 0));
                    // setCompoundDrawables draws with each drawable's current bounds, so the
                    // bounds are set to its minimum size first; without bounds the image would not
                    // show.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    // Each call replaces all four compound drawables, so the ones already set are
                    // passed back in and the left and right title images combine.
                    Drawable[] drawablesBeforeLeft = titleNavigatorTitleTv.getCompoundDrawables();
                    titleNavigatorTitleTv.setCompoundDrawables(drawableLeft, drawablesBeforeLeft[1], drawablesBeforeLeft[2], drawablesBeforeLeft[3]);
                    break;
                case 18:
                    //标题右侧图片
                    Drawable drawableRight = getResources().getDrawable(a.getResourceId(attr, 0));
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    Drawable[] drawablesBeforeRight = titleNavigatorTitleTv.getCompoundDrawables();
                    // Same merge as for the left image; the left, top and bottom drawables already
                    // set are kept.
                    titleNavigatorTitleTv.setCompoundDrawables(drawablesBeforeRight[0], drawablesBeforeRight[1], drawableRight, drawablesBeforeRight[3]);
                    break;
                case 19:
                    //标题是否显示
                    titleVis = a.getInt(attr, 1) == 1;
                    titleNavigatorTitleTv.setVisibility(titleVis ? VISIBLE : GONE);
                    break;
            }
        }
        // After recycling, the TypedArray goes back for reuse and must not be read again.
        a.recycle();//回收
    }

    //-----------------------------公共部分-----------------------------------

    /**
     * 初始化显示
     */
    private void initView() {
        // Every button setter calls this after raising its flags. Only GONE is applied to the
        // sides and the title here. The right setters and setTitle show their part again; the
        // left container stays hidden once hidden.
        if (!leftVis) {
            titleNavigatorLeftLi.setVisibility(GONE);
        } else {
            // If both the text and icon flags are false, only the text is hidden. The 10 is raw
            // pixels: a gap after the icon, added only when both flags are true. A left part whose
            // flag is true is shown again.
            if (!leftTextVis) {
                titleNavigatorLeftTv.setVisibility(GONE);
                if (leftDrawableVis) {
                    titleNavigatorLeftIv.setVisibility(VISIBLE);
                }
            } else if (!leftDrawableVis) {
                //左侧控件不可见
                titleNavigatorLeftIv.setVisibility(GONE);
                titleNavigatorLeftTv.setVisibility(VISIBLE);
            } else {
                //左侧控件间距
                titleNavigatorLeftIv.setPadding(0, 0, 10, 0);
                titleNavigatorLeftTv.setVisibility(VISIBLE);
                titleNavigatorLeftIv.setVisibility(VISIBLE);
            }
        }
        // The right side runs through the same three cases as the left. The padding there goes on
        // the icon's left edge instead of its right.
        if (!rightVis) {
            titleNavigatorRightLi.setVisibility(GONE);
        } else {
            if (!rightTextVis) {
                //右侧控件不可见
                titleNavigatorRightTv.setVisibility(GONE);
                if (rightDrawableVis) {
                    titleNavigatorRightIv.setVisibility(VISIBLE);
                }
            } else if (!rightDrawableVis) {
                //右侧控件不可见
                titleNavigatorRightIv.setVisibility(GONE);
                titleNavigatorRightTv.setVisibility(VISIBLE);
            } else {
                //右侧控件间距
                titleNavigatorRightIv.setPadding(10, 0, 0, 0);
                titleNavigatorRightTv.setVisibility(VISIBLE);
                titleNavigatorRightIv.setVisibility(VISIBLE);
            }
        }
        // The title is hidden on every call while titleVis is false. After construction, setTitle
        // with non-empty text is the only path that sets titleVis to true.
        if (!titleVis) {
            titleNavigatorTitleTv.setVisibility(GONE);
        }
        // The line is never hidden here; only the line attribute can make this branch show it.
        if (lineVis) {
            titleNavigatorLineTv.setVisibility(VISIBLE);
        }

        // A left setter has already set its listener before this call, so no default handler is
        // added. After a right-only setter, the default is added if nothing has made the left
        // container clickable.
        initLeftFinish();
    }

    /**
     * 初始化 设置左侧按钮点击事件--finish方法
     * 默认左侧按钮给了finish事件  --在有传进左侧监听后 失效---有需要额外做特殊监听操作请不要用此 toFinish方法
     */
    private void initLeftFinish() {
        // setOnClickListener marks a view clickable, so this check tells whether a listener was
        // already set. A container that is clickable for any other reason never gets the default.
        if (!titleNavigatorLeftLi.isClickable()) {
            // The name is resolved only on the first click, by searching the left container's
            // context chain for a public toFinish(View). If none exists, that click throws
            // IllegalStateException.
            titleNavigatorLeftLi.setOnClickListener(new DeclaredOnClickListener(titleNavigatorLeftLi, "toFinish"));
        }
    }

    /**
     * 设置左侧按钮事件
     *
     * @param listener 点击事件
     */
    public TitleNavigatorBar setLeftButton(OnClickListener listener) {
        // Only leftVis is raised. The text and icon flags keep their current values, so initView
        // shows whichever left parts they already select.
        leftVis = true;
        // This replaces any default toFinish handler installed earlier by initLeftFinish.
        titleNavigatorLeftLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置左侧按钮事件 --带图标
     * <p>
     * 注意：请传入相应的图标资源
     *
     * @param leftIconRes 左侧图标
     * @param listener    点击事件
     */
    public TitleNavigatorBar setLeftButton(int leftIconRes, OnClickListener listener) {
        leftVis = true;
        leftTextVis = false;
        leftDrawableVis = true;
        titleNavigatorLeftIv.setImageResource(leftIconRes);
        titleNavigatorLeftLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置左侧按钮事件 --带文字
     * <p>
     * 注意：请传入相应的文字资源
     *
     * @param leftStr  左侧文字
     * @param listener 点击事件
     */
    public TitleNavigatorBar setLeftButton(String leftStr, OnClickListener listener) {
        leftVis = true;
        leftTextVis = true;
        leftDrawableVis = false;
        titleNavigatorLeftTv.setText(leftStr);
        titleNavigatorLeftLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置左侧按钮事件 --带文字和图标
     * <p>
     * 注意：请传入相应的文字资源和图标资源
     *
     * @param leftStr     左侧文字
     * @param leftIconRes 左侧图标
     * @param listener    点击事件
     */
    public TitleNavigatorBar setLeftButton(String leftStr, int leftIconRes, OnClickListener listener) {
        leftVis = true;
        leftTextVis = true;
        leftDrawableVis = true;
        titleNavigatorLeftTv.setText(leftStr);
        titleNavigatorLeftIv.setImageResource(leftIconRes);
        titleNavigatorLeftLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置右侧按钮事件
     *
     * @param listener 点击事件
     */
    public TitleNavigatorBar setRightButton(OnClickListener listener) {
        rightVis = true;
        // Shown directly because initView never makes the right container visible; it only hides
        // it when rightVis is false.
        titleNavigatorRightLi.setVisibility(VISIBLE);
        titleNavigatorRightLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置右侧按钮事件 --带图标
     * <p>
     * 注意：请传入相应的图标资源
     *
     * @param rightIconRes 右侧图标
     * @param listener     点击事件
     */
    public TitleNavigatorBar setRightButton(int rightIconRes, OnClickListener listener) {
        rightVis = true;
        titleNavigatorRightLi.setVisibility(VISIBLE);
        rightTextVis = false;
        rightDrawableVis = true;
        titleNavigatorRightIv.setImageResource(rightIconRes);
        titleNavigatorRightLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置右侧按钮事件 --带文字
     * <p>
     * 注意：请传入相应的文字资源
     *
     * @param rightStr 右侧文字
     * @param listener 点击事件
     */
    public TitleNavigatorBar setRightButton(String rightStr, OnClickListener listener) {
        rightVis = true;
        titleNavigatorRightLi.setVisibility(VISIBLE);
        rightTextVis = true;
        rightDrawableVis = false;
        titleNavigatorRightTv.setText(rightStr);
        titleNavigatorRightLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置右侧按钮事件 --带文字和图标
     * <p>
     * 注意：请传入相应的文字资源和图标资源
     *
     * @param rightStr     右侧文字
     * @param rightIconRes 右侧图标
     * @param listener     点击事件
     */
    public TitleNavigatorBar setRightButton(String rightStr, int rightIconRes, OnClickListener listener) {
        rightVis = true;
        titleNavigatorRightLi.setVisibility(VISIBLE);
        rightTextVis = true;
        rightDrawableVis = true;
        titleNavigatorRightTv.setText(rightStr);
        titleNavigatorRightIv.setImageResource(rightIconRes);
        titleNavigatorRightLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置 标题栏左右两侧为图标
     * <p>
     * 注意：请传入相应的图标资源
     *
     * @param leftIconRes  左侧图标资源
     * @param rightIconRes 右侧图标资源
     * @param leftListener 左侧按钮事件回调
     * @param listener     右侧按钮事件回调
     */
    public TitleNavigatorBar setIconButton(int leftIconRes, int rightIconRes, OnClickListener leftListener, OnClickListener listener) {
        // Both text flags are cleared, so initView shows icons only on both sides. Any text set
        // earlier stays in the text views but is hidden.
        leftVis = true;
        leftTextVis = false;
        leftDrawableVis = true;
        rightVis = true;
        titleNavigatorRightLi.setVisibility(VISIBLE);
        rightTextVis = false;
        rightDrawableVis = true;
        titleNavigatorLeftIv.setImageResource(leftIconRes);
        titleNavigatorLeftLi.setOnClickListener(leftListener);
        titleNavigatorRightIv.setImageResource(rightIconRes);
        titleNavigatorRightLi.setOnClickListener(listener);
        initView();
        return this;
    }

    /**
     * 设置 标题栏 左侧为图标、右侧为文字
     * <p>
     * 注意：请传入相应的图标资源
     *
     * @param leftIconRes   左侧图标资源
     * @param rightStr      右侧文字
     * @param leftListener  左侧按钮事件回调
     * @param rightListener 右侧按钮事件回调
     */
    public TitleNavigatorBar setBaseButton(int leftIconRes, String rightStr, OnClickListener leftListener, OnClickListener rightListener) {
        // Sets a left icon only and right text only, like setLeftButton(int, listener) plus
        // setRightButton(String, listener), in a single initView pass.
        leftVis = true;
        leftTextVis = false;
        leftDrawableVis = true;
        rightVis = true;
        titleNavigatorRightLi.setVisibility(VISIBLE);
        rightTextVis = true;
        rightDrawableVis = false;
        titleNavigatorLeftIv.setImageResource(leftIconRes);
        titleNavigatorLeftLi.setOnClickListener(leftListener);
        titleNavigatorRightTv.setText(rightStr);
        titleNavigatorRightLi.setOnClickListener(rightListener);
        initView();
        return this;
    }


    /**
     * 手动触发右侧点击事件
     */
    public TitleNavigatorBar performClickRight() {
        // Runs the right container's click listener, as set by the right setters, without a touch
        // event.
        titleNavigatorRightLi.performClick();
        return this;
    }

    /**
     * 设置 标题栏 中线是否显示
     *
     * @param gone 可见性
     */
    public TitleNavigatorBar setLineVis(int gone) {
        // Takes a View visibility constant such as View.GONE. lineVis is not updated, so a later
        // initView shows the line again whenever lineVis is true.
        titleNavigatorLineTv.setVisibility(gone);
        return this;
    }

    /**
     * 设置 标题栏左侧是否显示
     */
    public TitleNavigatorBar setLeftBtnVis(int vis) {
        // Changes only the container, not leftVis. If leftVis is still false from the attributes,
        // a right setter's initView hides the left side again.
        titleNavigatorLeftLi.setVisibility(vis);
        return this;
    }

    /**
     * 设置 标题栏右侧是否显示
     */
    public TitleNavigatorBar setRightBtnVis(int vis) {
        // Not reflected in rightVis. Every right setter makes the container visible again,
        // whatever this call set.
        titleNavigatorRightLi.setVisibility(vis);
        return this;
    }

    /**
     * 设置 标题栏背景颜色
     */
    public TitleNavigatorBar setNavigatorBarBackgroundColor(int colorId) {
        // colorId is a colour resource id, resolved through UiUtils.getColor as in the
        // constructor. setTitleColor and the other text colour setters take an already resolved
        // colour value instead.
        titleNavigatorBarLi.setBackgroundColor(UiUtils.getColor(colorId));
        return this;
    }


    /**
     * 设置 标题栏标题--中心
     */
    public TitleNavigatorBar setTitle(String titleStr) {
        // Null or empty text leaves the title text and visibility unchanged, yet initLeftFinish
        // still runs below.
        if (!TextUtils.isEmpty(titleStr)) {
            titleVis = true;
            titleNavigatorTitleTv.setVisibility(VISIBLE);
            titleNavigatorTitleTv.setText(titleStr);
        }
        initLeftFinish();
        return this;
    }

    /**
     * 设置 标题栏左侧 标题
     */
    public TitleNavigatorBar setLeftText(String str) {
        // Only the text changes. The left text view's visibility and leftTextVis stay as they are,
        // so the text may remain hidden.
        if (!TextUtils.isEmpty(str)) {
            titleNavigatorLeftTv.setText(str);
        }
        return this;
    }

    /**
     * 设置 标题栏右侧 标题
     */
    public TitleNavigatorBar setRightText(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Shows the right container but not the text view itself, and leaves rightVis
            // unchanged. If rightVis is false, a later left setter's initView hides the container
            // again.
            setRightBtnVis(View.VISIBLE);
            titleNavigatorRightTv.setText(str);
        }
        return this;
    }

    /**
     * 设置 标题栏标题--大小(SP)
     */
    public TitleNavigatorBar setTitleSize(int size) {
        // Read as sp, so the system font scale applies. The left and right size setters use the
        // same unit.
        titleNavigatorTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 设置 标题栏标题--颜色
     */
    public TitleNavigatorBar setTitleColor(int color) {
        titleNavigatorTitleTv.setTextColor(color);
        return this;
    }

    /**
     * 设置 标题栏左侧--大小(SP)
     */
    public TitleNavigatorBar setLeftTextSize(int size) {
        titleNavigatorLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 设置 标题栏左侧--颜色
     */
    public TitleNavigatorBar setLeftTextColor(int color) {
        titleNavigatorLeftTv.setTextColor(color);
        return this;
    }

    /**
     * 设置 标题栏右侧--大小(SP)
     */
    public TitleNavigatorBar setRightTextSize(int size) {
        titleNavigatorRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 设置 标题栏右侧--颜色
     */
    public TitleNavigatorBar setRightTextColor(int color) {
        titleNavigatorRightTv.setTextColor(color);
        return this;
    }

    /**
     * 设置 标题栏左侧按钮--里面是图
     */
    public TitleNavigatorBar setLeftDrawable(int resid) {
        // Only the image changes. The icon's visibility and leftDrawableVis stay as they are, just
        // as in setRightDrawable.
        titleNavigatorLeftIv.setImageResource(resid);
        return this;
    }

    /**
     * 设置 标题栏右侧按钮--里面是图
     */
    public TitleNavigatorBar setRightDrawable(int resid) {
        titleNavigatorRightIv.setImageResource(resid);
        return this;
    }

    /**
     * 获取此TitleNavigatorBar所布局的view
     */
    public View getContentView() {
        // The same object as this bar, since inflating with the bar as root returns that root.
        return contentView;
    }

    /**
     * 获取此TitleNavigatorBar的标题所布局的view
     */
    public View getTitleView() {
        return titleNavigatorTitleTv;
    }

    /**
     * 获取此TitleNavigatorBar的标题栏所布局的view
     */
    public LinearLayout getLayoutView() {
        return titleNavigatorBarLi;
    }

    /**
     * 获取左侧文本内容
     */
    public String getLeftText() {
        // The text is returned as a plain String, so any styling spans are dropped. The title and
        // right getters work the same way.
        return titleNavigatorLeftTv.getText().toString();
    }

    /**
     * 获取标题栏文本内容
     */
    public String getTitleText() {
        return titleNavigatorTitleTv.getText().toString();
    }

    /**
     * 获取右侧文本内容
     */
    public String getRightText() {
        return titleNavigatorRightTv.getText().toString();
    }

    /**
     * Looks up a public method with the given name taking one View, on the host view's context or
     * a base context it wraps. It caches the method with that context and invokes it on each
     * click.
     */
    private static class DeclaredOnClickListener implements View.OnClickListener {
        //通过反射代理点击事件
        private final View mHostView;
        private final String mMethodName;

        /**
         * Both stay null until a lookup succeeds, then serve every later click without another
         * search.
         */
        private Method mResolvedMethod;
        private Context mResolvedContext;

        public DeclaredOnClickListener(@NonNull View hostView, @NonNull String methodName) {
            mHostView = hostView;
            mMethodName = methodName;
        }

        @Override
        public void onClick(@NonNull View v) {
            // Resolution is lazy, so a missing method fails on the first click, not at
            // construction. A failed lookup throws and leaves the cache empty, so the next click
            // searches again.
            if (mResolvedMethod == null) {
                resolveMethod(mHostView.getContext(), mMethodName);
            }

            try {
                // The method is invoked on the context where it was found, with the clicked view
                // as argument. That view can differ from the host view used for the lookup.
                mResolvedMethod.invoke(mResolvedContext, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(
                        "Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps an exception thrown by the handler itself. It is
                // rethrown as IllegalStateException with that cause.
                throw new IllegalStateException(
                        "Could not execute method for android:onClick", e);
            }
        }

        @NonNull
        private void resolveMethod(@Nullable Context context, @NonNull String name) {
            // The walk goes from the host's context through ContextWrapper base contexts, for
            // example from a wrapper to the Activity it wraps. It stops at the first context with
            // a matching method, or when the chain ends.
            while (context != null) {
                try {
                    //检查方法是否存在,否则会抛出异常
                    if (!context.isRestricted()) {
                        // getMethod sees only public methods, inherited ones included, so a
                        // private or protected handler with this name is not found.
                        final Method method = context.getClass().getMethod(mMethodName, View.class);
                        if (method != null) {
                            mResolvedMethod = method;
                            mResolvedContext = context;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // 这个方法没有在这里找到--忽略
                }
                //如果包含在另一个 context--接着搜索
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    context = null;
                }
            }
            // The view's resource entry name is added to the message only when the view has an id.
            // NO_ID gives an empty suffix.
            final int id = mHostView.getId();
            final String idText = id == NO_ID ? "" : " with id '"
                    + mHostView.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + mMethodName
                    + "(View) in a parent or ancestor Context for android:onClick "
                    + "attribute defined on view " + mHostView.getClass() + idText);
        }
    }

}
