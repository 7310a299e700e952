package com.mivivex.ok.ui.home.bean;

/**
 * 资讯条目，与 com.mivivex.network.NewsMarkBean.result 是同一个 JSON 对象（v4/appIndex/newRecommendation）。
 */
public class NewRecommendationBean extends com.mivivex.network.NewsMarkBean.result {
}
