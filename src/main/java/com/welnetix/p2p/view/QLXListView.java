/*
 * ListView with pull-down to refresh and pull-up or tap to load more. While the first or last row
 * is showing, finger moves grow the header's visible height or the footer's bottom margin, damped
 * by OFFSET_RADIO. On release, the pulled amount decides whether onRefresh or onLoadMore fires,
 * and a Scroller animates the height back in computeScroll. Callers must call stopRefresh or
 * stopLoadMore when their work ends, because the busy flags block the next trigger. The list keeps
 * its own scroll callbacks to track the item count and forwards them to the listener given to
 * setOnScrollListener.
 */
package com.welnetix.p2p.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welnetix.p2p.R;

public class QLXListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked; it is set on the first event seen and cleared on
	 * release or cancel.
	 */
	private float lastTouchY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private AbsListView.OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private XListViewListener xListViewListener;

	// -- header view
	private QLXListViewHeader headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContentLayout;
	/**
	 * Full header content height in px, filled in by HeaderLayoutMeasurer; it is both the refresh
	 * threshold and the height kept visible while refreshing.
	 */
	int headerContentHeight;
	private TextView headerTimeView;

	// -- footer view
	private QLXListViewFooter footerView;

	// whether it's refreshing or loading
	private boolean pullRefreshing = false;
	/**
	 * True from a load-more trigger until stopLoadMore or re-enabling, so onLoadMore cannot fire
	 * twice in a row.
	 */
	private boolean pullLoading;
	// is footerView added?
	private boolean footerAdded = false;

	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;

	// for scroller, 0 means to the start of the list, 1 means the bottom
	private int scrollBackTarget;

	/**
	 * Off by default; only updatePullLoad turns it on and attaches the clickable footer.
	 */
	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled = true;
	private boolean hideUpdateTime = true;

	public QLXListView(Context context) {
		super(context);
		init(context);
	}

	public QLXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QLXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped delta to the current height; the header clamps results below 0, so
		// pushing up past closed stops at 0.
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		// The arrow turns to ready once the pull exceeds the full content height, e.g. 61 px
		// against 60 px; while refreshing, the state is left alone.
		if (pullRefreshEnabled && !pullRefreshing) {
			// 未处于刷新状态，更新箭头
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(QLXListViewHeader.STATE_READY);
			} else {
				headerView.setState(QLXListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to its top row while the header grows.
		setSelection(0); // scroll to top each time
	}

	@SuppressLint("NewApi")
	private void init(Context context) {

		if (Build.VERSION.SDK_INT >= 9) {
			this.setOverscrollFooter(null);
		}

		// 使用Scroller回弹，采用Decelerate曲线
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Registers on the superclass directly, because this class's own setOnScrollListener only
		// stores the caller's listener.
		super.setOnScrollListener(this);

		// 初始化Header View
		headerView = new QLXListViewHeader(context);
		headerContentLayout = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// setHideUpdateTimeTextView changes the visibility again after construction.
		if (hideUpdateTime) {
			headerTimeView.setVisibility(View.GONE);
		}

		// The header is added before any adapter is set; the footer is added later, in setAdapter
		// or updatePullLoad.
		addHeaderView(headerView);

		// 初始化footerView
		footerView = new QLXListViewFooter(context);

		// 监听头部布局，用于从布局中获取headerContentLayout的高度
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutMeasurer(this));
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !pullLoading) {
			// Ready needs more than 50 px of margin, e.g. a 100 px drag damped by 1.8 adds 55 px.
			if (height > 50) {
				// 超过50px，进入可释放状态
				footerView.setState(QLXListViewFooter.STATE_READY);
			} else {
				footerView.setState(QLXListViewFooter.STATE_NORMAL);
			}
		}
		// The footer ignores negative margins, so a push below zero leaves the previous margin in
		// place.
		footerView.setBottomMargin(height);
	}

	/**
	 * 通知滚动侦听
	 */
	private void invokeListener() {
		if (scrollListener instanceof HeaderScrollListener) {
			((HeaderScrollListener) scrollListener).onScrollTarget(this);
		}
	}

	/**
	 * 恢复头部状态
	 */
	private void resetHeaderHeight() {
		int visiableHeight = headerView.getVisiableHeight();
		if (visiableHeight == 0) {
			// 不可见状态，直接返回
			return;
		}

		// While refreshing, a header at or below full height stays as it is. Above full height it
		// animates down to exactly full height; in every other case it animates to 0.
		if (pullRefreshing && visiableHeight <= headerContentHeight) {
			// 正在刷新且未超出头部高度，不回弹
			return;
		}

		int finalHeight = 0; // 默认回到顶部
		if (pullRefreshing && visiableHeight > headerContentHeight) {
			finalHeight = headerContentHeight; // 下拉刷新并且超出头部高度时，回到刚好显示头部。
		}

		scrollBackTarget = SCROLLBACK_HEADER;
		// The scroll runs from the current height by a signed delta, e.g. 150 px while refreshing
		// with 60 px content moves by -90 px over 400 ms.
		scroller.startScroll(0, visiableHeight, 0, finalHeight
				- visiableHeight, SCROLL_DURATION);

		invalidate();
	}

	/**
	 * 恢复footer状态
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Only a stretched footer is animated back, always to a margin of 0.
		if (bottomMargin > 0) {
			scrollBackTarget = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 上拉加载更多
	 */
	final void startLoadMore() {
		// A tap while more is loading starts nothing.
		if (pullLoading)
			return;
		// Sets the flag and the spinner before notifying, so a listener that finishes
		// synchronously can call stopLoadMore and reset the footer correctly.
		pullLoading = true;
		footerView.setState(QLXListViewFooter.STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
		resetFooterHeight();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		// Acts only while refreshing; with the flag now false, resetHeaderHeight animates the
		// header fully closed.
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			// Restores only the footer state; the margin was already animated back when loading
			// started.
			footerView.setState(QLXListViewFooter.STATE_NORMAL);
		}
	}

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Finger travel is divided by this, e.g. a 90 px drag moves the header or footer 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // support iOS like pull

	@Override
	public void computeScroll() {
		// On each frame, writes the scroller's current value to whichever of header or footer
		// started the animation, then requests another frame until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			// scroller保存的当前滚动高度
			if (scrollBackTarget == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeListener();
		}
		super.computeScroll();
	}

	public TextView getmHeaderTimeView() {
		return headerTimeView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored so touch handling can tell when the last position is on screen.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Covers gestures whose down event never reached this view, so the first move still has a
		// starting y.
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}
		// The action is not masked; multi-touch pointer events match no case and are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses raw screen y, so the delta is not affected by the list content shifting as the
			// header resizes.
			final float deltaY = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();
			// The header takes the move when the first row is showing and the header is open or
			// the finger moves down; otherwise the footer takes it at the last row when it is open
			// or the finger moves up.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Handles UP and CANCEL as the end of a pull.
			lastTouchY = -1; // reset
			// Release at the top may start a refresh and then always settles the header; release
			// at the bottom does the same for load more and the footer.
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && !pullRefreshing
						&& headerView.getVisiableHeight() > headerContentHeight) {
					pullRefreshing = true;
					headerView.setState(QLXListViewHeader.STATE_REFRESHING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !pullLoading && footerView.getBottomMargin() > 50) {
					pullLoading = true;
					footerView.setState(QLXListViewFooter.STATE_LOADING);
					if (xListViewListener != null) {
						xListViewListener.onLoadMore();
					}
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passes the event to the superclass, so normal list scrolling still happens.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 确保底部视图一致显示在列表的最后一项
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setHideUpdateTimeTextView(boolean hide) {
		hideUpdateTime = hide;
		headerTimeView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Keeps the list itself registered and only stores the caller's listener, which onScroll
		// and onScrollStateChanged forward to.
		scrollListener = listener;
	}

	/**
	 * 设置是否可以上拉加载
	 */
	public void setPullLoadEnable(boolean enable) {
		updatePullLoad(enable, false);
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the content's measured height. The header can still be pulled open,
			// but it never switches state or triggers a refresh.
			headerContentLayout.setVisibility(View.INVISIBLE);
		} else {
			headerContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 时间
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	/**
	 * Replaces the view used by setRefreshTime and setHideUpdateTimeTextView without touching the
	 * header layout.
	 */
	public void setmHeaderTimeView(TextView mHeaderTimeView) {
		this.headerTimeView = mHeaderTimeView;
	}

	public void updatePullLoad(boolean pullLoadEnabled, boolean removeFooter) {
		this.pullLoadEnabled = pullLoadEnabled;
		// Disabling detaches the footer, collapses its content and drops its click handler.
		// removeFooter requests one more removal, and any exception from it is ignored.
		if (!pullLoadEnabled) {

			if (footerAdded) {
				// 不控制加载更多
				removeFooterView(footerView);
				footerAdded = false;
			}
			footerView.hide();
			footerView.setOnClickListener(null);
			if (removeFooter) {
				try {
					removeFooterView(footerView);
				} catch (Exception e) {
				}
			}
		} else {
			// Enabling clears a leftover loading flag, reattaches the footer if needed and makes a
			// tap on it start loading.
			pullLoading = false;
			if (!footerAdded) {
				addFooterView(footerView);
				footerAdded = true;
			}
			footerView.show();
			footerView.setState(QLXListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}
}
