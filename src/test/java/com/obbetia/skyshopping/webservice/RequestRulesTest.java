/*
 * Pins down request signing and reply parsing. A signature built over a map must verify with the
 * same key, and fail after the key or a value changes. It must also equal MD5.sign over the
 * non-empty entries, sorted by key and joined as key=value pairs, so null and empty values and map
 * order leave it unchanged. Replies are parsed twice: the reply object carries its data as a JSON
 * string, which is parsed again into GoodsInfo.
 */
package com.obbetia.skyshopping.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules the shop's requests and replies rest on: signing, and the reply's double-encoded JSON. */
public class RequestRulesTest {

	/**
	 * Two filled entries and two that signing must skip: invType is empty and postscript is null.
	 */
	private static Map<String, String> orderRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokenId", "demo-token");
		map.put("orderId", "42");
		map.put("invType", "");
		map.put("postscript", null);
		return map;
	}

	@Test
	public void signedRequestVerifiesAndChangedOneDoesNot() {
		Map<String, String> map = orderRequest();
		String sign = SignCore.buildRequestMysign(map, "key");
		// 32 characters, the length of an MD5 digest written in hex.
		assertEquals(32, sign.length());
		map.put("sign", sign);
		// The map verifies with sign and sign_code present, which shows that verification leaves
		// them out of the digested text.
		map.put("sign_code", sign);
		assertTrue(SignCore.getSignVeryfy(map, sign, "key"));
		assertFalse(SignCore.getSignVeryfy(map, sign, "other key"));
		map.put("orderId", "43");
		// Changing one signed value after signing makes the same signature fail.
		assertFalse(SignCore.getSignVeryfy(map, sign, "key"));
	}

	@Test
	public void signIgnoresEmptyValuesAndKeyOrder() {
		Map<String, String> map = orderRequest();
		Map<String, String> plain = new HashMap<String, String>();
		plain.put("orderId", "42");
		plain.put("tokenId", "demo-token");
		// Expected signed text: keys sorted with orderId before tokenId, empty and null values
		// dropped, joined by &.
		assertEquals(MD5.sign("orderId=42&tokenId=demo-token", "key", "utf-8"), SignCore.buildRequestMysign(map, "key"));
		// A map holding only the two filled keys, put in the other order, must give the same
		// signature.
		assertEquals(SignCore.buildRequestMysign(plain, "key"), SignCore.buildRequestMysign(map, "key"));
	}

	@Test
	public void replyDataIsParsedIntoGoodsInfo() {
		String goods = "{\"model\":{\"goodsName\":\"电视\",\"shopPrice\":2999.0,\"goodsGallerys\":["
				+ "{\"imgOriginal\":\"http://img/1.png\"},{\"imgOriginal\":\"http://img/2.png\"}]},"
				+ "\"shippingFee\":10,\"goodsProperties\":{\"颜色\":[{\"id\":3,\"propertyName\":\"黑色\"}],"
				+ "\"尺寸\":[{\"id\":7,\"propertyName\":\"55寸\"},{\"id\":8,\"propertyName\":\"65寸\"}]},"
				+ "\"goodsToProperties\":{\"101\":\"3,7\",\"102\":\"3,8\"}}";
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("status", true);
		reply.put("code", "0000");
		// data is the goods JSON as a string, so compile() writes it quoted and escaped inside the
		// reply. This is the double encoding the parser must undo.
		reply.put("data", goods);
		SkyJSONUtil json = SkyJSONUtil.getInstance();
		ResultObject res = json.parse(json.compile(reply), ResultObject.class);
		assertEquals("0000", res.code);
		// res.data comes back as the inner JSON text, which is parsed a second time.
		GoodsInfo info = json.parse(res.data, GoodsInfo.class);
		assertEquals("电视", info.model.goodsName);
		assertEquals("http://img/2.png", info.model.goodsGallerys.get(1).imgOriginal);
		assertEquals(10f, info.shippingFee, 0);
		// The property names must keep the order they have in the JSON.
		assertEquals("[颜色, 尺寸]", info.goodsProperties.keySet().toString());
		List<GoodsProperty> sizes = info.goodsProperties.get("尺寸");
		assertEquals("65寸", sizes.get(1).propertyName);
		assertTrue(info.goodsProperties instanceof java.io.Serializable);
		assertEquals("3,8", info.goodsToProperties.get("102"));
	}
}
