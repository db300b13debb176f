/*
 * Adds timed paging to ViewPager. startAutoScroll sets a flag and posts a delayed message; each
 * message handled while the flag is set turns one page and posts the next, so only one message is
 * pending at a time. stopAutoScroll clears the flag and drops the pending message.
 * dispatchTouchEvent reports a tap when a finger lifts within touch slop of where it pressed, and
 * still passes every event on to ViewPager.
 */
package com.calsalix.hrwealththrough.view.market;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动翻页的ViewPager：每隔interval毫秒翻到下一页；点一下（没有滑动）回调OnSingleTouchListener
 */
public class AutoScrollViewPager extends ViewPager {

	/** 翻到最后一页后停住 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 翻到最后一页后回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private boolean isAutoScroll = false;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;

	/**
	 * The Handler binds to the looper of the thread that builds the view, so paging runs on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The flag check drops a message that was already queued when auto scroll was stopped.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage();
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	private void sendScrollMessage() {
		// Removing first keeps at most one scroll message queued, so repeated startAutoScroll
		// calls do not speed up paging.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	/** 翻一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or only one page there is nothing to turn, but the message loop keeps
		// running.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Example with 3 pages, on page 2: next is 3, which is not < 3, so CYCLE jumps to page 0
		// and NONE stays on page 2.
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			setCurrentItem(0, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips the pointer-index bits so the switch compares only the action code.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A lift that stays within touch slop of the press on both axes counts as a single
			// tap.
			int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		// The event always passes on, so a tap reaches the pager and its pages too.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 单击
	 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
