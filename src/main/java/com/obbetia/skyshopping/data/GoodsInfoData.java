/*
 * Holds one product's details for display: id, title, price text, brief, delivery charge,
 * after-sales text, star rating, image URLs, user reviews and property data. GoodsLoader fills it
 * from a service response on a worker thread and hands it to a listener. It is Serializable, so
 * serializing an instance needs every stored value, including the nested review type, to be
 * serializable too. getNewId maps a property string back to a product id through
 * goodsToProperties.
 */
package com.obbetia.skyshopping.data;

import com.obbetia.skyshopping.webservice.GoodsProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsInfoData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private Map<String, String> goodsToProperties;
	public void setgoodsToProperties(Map<String, String> goodsToProperties) {
		this.goodsToProperties = goodsToProperties;
	}
	/**
	 * Returns the key of the first goodsToProperties entry whose value contains the argument as a
	 * substring, in the map's iteration order. It falls back to id when nothing matches or the map
	 * is unset. With {"101":"red,XL","102":"blue,XL"}, "blue" gives "102" and "green" gives id.
	 * "XL" gives whichever key the map yields first.
	 */
	public String getNewId(String properties) {
		if(goodsToProperties != null) {
			for(String goodId : goodsToProperties.keySet()) {
				String props = goodsToProperties.get(goodId);
				if(props.contains(properties)) {
					return goodId;
				}
			} 
		} 
		return id;
	}
	private Map<String, List<GoodsProperty>> goodsProperty;

	public Map<String, List<GoodsProperty>> getGoodsProperty() {
		return goodsProperty;
	}
	public void setGoodsProperty(Map<String, List<GoodsProperty>> goodsProperty) {
		// Prints each key with its property names to standard output before storing. A null map,
		// or a null list inside it, is only skipped by the printing and is stored as given.
		if(goodsProperty != null) {
			for(String key : goodsProperty.keySet()) {
				List<GoodsProperty> l = goodsProperty.get(key);
				if(l != null) {
					for(GoodsProperty p : l) {
						System.out.println(
								"[" + key + "]:" +p.propertyName);
					}
				}
			}
		}
		this.goodsProperty = goodsProperty;
	}
	
	private String curPrice;
	public void setGoodsPrice(String price) {
		curPrice = price;
	}
	public String getGoodsPrice() {
		return curPrice;
	}
	public void setGoodsId(String id) {
		this.id = id;
	}
	public String getGoodsId() {
		return id;
	}

	private List<String> imageList = new ArrayList<String>();
	/**
	 * Returns the field itself, not a copy, so changes a caller makes to the list show up in this
	 * object.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void addImage(String imageUrl) {
		if(imageList == null) {
			imageList = new ArrayList<String>();
		}
		imageList.add(imageUrl);
	}

	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	private String goodsBrief;
	public String getGoodsBrief() {
		return goodsBrief;
	}
	public void setGoodsBrief(String goodsBrief) {
		this.goodsBrief = goodsBrief;
	}
	/**
	 * 配送费
	 */
	private String distributionCharge;
	public String getDistributionCharge() {
		return distributionCharge;
	}
	public void setDistributionCharge(String distributionCharge) {
		this.distributionCharge = distributionCharge;
	}
	/**
	 * 售后保障
	 */
	private String QA;
	public String getQA() {
		return QA;
	}
	public void setQA(String qA) {
		QA = qA;
	}
	
	private float starLevel;
	public float getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}
	
	/**
	 * 用户评价
	 */
	private List<UserEvaluation> listUserEvaluation;
	/**
	 * Stays null until the first addtUserEvaluation call, so a caller must handle null for a
	 * product with no reviews.
	 */
	public List<UserEvaluation> getListUserEvaluation() {
		return listUserEvaluation;
	}
	public void addtUserEvaluation(
			String user, String evaluation) {
		if(listUserEvaluation == null) {
			listUserEvaluation = new ArrayList<UserEvaluation>();
		}
		UserEvaluation eva = new UserEvaluation();
		eva.user = user;
		eva.content = evaluation;
		listUserEvaluation.add(eva);
	}
	
	public static class UserEvaluation implements Serializable{
		private static final long serialVersionUID = 1L;
		public String user;
		public String content;
	}
}
