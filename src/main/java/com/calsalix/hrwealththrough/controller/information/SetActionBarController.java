/*
 * Replaces the action bar's home icon and title with the given view, stretched to fill the bar in
 * both directions, so the view's controls become part of the activity's window.
 */
package com.calsalix.hrwealththrough.controller.information;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义标题栏：把布局装进 ActionBar，之后 Activity.findViewById 能找到其中的控件
 */
public class SetActionBarController {

	public void setActionbar(View view, ActionBar actionBar) {
		// Both built-in parts are hidden first; custom-view display must be switched on, or the
		// view set below is not drawn.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
