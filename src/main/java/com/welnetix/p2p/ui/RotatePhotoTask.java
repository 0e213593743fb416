/*
 * Rotates the preview activity's originalBitmap in the background and shows the result in its
 * photoView on the UI thread. On success the applied angle is recorded in the activity's rotation
 * field, which SavePhotoTask reads when it writes the file.
 */
package com.welnetix.p2p.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import hk.taldazo.common.util.FileUtils;

class RotatePhotoTask extends AsyncTask {
	final PhotoPreviewActivity activity;
	final int rotation;

	RotatePhotoTask(PhotoPreviewActivity activity, int rotation) {
		super();
		this.activity = activity;

		this.rotation = rotation;
	}

	protected Bitmap rotateBitmap(Void... params) {
		// The angle is absolute, not added to an earlier turn, because each rotation starts from
		// originalBitmap; for example, 450 becomes 90.
		int angle = this.rotation % 360;
		Bitmap rotated = null;
		try {
			rotated = FileUtils.rotateBitmap(activity.originalBitmap, angle);
			if (rotated != null) {
				activity.rotation = angle;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return rotated;
	}

	protected void showRotatedBitmap(Bitmap bmp) {
		if (bmp != null) {
			Bitmap oldBitmap = ((BitmapDrawable) this.activity.photoView.getDrawable()).getBitmap();
			activity.photoView.setImageBitmap(bmp);
			// The previously displayed bitmap is recycled only when it is an earlier rotated copy,
			// never the original that later rotations start from.
			if (oldBitmap != this.activity.originalBitmap && oldBitmap != null) {
				oldBitmap.recycle();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.rotateBitmap();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showRotatedBitmap(((Bitmap) result));
	}
}
