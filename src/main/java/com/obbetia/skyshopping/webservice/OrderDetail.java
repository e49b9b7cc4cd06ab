/*
 * Serializable record of one order's detail, parsed by getOrderDetail from result.data. It holds
 * the number, status, time, amount, consignee and address, shipping and invoice data, and the
 * goods bought. Every field is a string, including amounts and counts.
 */
package com.obbetia.skyshopping.webservice;

import java.io.Serializable;

public class OrderDetail implements Serializable {

	public String orderSn;

	public String orderStatus;

	public String addTime;

	public String goodsAmount;

	public String consignee;

	public String address;

	public String mobile;

	public String shippingCode;

	public String shippingId;

	public String shippingName;

	public String invoiceNo;

	public String goodsNum;
	
	public String regionCn;//区
	
	public String provinceCn;//省
	
	public String cityCn;//市

	/**
	 * 商品名称
	 */
	public String goodsName;
	//返回的商品属性是url格式的字符串。如：颜色=白色&版本=3G，解析该字符串拆成颜色：白色    版本：3G   UI显示
	public String goodsProperty;
	
	public String goodsImg;//商品图片地址

	public String id;
	
	private static final long serialVersionUID = 1L;
}
