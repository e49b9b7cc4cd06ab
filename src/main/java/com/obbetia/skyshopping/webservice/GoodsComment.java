/*
 * Public-field record for one user comment on a goods item: author, grade, text, time, avatar and
 * an optional reply.
 */
package com.obbetia.skyshopping.webservice;

public class GoodsComment {
	
	public int ID;
	public String grade;
	public String userName;
	public String content;
	public String createTime;
	public String userImg;
	
	public String reply; //回复内容（为空时 客户端不显示）
	public String sensation; //用户感受内容
	
	

}
