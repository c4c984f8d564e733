package org.cocos2dx.cpp;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * 替身: 原生引擎 (libcocos2dcpp.so) 不在此处. NativeActivity.onCreate 只执行 Activity.onCreate, 不加载原生库.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// Runs only Activity.onCreate, whereas NativeActivity.onCreate also loads the app's native
		// library and starts its native code.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
