// Stand-in for the TV SDK's JSON helper; hands on to Gson.
package com.obbetia.framework.skysdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SkyJSONUtil {
	private static final SkyJSONUtil instance = new SkyJSONUtil();
	private final Gson gson = new Gson();

	public static SkyJSONUtil getInstance() {
		return instance;
	}

	public String compile(Object o) {
		return gson.toJson(o);
	}

	public <T> T parse(String json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public <T> T parseObject(String json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public <T> List<T> parseArray(String json, Class<T> c) {
		return gson.fromJson(json, TypeToken.getParameterized(List.class, c).getType());
	}
}
