/*
 * Writes the previewed photo to a new JPEG file and returns its path to whoever started
 * PhotoPreviewActivity. In the background it decodes originalFilePath afresh, applies the rotation
 * recorded by RotatePhotoTask, and saves into a timestamped temp file under the directory from
 * FileUtils.getSaveDir. On the UI thread a path is put into the activity's intent as "file_path"
 * with RESULT_OK, while null shows a failure toast and keeps the screen open.
 */
package com.welnetix.p2p.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SavePhotoTask extends AsyncTask {

	final PhotoPreviewActivity activity;

	SavePhotoTask(PhotoPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	protected String saveImageFile(Void... params) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String savePath = FileUtils.getSaveDir(this.activity, R.id.photo_saving_dir);
		try {

			// createTempFile adds a unique number between the prefix and the suffix, so two saves
			// within the same second do not collide.
			File file = File.createTempFile("cc_" + timeStamp + "_", ".jpg", new File(savePath));
			Bitmap bitmap = FileUtils.decodeBitmap(activity.originalFilePath, 725, 825);

			if (bitmap != null) {
				if (this.activity.rotation > 0) {
					Bitmap rotated = FileUtils.rotateBitmap(bitmap, this.activity.rotation);
					bitmap.recycle();
					bitmap = rotated;
				}

				FileUtils.saveBitmap(this.activity, bitmap, file);
				bitmap.recycle();
			} else {
				// Nothing was decoded: the empty temp file is no saved photo.
				file.delete();
			}

			if (file.exists()) {
				return file.getPath();
			}

			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void onFileSaved(String filePath) {
		if (filePath == null) {
			AppUtils.showToast(this.activity, R.string.msg_saving_image_failed);
		} else {
			activity.intent.putExtra("file_path", filePath);
			this.activity.setResult(Activity.RESULT_OK, activity.intent);
			this.activity.finish();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.saveImageFile();
	}

	@Override
	protected void onPostExecute(Object params) {
		this.onFileSaved(((String) params));
	}
}
