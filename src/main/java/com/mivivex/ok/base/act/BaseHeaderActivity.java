/*
 * Adds a title bar on top of BaseActivity. Its root layout holds a TitleNavigatorBar. initView
 * finds it, hides the bar or its back button when the subclass asks, and sets the title from
 * getTitles. The setHeader helpers forward text to that bar, so they work only after initView has
 * run, which BaseActivity.onCreate does before initListener and initData.
 */
package com.mivivex.ok.base.act;

import android.view.View;
import android.widget.FrameLayout;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;

/***
* 类描述：<p>设置头部 </p>
*
*/

public abstract class BaseHeaderActivity extends BaseActivity{
    /***
    * @param
    * @description: 标题
    * @return java.lang.String
    */
    protected abstract String getTitles() ;

    public TitleNavigatorBar titleNavigatorBar;


    /***
     * 是否应该展示顶部导航
     * @return
     */
    protected boolean isToolbarShow(){
        return  true;
    }
    /**
     * @return 顶部导航是否可以后退
     */
    protected boolean isToolbarCanBack(){
        return true;
    }
     /***
     * @param
     * @description
     * @return integer
     */
    @Override
    public int getLayoutId() {
        // This root layout must contain both title_navigator_bar and flBaseContent.
        return R.layout.activity_header;
    }
    /***
     * @param
     * @description:    获取根布局
     * @return android.widget.FrameLayout
     */
    public FrameLayout getParentView() {
        return flBaseContent;
    }
    /***
     * @param
     * @description:    MainBodyListLayoutBinding.bind(getParentView())   ----BindView
     * @return int
     */
    public View getContentView() {
        return contentView;
    }

    /***___
     * @param
     * @description: 绑定数据前实现之
     * @return void
     */
    @Override
    protected void initView() {

        // A subclass that overrides initView must call super, or titleNavigatorBar stays null and
        // every setHeader call throws.
        titleNavigatorBar = findViewById(R.id.title_navigator_bar) ;
        if(!isToolbarShow()){
            titleNavigatorBar.setVisibility(View.GONE);
        }
        if (!isToolbarCanBack()) {
            titleNavigatorBar.setLeftBtnVis(View.GONE);
        }
        titleNavigatorBar.setTitle(getTitles());
    }

    /***_
     * @param
     * @description 设置标题
     * @return void
     */
    public void setHeaderTitle(String title) {
        titleNavigatorBar.setTitle(title);
    }
    public void setHeaderTitle(int id) {
        titleNavigatorBar.setTitle(UiUtils.getString(id));
    }

    /***
     * @param
     * @description 标题Action
     * @return void
     */

    public void setHeaderAction(String action){
        // setHeaderAction and setHeaderRight(String) both set the right-hand text.
        titleNavigatorBar.setRightText(action);
    }
    public void setHeaderAction(int id){
        titleNavigatorBar.setRightText(UiUtils.getString(id));
    }
    public void setHeaderRight(String right) {
        titleNavigatorBar.setRightText(right);
    }

    /**
     * This form also attaches a click listener to the right-hand button.
     */
    public void setHeaderRight(String right , singleOnClickListener onClickListener) {
        titleNavigatorBar.setRightButton(right, onClickListener);
    }
}
