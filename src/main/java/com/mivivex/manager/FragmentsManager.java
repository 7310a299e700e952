/*
 * Controls which fragment is visible inside R.id.main_layout by keeping two lists: tab fragments
 * that are hidden and shown as a group, and item fragments added on demand. show hides everything,
 * reuses a fragment found by its FragmentInfo tag or has FragmentFactory build and add one,
 * optionally hands it a parameter, commits, and records the type on the shared StackList. Back
 * presses and VIP updates go out to both lists, item fragments first.
 */
package com.mivivex.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentsManager {
    /**
     * Item fragments in the order they were added; back-press handling asks them in this order.
     */
    private List<BaseFragment> mList = null;
    /**
     * Tab fragments, shown together by showMainFragment and hidden together by hideMainFragment.
     */
    private List<Fragment> mMainFragmentList = null;
    private FragmentManager mFragmentManager = null;
    private FragmentFactory mFragmentFactory = null;

    public FragmentsManager(FragmentManager fm, BaseFragment.FragmentListener listener) {
        mFragmentFactory = new FragmentFactory(listener);
        mFragmentManager = fm;
        initList();
    }

    /**
     * Rebuilds both lists from whatever the FragmentManager already holds, for example after the
     * activity is recreated. Entries that are not BaseFragment are ignored, and
     * FragmentInfo.isMainFragment decides which list each of the others joins.
     */
    private void initList() {
        mList = new ArrayList<BaseFragment>();
        mMainFragmentList = new ArrayList<Fragment>();
        if (mFragmentManager.getFragments() != null && mFragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (!FragmentInfo.isMainFragment(baseFragment.getType())) {
                        mList.add(baseFragment);
                    }else {
                        mMainFragmentList.add(fragment);
                    }
                }
            }
        }
    }

    public void initMainFragments(){
        // Builds the four tabs only when none were collected by initList, so a recreated activity
        // keeps its existing tab instances. The fragments are created here but not added to any
        // transaction.
        if (mMainFragmentList.size()<1){
            mMainFragmentList.add(mFragmentFactory.createFragment(FragmentInfo.SY_FRAGMENT));
            mMainFragmentList.add(mFragmentFactory.createFragment(FragmentInfo.SERVICE_FRAGMENT));
            mMainFragmentList.add(mFragmentFactory.createFragment(FragmentInfo.MY_ORDER_FRAGMENT));
            mMainFragmentList.add(mFragmentFactory.createFragment(FragmentInfo.GR_FRAGMENT));
        }
    }

    public List<Fragment> getMainFragments(){
        return mMainFragmentList;
    }

    public void showFragment(int type) {
        show(type, null);
    }

    public void showFragmentWithParameter(int type, Object parameter) {
        show(type, parameter);
    }

    private void show(int type, Object parameter) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideAllFragment(transaction);
        // Looks up by tag rather than by the lists, so a fragment the FragmentManager already
        // holds is reused instead of duplicated.
        Fragment fragment = mFragmentManager.findFragmentByTag(FragmentInfo.getTagForType(type));
        if (type == FragmentInfo.QR_CODE_FRAGMENT){
            transaction.setCustomAnimations(R.anim.qr_code_enter_anim,R.anim.qr_code_exit_anim);
        }
        if (fragment == null) {
            transaction.add(R.id.main_layout, fragment = mFragmentFactory.createFragment(type), FragmentInfo.getTagForType(type));
            // A newly built fragment joins the item list even when its type is a main type, so
            // hideItemFragment will hide it later.
            mList.add((BaseFragment) fragment);
        } else {
            transaction.show(fragment);
        }
        // The parameter is set before commit, on either the new or the existing instance. A null
        // parameter skips the call, so showFragment leaves the fragment's current parameter
        // untouched.
        if (parameter != null) {
            ((BaseFragment) fragment).setParameter(parameter);
        }
        transaction.commit();
            // Pushed on every show, including when an existing fragment is shown again, so the
            // stack records navigation order rather than unique screens.
            AppService.getInstance().getStackList().push(type);
    }

    public void showMainFragment(int type){
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Only item fragments are hidden here, and then every tab fragment in the list is shown
        // within the same commit.
        hideItemFragment(transaction);
        for (int i=0;i<mMainFragmentList.size();i++){
            transaction.show(mMainFragmentList.get(i));
        }
        transaction.commit();
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        hideMainFragment(transaction);
        hideItemFragment(transaction);
    }

    private void hideMainFragment(FragmentTransaction transaction){
        for (int i = 0; i < mMainFragmentList.size(); i++) {
            transaction.hide(mMainFragmentList.get(i));
        }
    }

    private void hideItemFragment(FragmentTransaction transaction){
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                transaction.hide(mList.get(i));
            }
        }
    }

    public void onVipInfoUpdate() {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).onVipInfoUpdate();
            }
        }
        if (mMainFragmentList.size() > 0) {
            for (int i = 0; i < mMainFragmentList.size(); i++) {
                ((BaseFragment)mMainFragmentList.get(i)).onVipInfoUpdate();
            }
        }
    }

    /**
     * Returns true as soon as one fragment consumes the press. Item fragments are asked before
     * tabs, so an open item screen handles back before any tab does. False means no fragment
     * handled it.
     */
    public boolean onBackPressedForFragment(){
        boolean isStackBack = false;
        // A fragment may remove itself from mList while handling the press, so a copy is walked
        List<BaseFragment> list = new ArrayList<BaseFragment>(mList);
        for (int i = 0; i < list.size(); i++) {
            isStackBack = list.get(i).onBackPressed();
            if (isStackBack) {
                return isStackBack;
            }
        }
        for (int i = 0; i < mMainFragmentList.size(); i++) {
            isStackBack = ((BaseFragment)mMainFragmentList.get(i)).onBackPressed();
            if (isStackBack) {
                return isStackBack;
            }
        }
       return isStackBack;
    }

    /**
     * Removes the fragment from the FragmentManager and from the item list only; a tab fragment
     * passed here stays in mMainFragmentList.
     */
    public final void removeFragment(Fragment fragment){
        if (mFragmentManager == null){
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        mList.remove(fragment);
    }
}
