/*
 * Listens for finished downloads and, when the finished id is the one the main activity started,
 * opens the downloaded file with the package installer. It then unregisters itself and clears the
 * activity's download fields.
 */
package com.welnetix.p2p.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final MainActivity activity;

	DownloadCompleteReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// A missing extra gives -1, and a query that finds no row returns before anything else
		// runs.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
		if (!c.moveToFirst()) {
			c.close();
			return;
		}
		String localUri = c.getString(c
				.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		c.close();
		// Other downloads finishing are ignored, and the receiver stays registered for them.
		if (activity.downloadId == id) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse(localUri),
					"application/vnd.android.package-archive");
			activity.startActivity(install);

			// Unregistering can throw, for example if the receiver is already unregistered, so the
			// exception is only printed and the fields are still cleared.
			try{
				activity.unregisterReceiver(activity.downloadReceiver);
			} catch (Exception e){
				e.printStackTrace();
			}
			activity.downloadReceiver = null;
			activity.pendingDownload = null;
		}
	}
}
