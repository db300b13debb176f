/*
 * A TextView subclass for titles whose setMText only forwards to setText and adds no other
 * behavior.
 */
package com.calsalix.hrwealththrough.view.information;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题用的 TextView
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置文字
	 */
	public void setMText(CharSequence text) {
		setText(text);
	}
}
