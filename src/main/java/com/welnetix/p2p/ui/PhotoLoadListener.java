/*
 * Image loading callbacks for PhotoPreviewActivity that show a progress dialog while the photo
 * loads and dismiss it on every outcome. On completion the loaded bitmap is stored in the
 * activity's originalBitmap, which RotatePhotoTask rotates from. The dialog lives on the activity,
 * so each callback reaches the same instance.
 */
package com.welnetix.p2p.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welnetix.p2p.R;

class PhotoLoadListener implements ImageLoadingListener {
	final PhotoPreviewActivity activity;

	PhotoLoadListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	//加载中
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Created only on the first load and then reused for later loads.
		if (this.activity.progressDialog == null) {
			this.activity.progressDialog = new ProgressDialog(this.activity);
			this.activity.progressDialog.setMessage(this.activity.getString(R.string.msg_loading));
			this.activity.progressDialog.setIndeterminate(true);
			this.activity.progressDialog.setCancelable(true);
		}

		this.activity.progressDialog.show();
	}

	//加载完毕
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.activity.originalBitmap = loadedImage;
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
	}

	//加载错误 
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure or cancel, originalBitmap keeps its previous value, which may be null.
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
	}

	//加载取消
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
	}
}
