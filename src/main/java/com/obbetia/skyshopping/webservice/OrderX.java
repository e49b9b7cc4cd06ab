/*
 * Order reply parsed by saveOrder, which reads only orderSn from it.
 */
package com.obbetia.skyshopping.webservice;

public class OrderX {
	public String dataId;
	public int orderAmount;
	public long orderTime;
	public String orderSn;
	public String adLinkUrl;
	public String status;

}
