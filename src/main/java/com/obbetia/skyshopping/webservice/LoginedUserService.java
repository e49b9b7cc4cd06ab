/*
 * Order client for a logged-in user, sending SOAP 1.1 calls through one shared ksoap2 transport.
 * Each public call fills a string map, signs it with SignCore, checks that signature, nests the
 * map under a "data" key as JSON and passes it to exeOperation. exeOperation sends the JSON as
 * arg0 of the named operation and parses the reply string into a ResultObject. Each caller then
 * reads status, data or result from it. Get the object through getInstance, because the
 * constructor is private.
 */
package com.obbetia.skyshopping.webservice;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LoginedUserService {
	public static LoginedUserService instance = null;

	private static final String entraPoint = "https://api.shop.example/services/loginedUserService?wsdl";
	private static final String serviceNameSpace = "http://services.web.shop.example/";

	/**
	 * One transport is bound to entraPoint at construction and reused by every exeOperation call
	 * on the shared instance.
	 */
	private HttpTransportSE ht = null;

	private LoginedUserService() {
		ht = new HttpTransportSE(entraPoint);
	}

	/**
	 * 获取业务API实例
	 */
	public static LoginedUserService getInstance() {
		// The null check runs under the class lock, so concurrent first calls create one instance.
		synchronized (LoginedUserService.class) {
			if (instance == null) {
				instance = new LoginedUserService();
			}
		}

		return instance;
	}

	/**
	 * Returns null when verification fails, no reply is parsed, status is false, or any exception
	 * is thrown; otherwise it returns the list parsed from result.data.
	 */
	public List<OrderList> getOrderList(String tokenId) {
		List<OrderList> orderlist = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		map.put("sourceType", "2");// 2:android
		map.put("appCode", "YOUR_APP_CODE");
		// The sign is computed before it is added to the map, so it does not cover itself; a field
		// added after this line would go out unsigned.
		String sign = SignCore.buildRequestMysign(map, "YOUR_SIGN_KEY");
		map.put("sign", sign);

		boolean verified = SignCore.getSignVeryfy(map, sign, "YOUR_SIGN_KEY");
		System.out.println(verified);
		if (verified) {
			// 组装json请求串
			Map<String, Object> data = new HashMap<String, Object>();
			// Fields are nested under one "data" key, so the JSON sent looks like
			// {"data":{"tokenId":...,"sign":...}}.
			data.put("data", map);

			String operation = "getOrderList";
			String args = SkyJSONUtil.getInstance().compile(data);

			// Unlike the other order calls, any exception from the call or from parsing is caught
			// here, and null is returned.
			try {
				ResultObject result = exeOperation(operation, args);
				if (result != null) {
					if (result.status) {
						orderlist = SkyJSONUtil.getInstance().parseArray(
								result.data, OrderList.class);
						System.out.println(result.data);
					} else {
						System.out.println("" + result.msg);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return orderlist;
	}

	/**
	 * Returns null when verification fails, no reply is parsed or status is false; otherwise it
	 * returns result.data parsed as an OrderDetail. No sourceType field is sent.
	 */
	public OrderDetail getOrderDetail(String tokenId, String orderId) {
		OrderDetail orderDetail = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		map.put("orderId", orderId);
		map.put("appCode", "YOUR_APP_CODE");
		String sign = SignCore.buildRequestMysign(map, "YOUR_SIGN_KEY");
		map.put("sign", sign);

		boolean verified = SignCore.getSignVeryfy(map, sign, "YOUR_SIGN_KEY");
		System.out.println(verified);
		if (verified) {
			// 组装json请求串
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("data", map);

			String operation = "getOrderDetail";
			String args = SkyJSONUtil.getInstance().compile(data);

			ResultObject result = exeOperation(operation, args);
			if (result != null) {
				if (result.status) {
					System.out.println(result.data);
					orderDetail = SkyJSONUtil.getInstance().parseObject(
							result.data, OrderDetail.class);
				} else {
					System.out.println("" + result.msg);
				}
			}
		}
		return orderDetail;
	}

	/**
	 * Places an order for one goods item and returns orderSn from the reply, or null on every
	 * other path. Only the token, the goods id, the count and identifycode vary; the other fields
	 * are fixed values or empty strings.
	 */
	public String saveOrder(String tvid,String tokenId, String goodsid, String number) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		map.put("addressId", "0");
		map.put("shippingId", "14");
		map.put("payId", "0");
		map.put("invType", "");
		map.put("invPayee", "");
		map.put("goodsId", goodsid);
		map.put("num", number);
		map.put("actId", "");
		map.put("actType", "");
		map.put("depositSn", "");
		map.put("bonusId", "");
		map.put("bonusSn", "");
		map.put("postscript", "");
		
		
		try {
			// tvid is used only here: the text "getbuy"+tvid+"goodsid"+goodsid+"identifycode" is
			// URL-encoded as UTF-8 and then passed to AesEncrypt. If encoding throws, identifycode
			// is left out and the order is still signed and sent.
			map.put("identifycode", AesEncrypt.getidentifyCode(URLEncoder.encode("getbuy"+tvid + "goodsid" + goodsid + "identifycode","utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Signing after identifycode is put means the signature covers it.
		String sign = SignCore.buildRequestMysign(map, "YOUR_SIGN_KEY");
		map.put("sign", sign);

		boolean verified = SignCore.getSignVeryfy(map, sign, "YOUR_SIGN_KEY");
		System.out.println(verified);
		if (verified) {
			// 组装json请求串
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("data", map);

			String operation = "saveOrder";
			String args = SkyJSONUtil.getInstance().compile(data);

			ResultObject result = exeOperation(operation, args);
			if (result != null) {
				if (result.status) {
					System.out.println(result.data);
					OrderX orderx = SkyJSONUtil.getInstance().parseObject(
							result.data, OrderX.class);
					if (orderx != null) {
						return orderx.orderSn;
					}
				} else {
					System.out.println("" + result.msg);
				}
			}
		}
		return null;
	}

	/**
	 * Succeeds only when result.data parses to a map whose "result" entry is the string "true";
	 * result.status is not checked and no appCode is sent.
	 */
	public boolean cancelOrder(String tokenId, String orderId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		map.put("orderId", orderId);
		String sign = SignCore.buildRequestMysign(map, "YOUR_SIGN_KEY");
		map.put("sign", sign);

		boolean verified = SignCore.getSignVeryfy(map, sign, "YOUR_SIGN_KEY");
		if (verified) {
			// 组装json请求串
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("data", map);

			String operation = "cancelOrder";
			String args = SkyJSONUtil.getInstance().compile(data);

			ResultObject result = exeOperation(operation, args);
			if (result != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> resultMap = (Map<String, String>) SkyJSONUtil.getInstance()
						.parse(result.data, Map.class);
				if (resultMap != null) {
					// Calling equals on the literal handles a missing entry: a null value gives
					// false.
					return "true".equals(resultMap.get("result"));
				}

			}
		}
		return false;
	}
	
	/**
	 * Returns result.result from the reply, or false when verification fails or no reply is
	 * parsed.
	 */
	public boolean payCallBack( String tokenId,
			String tel,  String resp_code, String appCode, String mac,
			String pay_time,  String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		map.put("tel", tel);
		map.put("resp_code", resp_code);
		map.put("appCode", appCode);
		map.put("mac", mac);
		map.put("pay_time", pay_time);
		map.put("order_id", order_id);
		
		String sign = SignCore.buildRequestMysign(map, "YOUR_SIGN_KEY");
		// The signature goes under sign_code here rather than sign.
		map.put("sign_code", sign);

		boolean verified = SignCore.getSignVeryfy(map, sign, "YOUR_SIGN_KEY");
		if (verified) {
			// 组装json请求串
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("data", map);

			String operation = "payCallBack";
			String args = SkyJSONUtil.getInstance().compile(data);

			ResultObject result = exeOperation(operation, args);
			if (result != null) {
				return result.result;
			}
		}
		return false;
	}

	/**
	 * Builds a body element named after operation in serviceNameSpace, with args as its only
	 * property. Transport and SOAP fault exceptions are printed and not rethrown. The method
	 * returns null when no response string is obtained; otherwise it returns that string parsed as
	 * a ResultObject.
	 */
	public ResultObject exeOperation(String operation, String args) {
		String result = null;

		SoapObject request = new SoapObject(serviceNameSpace, operation);

		// 组装参数串
		request.addProperty("arg0", args);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;

		try {

			ht.call(null, envelope);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// This step runs even after a failed call, so it may find no response and leave result
		// null.
		try {
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			if (response != null) {
				result = (String) response.getValue();
			}
		} catch (SoapFault e) {
			e.printStackTrace();
		}

		ResultObject resultObject = null;
		if (result != null) {
			resultObject = SkyJSONUtil.getInstance().parse(result,
					ResultObject.class);
		}

		return resultObject;
	}

}
