package com.mivivex.ok.ui.home.bean;

/**
 * 与 com.mivivex.network.ServiceAreaPhoneBean.Result 是同一个 JSON 对象（v1/serviceArea/list）。
 */
public class ServiceAreaPhoneBean extends com.mivivex.network.ServiceAreaPhoneBean.Result {
}
