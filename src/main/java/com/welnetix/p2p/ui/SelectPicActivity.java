/*
 * Offers camera or gallery as the image source and returns the result in one of two flows. By
 * default, camera (request 1) or gallery (request 2) leads to PhotoPreviewActivity (request 4),
 * whose confirmed paths are copied into this activity's launch intent and returned. With the
 * SET_PORTRAIT extra, camera (5) or gallery (6) leads to the crop activity (7), whose bitmap is
 * saved as a JPEG and returned under PORTRAIT_FILE_PATH. A cancelled child result, a background
 * tap or an unhandled touch finishes the activity.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.base.BaseActivity;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SelectPicActivity extends BaseActivity implements OnClickListener {
	private LinearLayout rootLayout;

	private Intent resultIntent;

	/**
	 * File the camera is told to write. It is kept across recreation by the instance-state methods
	 * and cleared once handed on.
	 */
	private String cameraFilePath;

	private boolean portraitMode = false;
	
	/**
	 * Taken from the last logged-in user, and used as the prefix of the saved portrait file name.
	 */
	private String userId;
	
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.pick_root_layout);
		rootLayout.setOnClickListener(this);

		View cameraButton = findViewById(R.id.head_portrait_button);
		cameraButton.setOnClickListener(this);

		View pickButton = findViewById(R.id.select_from_gallery_button);
		pickButton.setOnClickListener(this);

		View cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		resultIntent = getIntent();
	}

	// 判断设备是否支持拍照功能
	public static boolean isIntentAvailable(Context context, String action) {
		Intent checkIntent = new Intent(action);

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(checkIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		// True when at least one activity handles the action with the default category.
		return list.size() > 0;
	}

	private void startCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File cameraFile = createCameraFile();
		if (cameraFile == null) {
			AppUtils.showToast(this, R.string.msg_saving_image_failed);
			return;
		}
		cameraFilePath = cameraFile.getAbsolutePath();
		// The camera app writes the full image to this file rather than returning it.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		cameraIntent.putExtra("android.intent.extra.screenOrientation",
				ActivityInfo.SCREEN_ORIENTATION_USER);

		// The request code selects the follow-up step: 5 leads to cropping, 1 to the preview.
		if(portraitMode) {
			startActivityForResult(cameraIntent, 5);
		} else {
			startActivityForResult(cameraIntent, 1);
		}
	}

	private File createCameraFile() {
		// Returns null and clears cameraFilePath when the file cannot be created.
		File cameraFile = null;

		try {
			cameraFile = createTempImageFile();
			cameraFilePath = cameraFile.getAbsolutePath();
		} catch (Exception ex) {
			ex.printStackTrace();
			cameraFilePath = null;
		}

		return cameraFile;
	}

	private File createTempImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		String storageDir = FileUtils.getStoragePath(this, R.id.default_application_sdpath);

		// createTempFile puts a random number between prefix and suffix, so names within the same
		// second do not collide. It creates an empty file and throws IOException if the directory
		// cannot be used.
		return File.createTempFile(imageFileName, ".jpg", new File(storageDir));
	}

	private void pickImage() {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_PICK);

		// 6 leads to cropping, 2 to the preview.
		if(portraitMode) {
			startActivityForResult(pickIntent, 6);
		} else {
			startActivityForResult(pickIntent, 2);
		}
	}
	
	public void cropImage(String path) {
        Uri originalImageUri = Uri.fromFile(new File(path)); 
        
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(originalImageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);  
        // return-data puts the cropped 320x320 bitmap in the result extras under the key data,
        // which the request 7 branch reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 7);  
    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (RESULT_OK == resultCode) {
			if (2 == requestCode) {
				if (intent == null) {
					AppUtils.showToast(this, R.string.error_select_pic);
					return;
				} else {
					Uri originalImageUri = intent.getData();

					if (originalImageUri == null) {
						AppUtils.showToast(this, R.string.error_select_pic);
						return;
					}

					String originalImageFilePath = null;
					String[] store = { MediaStore.Images.Media.DATA };
					// cursor读完即在下面关闭，不交给activity管理
					Cursor cursor = getContentResolver().query(originalImageUri, store, null, null, null);
					if (cursor != null) {
						// 按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndexOrThrow(store[0]);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						originalImageFilePath = cursor.getString(column_index);
						// 关闭cursor
						cursor.close();
					}

					// Only paths ending in .png, .jpg or .jpeg, in all-lower or all-upper case,
					// pass. For example, .Jpg and .gif are rejected with a toast.
					if (originalImageFilePath == null
							|| (!originalImageFilePath.endsWith(".png")
									&& !originalImageFilePath.endsWith(".PNG")
									&& !originalImageFilePath.endsWith(".jpg")
									&& !originalImageFilePath.endsWith(".JPG")
									&& !originalImageFilePath.endsWith(".jpeg") 
									&& !originalImageFilePath.endsWith(".JPEG"))) {
						AppUtils.showToast(this, R.string.error_select_pic);
					} else {
						Intent previewIntent = new Intent(this, PhotoPreviewActivity.class);
						previewIntent.putExtra("file_path", originalImageFilePath);
						previewIntent.putExtra("original_file_path", originalImageFilePath);
						// This value makes the preview show confirm and save and return a result.
						previewIntent.putExtra("from_page", "SelectPicActivity");
						startActivityForResult(previewIntent, 4);
					}
				}
			} else if (1 == requestCode) {
				if (cameraFilePath != null) {
					FileUtils.scanMediaFile(this, cameraFilePath);

					Intent previewIntent = new Intent(this, PhotoPreviewActivity.class);
					previewIntent.putExtra("file_path", cameraFilePath);
					previewIntent.putExtra("original_file_path", cameraFilePath);
					previewIntent.putExtra("from_page", "SelectPicActivity");

					startActivityForResult(previewIntent, 4);
					// Cleared after use, so a later result cannot reuse this capture.
					cameraFilePath = null;
				}
			} else if (4 == requestCode) {
				// Copies the paths from the preview's result into this activity's launch intent,
				// which goes back to the caller.
				resultIntent.putExtra("file_path", intent.getStringExtra("file_path"));
				resultIntent.putExtra("original_file_path",
						intent.getStringExtra("original_file_path"));
				intent = resultIntent;
				setResult(RESULT_OK, resultIntent);
				finish();
			} else if(6 == requestCode) {
				if (intent == null) {
					AppUtils.showToast(this, R.string.error_select_pic);
					return;
				} else {
					Uri originalImageUri = intent.getData();

					if (originalImageUri == null) {
						AppUtils.showToast(this, R.string.error_select_pic);
						return;
					}

					String originalImageFilePath = null;
					String[] store = { MediaStore.Images.Media.DATA };
					// cursor读完即在下面关闭，不交给activity管理
					Cursor cursor = getContentResolver().query(originalImageUri, store, null, null, null);
					if (cursor != null) {
						// 按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndexOrThrow(store[0]);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						originalImageFilePath = cursor.getString(column_index);
						// 关闭cursor
						cursor.close();
					}

					if (originalImageFilePath == null
							|| (!originalImageFilePath.endsWith(".png")
									&& !originalImageFilePath.endsWith(".PNG")
									&& !originalImageFilePath.endsWith(".jpg")
									&& !originalImageFilePath.endsWith(".JPG")
									&& !originalImageFilePath.endsWith(".jpeg") 
									&& !originalImageFilePath.endsWith(".JPEG"))) {
						AppUtils.showToast(this, R.string.error_select_pic);
					} else {
						// Same lookup and extension check as request 2, but the image goes to
						// cropping instead of the preview.
						cropImage(originalImageFilePath);
					}
				}
			} else if(5 == requestCode) {
				if (cameraFilePath != null) {
					FileUtils.scanMediaFile(this, cameraFilePath);

					this.cropImage(cameraFilePath);
					cameraFilePath = null;
				}
			} else if(7 == requestCode) {
				Bundle extras = intent.getExtras(); 
			    if (extras != null) { 
			        Bitmap bitmap = extras.getParcelable("data"); 
			        
			        // 根据当前的日期和时间，给头像命名
					String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					String portraitFileName = userId + "_" + dateStr;
					String portraitDirPath = FileUtils.getStoragePath(this, R.id.default_application_sdpath);
 
					try {
						File portraitFile = new File(portraitDirPath + File.separator
								+ portraitFileName + ".jpg");
						// The file is created first and deleted again if no bitmap came back. The
						// exists check then adds a path only when a bitmap was written.
						portraitFile.createNewFile();

						if (bitmap != null) {
							FileUtils.saveBitmap(this, bitmap, portraitFile);
							
							bitmap.recycle();
						} else {
							portraitFile.delete();
						}

						if (portraitFile.exists()) {
							// 返回头像路径
							intent.putExtra("PORTRAIT_FILE_PATH", portraitFile.getPath());
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}

					// The crop's result intent goes back to the caller, and RegisterActivity reads
					// it under request code 1. If saving threw, RESULT_OK is still sent, without
					// the path.
					setResult(RESULT_OK, intent);
			    }
				
				// Also runs when the crop returned no extras, in which case no result is set.
				finish();
			}
		} else if (RESULT_CANCELED == resultCode) {
			// Backing out of the camera, gallery, preview or crop also closes this screen.
			finish();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (R.id.pick_root_layout == viewId) {
			finish();
		} else if (R.id.head_portrait_button == viewId) {
			if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
				startCamera();
			} else {
				AppUtils.showToast(this, R.string.error_device_support_camera);
			}
		} else if (R.id.select_from_gallery_button == viewId) {
			pickImage();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.select_pic_activity);
			
			UserAccount lastUserAccount = new SharedPrefsConfigStore(this).getLastLoginUser();
			if (lastUserAccount != null) {
				userId = lastUserAccount.getUserId();
			}

			// RegisterActivity sends this extra to switch on the crop flow.
			if ("SET_PORTRAIT".equals(getIntent().getStringExtra("SET_PORTRAIT"))) {
				portraitMode = true;
			}
			
			initViews();
		} catch (Exception e) {
			// Any failure during setup closes the screen.
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the pending capture path, so a camera result can still be handled after
		// recreation.
		cameraFilePath = savedInstanceState.getString("file_path");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("file_path", cameraFilePath);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed, so any such touch
		// closes the chooser.
		finish();
		return super.onTouchEvent(event);
	}
}
