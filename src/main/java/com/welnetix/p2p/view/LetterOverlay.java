/*
 * Shows the current index letter in a small window added over the activity, then hides it 800 ms
 * after the latest showLetter call. The window is added once at construction and is neither
 * touchable nor focusable, so touches go to what lies beneath it. Afterwards only the text view's
 * visibility is toggled.
 */
package com.welnetix.p2p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnetix.p2p.R;

public class LetterOverlay {
	private Activity activity;
	private Handler handler = new Handler();
	private OverlayHideTask hideTask;
	TextView letterView;
	private WindowManager windowManager;

	public LetterOverlay(Activity activity) {
		this.activity = activity;
		createOverlay();
	}

	private void createOverlay() {
		hideTask = new OverlayHideTask(this);
		letterView = (TextView) LayoutInflater.from(this.activity).inflate(R.layout.letter_overlay, null);
		this.letterView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(letterView, lp);
	}

	public void showLetter(char letterValue) {
		this.letterView.setText(String.valueOf(letterValue));
		this.letterView.setVisibility(View.VISIBLE);
		// Cancelling the pending hide first restarts the 800 ms countdown, so quick letter changes
		// keep the overlay showing.
		this.handler.removeCallbacks(this.hideTask);
		this.handler.postDelayed(this.hideTask, 800L);
	}

}
