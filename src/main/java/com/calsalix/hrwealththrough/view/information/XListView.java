/*
 * Turns a ListView into a pull-to-refresh, load-more list. During a touch at the top of the list,
 * each move grows the header content's height. Releasing past mHeaderHeight calls startRefresh and
 * the listener's onRefresh; releasing short of it collapses the header. Load-more starts from a
 * footer click or when scrolling comes to rest on the last row. The refresh and loading flags stay
 * set until the owner calls stopRefresh or stopLoadMore. The list registers itself as its own
 * scroll listener and forwards scroll events to any listener the caller sets.
 */
package com.calsalix.hrwealththrough.view.information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;

/**
 * 下拉刷新、加载更多的 ListView。
 * 头部在构造时加入，所以数据行从位置 1 开始；尾部点击或滑到底部时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与头部高度之比 */
	private static final float OFFSET_RATIO = 1.8f;

	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	/** 头部拉到这个高度松开即刷新 */
	private int mHeaderHeight;
	/**
	 * -1 marks that no gesture is being tracked; every action other than DOWN and MOVE resets it.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Load-more stays off until setPullLoadEnable(true); startLoadMore returns early while this is
	 * false.
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// super is called because the overridden setOnScrollListener only stores the caller's
		// listener; this keeps the list itself as the real scroll listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 60dp converted to pixels and rounded: at density 2.0, 60*2+0.5 gives 120.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// The header is added before any adapter, so adapter row 0 sits at list position 1, and
		// the header row cannot be selected.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE, not GONE, keeps the space of the header content at whatever height it has.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多；同时结束正在进行的加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing mPullLoading here lets a new load start even if stopLoadMore was never called.
		mPullLoading = false;
		setFooterState(false);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so extra calls leave the header untouched.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			// Collapsing to 0 also resets the hint to the pull prompt through setHeaderHeight.
			setHeaderHeight(0);
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	/**
	 * 设置尾部的高度（px）：可加载时约 60dp，没有更多数据时 0 或 1 把它收起
	 */
	public void removeFooterView(int height) {
		// Changes only the height of the footer content; the footer row itself stays in the list.
		ViewGroup.LayoutParams lp = mFooterContent.getLayoutParams();
		lp.height = height;
		mFooterContent.setLayoutParams(lp);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN this view never received still gets a starting point from its first
		// event.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is measured from the previous event, not from the DOWN point, so each MOVE
			// adds only its own step.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = getHeaderHeight();
			// Pulling works only at the top of the list and not during a refresh. With the header
			// closed, only downward motion opens it; once it is open, it follows moves in both
			// directions.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// 下拉：拉出头部
				setHeaderHeight(Math.max(0, height + (int) (deltaY / OFFSET_RATIO)));
				// Example: at density 2 the threshold is 120px, and a 180px drag down adds 180/1.8
				// = 100px, so the hint still asks the user to pull.
				mHeaderHint.setText(getHeaderHeight() >= mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list at its first position so the rows do not scroll while the header
				// grows.
				setSelection(0);
				if (mScrollListener instanceof OnXScrollListener) {
					((OnXScrollListener) mScrollListener).onXScrolling(this);
				}
			}
			break;
		default:
			// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture here.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// Past the threshold the header is set to exactly mHeaderHeight and a refresh
				// starts; short of it, the header collapses to 0.
				if (getHeaderHeight() >= mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working
		// alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startRefresh() {
		// Set before onRefresh so that touch moves are ignored until stopRefresh clears it.
		mPullRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderHint.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second load while one is pending, and blocks all loads while load-more is
		// disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		// The layout height of the header content is the only record of how far the header has
		// been pulled.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		if (height == 0) {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void setFooterState(boolean loading) {
		mFooterHint.setText(loading ? "正在加载..." : "查看更多");
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 拉动头部时也会回调 onXScrolling
	 */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}
}
