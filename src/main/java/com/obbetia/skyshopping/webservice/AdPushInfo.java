/*
 * Public-field record for one pushed advertisement: its kind, image, target goods or URL, and sort
 * order.
 */
package com.obbetia.skyshopping.webservice;

public class AdPushInfo {
	
	public int id; // id
	public int type; // 推送广告类型 0商品详情 1webview页面
	public String picUrl; // 推送广告图片地址
	public int goodsId; // 商品id
	public String url; // 广告URL地址
	public int sort; // 排序

}
