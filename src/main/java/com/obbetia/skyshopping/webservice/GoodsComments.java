/*
 * One page of goods comments: the rank, grade and pager strings beside the list of entries.
 */
package com.obbetia.skyshopping.webservice;

import java.util.List;

public class GoodsComments {
	public String rank;
	public String grade;
	public String pager;
	public List<GoodsComment> list;
}
