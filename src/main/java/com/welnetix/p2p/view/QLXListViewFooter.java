/*
 * Footer row for QLXListView that shows either a hint or a progress bar and stretches under a
 * pull-up through its content view's bottom margin. The list reads and writes that margin during
 * the pull and the scroll-back animation, and switches the footer between normal, ready and
 * loading. hide and show collapse or restore the content height when load more is turned off or
 * on.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetix.p2p.R;

/**
 * 底部加载更多视图组件
 */
public class QLXListViewFooter extends LinearLayout {
	private Context context;
	private TextView hintTextView;
	private View contentView;
	private View loadingView;
	/**
	 * State codes for setState; any value other than ready or loading displays as normal.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	public QLXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QLXListViewFooter(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, then given match-parent width and wrap-content height
		// explicitly.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		loadingView = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintTextView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * @param bottomMargin 底部高度
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative values are dropped rather than clamped, so the previous margin stays in effect.
		if (bottomMargin < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		contentView.setLayoutParams(lp);
	}

	/**
	 * set footer state
	 */
	public void setState(int state) {
		// Each call first hides both the hint and the spinner, then shows only the one the
		// requested state needs.
		hintTextView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
