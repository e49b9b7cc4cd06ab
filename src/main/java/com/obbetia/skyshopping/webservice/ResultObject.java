/*
 * Envelope every reply is parsed into: most calls read status, msg and data, and payCallBack reads
 * result.
 */
package com.obbetia.skyshopping.webservice;

public class ResultObject {
	public boolean status;
	public String code;
	public String msg;
	public String data;
	public boolean result;
}
