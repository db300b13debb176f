/* Stand-in for the JPush client API (no registry serves it; push is not rebuilt): the calls the app makes, doing nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
