/*
 * Helpers for network status, APK installation and external storage. getNetworkConnected maps the
 * current connection to one of Constant_Global's status codes, preferring Wi-Fi over mobile, and
 * isNetworkConnected reduces that code to a boolean.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CommonUtil {
	/** 判断网络是否可用 需要权限: android.permission.ACCESS_NETWORK_STATE */
	public static boolean isNetworkConnected(Context context) {
		return getNetworkConnected(context) != Constant_Global.NETWORK_STATUS_NO;
	}

	public static byte getNetworkConnected(Context context) {
		// A null context falls through to NETWORK_STATUS_NO.
		if (null != context) {
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取wi-fi网络连接状态
			NetworkInfo mWiFiNetworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 获取net网络连接状态
			NetworkInfo mMobileNetworkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is
			// NETWORK_STATUS_WIFI (1).
			if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
				return Constant_Global.NETWORK_STATUS_WIFI;
			} else if (mMobileNetworkInfo != null
					&& mMobileNetworkInfo.isConnected()) {
				return Constant_Global.NETWORK_STATUS_GPRS;
			}
		}
		return Constant_Global.NETWORK_STATUS_NO;
	}
	public static void installApk(Context ct, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 允许从非Activity的Context启动
		// The package-archive MIME type makes the system package installer open the file.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		ct.startActivity(intent);
	}
	/** SD卡是否存在 */
	public static boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts. Other states, such as read-only mounted, return false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}
}
