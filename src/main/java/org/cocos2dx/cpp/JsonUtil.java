/*
 * Parses JSON into the given class with Gson and gives null, not an exception, when the text
 * doesn't fit.
 */
package org.cocos2dx.cpp;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
	/** json转对象, 不是该结构的json时返回null */
	public static <T> T jsonToObj(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
