/*
 * Serializable record of one selectable goods property, linked to its parent through parentId;
 * GoodsInfo groups these into lists under string keys.
 */
package com.obbetia.skyshopping.webservice;

import java.io.Serializable;

public class GoodsProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String propertyName;
	public int parentId;
	public String protertyStyle;

}
