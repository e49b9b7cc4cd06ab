/*
 * Public-field record for one goods category: id, name, code, keywords, and a goodss value held as
 * one string.
 */
package com.obbetia.skyshopping.webservice;

public class GoodsCategory {
	public String id;
	public String catName;
	public String catCode;
	public String keywords;
	public String goodss;
}
