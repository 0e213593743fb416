/*
 * Decides whether fetched update info is newer than the installed version. If so, it shows a
 * dialog whose confirm button starts the download through UpdateClickListener; otherwise it can
 * show an already-latest message.
 */
package com.welnetix.p2p.util;

import android.app.AlertDialog;
import android.content.Context;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.UpdateVersionInfo;
import com.welnetix.p2p.view.DialogCallback;
import com.welnetix.p2p.view.UpdateDialogData;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.common.util.FileNames;

public class UpdatePrompt {

	public static void showUpdateDialog(Context context, UpdateVersionInfo updateInfo, DialogCallback callback, boolean displayErrorMessage) {
		String versionName = AppVersion.getVersionName(context);
		// Null info, or an installed version that could not be read, counts as not newer.
		boolean newer = updateInfo != null && AppVersion.isNewerVersion(versionName, updateInfo.getVersion());
		if (newer) {
			String apkName = context.getString(R.string.app_name);
			// The saved file name is derived from the download url by FileNames.fromUrl, with
			// ".apk" appended.
			String fileName = FileNames.fromUrl(updateInfo.getUrl()) + ".apk";
			final UpdateDialogData dialogData = new UpdateDialogData(context.getString(R.string.check_new_version), updateInfo.getNotes(), updateInfo.getUrl(), apkName, fileName, context.getString(R.string.check_to_system_app));
			// Cancel just dismisses the dialog, and setCancelable(false) keeps back presses and
			// outside taps from closing it without a choice.
			new AlertDialog.Builder(context).setTitle(dialogData.title).setMessage(dialogData.message).setPositiveButton(R.string.dialog_update_confirm, new UpdateClickListener(context, dialogData, callback)).setNegativeButton(R.string.dialog_cancel, null).setCancelable(false).show();
		}
		else if (displayErrorMessage) {
			AppUtils.showMessage(context, R.string.lastest_version_already);
		}
	}
}
