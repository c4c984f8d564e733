/*
 * End-to-end tests of the update check. Each case starts an UpdateServer that reports a latest
 * version, launches the game through Launcher, and then inspects the dialog, the started service
 * and the install intent that Robolectric records. A server reporting 1.2 brings up the dialog and
 * one reporting 1.1 does not, so the version the app sends is at least 1.1 and below 1.2.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.velrenor.chSuperFish.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final byte[] apk = { 'P', 'K', 3, 4 };
	/**
	 * Set by dialogFor; tests that stop the server themselves set it to null so tearDown does not
	 * stop it a second time.
	 */
	private UpdateServer server;

	@After
	public void tearDown() {
		if (server != null) {
			// Frees port 8081, which the next test's UpdateServer binds again.
			server.stop();
		}
	}

	/**
	 * Returns the newest dialog after launch, or null when the check showed none.
	 */
	private AlertDialog dialogFor(String latest) throws Exception {
		server = new UpdateServer(latest, "A<br>B", apk);
		Launcher.launch();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionShowsDialog() throws Exception {
		AlertDialog dialog = dialogFor("1.2");
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		// The "<br>" in the server's info text must reach the dialog as a line break.
		assertEquals("A\nB", shadowOf(dialog).getMessage());
		assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		dialogFor("1.2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, so the service start is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), service.getStringExtra("app_name"));
		// The server builds this URL from the "cp" form field, so the app must send its package
		// name there.
		assertEquals("https://update.example:8081/com.velrenor.chSuperFish.apk", service.getStringExtra("newver"));

		// runService waits until the download thread stops the service, so the file and the
		// install intent exist when they are checked.
		Launcher.runService(service);
		Intent install = shadowOf(app).getNextStartedActivity();
		File file = new File(Constant_Global.cacheDir, app.getString(R.string.app_name) + ".apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(file), install.getData());
		// The install activity is started from a Service context, which needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void failedDownloadInstallsNothing() throws Exception {
		dialogFor("1.2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stopping the server after the click but before the service runs makes the download fail.
		// The service must still stop itself and start no activity.
		server.stop();
		server = null;
		assertTrue(shadowOf(Launcher.runService(shadowOf(app).getNextStartedService())).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cancelClosesDialog() throws Exception {
		AlertDialog dialog = dialogFor("1.2");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel must only close the dialog and start no download.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noDialogWithoutNewerVersionNetworkOrServer() throws Exception {
		// A server version equal to the app's shows no dialog.
		assertNull(dialogFor("1.1"));
		server.stop();
		server = null;
		// With nothing listening on the port the check fails, and still no dialog may appear.
		Launcher.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile are reported disconnected, and then even a newer server version
		// must bring up no dialog.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertNull(dialogFor("1.2"));
		// A reply that is not JSON, such as this timeout text, parses to null instead of throwing.
		assertNull(JsonUtil.jsonToObj("操作超时", Vo_CheckVer.class));
	}
}
