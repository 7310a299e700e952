package com.mivivex.ok.ui.home.bean;

/**
 * 与 com.mivivex.network.OrderAssessBean.OrderCommentResp 是同一个 JSON 对象（v1/foodOrder/commentList）。
 */
public class CommentGoodsBean extends com.mivivex.network.OrderAssessBean.OrderCommentResp {
}
