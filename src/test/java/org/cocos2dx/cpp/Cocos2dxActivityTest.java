/*
 * Robolectric tests of start-up. The first test checks that the package's launch intent names
 * Cocos2dxActivity and that setting that activity up fills Constant_Global's package name, OS,
 * channel and cache directory. The second test checks where the cache directory goes: fish/cache
 * on mounted external storage, and the app's own cache directory otherwise. setUp clears cacheDir
 * because it is a static field that outlives each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Constant_Global.cacheDir = null;
	}

	@Test
	public void launcherStartsGameActivity() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Cocos2dxActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(Cocos2dxActivity.class, launch).setup();
		assertEquals("com.velrenor.chSuperFish", Constant_Global.CURRENT_PACKAGENAME);
		// The spelling "andorid" is the exact value the code sets and must be matched as is.
		assertEquals("andorid", Constant_Global.CURRENT_OS);
		// The channel is expected to be the four-letter string "null", not a null reference.
		assertEquals("null", Constant_Global.CURRENT_channel);
		assertTrue(Constant_Global.cacheDir.isDirectory());
	}

	@Test
	public void cacheDirOnSdCardOrAppCache() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constant_Global.initCacheDir(app);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "fish/cache"), Constant_Global.cacheDir);
		assertTrue(Constant_Global.cacheDir.isDirectory());

		// Cleared again, as setUp does, so the second call starts with no directory set.
		Constant_Global.cacheDir = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Constant_Global.initCacheDir(app);
		assertEquals(app.getCacheDir(), Constant_Global.cacheDir);
	}
}
