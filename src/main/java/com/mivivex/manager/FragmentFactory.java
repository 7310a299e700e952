/*
 * Turns an integer screen type from FragmentInfo into a new BaseFragment. createFragment looks up
 * the type's tag with FragmentInfo.getTagForType, passes it to the matching class's newInstance,
 * then attaches the listener given at construction. FragmentsManager owns one factory and calls it
 * when building the main tabs and when no fragment with the type's tag exists yet in the
 * FragmentManager. Each call makes a fresh instance; reusing existing fragments is left to the
 * caller, which finds them by tag.
 */
package com.mivivex.manager;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.fragment.QRCodeFragment;
import com.mivivex.fragment.circleOfFriends.CircleOfFriendsFragment;
import com.mivivex.fragment.circleOfFriends.NewsInformationFragment;
import com.mivivex.fragment.home.AssessSelectServiceAreaFragment;
import com.mivivex.fragment.home.CarHotlineFragment;
import com.mivivex.fragment.home.EditAssessFragment;
import com.mivivex.fragment.home.EtcFragment;
import com.mivivex.fragment.home.FeedbackFragment;
import com.mivivex.fragment.home.ForgetPasswordFragment;
import com.mivivex.fragment.home.HelpFragment;
import com.mivivex.fragment.home.HomeFragment;
import com.mivivex.fragment.home.HomeSelectServiceAreaFragment;
import com.mivivex.fragment.home.InfoFragment;
import com.mivivex.fragment.home.IntegralWelfareFragment;
import com.mivivex.fragment.home.JfFragment;
import com.mivivex.fragment.home.LogInFragment;
import com.mivivex.fragment.home.MessageFragment;
import com.mivivex.fragment.home.MessageInfoFragment;
import com.mivivex.fragment.home.MyAssessFragment;
import com.mivivex.fragment.home.RegisterFragment;
import com.mivivex.fragment.home.RegisterInfoFragment;
import com.mivivex.fragment.memberInfo.AboutFragment;
import com.mivivex.fragment.memberInfo.AppealFragment;
import com.mivivex.fragment.memberInfo.ChangeFragment;
import com.mivivex.fragment.memberInfo.ExperienceFragment;
import com.mivivex.fragment.memberInfo.FunctionalFeedbackFragment;
import com.mivivex.fragment.memberInfo.GrFragment;
import com.mivivex.fragment.memberInfo.GrszFragment;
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
import com.mivivex.fragment.memberInfo.RedemptionOfferFragment;
import com.mivivex.fragment.memberInfo.XfjlFragment;
import com.mivivex.fragment.memberInfo.YhqFragment;
import com.mivivex.fragment.order.ApplyForRefundFragment;
import com.mivivex.fragment.order.AssessEditFragment;
import com.mivivex.fragment.order.FoodIntroductionFragment;
import com.mivivex.fragment.order.MyOrderFragment;
import com.mivivex.fragment.order.OrderConfirmationFragment;
import com.mivivex.fragment.order.OrderInfoFragment;
import com.mivivex.fragment.order.PayCompleteFragment;
import com.mivivex.fragment.order.PayFailedFragment;
import com.mivivex.fragment.order.PayWXFragment;
import com.mivivex.fragment.order.SelectServiceAreaFragment;
import com.mivivex.fragment.order.SelectShopFragment;
import com.mivivex.fragment.order.ShopCarFragment;
import com.mivivex.fragment.order.ShopFragment;
import com.mivivex.fragment.order.TicksSelectFragment;
import com.mivivex.fragment.service.CommodityInfoFragment;
import com.mivivex.fragment.service.ExchangeSuccessFragment;
import com.mivivex.fragment.service.OnlineMallFragment;
import com.mivivex.fragment.service.ServiceFragment;

public class FragmentFactory {
    /**
     * Listener handed in once by FragmentsManager and set on every fragment this factory builds,
     * so all of them report back to the same receiver.
     */
    private BaseFragment.FragmentListener mFragmentListener = null;

    public FragmentFactory(BaseFragment.FragmentListener listener) {
        mFragmentListener = listener;
    }

    /**
     * The type must be one that has a case below. The listener is set on the result without a null
     * check, so a type with no case, such as FragmentInfo.ORDER_FRAGMENT or
     * SERVICE_AREA_ASSESS_FRAGMENT, reaches that call with fragment still null.
     */
    public BaseFragment createFragment(int type) {
        BaseFragment fragment = null;
        // Computed once before the switch, so each branch gets the same tag that FragmentsManager
        // later passes to transaction.add and findFragmentByTag.
        String tag = FragmentInfo.getTagForType(type);
        // Cases are matched by constant value, not position, so their order here need not follow
        // the numbering in FragmentInfo.
        switch (type) {
            // Types 1 and 51 both build a HomeFragment, but getTagForType gives them different
            // tags ("sy_fragment" and "home_fragment"), so the FragmentManager can hold two
            // separate instances.
            case FragmentInfo.SY_FRAGMENT:
            case FragmentInfo.HOME_FRAGMENT:
                fragment = HomeFragment.newInstance(tag);
                break;
            case FragmentInfo.COF_FRAGMENT:
                fragment = CircleOfFriendsFragment.newInstance(tag);
                break;
            case FragmentInfo.GR_FRAGMENT:
                fragment = GrFragment.newInstance(tag);
                break;
            // SZ_FRAGMENT builds GrszFragment under the tag "grsz_fragment", so tracing it by the
            // constant's name alone will not find the class.
            case FragmentInfo.SZ_FRAGMENT:
                fragment = GrszFragment.newInstance(tag);
                break;
            case FragmentInfo.LOG_IN_FRAGMENT:
                fragment = LogInFragment.newInstance(tag);
                break;
            case FragmentInfo.JF_FRAGMENT:
                fragment = JfFragment.newInstance(tag);
                break;
            // IM_INFO_FRAGMENT builds InfoFragment, whose tag is "info_fragment" without the "im_"
            // prefix.
            case FragmentInfo.IM_INFO_FRAGMENT:
                fragment = InfoFragment.newInstance(tag);
                break;
            // The only branch that passes a second argument: RegisterInfoFragment always receives
            // the fixed string "car" alongside its tag.
            case FragmentInfo.R_INFO_FRAGMENT:
                fragment = RegisterInfoFragment.newInstance(tag,"car");
                break;
            // QR_CODE_FRAGMENT is also the one type for which FragmentsManager.show sets custom
            // enter and exit animations.
            case FragmentInfo.QR_CODE_FRAGMENT:
                fragment = QRCodeFragment.newInstance(tag);
                break;
            // From here through CHANGE_FRAGMENT the classes come from the memberInfo package, and
            // each branch is a plain newInstance(tag) call with no extra state.
            case FragmentInfo.HDZ_FRAGMENT:
                fragment = HdzFragment.newInstance(tag);
                break;
            case FragmentInfo.HYDJ_FRAGMENT:
                fragment = HydjFragment.newInstance(tag);
                break;
            case FragmentInfo.HY_FRAGMENT:
                fragment = HyFragment.newInstance(tag);
                break;
            case FragmentInfo.HYJLB_FRAGMENT:
                fragment = HyjlbFragment.newInstance(tag);
                break;
            case FragmentInfo.HYSS_FRAGMENT:
                fragment = HyssFragment.newInstance(tag);
                break;
            case FragmentInfo.JFDHL_FRAGMENT:
                fragment = JfdhlFragment.newInstance(tag);
                break;
            case FragmentInfo.JFMX_FRAGMENT:
                fragment = JfmxFragment.newInstance(tag);
                break;
            case FragmentInfo.JFSM_FRAGMENT:
                fragment = JfsmFragment.newInstance(tag);
                break;
            case FragmentInfo.MYJF_FRAGMENT:
                fragment = MyJfFragment.newInstance(tag);
                break;
            case FragmentInfo.XFJL_FRAGMENT:
                fragment = XfjlFragment.newInstance(tag);
                break;
            case FragmentInfo.YHQ_FRAGMENT:
                fragment = YhqFragment.newInstance(tag);
                break;
            case FragmentInfo.APPEAL_FRAGMENT:
                fragment = AppealFragment.newInstance(tag);
                break;
            case FragmentInfo.CHANGE_FRAGMENT:
                fragment = ChangeFragment.newInstance(tag);
                break;
            case FragmentInfo.FORGET_PASSWORD:
                fragment = ForgetPasswordFragment.newInstance(tag);
                break;
            // SERVICE_FRAGMENT is one of the four tabs that FragmentsManager.initMainFragments
            // builds up front, together with SY, MY_ORDER and GR.
            case FragmentInfo.SERVICE_FRAGMENT:
                fragment = ServiceFragment.newInstance(tag);
                break;
            case FragmentInfo.REGISTER_FRAGMENT:
                fragment = RegisterFragment.newInstance(tag);
                break;
            case FragmentInfo.ABOUT_FRAGMENT:
                fragment = AboutFragment.newInstance(tag);
                break;
            case FragmentInfo.INTEGRAL_WELFARE:
                fragment = IntegralWelfareFragment.newInstance(tag);
                break;
            case FragmentInfo.NEWS_INFORMATION:
                fragment = NewsInformationFragment.newInstance(tag);
                break;
            case FragmentInfo.MARK_FRAGMENT:
                fragment = MarkFragment.newInstance(tag);
                break;
            case FragmentInfo.HELP_FRAGMENT:
                fragment = HelpFragment.newInstance(tag);
                break;
            case FragmentInfo.CAR_HOTLINE_FRAGMENT:
                fragment = CarHotlineFragment.newInstance(tag);
                break;
            // There are three service-area pickers: this one from the order package, plus
            // ASSESS_SELECT_SERVICE_AREA_FRAGMENT and HOME_SELECT_SERVICE_AREA_FRAGMENT from the
            // home package. Each has its own type and tag, so they live as separate instances.
            case FragmentInfo.SELECT_SERVICE_AREA:
                fragment = SelectServiceAreaFragment.newInstance(tag);
                break;
            case FragmentInfo.SELECT_SHOP_FRAGMENT:
                fragment = SelectShopFragment.newInstance(tag);
                break;
            // The shop and payment screens below come from the order package and follow the same
            // pattern of one class per type.
            case FragmentInfo.SHOP_FRAGMENT:
                fragment = ShopFragment.newInstance(tag);
                break;
            case FragmentInfo.FOOD_INTRODUCTION:
                fragment = FoodIntroductionFragment.newInstance(tag);
                break;
            case FragmentInfo.PAY_COMPLETE_FRAGMENT:
                fragment = PayCompleteFragment.newInstance(tag);
                break;
            case FragmentInfo.SHOP_CAR_FRAGMENT:
                fragment = ShopCarFragment.newInstance(tag);
                break;
            case FragmentInfo.PAY_FAILED_FRAGMENT:
                fragment = PayFailedFragment.newInstance(tag);
                break;
            case FragmentInfo.ORDER_INFO_FRAGMENT:
                fragment = OrderInfoFragment.newInstance(tag);
                break;
            // ASSESS_EDIT_FRAGMENT (AssessEditFragment, order package) and EDIT_ASSESS_FRAGMENT
            // (EditAssessFragment, home package) are different classes and different types despite
            // the similar names.
            case FragmentInfo.ASSESS_EDIT_FRAGMENT:
                fragment = AssessEditFragment.newInstance(tag);
                break;
            // MY_ORDER_FRAGMENT is the order tab created by initMainFragments, not ORDER_FRAGMENT
            // (32), which has no case here.
            case FragmentInfo.MY_ORDER_FRAGMENT:
                fragment = MyOrderFragment.newInstance(tag);
                break;
            case FragmentInfo.EDIT_ASSESS_FRAGMENT:
                fragment = EditAssessFragment.newInstance(tag);
                break;
            case FragmentInfo.ASSESS_SELECT_SERVICE_AREA_FRAGMENT:
                fragment = AssessSelectServiceAreaFragment.newInstance(tag);
                break;
            case FragmentInfo.FEEDBACK_FRAGMENT:
                fragment = FeedbackFragment.newInstance(tag);
                break;
            case FragmentInfo.REDEMPTION_OFFER_FRAGMENT:
                fragment = RedemptionOfferFragment.newInstance(tag);
                break;
            // ExperienceFragment receives the tag computed above, which is null because
            // getTagForType lists no case for EXPERIENCE_FRAGMENT.
            case FragmentInfo.EXPERIENCE_FRAGMENT:
                fragment = ExperienceFragment.newInstance(tag);
                break;
            case FragmentInfo.ORDER_CONFIRMATION_FRAGMENT:
                fragment = OrderConfirmationFragment.newInstance(tag);
                break;
            case FragmentInfo.ETC_FRAGMENT:
                fragment = EtcFragment.newInstance(tag);
                break;
            // The online mall, commodity detail and exchange-success screens come from the service
            // package.
            case FragmentInfo.ONLINE_MALL_FRAGMENT:
                fragment = OnlineMallFragment.newInstance(tag);
                break;
            case FragmentInfo.COMMODITY_INFO_FRAGMENT:
                fragment = CommodityInfoFragment.newInstance(tag);
                break;
            case FragmentInfo.EXCHANGE_SUCCESS_FRAGMENT:
                fragment = ExchangeSuccessFragment.newInstance(tag);
                break;
            case FragmentInfo.HOME_SELECT_SERVICE_AREA_FRAGMENT:
                fragment = HomeSelectServiceAreaFragment.newInstance(tag);
                break;
            case FragmentInfo.MESSAGE_FRAGMENT:
                fragment = MessageFragment.newInstance(tag);
                break;
            case FragmentInfo.MESSAGE_INFO_FRAGMENT:
                fragment = MessageInfoFragment.newInstance(tag);
                break;
            case FragmentInfo.FUNCTIONAL_FEEDBACK_FRAGMENT:
                fragment = FunctionalFeedbackFragment.newInstance(tag);
                break;
            case FragmentInfo.TICKS_SELECT_FRAGMENT:
                fragment = TicksSelectFragment.newInstance(tag);
                break;
            case FragmentInfo.MY_ASSESS_FRAGMENT:
                fragment = MyAssessFragment.newInstance(tag);
                break;
            case FragmentInfo.PAY_WX_FRAGMENT:
                fragment = PayWXFragment.newInstance(tag);
                break;
            case FragmentInfo.APPLY_FOR_REFUND_FRAGMENT:
                fragment = ApplyForRefundFragment.newInstance(tag);
                break;
        }
        // Runs for every fragment built here, so callers never wire the listener themselves.
        // Fragments that FragmentsManager.initList collects from the FragmentManager do not pass
        // through this method.
        fragment.setFragmentListener(mFragmentListener);
        return fragment;
    }
}
