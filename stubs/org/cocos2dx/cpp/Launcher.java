package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 替身: 手机的启动器. 在 Robolectric 手机上 (附带更新服务器替身) 启动游戏, 打印屏幕上显示的内容; 不作断言, 不是项目的测试.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** 像启动器一样启动游戏, 等到版本检查有了回答 (最多20秒) */
	public static void launch() throws Exception {
		// Builds the activity without a launch intent, unlike a home-screen launcher, which starts
		// it with a MAIN intent in the LAUNCHER category.
		Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		FutureTask<Void> answered = new FutureTask<Void>(() -> null);
		// Blocks until the serial AsyncTask executor reaches this task, which happens once the
		// tasks queued ahead of it have run; a real launcher waits for nothing.
		AsyncTask.SERIAL_EXECUTOR.execute(answered);
		answered.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 像Android一样运行服务, 等它自己停止 (最多20秒) */
	public static Service runService(Intent intent) throws Exception {
		Service service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		return service;
	}

	@Test
	public void run() throws Exception {
		UpdateServer server = new UpdateServer(System.getProperty("latest", "1.2"), "修复若干问题<br>新增渔场", "PK-apk".getBytes());
		try {
			launch();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog == null) {
				System.out.println("No dialog came up.");
				return;
			}
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage()
					+ "\n[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			String tap = System.getProperty("tap", "");
			if (tap.isEmpty()) {
				return;
			}
			dialog.getButton(tap.equals("update") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			System.out.println("Tapped " + tap + "; dialog showing: " + dialog.isShowing() + "; started: " + (started == null ? "nothing" : started + " newver=" + started.getStringExtra("newver")));
			if (started != null) {
				runService(started);
				Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				System.out.println("Install intent: " + install);
				if (install != null) {
					File apk = new File(install.getData().getPath());
					System.out.println("Downloaded: " + apk + " (" + apk.length() + " bytes)");
				}
			}
		} finally {
			server.stop();
		}
	}
}
