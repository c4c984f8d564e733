/*
 * Runs a form POST off the UI thread and hands the response text to a callback on the UI thread.
 * asyncRequest checks connectivity first, then starts a new task whose doInBackground calls
 * HttpUtil.doPost; onPostExecute passes the result, or null on any failure, to the callback.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 由于网络访问不能执行在ui线程中.需要使用该类　
 * 
 */
public class AsyncHttpRequest extends AsyncTask<Object, Integer, String> {

	/** 回调接口 */
	private AsyncCallback callback;

	/**
	 * 执行post请求
	 */
	public static void asyncRequest(List<NameValuePair> params, String url, AsyncCallback callback, Context context) {
		if (!CommonUtil.isNetworkConnected(context)) {
			// When offline, no task is created and the callback runs at once on the calling thread
			// with null.
			callback.loadfinish(null);
		} else {
			AsyncHttpRequest http = new AsyncHttpRequest();
			http.callback = callback;
			http.execute(params, url);
		}

	}

	@Override
	protected String doInBackground(Object... params) {
		String result = null;
		try {
			@SuppressWarnings("unchecked")
			List<NameValuePair> args = (List<NameValuePair>) params[0];
			String url = params[1].toString();
			result = HttpUtil.doPost(args, url);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception from doPost is only printed, so the callback receives null.
		return result;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.loadfinish(result);
		}
	}

	/**
	 * Private, so tasks are made only through asyncRequest, which sets the callback.
	 */
	private  AsyncHttpRequest() {
		super();
	}

	public interface AsyncCallback {
		/**
		 * 加载完成调用
		 * 
		 * @param result
		 *            返回结果
		 */
		public void loadfinish(String result);
	}
}
