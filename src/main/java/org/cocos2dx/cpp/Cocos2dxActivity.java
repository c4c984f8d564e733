/*
 * A native activity that, on start, stores the package, locale and platform values in
 * Constant_Global's shared static fields, prepares the cache directory, and asks a server whether
 * a newer build exists. checkVer posts those values through AsyncHttpRequest. A parsed reply
 * stores the download URL and release notes in Constant_Global and sends WHAT_UPDATEUI to
 * m_handler. The handler then shows a dialog that can start UpdateService with that URL. The
 * fields must be filled before checkVer runs, because it reads them.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.velrenor.chSuperFish.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cocos2dxActivity extends NativeActivity {
	/**
	 * Created when the activity is constructed, so it uses that thread's looper, and handleMessage
	 * runs on the main thread.
	 */
	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant_Global.WHAT_UPDATEUI:
				// Reads the URL that checkVer's callback stored just before sending the message.
				upVersion(Constant_Global.new_app_url);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Locale locale = this.getResources().getConfiguration().locale;

		// These assignments come before checkVer because its request parameters are read from
		// these fields.
		Constant_Global.CURRENT_PACKAGENAME = this.getPackageName();
		Constant_Global.CURRENT_Country = locale.getCountry();
		Constant_Global.CURRENT_LANGUAGE = locale.getLanguage();
		Constant_Global.CURRENT_OS = "andorid";
		Constant_Global.CURRENT_channel = "null";
		Constant_Global.initCacheDir(this);
		checkVer();
		Log.i("Cocos2dxActivity|onCreate", "end");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the activity and the whole process. Every key returns false, so no key
		// is marked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		return false;
	}
	/** 提示用户有新版本 */
	public void upVersion(final String url) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("发现新版本");
		// The dialog gets a message only when the server sent non-blank notes.
		if (!StringUtil.isBlank(Constant_Global.new_app_info)) {
			alert.setMessage(Constant_Global.new_app_info);
		}
		alert.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent updateIntent = new Intent(Cocos2dxActivity.this,
						UpdateService.class);
				updateIntent.putExtra("app_name", getResources().getString(
						R.string.app_name));
				System.out.println("下载地址" + url);
				// UpdateService receives the download URL under "newver" and the app name under
				// "app_name".
				updateIntent.putExtra("newver", url);
				startService(updateIntent);
			}

		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		alert.create().show();
		// The shared URL is cleared once the dialog is shown. The update button still works
		// because its listener captured the final url parameter.
		Constant_Global.new_app_url = null;
	}
	/**
	 * 检查新版本
	 */
	private void checkVer() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The version reported to the server is the fixed string "1.1", not the build's own
		// version.
		params.add(new BasicNameValuePair("ver", "1.1"));// 版本
		params.add(new BasicNameValuePair("cp", Constant_Global.CURRENT_PACKAGENAME));// 包名
		params.add(new BasicNameValuePair("lan",
				Constant_Global.CURRENT_LANGUAGE));// 语言
		params.add(new BasicNameValuePair("os", Constant_Global.CURRENT_OS));// 操作系统
		params.add(new BasicNameValuePair("channel",
				Constant_Global.CURRENT_channel));// 渠道号
		params.add(new BasicNameValuePair("country",
				Constant_Global.CURRENT_Country));// 国家代码
		AsyncHttpRequest.asyncRequest(params, Constant_Global.CHECKVER_SERVER,
				new AsyncHttpRequest.AsyncCallback() {
					@Override
					public void loadfinish(String result) {
						if (result != null) {
							Vo_CheckVer vo = JsonUtil.jsonToObj(result,
									Vo_CheckVer.class);
							if (vo != null) {
								Constant_Global.new_app_url = vo.getUrl();
								// "<br>" tags in the notes are turned into line breaks for the
								// dialog text.
								Constant_Global.new_app_info = vo.getInfo()
										.replaceAll("<br>", "\n");
								Message m = new Message();
								m.what = Constant_Global.WHAT_UPDATEUI;
								// The UI update is routed through m_handler, whose WHAT_UPDATEUI
								// case shows the dialog.
								m_handler.sendMessage(m);
							}
						}
					}
				}, Cocos2dxActivity.this);
	}
}
