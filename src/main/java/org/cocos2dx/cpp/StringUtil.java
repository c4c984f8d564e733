/*
 * Treats null, empty and whitespace-only strings alike as blank.
 */
package org.cocos2dx.cpp;

public class StringUtil {
	/** 字符串是否为空: null、空串或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
