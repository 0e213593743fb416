package com.welnetix.p2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that the user drags with one finger and resizes with a two-finger pinch.
 */
public class ImageTouchView extends ImageView {

	/**
	 * downYOffset is the raw-Y distance from the touch point to the view's top edge.
	 */
	private int rawDownX, rawDownY, downX, downYOffset;
	
	
	// 0: none, 1: dragging, 2: zooming
	private int mode = 0;

	// remember some things for zooming

	private float lastSpacing, currentSpacing;
	private float scaleStep = 0.04f;

	/**
	 * init view position
	 */
	private int initialX, initialY;

	/**
	 * Name: spacing Description: get the space between two point on one screen
	 * 
	 * @param event
	 * @return float
	 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance between the first two pointers, so the event must carry at least two.
		return FloatMath.sqrt(x * x + y * y);

	}

	/**
	 * Type 3 moves every edge outward and type 4 moves every edge inward, each by size times
	 * scaleStep. A 200 px width at 0.04 gains 8 px per side, giving 216 px.
	 */
	private void scaleImage(float scaleStep, int scaleType) {
		if (scaleType == 3) {
			setFrame(getLeft() - (int) (getWidth() * scaleStep), getTop()
					- (int) (getHeight() * scaleStep), getRight()
					+ (int) (getWidth() * scaleStep), getBottom()
					+ (int) (getHeight() * scaleStep));
		} else if (scaleType == 4) {
			setFrame(getLeft() + (int) (getWidth() * scaleStep), getTop()
					+ (int) (getHeight() * scaleStep), getRight()
					- (int) (getWidth() * scaleStep), getBottom()
					- (int) (getHeight() * scaleStep));
		}
	}

	private void layoutView(int l, int t, int r, int b) {
		this.layout(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking removes the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
		// for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			rawDownX = (int) event.getRawX();
			rawDownY = (int) event.getRawY();
			downX = (int) event.getX();
			downYOffset = rawDownY - getTop();
			
			if (event.getPointerCount() == 2)
				lastSpacing = spacing(event);
			
			break;
			// Set the zooming mode
		case MotionEvent.ACTION_POINTER_DOWN:
			// Zoom mode starts only if the fingers are over 10 px apart.
			if (spacing(event) > 10f) {
				mode = 2;
				lastSpacing = spacing(event);

			}

			break;
			// view follow the finger move
		case MotionEvent.ACTION_MOVE:

			if (mode == 1) {
				// Relayout happens only if the target position is within 88 px horizontally and 85
				// px vertically of the current left/top. It uses the position stored from the
				// previous event, then stores this event's position, relaid out or not.
				if (Math.abs(rawDownX - downX - getLeft()) < 88
						&& Math.abs(rawDownY - downYOffset - getTop()) < 85) {
					layoutView(rawDownX - downX,
							rawDownY - downYOffset,
							rawDownX + this.getWidth() - downX,
							rawDownY - downYOffset + this.getHeight());
				}
				rawDownX = (int) event.getRawX();
				rawDownY = (int) event.getRawY();
			} else if (mode == 2) {
				if (spacing(event) > 10f) {
					currentSpacing = spacing(event);
					float diff = currentSpacing - lastSpacing;
					// Pinch changes under 5 px are ignored, and lastSpacing moves only after a
					// step is applied.
					if (diff != 0 && Math.abs(diff) > 5f) {
						if (diff > 0) {
							scaleImage(scaleStep, 3);
						} else {
							scaleImage(scaleStep, 4);
						}
						lastSpacing = currentSpacing;
					}
				}
			}

			break;
			// a pointer going up ends the gesture
		case MotionEvent.ACTION_POINTER_UP:
			// ACTION_UP is not handled, so mode is only reset here or by the next ACTION_DOWN.
			mode = 0;
			break;
		}

		// Consuming every event keeps the following MOVE events coming to this view.
		return true;
	}

	public ImageTouchView(Context context) {
		super(context);
	}

	public ImageTouchView(Context context, int initialX, int initialY) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.initialX = initialX;
		this.initialY = initialY;
	}

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
