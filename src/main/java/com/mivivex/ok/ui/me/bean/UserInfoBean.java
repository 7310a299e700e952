package com.mivivex.ok.ui.me.bean;

/**
 * 用户信息bean
 * ------------------------------------------------------------------------------
 * 文件名称: UserInfoBean
 */

public class UserInfoBean {
}
