/*
 * Serializable summary row of one order; getOrderList parses a list of these from result.data,
 * with the amount and status kept as strings.
 */
package com.obbetia.skyshopping.webservice;

import java.io.Serializable;

public class OrderList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;

	public String goodsName;

	public String goodsThumb;

	public String addTime;

	public String orderStatus;

	public String goodsAmount;// 总价格

}
