/*
 * Client for a SOAP web service that exposes shop operations, each taking one JSON string and
 * answering with one JSON string. Most public calls build a string map of parameters, sign it with
 * SignCore, add the signature under sign, wrap the map under a data key, compile it to JSON with
 * SkyJSONUtil and hand it to exeOperation. exeOperation sends that JSON as argument arg0 of the
 * named operation through the one shared HttpTransportSE and parses the reply into a ResultObject.
 * Callers accept that reply by code "0000" or by status. Obtain the object through getInstance,
 * since the constructor is private.
 */
package com.obbetia.skyshopping.webservice;

import android.os.SystemProperties;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.io.IOException;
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

public class UnloginingUserService {
	
	private static final String serviceNameSpace = "http://services.web.shop.example/";
	private static final String entraPoint = "https://pd.api.shop.example/services/unloginingUserService?wsdl";
	/**
	 * Lazily created by getInstance and kept for the life of the process once built.
	 */
	private static UnloginingUserService instance = null;
	/**
	 * Created once per instance and shared by every operation, so all calls go to the same
	 * endpoint.
	 */
	private HttpTransportSE ht = null;

	private UnloginingUserService() {
		ht = new HttpTransportSE(entraPoint);
	}

	/**
	 * Creation is done under the class lock, so two threads calling at once still end up with a
	 * single instance and a single transport.
	 */
	public static UnloginingUserService getInstance() {
		synchronized (UnloginingUserService.class) {
			if (instance == null) {
				instance = new UnloginingUserService();
			}
		}
		return instance;
	}
	
	
	public void testGetGoodsInfo(){
		GoodsInfo info=getGoodsInfo("398");
		if(info!=null){
			System.out.println(info.model.goodsGallerys.get(0).imgOriginal);
		}
	}

	public GoodsComments getOrderGoodsComments(String id, int page,
			int pageSize) {
		GoodsComments data = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		// Numbers become strings by concatenation, e.g. page 2 and pageSize 20 give "2" and "20",
		// because the signed map holds only strings.
		map.put("page", page+"");
		map.put("pageSize", pageSize + "");
		// totalNum and totalPage are fixed at "100" and "5" whatever the arguments, and they are
		// part of the signed input.
		map.put("totalNum", "100");
		map.put("totalPage", "5");
		// The signature is built before sign is added to the map, so it covers only the request
		// fields; putting sign in first would make it part of its own input.
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		// No request is sent unless SignCore.getSignVeryfy accepts the map; otherwise the method
		// returns null without touching the network.
		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);
			ResultObject res = exeOperation("getOrderGoodsComments", sendData);
			// Only code "0000" counts as success; any other code, or a call that yields no
			// ResultObject, leaves the result null.
			if (res != null && "0000".equals(res.code)) {
				System.out.println(res.data);
				data = SkyJSONUtil.getInstance().parse(
						res.data, GoodsComments.class);
			}
		}
		return data;
	}

	/**
	 * 获取商品详细信息
	 * 
	 * @param id
	 *            商品主键id
	 * @return
	 */
	public GoodsInfo getGoodsInfo(String id) {
		GoodsInfo goodsInfo = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);
			ResultObject res = exeOperation("getGoodsInfo", sendData);
			// The null check on data keeps the parser from being handed a missing payload; e.g.
			// getGoodsInfo("398") returns a GoodsInfo only when the reply has code "0000" and a
			// data string.
			if (res != null && "0000".equals(res.code) && res.data != null) {
				goodsInfo = SkyJSONUtil.getInstance().parse(
						res.data, GoodsInfo.class);
				System.out.println(res.data);
			}
		}
		return goodsInfo;
	}

	public List<LogisticsInfo> getKuaiDi100Data(String type, String postid) {
		List<LogisticsInfo> datas = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("postid", postid);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);

			ResultObject res = exeOperation("getKuaiDi100Data", sendData);
			if (res != null) {
				// Parsing is wrapped here, so a data string that does not parse as a LogisticsInfo
				// array is printed and the method still returns null instead of throwing.
				try {
					if ("0000".equals(res.code) && res.data != null) {
						System.out.println(res.data);
						datas = SkyJSONUtil.getInstance().parseArray(res.data,
								LogisticsInfo.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}

	/**
	 * 添加商品至购物车
	 * 
	 * @param goodId
	 *            : 商品ID
	 * @return ：是否成功。
	 */
	public boolean addCart(String goodId, String tokenId, String sessionId) {
		boolean success = false;

		Map<String, String> map = new HashMap<String, String>();
		// The token goes under the key tockenId, the name every cart request in this class sends.
		map.put("tockenId", tokenId);
		map.put("goodsId", goodId);
		map.put("sessionId", sessionId);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);
			ResultObject res = exeOperation("addCart", sendData);
			if (res != null) {
				// Cart calls judge success by res.status, not by code, and print msg when status
				// is false; a null reply also yields false.
				if (res.status) {
					success = true;
				} else {
					System.out.println("" + res.msg);
				}
			}
		}
		return success;
	}

	/**
	 * 修改购物车里某一商品数目。
	 */
	public boolean updateCart(String goodsId, String userId, String sessionId, String num) {
		boolean success = false;

		Map<String, String> map = new HashMap<String, String>();
		// The userId argument is sent under tockenId, and num is passed through as the string
		// given.
		map.put("tockenId", userId);
		map.put("goodsId", goodsId);
		map.put("sessionId", sessionId);
		map.put("num", num);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);
			ResultObject res = exeOperation("updateCart", sendData);
			if (res != null) {
				if (res.status) {
					success = true;
				} else {
					System.out.println("" + res.msg);
				}
			}
		}
		return success;
	}

	/**
	 * 根据登陆获取的账号标示清空购物车
	 * 
	 * @return 是否成功
	 */
	public boolean delAllCart(String goodsId, String userId, String sessionId) {
		boolean success = false;

		Map<String, String> map = new HashMap<String, String>();
		map.put("tockenId", userId);
		map.put("goodsId", goodsId);
		map.put("sessionId", sessionId);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);
			ResultObject res = exeOperation("delAllCart", sendData);
			if (res != null) {
				if (res.status) {
					success = true;
				} else {
					System.out.println("" + res.msg);
				}
			}
		}

		return success;
	}

	public boolean delCart(String orderId, String userId, String sessionId) {
		boolean success = false;

		Map<String, String> map = new HashMap<String, String>();
		map.put("tockenId", userId);
		// The orderId argument is sent under the goodsId key.
		map.put("goodsId", orderId);
		map.put("sessionId", sessionId);
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);

			ResultObject res = exeOperation("delCart", sendData);
			if (res != null) {
				if (res.status) {
					success = true;
				} else {
					System.out.println("" + res.msg);
				}
			}
		}

		return success;
	}

	public void saveOrder() {

	}

	public String getOrderList(String tokenId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", tokenId);
		// sourceType is always sent as "2" and is covered by the signature.
		map.put("sourceType", "2");
		String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		boolean verified = SignCore.getSignVeryfy(map, sign, "SIGN_KEY_PLACEHOLDER");
		System.out.println(verified);

		if (verified) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("data", map);
			String sendData = SkyJSONUtil.getInstance().compile(requestData);
			System.out.println(sendData);

			ResultObject res = exeOperation("getOrderList", sendData);
			if (res != null && "0000".equals(res.code)) {
				System.out.println(res.data);
			}
		}

		return null;
	}

	public List<AdPushInfo> getAdPush() {
		List<AdPushInfo> adPushInfos = null;
		// adList is called without signing and with an empty arg0.
		ResultObject res = exeOperation("adList", "");
		if (res != null && "0000".equals(res.code)) {
			// A "0000" reply without data is logged and leaves the list null.
			if (res.data != null) {
				adPushInfos = SkyJSONUtil.getInstance().parseArray(res.data,
						AdPushInfo.class);
				System.out.println(res.data);
			}else {
				System.out.println("result.data is null !!!!");
			}
			
		}

		return adPushInfos;
	}

	/**
	 * 返回 {"notify_url":"..."} 格式的字符串
	 * 
	 * @param order_id
	 * @return
	 */
	public String getPayBackUrl(String order_id) {
		String notify_url = "";
		Map<String, String> map = new HashMap<String, String>();
		// The URL comes from clientCallBackUrl as a raw string, not a ResultObject; null there
		// makes the whole method return null.
		notify_url = exeOperationForValue("clientCallBackUrl");
		if (notify_url != null) {
			// mac is read from the system property third.get.mac through Android's
			// SystemProperties.
			String mac = SystemProperties.get("third.get.mac");
			map.put("appCode", "4027");
			map.put("mac", mac);
			// pay_time is the current time in milliseconds since the epoch.
			map.put("pay_time", String.valueOf(System.currentTimeMillis()));
			map.put("order_id", order_id);
			String sign = SignCore.buildRequestMysign(map, "SIGN_KEY_PLACEHOLDER");
			map.put("sign_code", sign);
			System.out.println("url = " + notify_url);
			// Clearing the map leaves only notify_url, so the result is the JSON {"notify_url":
			// url} and none of the signed fields.
			map.clear();
			map.put("notify_url", notify_url);
			return SkyJSONUtil.getInstance().compile(map);
		}
		return null;
	}

	/**
	 * Sends sendData as the single arg0 property of the operation named operation_name in
	 * serviceNameSpace, inside a SOAP 1.1 envelope, and parses the text of the response into a
	 * ResultObject.
	 */
	public ResultObject exeOperation(String operation_name, String sendData) {
		String value = null;
		SoapObject request = new SoapObject(serviceNameSpace, operation_name);
		request.addProperty("arg0", sendData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		try {
			// Transport and XML errors are printed and not rethrown, so execution goes on to read
			// whatever response the envelope holds.
			ht.call(null, envelope);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			// The reply is expected to be a single primitive whose value is a string; a SoapFault
			// is printed and leaves value null.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			if (response != null) {
				value = (String) response.getValue();
			}

		} catch (SoapFault e) {
			e.printStackTrace();
		}

		ResultObject res = null;
		// When no string came back, res stays null, which every caller treats as failure.
		if (value != null) {
			res = SkyJSONUtil.getInstance().parse(value, ResultObject.class);
		}

		return res;
	}

	/**
	 * Same exchange as exeOperation but with no arguments, and the raw string value is returned
	 * unparsed.
	 */
	public String exeOperationForValue(String operation_name) {
		String value = null;
		SoapObject request = new SoapObject(serviceNameSpace, operation_name);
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
		try {
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			if (response != null) {
				value = (String) response.getValue();
			}

		} catch (SoapFault e) {
			e.printStackTrace();
		}
		System.out.println(value);
		return value;
	}

}
