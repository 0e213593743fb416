package com.welnetix.p2p.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

public class DownloadHelper {
	/**
	 * Returns the id from enqueue; use it to query or remove the download later. folder is a
	 * folder under the public Downloads directory (Android 10 and later take no other public
	 * directory) and filename is the path below it.
	 */
	public static long enqueueDownload(Context context, String url, String folder, String filename, String note) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folder + "/" + filename);
		request.setTitle(note);
		// setNotificationVisibility exists only from API 11, so older devices skip it. @TargetApi
		// only silences lint.
		if (Build.VERSION.SDK_INT > 10) {
			showNotification(request);
		}
		return dm.enqueue(request);
	}

	@TargetApi(11)
	private static void showNotification(DownloadManager.Request request) {
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
	}
}
