/*
 * Holds one account's profile in memory: a session token with its expiry, contact and
 * emergency-contact details, point balances, card and order ids, and two lists of
 * DynamicResourceHolder entries. setDate fills most profile fields in one pass from the result
 * object of a NewVipInfoBean. clear wipes most of them back to their starting values. The
 * remaining fields change only through their own setters. The constructor is package-private, so
 * only code in com.mivivex.manager can create an instance.
 */
package com.mivivex.manager;

import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ui.holder.DynamicResourceHolder;

import java.util.List;

public class VipInfo {
	public String getClientid() {
		return mClientid;
	}

	public void setClientid(String mClientid) {
		this.mClientid = mClientid;
	}

	/**
	 * Object fields start as null and numeric fields as -1, and clear puts -1 back, so a reading
	 * of -1 from any numeric getter can mean that no data has been loaded rather than a real
	 * amount.
	 */
	private String mToken = null;
	private long mTokenExpire = -1;
	private String mIcon = null;
	private String mPhone = null;
	private String mNickName = null;
	private int mNextUpPoint = -1;
	private int mTotalPoints = -1;
	private int mUsablePoints = -1;
	private String mCartType = null;
	private String mTypeName = null;
	private String mAdmin = null;
	private String mPassword = null;
	private String mAppealStatus = null;
	private int mCollectionNews = -1;
	private String mBirthday = null;
	private String mAddress = null;
	private String mBakMobile = null;
	private String mEmeName = null;
	private String mEmeTelphone = null;
	private String mSex = null;
	private int mTicketAmount = -1;
	/**
	 * Both lists are stored exactly as handed to their setters and returned as the same reference,
	 * so a change a caller makes through a getter's result changes the list held here.
	 */
	private List<DynamicResourceHolder> mDynamicResourceList = null;
	private List<DynamicResourceHolder> mAdDynamicResourceList = null;
	private String mClientid = null;	
	private String cardId = null;
	private String orderId = null;

	/**
	 * Package-private, so objects of this class come only from code inside com.mivivex.manager.
	 */
	VipInfo() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAppealStatus(String status) {
		mAppealStatus = status;
	}

	public String getAppealStatus() {
		return mAppealStatus;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public long getTokenExpire() {
		return mTokenExpire;
	}

	public void setTokenExpire(long expire) {
		mTokenExpire = expire;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String icon) {
		mIcon = icon;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public int getNextUpPoint() {
		return mNextUpPoint;
	}

	public void setNextUpPoint(int nextUpPoint) {
		mNextUpPoint = nextUpPoint;
	}

	public int getTotalPoints() {
		return mTotalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		mTotalPoints = totalPoints;
	}

	public int getUsablePoints() {
		return mUsablePoints;
	}

	public void setUsablePoints(int usablePoints) {
		mUsablePoints = usablePoints;
	}

	public String getCartType() {
		return mCartType;
	}

	public void setCartType(String cartType) {
		mCartType = cartType;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String typeName) {
		mTypeName = typeName;
	}

	public String getAdmin() {
		return mAdmin;
	}

	public void setAdmin(String admin) {
		mAdmin = admin;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public int getCollectionNews() {
		return mCollectionNews;
	}

	public void setCollectionNews(int collectionNews) {
		mCollectionNews = collectionNews;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String birthday) {
		mBirthday = birthday;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getBakMobile() {
		return mBakMobile;
	}

	public void setBakMobile(String bakMobile) {
		mBakMobile = bakMobile;
	}

	public String getEmeName() {
		return mEmeName;
	}

	public void setEmeName(String emeName) {
		mEmeName = emeName;
	}

	public String getEmeTelphone() {
		return mEmeTelphone;
	}

	public void setEmeTelphone(String emeTelphone) {
		mEmeTelphone = emeTelphone;
	}

	public String getSex() {
		return mSex;
	}

	public void setSex(String sex) {
		mSex = sex;
	}

	public int getTicketAmount() {
		return mTicketAmount;
	}

	public void setTicketAmount(int ticketAmount) {
		mTicketAmount = ticketAmount;
	}

	public List<DynamicResourceHolder> getDynamicResourceList() {
		return mDynamicResourceList;
	}

	public void setDynamicResourceList(List<DynamicResourceHolder> dynamicResourceList) {
		mDynamicResourceList = dynamicResourceList;
	}

	public List<DynamicResourceHolder> getAdDynamicResourceList() {
		return mAdDynamicResourceList;
	}

	public void setAdDynamicResourceList(List<DynamicResourceHolder> adDynamicResourceList) {
		mAdDynamicResourceList = adDynamicResourceList;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * Only the profile fields listed here are reset; mAdmin, mPassword, mClientid, orderId and
	 * both resource lists keep their values across a clear and must be reset separately if needed.
	 */
	public void clear() {
		mToken = null;
		mTokenExpire = -1;
		mIcon = null;
		mPhone = null;
		mNickName = null;
		mNextUpPoint = -1;
		mTotalPoints = -1;
		mUsablePoints = -1;
		mCartType = null;
		mTypeName = null;
		mAppealStatus = null;
		mCollectionNews = -1;
		mBirthday = null;
		mAddress = null;
		mBakMobile = null;
		mEmeName = null;
		mEmeTelphone = null;
		mSex = null;
		mTicketAmount = -1;
		cardId = null;
	}

	/**
	 * 给VipInfo设置数据
	 */

	public void setDate(NewVipInfoBean info) {
		// With no bean or no result the method returns before any setter runs, so every previously
		// stored value stays as it was.
		if (info == null || info.getResult() == null) {
			return;
		}
		// Several names differ between the response and this class: cartType is copied into
		// cartType, avatarUrl into icon, and mobile into phone. Each setter overwrites
		// unconditionally, so a null field in the result replaces a value stored earlier. Token,
		// expiry, admin, password, client id, order id and the two lists are not in this mapping
		// and keep their current values.
		setCartType(info.getResult().getCartType());
		setIcon(info.getResult().getAvatarUrl());
		setNickName(info.getResult().getNickName());
		setNextUpPoint(info.getResult().getNextUpPoint());
		setTotalPoints(info.getResult().getTotalPoints());
		setUsablePoints(info.getResult().getUsablePoints());
		setTypeName(info.getResult().getTypeName());
		setPhone(info.getResult().getMobile());
		setAppealStatus(info.getResult().getAppealStatus());
		setCollectionNews(info.getResult().getCollectionNews());
		setAddress(info.getResult().getAddress());
		setBirthday(info.getResult().getBirthday());
		setBakMobile(info.getResult().getBakMobile());
		setEmeName(info.getResult().getEmeName());
		setEmeTelphone(info.getResult().getEmeTelphone());
		setSex(info.getResult().getSex());
		setTicketAmount(info.getResult().getTicketAmount());
		setCardId(info.getResult().getCardId());
	}

}
