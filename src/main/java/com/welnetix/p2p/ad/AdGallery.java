/*
 * Extends Gallery into an auto-scrolling ad strip that moves one item per fling and listens to its
 * own touches, clicks and selections. A GalleryHandler posts message 1 to step forward every
 * switchTime ms. A touch pauses that loop and lifting the finger restarts it. Click and selection
 * positions are reduced modulo imageNumber before they reach the listeners, matching AdAdapter's
 * repeated list.
 */
package com.welnetix.p2p.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

@SuppressLint("HandlerLeak")
public class AdGallery extends Gallery implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private int imageNumber;

	private GallerySwitchListener switchListener;

	private GalleryClickListener clickListener;

	/**
	 * Drives auto-scroll; in this code it is only ever sent message 1.
	 */
	private Handler handler;

	private boolean touchPending = false;

	/**
	 * Delay in milliseconds between auto steps; package-private and read directly by
	 * GalleryHandler.
	 */
	int switchTime;

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new GalleryHandler(this);

		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
		setSoundEffectsEnabled(false);
		setFocusableInTouchMode(true);
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		// A move of more than 50 pixels to the right counts as a rightward fling.
		return e2.getX() > e1.getX() + 50;
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		// Clearing pending steps first stops repeated calls from running parallel timers. The new
		// message has no delay, so the gallery advances at once.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		handler.removeMessages(1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.Gallery#onFling(android.view.MotionEvent,android.view.
	 * MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Replaces Gallery's momentum scroll with a single key step: a rightward fling moves to
		// the previous item, and any other fling moves to the next.
		int keyCode = isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;

		onKeyDown(keyCode, null);
		return true;
	}

	public int getImageNumber() {
		return imageNumber;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView ,android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Maps the virtual position to a list index; with 3 ads, position 7 reports ad 1.
		if (clickListener != null)
			clickListener.onGalleryClick(position % imageNumber);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView ,android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Needs a non-zero imageNumber before the first selection; with no switch listener set,
		// nobody is told.
		if (switchListener != null)
			this.switchListener.onGallerySwitch(position % imageNumber);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
	 * .widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView <?> parent) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.Gallery#onScroll(android.view.MotionEvent,android.view.
	 * MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing or moving stops the timer, and lifting or cancelling restarts it. Returning
		// false lets Gallery still handle the touch.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			startAutoScroll();
		else
			stopAutoScroll();
		return false;
	}

	public void setGalleryClickListener(GalleryClickListener listener) {
		this.clickListener = listener;
	}

	public void setGallerySwitchListener(GallerySwitchListener listener) {
		this.switchListener = listener;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public void setSwitchTime(int switchTime) {
		this.switchTime = switchTime;
	}
}
