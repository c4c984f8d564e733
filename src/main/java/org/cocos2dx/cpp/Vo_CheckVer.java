/*
 * Gson fills these fields from the version-check reply; there are no setters.
 */
package org.cocos2dx.cpp;

/** 检查版本的返回结果 */
public class Vo_CheckVer {
	/** 新版本下载地址 */
	private String url;
	/** 新版本说明 */
	private String info;

	public String getUrl() {
		return url;
	}

	public String getInfo() {
		return info;
	}
}
