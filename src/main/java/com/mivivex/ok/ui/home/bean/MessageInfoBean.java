package com.mivivex.ok.ui.home.bean;

/**
 * 与 com.mivivex.network.MessageInfoListBean.Result 是同一个 JSON 对象（sysNotify/list）。
 */
public class MessageInfoBean extends com.mivivex.network.MessageInfoListBean.Result {
}
