/*
 * Fetches the latest version info in doWork and handles it in onResult. A null result shows a
 * loading error when messages are enabled. A RequestResult updates preferences: the cached update
 * JSON is cleared, then on success rewritten along with the check time. The dialog decision is
 * then passed to UpdatePrompt. Results of any other type are ignored.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.R;
import com.welnetix.p2p.api.UpdateApi;
import com.welnetix.p2p.model.UpdateVersionInfo;
import com.welnetix.p2p.ui.LoadingAsyncTask;
import com.welnetix.p2p.view.DialogCallback;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.AppUtils;

public class UpdateCheckTask extends LoadingAsyncTask {

	private final DialogCallback callback;
	private final boolean showMessages;

	public UpdateCheckTask(Context context, boolean showTips, DialogCallback callback, boolean displayErrorMessage) {
		super(context, showTips);
		this.callback = callback;
		this.showMessages = displayErrorMessage;
	}

	@Override
	protected void onResult(Object result) {
		if (result == null) {
			if (showMessages) {
				AppUtils.showMessage(context, R.string.tip_loading_exception);
			}
		}
		else if (result instanceof RequestResult) {
			RequestResult requestResult = (RequestResult) result;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			// The value is cleared first so that a failed or empty check leaves no stale update
			// info behind.
			editor.putString("pref_update_bo_value", "");
			if (requestResult.isSuccess()) {
				UpdateVersionInfo updateInfo = (UpdateVersionInfo) requestResult.getData();
				if (updateInfo != null) {
					// The time is recorded only when data came back, as epoch milliseconds.
					editor.putLong("pref_check_update_time", Calendar.getInstance().getTime().getTime());
					JSONObject json = new JSONObject();
					boolean error = false;
					try {
						updateInfo.writeJson(json);
					} catch (JSONException e) {
						error = true;
						e.printStackTrace();
					}
					// If serialization fails, the stored value stays as the empty string set
					// above.
					if (!error) {
						editor.putString("pref_update_bo_value", json.toString());
					}
				}
				// This runs even when updateInfo is null; UpdatePrompt then shows the
				// already-latest message if messages are enabled.
				UpdatePrompt.showUpdateDialog(context, updateInfo, callback, showMessages);
			}
			else if (showMessages) {
				AppUtils.showMessage(context, R.string.lastest_version_already);
			}
			// A single commit writes the cleared or new JSON together with the time.
			editor.commit();
		}
	}

	@Override
	protected Object doWork(Object... args) {
		return UpdateApi.getLatestVersion(context);
	}
}
