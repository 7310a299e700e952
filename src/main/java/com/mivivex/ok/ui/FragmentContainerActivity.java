/*
 * Hosts many different screens inside one activity. A caller starts it with an integer type code
 * and an optional serializable object, and the activity turns that code into a fragment placed in
 * its single container. init reads both extras into fields and chooses the top bar style. initView
 * then asks createFragment for the fragment matching the stored type, so init must have run first.
 * createFragment is a switch from code to fragment class, and the object rides along as parameter,
 * cast by whichever case needs it. Adding a screen means picking an unused code, adding a case
 * here and launching it through a start method.
 */
package com.mivivex.ok.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.mivivex.fragment.QRCodeFragment;
import com.mivivex.fragment.home.AssessSelectServiceAreaFragment;
import com.mivivex.fragment.home.EtcFragment;
import com.mivivex.fragment.home.ForgetPasswordFragment;
import com.mivivex.fragment.home.HelpFragment;
import com.mivivex.fragment.home.HomeFragment;
import com.mivivex.fragment.home.HomeSelectServiceAreaFragment;
import com.mivivex.fragment.home.IntegralWelfareFragment;
import com.mivivex.fragment.home.JfFragment;
import com.mivivex.fragment.home.LogInFragment;
import com.mivivex.fragment.home.MessageInfoFragment;
import com.mivivex.fragment.home.MyAssessFragment;
import com.mivivex.fragment.home.RegisterFragment;
import com.mivivex.fragment.memberInfo.AppealFragment;
import com.mivivex.fragment.memberInfo.GrFragment;
import com.mivivex.fragment.memberInfo.HdzFragment;
import com.mivivex.fragment.memberInfo.HyFragment;
import com.mivivex.fragment.memberInfo.HydjFragment;
import com.mivivex.fragment.memberInfo.HyjlbFragment;
import com.mivivex.fragment.memberInfo.HyssFragment;
import com.mivivex.fragment.memberInfo.JfdhlFragment;
import com.mivivex.fragment.memberInfo.JfmxFragment;
import com.mivivex.fragment.memberInfo.JfsmFragment;
import com.mivivex.fragment.memberInfo.MarkFragment;
import com.mivivex.fragment.memberInfo.MyJfFragment;
import com.mivivex.fragment.memberInfo.XfjlFragment;
import com.mivivex.fragment.memberInfo.YhqFragment;
import com.mivivex.fragment.order.FoodIntroductionFragment;
import com.mivivex.fragment.order.MyOrderFragment;
import com.mivivex.fragment.order.OrderConfirmationFragment;
import com.mivivex.fragment.order.PayCompleteFragment;
import com.mivivex.fragment.order.PayFailedFragment;
import com.mivivex.fragment.order.ShopFragment;
import com.mivivex.fragment.service.ServiceFragment;
import com.mivivex.manager.FragmentInfo;
import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseActivity;
import com.mivivex.ok.ui.home.MessageFragment;
import com.mivivex.ok.ui.home.SelectServiceAreaFragment;
import com.mivivex.ok.ui.home.ShopCartOrderFragment;
import com.mivivex.ok.ui.home.ShopManagerFragment;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;
import com.mivivex.ok.ui.me.ExchangeSuccessFragment;
import com.mivivex.ok.ui.me.OnlineGoodsDetailsFragment;
import com.mivivex.ok.ui.me.OnlineMallFragment;
import com.mivivex.ok.ui.me.OrderDetailsFragment;
import com.mivivex.ok.ui.me.SelectTicketsFragment;
import com.mivivex.ok.ui.news.AboutFragment;
import com.mivivex.ok.ui.news.ApplyForRefundFragment;
import com.mivivex.ok.ui.news.CarHotlineFragment;
import com.mivivex.ok.ui.news.ChangeFragment;
import com.mivivex.ok.ui.news.CircleOfFriendsFragment;
import com.mivivex.ok.ui.news.EditAssessFragment;
import com.mivivex.ok.ui.news.ExperienceFragment;
import com.mivivex.ok.ui.news.FeedbackFragment;
import com.mivivex.ok.ui.news.FunctionalFeedbackFragment;
import com.mivivex.ok.ui.news.GoodsEditFragment;
import com.mivivex.ok.ui.news.InfoFragment;
import com.mivivex.ok.ui.news.NewsInformationFragment;
import com.mivivex.ok.ui.news.PayWXFragment;
import com.mivivex.ok.ui.news.RedemptionOfferFragment;
import com.mivivex.ok.ui.news.RegisterInfoFragment;
import com.mivivex.ok.ui.news.SetingFragment;

import java.io.Serializable;
import java.util.List;

public class FragmentContainerActivity extends BaseActivity {

    /**
     * Screen code taken from the intent; it stays 0 when there is no intent or no extra, and
     * createFragment maps it to a fragment.
     */
    private int type;
    /**
     * Optional argument for the chosen screen, held as Object because each case casts it to its
     * own expected type (Integer, String, a bean or a List), so a caller must pass the type that
     * screen's case casts to.
     */
    private Object parameter;

    @Override
    public void init() {
        // The extras are read before the top bar is chosen because that choice depends on type.
        // Codes 52 and 40 match the online mall and order details cases in createFragment; every
        // other code falls through to super.init.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("FragmentContainerType", 0);
            // Null when the launch used the start overload without an object, since no such extra
            // was put.
            parameter = intent.getSerializableExtra("FragmentContainerObject");
        }
        // 在线商城与订单详情使用自定义顶栏
        if (type == 52 || type == 40)
            initTopBarMode();
        else
            super.init();

    }

    @Override
    protected void initView() {
        // The fragment manager restores an existing fragment after a configuration change or a
        // recreation, so adding only when the container is empty keeps a second copy from being
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createFragment(type)).commit();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment;
    }

    /**
     * Launches a screen without an argument, so parameter reads back as null; use it only for
     * codes whose case never reads parameter.
     */
    public static void start(AppCompatActivity context, int type) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("FragmentContainerType", type);
        context.startActivity(intent);
    }

    public static void start(AppCompatActivity context, int type, Object object) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("FragmentContainerType", type);
        // The cast happens here in the caller, so a non-serializable object throws
        // ClassCastException before the activity starts, while null passes the cast. For example,
        // start(this, 33, 5) autoboxes 5 to Integer, which is Serializable, and case 33 casts it
        // back.
        intent.putExtra("FragmentContainerObject", (Serializable) object);
        context.startActivity(intent);
    }


    /**
     * Most cases build the fragment with newInstance(fragmentTag), using the tag FragmentInfo
     * gives for the same code. Cases that need data cast parameter and pass it in, and a few call
     * a constructor, so those fragments get neither tag nor parameter. Codes 1 and 51 share
     * HomeFragment. A code with no case, such as 0, 32 or 43, leaves fragment null and returns it.
     */
    public Fragment createFragment(int type) {
        // The tag is computed once up front for every code, including cases that never use it.
        String fragmentTag = FragmentInfo.getTagForType(type);
        Fragment fragment = null;
        switch (type) {
            case 1:
            case 51:
                fragment = HomeFragment.newInstance(fragmentTag);
                break;
            case 2:
                fragment = new CircleOfFriendsFragment();
                break;
            case 3:
                fragment = GrFragment.newInstance(fragmentTag);
                break;
            case 4:
                fragment = LogInFragment.newInstance(fragmentTag);
                break;
            case 5:
                fragment = JfFragment.newInstance(fragmentTag);
                break;
            case 6:
                //消息
                fragment = new InfoFragment();
                break;
            case 7:
                //注册第二步
                fragment = RegisterInfoFragment.newInstance((Integer) parameter);
                break;
            case 8:
                //扫一扫
                fragment = QRCodeFragment.newInstance(fragmentTag);
                break;
            case 9:
                fragment = HdzFragment.newInstance(fragmentTag);
                break;
            case 10:
                fragment = HydjFragment.newInstance(fragmentTag);
                break;
            case 11:
                fragment = HyFragment.newInstance(fragmentTag);
                break;
            case 12:
                fragment = HyjlbFragment.newInstance(fragmentTag);
                break;
            case 13:
                fragment = HyssFragment.newInstance(fragmentTag);
                break;
            case 14:
                //积分兑换率
                fragment = JfdhlFragment.newInstance(fragmentTag);
                break;
            case 15:
                fragment = JfmxFragment.newInstance(fragmentTag);
                break;
            case 16:
                fragment = JfsmFragment.newInstance(fragmentTag);
                break;
            case 17:
                fragment = MyJfFragment.newInstance(fragmentTag);
                break;
            case 18:
                fragment = XfjlFragment.newInstance(fragmentTag);
                break;
            case 19:
                fragment = YhqFragment.newInstance(fragmentTag);
                break;
            case 20:
                fragment = new SetingFragment();
                break;
            case 21:
                fragment = AppealFragment.newInstance(fragmentTag);
                break;
            case 22:
                fragment = new ChangeFragment();
                break;
            case 23:
                //忘记密码
                fragment = ForgetPasswordFragment.newInstance(fragmentTag);
                break;
            case 24:
                //服务
                fragment = ServiceFragment.newInstance(fragmentTag);
                break;
            case 25:
                //注册
                fragment = RegisterFragment.newInstance(fragmentTag);
                break;
            case 26:
                fragment = new AboutFragment();
                break;
            case 27:
                fragment = IntegralWelfareFragment.newInstance(fragmentTag);
                break;
            case 28:
                fragment = new NewsInformationFragment();
                ((NewsInformationFragment) fragment).setParameter(parameter);
                break;
            case 29:
                fragment = MarkFragment.newInstance(fragmentTag);
                break;
            case 30:
                //帮助
                fragment = HelpFragment.newInstance(fragmentTag);
                break;
            case 31:
                fragment = new CarHotlineFragment();
                break;
            case 33:
                //选择服务区
                fragment = SelectServiceAreaFragment.newInstance((Integer) parameter);
                break;
            case 34:
                fragment = ShopManagerFragment.newInstance((Integer) parameter);
                break;
            case 35:
                fragment = ShopFragment.newInstance(fragmentTag);
                break;
            case 36:
                //菜品
                fragment = FoodIntroductionFragment.newInstance(fragmentTag);
                break;
            case 37:
                //支付完成
                fragment = PayCompleteFragment.newInstance(fragmentTag);
                break;
            case 38:
                //购物车订单
                fragment = ShopCartOrderFragment.newInstance((ShopCartOrderBean) parameter);
                break;
            case 39:
                //支付失败
                fragment = PayFailedFragment.newInstance(fragmentTag);
                break;
            case 40:
                //订单详情
                fragment = OrderDetailsFragment.newInstance((String) parameter);
                break;
            case 41:
                //商品编辑
                fragment = GoodsEditFragment.newInstance((OrderDetailBean) parameter);
                break;
            case 42:
                //我的订单
                fragment = MyOrderFragment.newInstance(fragmentTag);
                break;
            case 44:
                //编辑评价
                fragment = EditAssessFragment.newInstance((Integer) parameter);
                break;
            case 45:
                //选择服务区
                fragment = AssessSelectServiceAreaFragment.newInstance(fragmentTag);
                break;
            case 46:
                //投诉建议
                fragment = FeedbackFragment.newInstance((Integer) parameter);
                break;
            case 47:
                //特惠
                fragment = new RedemptionOfferFragment();
                break;
            case 48:
                fragment = ExperienceFragment.newInstance((Integer) parameter);
                break;
            case 49:
                //订单确认
                fragment = OrderConfirmationFragment.newInstance(fragmentTag);
                break;
            case 50:
                //ETC
                fragment = EtcFragment.newInstance(fragmentTag);
                break;
            case 52:
                //在线商城
                fragment = new OnlineMallFragment();
                break;
            case 53:
                //在线商城商品详情
                fragment = OnlineGoodsDetailsFragment.newInstance((String) parameter);
                break;
            case 54:
                //兑换成功
                fragment = ExchangeSuccessFragment.newInstance((String) parameter);
                break;
            case 55:
                //首页服务区
                fragment = HomeSelectServiceAreaFragment.newInstance(fragmentTag);
                break;
            case 56:
                //消息
                fragment = new MessageFragment();
                break;
            case 57:
                //消息详情
                fragment = MessageInfoFragment.newInstance(fragmentTag);
                break;
            case 58:
                //功能反馈
                fragment = new FunctionalFeedbackFragment();
                break;
            case 59:
                //选择单据
                fragment = SelectTicketsFragment.newInstance((List) parameter);
                break;
            case 60:
                //我的评价
                fragment = MyAssessFragment.newInstance(fragmentTag);
                break;
            case 61:
                //支付微信二维码
                fragment = PayWXFragment.newInstance((String) parameter);
                break;
            case 62:
                //申请退款
                fragment = ApplyForRefundFragment.newInstance((String) parameter);
                break;
        }
        return fragment;
    }
}
