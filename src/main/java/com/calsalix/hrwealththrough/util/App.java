/*
 * Keeps the application Context in a static field once the app starts, so code without a Context,
 * such as MACDEntity, can reach preferences and resources.
 */
package com.calsalix.hrwealththrough.util;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序类，保存全局 Context
 */
public class App extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored in onCreate, so getAppContext returns null before the application has been
		// created.
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
