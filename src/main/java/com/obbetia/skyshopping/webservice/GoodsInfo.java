/*
 * Bundle for the goods detail screen: the Goods record, the shipping fee, the flag for showing the
 * market price, and maps that group GoodsProperty lists under string keys.
 */
package com.obbetia.skyshopping.webservice;

import java.util.List;
import java.util.Map;

/**
 * 商品详情封装bean
 * 
 */
public class GoodsInfo {
	public Goods model;
	public String pmodel;
	public float shippingFee;
	
	/**
	 * 是否显示原价
	 */
	public int showMarketprice;
	public Map<String, List<GoodsProperty>> goodsProperties;
	public Map<String, String> goodsToProperties;

}
