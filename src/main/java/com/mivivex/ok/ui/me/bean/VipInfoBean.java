/*
 * Keeps one in-memory record of the signed-in member: access token and its stored time, profile
 * and contact details, point balances, card data, unread-message and ticket counts, plus two
 * DynamicResourceHolder lists. Two setDate overloads copy the same eighteen profile fields from
 * either a UserVipInfoBean or a NewVipInfoBean.Result, while clear() returns the token and those
 * fields to their empty markers. Number fields use -1 and reference fields null to mean nothing is
 * loaded, so readers must check for these markers before showing or computing with a value.
 */
package com.mivivex.ok.ui.me.bean;

import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.ui.login.bean.UserVipInfoBean;
import com.mivivex.ui.holder.DynamicResourceHolder;

import java.util.List;

public class VipInfoBean {
    private String cardId = null;
    private String mToken = null;//用户accessToken
    /**
     * Starts at -1 and returns to -1 in clear(); neither setDate overload touches this or mToken,
     * so a profile refresh keeps the current token.
     */
    private long mTokenExpire = -1L;//accessToken存储时间
    private String mIcon = null;//头像
    private String mPhone = null;//手机号码
    private String mNickName = null;//昵称
    /**
     * The point fields start at -1 rather than 0, so a caller can tell a real zero balance from
     * data not yet loaded.
     */
    private int mNextUpPoint = -1;//升级还差多少积分
    private int mTotalPoints = -1;//累计积分
    private int mUsablePoints = -1;//可用积分
    private String mCartType = null;//会员卡类型
    private String mTypeName = null;//会员等级名称
    /**
     * mAdmin and mPassword change only through their own setters; clear() and both setDate
     * overloads leave them as they are.
     */
    private String mAdmin = null;//admin
    private String mPassword = null;//Password
    private String mAppealStatus = null;//申诉状态(0:未申诉,1:申诉中)
    private int mCollectionNews = -1;//未读新消息
    private String mBirthday = null;//生日
    private String mAddress = null;//联系地址
    private String mBakMobile = null;//备份联系方式
    private String mEmeName = null;//紧急联系人
    private String mEmeTelphone = null;//联系人电话
    private String mSex = null;//性别(0女,1男,2未知)
    private int mTicketAmount = -1;//乐享券数量
    /**
     * orderId, mClientid and both resource lists are also outside clear(), so they survive a reset
     * unless their own setters overwrite them.
     */
    private String orderId = null;
    /**
     * The setters store the caller's list reference as given, so later changes the caller makes to
     * that list show through the getters; both getters return null until a list is set.
     */
    private List<DynamicResourceHolder> mDynamicResourceList = null;
    private List<DynamicResourceHolder> mAdDynamicResourceList = null;

    private String mClientid = null;

    public String getClientid() {
        return mClientid;
    }

    public void setClientid(String mClientid) {
        this.mClientid = mClientid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppealStatus(String appealStatus) {
        mAppealStatus = appealStatus;
    }

    public String getAppealStatus() {
        return mAppealStatus;
    }

    /**
     * Null before a token is set and after clear(); getTokenExpire returns -1 in the same states.
     */
    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public long getTokenExpire() {
        return mTokenExpire;
    }

    public void setTokenExpire(long mTokenExpire) {
        this.mTokenExpire = mTokenExpire;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public int getNextUpPoint() {
        return mNextUpPoint;
    }

    public void setNextUpPoint(int mNextUpPoint) {
        this.mNextUpPoint = mNextUpPoint;
    }

    public int getTotalPoints() {
        return mTotalPoints;
    }

    public void setTotalPoints(int mTotalPoints) {
        this.mTotalPoints = mTotalPoints;
    }

    public int getUsablePoints() {
        return mUsablePoints;
    }

    public void setUsablePoints(int mUsablePoints) {
        this.mUsablePoints = mUsablePoints;
    }

    public String getCartType() {
        return mCartType;
    }

    public void setCartType(String mCartType) {
        this.mCartType = mCartType;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getAdmin() {
        return mAdmin;
    }

    public void setAdmin(String mAdmin) {
        this.mAdmin = mAdmin;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public int getCollectionNews() {
        return mCollectionNews;
    }

    public void setCollectionNews(int mCollectionNews) {
        this.mCollectionNews = mCollectionNews;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getBakMobile() {
        return mBakMobile;
    }

    public void setBakMobile(String mBakMobile) {
        this.mBakMobile = mBakMobile;
    }

    public String getEmeName() {
        return mEmeName;
    }

    public void setEmeName(String mEmeName) {
        this.mEmeName = mEmeName;
    }

    public String getEmeTelphone() {
        return mEmeTelphone;
    }

    public void setEmeTelphone(String mEmeTelphone) {
        this.mEmeTelphone = mEmeTelphone;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    public int getTicketAmount() {
        return mTicketAmount;
    }

    public void setTicketAmount(int mTicketAmount) {
        this.mTicketAmount = mTicketAmount;
    }

    public List<DynamicResourceHolder> getDynamicResourceList() {
        return mDynamicResourceList;
    }

    public void setDynamicResourceList(List<DynamicResourceHolder> mDynamicResourceList) {
        this.mDynamicResourceList = mDynamicResourceList;
    }

    public List<DynamicResourceHolder> getAdDynamicResourceList() {
        return mAdDynamicResourceList;
    }

    public void setAdDynamicResourceList(List<DynamicResourceHolder> mAdDynamicResourceList) {
        this.mAdDynamicResourceList = mAdDynamicResourceList;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * The value goes into cardId even though the parameter is named cardNo; getCardId returns it
     * unchanged.
     */
    public void setCardId(String cardNo) {
        this.cardId = cardNo;
    }


    /**
     * Resets login and profile state to the unloaded markers: strings to null, and counts, points
     * and the token time to -1. It leaves orderId, mAdmin, mPassword, mClientid and the two
     * DynamicResourceHolder lists untouched, so a caller needing a full reset must clear those
     * separately.
     */
    public void clear() {
        this.mToken = null;
        this.mTokenExpire = -1;
        this.mIcon = null;
        this.mPhone = null;
        this.mNickName = null;
        this.mNextUpPoint = -1;
        this.mTotalPoints = -1;
        this.mUsablePoints = -1;
        this.mCartType = null;
        this.mTypeName = null;
        this.mAppealStatus = null;
        this.mCollectionNews = -1;
        this.mBirthday = null;
        this.mAddress = null;
        this.mBakMobile = null;
        this.mEmeName = null;
        this.mEmeTelphone = null;
        this.mSex = null;
        this.mTicketAmount = -1;
        this.cardId = null;
    }

    /**
     * Calls each of the eighteen setters unconditionally, so every copied field is replaced by
     * whatever the source returns; getAvatarUrl feeds the icon and getMobile the phone. A null
     * argument throws NullPointerException at the first getter call.
     */
    public void setDate(UserVipInfoBean mVipInfoBean) {
        this.setCartType(mVipInfoBean.getCartType());
        this.setIcon(mVipInfoBean.getAvatarUrl());
        this.setNickName(mVipInfoBean.getNickName());
        this.setNextUpPoint(mVipInfoBean.getNextUpPoint());
        this.setTotalPoints(mVipInfoBean.getTotalPoints());
        this.setUsablePoints(mVipInfoBean.getUsablePoints());
        this.setTypeName(mVipInfoBean.getTypeName());
        this.setPhone(mVipInfoBean.getMobile());
        this.setAppealStatus(mVipInfoBean.getAppealStatus());
        this.setCollectionNews(mVipInfoBean.getCollectionNews());
        this.setAddress(mVipInfoBean.getAddress());
        this.setBirthday(mVipInfoBean.getBirthday());
        this.setBakMobile(mVipInfoBean.getBakMobile());
        this.setEmeName(mVipInfoBean.getEmeName());
        this.setEmeTelphone(mVipInfoBean.getEmeTelphone());
        this.setSex(mVipInfoBean.getSex());
        this.setTicketAmount(mVipInfoBean.getTicketAmount());
        this.setCardId(mVipInfoBean.getCardId());
    }

    /**
     * Same field mapping as the UserVipInfoBean overload, read from a NewVipInfoBean.Result;
     * keeping the two lists of calls identical makes the record fill the same way whichever
     * response type arrived.
     */
    public void setDate(NewVipInfoBean.Result mVipInfoBean) {
        this.setCartType(mVipInfoBean.getCartType());
        this.setIcon(mVipInfoBean.getAvatarUrl());
        this.setNickName(mVipInfoBean.getNickName());
        this.setNextUpPoint(mVipInfoBean.getNextUpPoint());
        this.setTotalPoints(mVipInfoBean.getTotalPoints());
        this.setUsablePoints(mVipInfoBean.getUsablePoints());
        this.setTypeName(mVipInfoBean.getTypeName());
        this.setPhone(mVipInfoBean.getMobile());
        this.setAppealStatus(mVipInfoBean.getAppealStatus());
        this.setCollectionNews(mVipInfoBean.getCollectionNews());
        this.setAddress(mVipInfoBean.getAddress());
        this.setBirthday(mVipInfoBean.getBirthday());
        this.setBakMobile(mVipInfoBean.getBakMobile());
        this.setEmeName(mVipInfoBean.getEmeName());
        this.setEmeTelphone(mVipInfoBean.getEmeTelphone());
        this.setSex(mVipInfoBean.getSex());
        this.setTicketAmount(mVipInfoBean.getTicketAmount());
        this.setCardId(mVipInfoBean.getCardId());
    }
}
