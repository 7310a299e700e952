package com.mivivex.ok.ui.me.bean;

/**
 * 与 com.mivivex.network.AllYhqBean.Result 是同一个 JSON 对象（v1/ticket/myTickets、getHasTickets）。
 */
public class TicketsBean extends com.mivivex.network.AllYhqBean.Result {
}
