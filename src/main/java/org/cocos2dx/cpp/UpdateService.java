/*
 * Downloads the APK at the URL in the "newver" extra to Constant_Global.cacheDir, named from the
 * "app_name" extra plus ".apk", then hands it to CommonUtil.installApk. The copy runs on its own
 * thread, so onStartCommand returns at once. The service stops itself after the attempt whether or
 * not it worked, and only errors are logged.
 */
package org.cocos2dx.cpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** 下载新版本并安装 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("newver");
		final File apkFile = new File(Constant_Global.cacheDir,
				intent.getStringExtra("app_name") + ".apk");
		// 网络访问不能在ui线程中执行
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					CommonUtil.installApk(UpdateService.this, apkFile);
				} catch (Exception e) {
					Log.e("UpdateService", "下载失败: " + url, e);
				}
				stopSelf();
			}
		}.start();
		// Not sticky, so the system does not restart the service with a null intent after the
		// process is killed.
		return START_NOT_STICKY;
	}
}
