// Stand-in for ChinaUMS unified pay (com.chinaums.pppay.unify.UnifyPayRequest); not the real library.
package com.chinaums.pppay.unify;

/**
 * 支付请求：payChannel是支付渠道(如"02")，payData是下单接口返回的支付数据(JSON)
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
