/*
 * Pull-down header for QLXListView. Its visible height is the height of an inflated content
 * layout, which starts at 0 and is resized by the list. setState switches between an arrow with a
 * hint and a progress bar. It rotates the arrow up on entering ready, rotates it back down on
 * returning to normal from ready, and ignores requests for the state it is already in.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.p2p.R;

public class QLXListViewHeader extends LinearLayout {
	private final String tag = QLXListViewHeader.class.getSimpleName();
	private LinearLayout contentLayout;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintTextView;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int rotateDuration = 180;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private int state = STATE_NORMAL;

	public QLXListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public QLXListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The content starts at height 0, so the header stays closed until it is pulled.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(contentLayout, lp);
		setGravity(Gravity.BOTTOM);

		// The lookups go through this layout, which now contains the content inflated just above.
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both rotations pivot on the arrow's centre and fill after, so the arrow stays flipped
		// after rotating up until it rotates down or the animation is cleared.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Returns the laid-out height, which reflects a setVisiableHeight call only after the next
	 * layout pass.
	 */
	public int getVisiableHeight() {
		return contentLayout.getHeight();
	}

	public TextView getmHintTextView() {
		return hintTextView;
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so the arrow animations run only on real
		// transitions.
		if (state == this.state)
			return;

		if (state == STATE_REFRESHING) { // 切换刷新
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			hintTextView.setVisibility(View.VISIBLE);
			// Only the change from ready back to normal animates the arrow down; coming from
			// refreshing, the arrow is reset without animation.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			hintTextView.setVisibility(View.VISIBLE);
			if (this.state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			// The loading text is set but the hint is hidden, so only the progress bar shows
			// during a refresh.
			hintTextView.setVisibility(View.GONE);
			break;
		}

		// Stored last, because the cases above compare against the previous state.
		this.state = state;
	}

	/**
	 * @param height 设置可视高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, e.g. pushing a 20 px header up by 30 px gives 0.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);
	}

	public void setmHintTextView(TextView mHintTextView) {
		this.hintTextView = mHintTextView;
	}
}
