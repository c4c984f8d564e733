/*
 * Process-wide mutable state shared by the activity, networking and cache code. It holds device
 * and locale strings filled in onCreate, the version-check address, network status codes, the
 * cache directory, and the pending update URL and notes. initCacheDir picks external storage when
 * it is mounted, otherwise the app cache.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Constant_Global {
	protected static final int WHAT_UPDATEUI = 0;
	/** 版本号 */
	public static final String CURRENT_VER = null;
	/** 当前软件包名 */
	public static String CURRENT_PACKAGENAME;
	/** 当前语言 */
	public static String CURRENT_LANGUAGE;
	/** 当前系统 */
	public static String CURRENT_OS;
	/** 当前渠道号 */
	public static String CURRENT_channel;
	/** 当前国家 */
	public static String CURRENT_Country;
	/** 检查版本地址 */
	public static final String CHECKVER_SERVER = "https://update.example:8081/test_fish.jsp";
	/** 网络不可用 */
	public static byte NETWORK_STATUS_NO = 0;
	/** wifi */
	public static byte NETWORK_STATUS_WIFI = 1;
	/** GPRS */
	public static byte NETWORK_STATUS_GPRS = 2;
	/** 临时缓存目录 */
	public static File cacheDir = null;
	/** 存放日志文件 */
	public static File logDir;

	/** 缓存目录 */
	public static String SD_ROOT_CACHE = "fish/cache";

	/**
	 * Set by the version-check callback, then read and cleared by upVersion.
	 */
	protected static String new_app_url;

	protected static String new_app_info;

	/**
	 * 设定缓存路径: 有SD卡时使用SD卡目录, 否则使用应用缓存目录
	 */
	public static void initCacheDir(Context context) {
		// The directory is chosen only on the first call; later calls keep it.
		if (cacheDir == null) {
			if (CommonUtil.isExistSDCard()) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						SD_ROOT_CACHE);
			} else {
				cacheDir = context.getCacheDir();
			}
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		// If the chosen directory still does not exist, for example because mkdirs did not create
		// it, the app's own cache directory is used.
		if (!cacheDir.exists()) {
			cacheDir = context.getCacheDir();
		}

	}

}
