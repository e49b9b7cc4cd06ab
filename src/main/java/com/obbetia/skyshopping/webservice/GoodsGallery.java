/*
 * One gallery image of a goods item, with its original, display and thumbnail URLs and a
 * description.
 */
package com.obbetia.skyshopping.webservice;

public class GoodsGallery {
	
	public int id ;
	public int goodsId;
	public String imgUrl;
	public String imgOriginal;
	public String thumbUrl;
	public String imgDesc;
}
