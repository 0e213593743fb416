/*
 * Draws a vertical index strip of '#' followed by A to Z and maps touches on it to letters. Each
 * touch y is scaled to a slot index. When that index differs from the current one and lies inside
 * the array, the view redraws and notifies the LetterChangeListener. While touched, the strip has
 * a translucent dark background; release or cancel clears both the selection and the background.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;

public class LetterListView extends View {

	char[] letters = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z' };

	LetterChangeListener listener;
	
	/**
	 * -1 means no selection; resetting to it on release makes the next down always report its
	 * letter.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching= false;
	
	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LetterListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldSelectedIndex = selectedIndex;
		LetterChangeListener listener = this.listener;
		// Scales y to a slot. For example, with a height of 540 px and 27 letters, y = 105 gives
		// 5.25, truncated to 5, which is 'E'. A y at or below the bottom edge gives 27 or more,
		// which the range check skips.
		int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldSelectedIndex != c) {
				if (c >= 0 && c < letters.length) {
					selectedIndex = c;
					invalidate();
					if (listener != null) {
						listener.onLetterChanged(letters[c]);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != c) {
				if (c >= 0 && c < letters.length) {
					selectedIndex = c;
					invalidate();
					if (listener != null) {
						listener.onLetterChanged(letters[c]);
					}
				}
			}
			break;
		// Release or cancel clears the selection and the tinted background.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Always consumes the event so the strip keeps getting the moves and the release of the
		// gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(touching){
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.color_scheme_1));
			paint.setTextSize(AppUtils.dipToPx(this.getContext(), 14));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.color_scheme_1));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2;
			// Each letter's baseline is the bottom of its slot, singleHeight * (i + 1); the
			// integer division can leave a few unused pixels at the bottom of the view.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(String.valueOf(letters[i]), xPos, yPos, paint);
			// Reset so the fake-bold flag set for the selected letter does not carry over to the
			// letters after it.
			paint.reset();
		}

	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}
}
