/*
 * Reports whether the device has an active, connected network.
 */
package com.calsalix.hrwealththrough.util.information;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected, as does one that exists but
		// is not yet connected.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
