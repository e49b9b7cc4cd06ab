// Stand-in for the payment SDK's order record.
package com.coocaa.ccapi;

public class OrderData {
	private String appcode, productName, productsubName, productType, specialType, tradeId, imgUrl, spec;
	private double amount;
	private int count;

	public void setappcode(String appcode) {
		this.appcode = appcode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductsubName(String productsubName) {
		this.productsubName = productsubName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setSpecialType(String specialType) {
		this.specialType = specialType;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setamount(double amount) {
		this.amount = amount;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}
}
