/*
 * Shows a two-button confirmation dialog whose title and message come from the UpdateDialogData
 * given at construction. Confirm passes that data's URL, title, file name and description to
 * DownloadHelper.enqueueDownload and reports the returned id through onSuccess. Cancel only
 * reports onCancel. Either button then dismisses the dialog.
 */
package com.welnetix.p2p.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.util.DownloadHelper;

public class ConfirmDialog extends Dialog implements  View.OnClickListener {

	private UpdateDialogData info;
	private DialogCallback callback;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_confirm) {
			// The callback is optional, and the download is enqueued even when it is null.
			long downloadId = DownloadHelper.enqueueDownload(getContext(),
					info.downloadUrl, info.downloadTitle,
					info.fileName, info.description);
			if (callback != null) {
				callback.onSuccess(downloadId);
			}

			dismiss();
		} else if (id == R.id.button_cancel) {
			if (callback != null) {
				callback.onCancel();
			}
			
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and texts are bound in onCreate, so info is first read when the dialog is shown; a
		// null info throws here.
		setContentView(R.layout.dialog_confirm);
		findViewById(R.id.button_confirm).setOnClickListener(this);
		findViewById(R.id.button_cancel).setOnClickListener(this);

		((TextView) findViewById(R.id.textView_title)).setText(info.title);
		((TextView) findViewById(R.id.textView_content)).setText(info.message);
	}

	protected ConfirmDialog(Context context, UpdateDialogData info, DialogCallback callback) {
		super(context);
		this.info = info;
		this.callback = callback;
	}
}
