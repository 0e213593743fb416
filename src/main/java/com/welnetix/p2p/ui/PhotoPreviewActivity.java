/*
 * Shows one image from a local path or an http(s) URL in a touch view and lets the user rotate it
 * in quarter turns. When SelectPicActivity opens it, confirm or cancel is returned as the activity
 * result. onCreate starts an asynchronous load through the image loader and loadListener, and the
 * rotate branch of onClick does nothing until originalBitmap is non-null. Rotating and saving are
 * started as RotatePhotoTask and SavePhotoTask, each given this activity.
 */
package com.welnetix.p2p.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welnetix.p2p.R;
import com.welnetix.p2p.ui.base.BaseActivity;
import com.welnetix.p2p.util.ImageLoaderHelper;
import com.welnetix.p2p.view.ImageTouchView;

/**
 * Shows a photo from a local path or an http URL. Confirm and save stay visible only when
 * launched from SelectPicActivity.
 */
public class PhotoPreviewActivity extends BaseActivity implements OnClickListener {
	ImageTouchView photoView;
	
    /**
     * Unrotated bitmap. Rotate clicks are ignored while it is null, and a full turn puts it back
     * on screen.
     */
    Bitmap originalBitmap;
	
	/**
	 * Launch intent, handed back as the result data on confirm or cancel.
	 */
	Intent intent;

	String originalFilePath;
	
	private ImageButton rotateButton;
	
	private Button saveButton;
	
	private Button confirmButton;
	
	private Button cancelButton;
	
	ProgressDialog progressDialog;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	private RelativeLayout topBarLayout;
	
	private RelativeLayout bottomBarLayout;
	
	private boolean fromSelectPage = false;
	
	/**
	 * Rotation in degrees, in multiples of 90. onClick resets it to 0 when the next quarter turn
	 * would reach 360.
	 */
	int rotation = 0;
	
	private ImageLoadingListener loadListener = new PhotoLoadListener(this);
	
	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed first.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		super.onDestroy();
	}

	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		if(viewId == R.id.photo_reset_button) {
			new SavePhotoTask(PhotoPreviewActivity.this).execute();
		} else if (viewId == R.id.photo_rotate_button) {
			if(originalBitmap != null) {
				// Example: rotation 270 gives 360, which restores the original bitmap instead of
				// rotating. Rotation 90 gives 180, which is passed to RotatePhotoTask.
				int newRotation = rotation + 90;
				
				if (360 == newRotation) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
					Bitmap lastBitmap = bitmapDrawable.getBitmap();
					photoView.setImageBitmap(originalBitmap);
					
					// The replaced bitmap is recycled only if it is not originalBitmap, which is
					// now displayed and must stay usable.
					if(lastBitmap != originalBitmap) {
						if(lastBitmap != null) {
							lastBitmap.recycle();
						}
					}
					
					rotation = 0;
				} else {
					new RotatePhotoTask(PhotoPreviewActivity.this, newRotation).execute();
				}
			}
		} else if (viewId == R.id.photo_cancel_button) {
			// A result is set only for SelectPicActivity, which reads it under request code 4.
			if(fromSelectPage) {
				setResult(RESULT_CANCELED, intent);
			}
			finish();
		} else if (viewId == R.id.photo_confirm_button) {
			if(fromSelectPage) {
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_preview_layout);
		intent = getIntent();
		imageLoader = ImageLoaderHelper.getImageLoader(this);
		// The loading drawable doubles as the placeholder for an empty URI.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bus_ic_loading)
				.showImageForEmptyUri(R.drawable.bus_ic_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		
		photoView = (ImageTouchView) findViewById(R.id.photo_preview);
		photoView.setOnClickListener(PhotoPreviewActivity.this);
		photoView.setImageResource(R.drawable.bus_ic_loading);
		
		saveButton = (Button) findViewById(R.id.photo_reset_button);
		saveButton.setOnClickListener(PhotoPreviewActivity.this);
		
		rotateButton = (ImageButton) findViewById(R.id.photo_rotate_button);
		rotateButton.setOnClickListener(PhotoPreviewActivity.this);
		
		cancelButton = (Button) findViewById(R.id.photo_cancel_button);
		cancelButton.setOnClickListener(PhotoPreviewActivity.this);
		
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
		
		bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_layout);
		
		confirmButton = (Button) findViewById(R.id.photo_confirm_button);
		confirmButton.setOnClickListener(PhotoPreviewActivity.this);
		
		originalFilePath = intent.getStringExtra("original_file_path");
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		
		ImageSize size = null;
		// Screens wider than 480 px decode to 480x480, others to their own size. A 720-wide
		// display gets 480x480, and a 480x800 one gets 480x800.
		size = (width > 480) ? new ImageSize(480, 480) : new ImageSize(width, height);
		if (originalFilePath.startsWith("http")) {
			imageLoader.displayImage(originalFilePath, new ImageViewAware(photoView), displayOptions, size, loadListener, null);
		} else {
		    String uri = "file://" + originalFilePath;
		    imageLoader.displayImage(uri, new ImageViewAware(photoView), displayOptions, size, loadListener, null);
		}
		
		// Needs an exact match. Any other value, or no extra, leaves the screen view-only.
		fromSelectPage = "SelectPicActivity".equals(intent.getStringExtra("from_page")) ? true : false;
		
		// Confirm and save only make sense when returning a result to SelectPicActivity.
		if(!fromSelectPage) {
			confirmButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}
	}
}
