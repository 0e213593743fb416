/*
 * Positive-button handler for the update dialog. It passes the url, title, file name and
 * description from UpdateDialogData to DownloadHelper.enqueueDownload and reports the returned id.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.DialogInterface;

import com.welnetix.p2p.view.DialogCallback;
import com.welnetix.p2p.view.UpdateDialogData;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final UpdateDialogData dialogData;
	final DialogCallback callback;

	UpdateClickListener(Context context, UpdateDialogData dialogData, DialogCallback callback) {
		this.context = context;
		this.dialogData = dialogData;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		long downloadId = DownloadHelper.enqueueDownload(context, dialogData.downloadUrl, dialogData.downloadTitle, dialogData.fileName, dialogData.description);
		// which is ignored because UpdatePrompt registers this only as the positive button; the
		// callback is optional.
		if (callback != null) {
			callback.onSuccess(downloadId);
		}
	}
}
