/*
 * Sends a URL-encoded UTF-8 form POST and returns the response body as a string. A fresh client is
 * built for each call, given 15-second connect and read timeouts, and shut down in finally.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http工具类
 * 需要权限：
 * 	<uses-permission android:name="android.permission.INTERNET" />
	 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
	 
 */
public class HttpUtil {

	public static String doPost(List<NameValuePair> params, String url) throws Exception {
		// With null params, a single "ver" pair taken from CURRENT_VER is sent.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ver", Constant_Global.CURRENT_VER));
		}
		String result = null;
		// HttpPost对象
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("charset", HTTP.UTF_8);
		// 使用URL实体转换工具
		HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		httpPost.setEntity(entity);
		HttpClient httpClient = new DefaultHttpClient();
		// 设置HttpClient接口属性
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 15000);
		httpClient.getParams().setParameter("charset", HTTP.UTF_8);
		try {
			HttpResponse httpResp = httpClient.execute(httpPost);

			// Only status 200 yields a body; any other status leaves result null.
			if (httpResp.getStatusLine().getStatusCode() == 200) {

				result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);

				Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");

				Log.i("result", result);

			} else {
				Log.i("HttpPost", "HttpPost方式请求失败");
			}
		} catch (ConnectTimeoutException e) {
			// 请求超时
			result = "操作超时";
		} finally {
			// Runs on success, failure or exception, so each call's client releases its
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		// Returns the body, null for non-200 status, or a fixed timeout message if the connection
		// timed out. Other exceptions, including read timeouts, propagate to the caller.
		return result;
	}
}
