/*
 * Holds a user's member profile: contact details, points counts, card and ticket data and an
 * appeal status, each with a plain getter and setter. Counts start at -1 and strings at null,
 * except ticketAmount, which starts at 0, so a caller cannot take an unset count for zero except
 * for tickets. No setter checks its value, and no field is derived from another.
 */
package com.mivivex.ok.ui.login.bean;

public class UserVipInfoBean {

    /**
     * 头像
     */
    private String avatarUrl = null;

    /**
     * 卡类型
     */
    private String cartType = null;

    /**
     * Kept as a String, so no phone number format is checked here.
     */
    private String mobile = null;

    /**
     * 当前未到下一等级所需积分
     */

    private int nextUpPoint = -1;

    /**
     * 昵称
     */
    private String nickName = null;

    /**
     * 总积分
     */
    private int totalPoints = -1;

    /**
     * Set apart from cartType; nothing in this class keeps the two consistent.
     */
    private String typeName = null;

    /**
     * 可用积分
     */
    private int usablePoints = -1;

    /**
     * 申诉状态
     */
    private String appealStatus = null;

    /**
     * 收藏新闻数
     */
    private int collectionNews = -1;

    /**
     * 生日
     */
    private String birthday = null;

    /**
     * 地址
     */
    private String address = null;

    /**
     * Stored as given, with no format check, like mobile.
     */
    private String bakMobile = null;

    private String emeName = null;

    private String emeTelphone = null;

    /**
     * A String rather than a fixed set of values, so whatever the setter gets is stored.
     */
    private String sex = null;

    /**
     * 券数量
     */
    private int ticketAmount = 0;

    /**
     * 会员卡号
     */
    private String cardId = null;

    /**
     * Null until setAppealStatus is called.
     */
    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns -1 until setNextUpPoint is called, so a caller must test for that before showing it.
     */
    public int getNextUpPoint() {
        return nextUpPoint;
    }

    public void setNextUpPoint(int nextUpPoint) {
        this.nextUpPoint = nextUpPoint;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * Not tied to usablePoints or nextUpPoint; each is set on its own.
     */
    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getUsablePoints() {
        return usablePoints;
    }

    /**
     * Any int, negative included, is stored, and it is not compared with totalPoints.
     */
    public void setUsablePoints(int usablePoints) {
        this.usablePoints = usablePoints;
    }

    /**
     * Returns -1 until set, like the other counts.
     */
    public int getCollectionNews() {
        return collectionNews;
    }

    public void setCollectionNews(int collectionNews) {
        this.collectionNews = collectionNews;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBakMobile() {
        return bakMobile;
    }

    public void setBakMobile(String bakMobile) {
        this.bakMobile = bakMobile;
    }

    public String getEmeName() {
        return emeName;
    }

    public void setEmeName(String emeName) {
        this.emeName = emeName;
    }

    public String getEmeTelphone() {
        return emeTelphone;
    }

    public void setEmeTelphone(String emeTelphone) {
        this.emeTelphone = emeTelphone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns 0, not -1, before it is set, unlike the other counts in this class.
     */
    public int getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(int ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * May be set to null; the getter then returns null as before.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
