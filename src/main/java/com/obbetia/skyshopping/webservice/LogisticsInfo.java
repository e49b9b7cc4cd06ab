/*
 * One logistics tracking entry, with the location, the context text and two times, all held as
 * strings.
 */
package com.obbetia.skyshopping.webservice;

/**
 * 物流信息
 */
public class LogisticsInfo {

	public String location;
	public String context;
	public String ftime;
	public String time;
}
