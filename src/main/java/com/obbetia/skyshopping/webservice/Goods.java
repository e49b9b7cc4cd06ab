/*
 * Public-field record for the main goods detail. It holds the stock count, the shop and market
 * prices, the descriptive texts, an optional promotion price with its countdown, and the gallery
 * images that GoodsInfo carries as its model.
 */
package com.obbetia.skyshopping.webservice;

import java.util.List;

/**
 * 商品详情主信息
 * 
 */
public class Goods {
	
	public int goodsClassify;	//商品分类 0普通 1众筹 2预售
	public int goodsNumber;
	public float shopPrice;
	public float marketPrice;
	public String goodsName;
	public int catId;
	public String goodsSn;
	public String goodsImg;
	public String goodsModel;
	public String goodsBrief;
	public String goodsTvdesc;
	public String goodsBaozhuang;
	
	public float promotePrice;//活动时，为活动价，否则为0
	public int countdownBuytime;//活动时，为距离活动结束剩余时间，否则为0
	
	public List<GoodsGallery> goodsGallerys;	//商品相册
	
	public String goodsDetailAds;
	
	public String goodspriceDetailAds;
	

}
