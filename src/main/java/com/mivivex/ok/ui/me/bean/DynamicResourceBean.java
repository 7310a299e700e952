package com.mivivex.ok.ui.me.bean;

/**
 * 与 com.mivivex.network.DynamicResourceBean.Result 是同一个 JSON 对象。
 */
public class DynamicResourceBean extends com.mivivex.network.DynamicResourceBean.Result {
}
