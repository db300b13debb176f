/*
 * Tracks open activities in a process-wide stack and finishes them either one at a time or all
 * instances of a class.
 */
package com.calsalix.hrwealththrough.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类：记录打开的界面，按实例或按类关闭
 */
public class AppManager {

	private static AppManager instance;
	/**
	 * Activities are only added and removed here; nothing else in the class reads the order.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getInstance() {
		// Synchronized, so threads calling at the same time get one instance.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity；onDestroy里也会调用，已销毁的（含屏幕旋转重建时的旧实例）不再finish
	 */
	public void killActivity(Activity activity) {
		if (activity != null) {
			// Removed even when the activity is already destroyed, so a destroyed instance is
			// never kept in the stack.
			activityStack.remove(activity);
			if (!activity.isDestroyed()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void killActivity(Class<?> cls) {
		// Iterates a copy because killActivity removes from the stack, which would break iteration
		// of the stack itself. Classes must match exactly; subclasses are not matched.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				killActivity(activity);
			}
		}
	}
}
