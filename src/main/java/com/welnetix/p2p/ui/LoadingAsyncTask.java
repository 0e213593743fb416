/*
 * Base for background tasks that can show a LoadingDialog. Subclasses override doWork, which runs
 * off the UI thread, and onResult, which runs on the UI thread after the dialog is dismissed.
 */
package com.welnetix.p2p.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.welnetix.p2p.util.LoadingDialog;

public abstract class LoadingAsyncTask extends AsyncTask {

	protected Context context;
	protected boolean showLoading;
	private LoadingDialog loader;

	public LoadingAsyncTask(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
		if (showLoading) {
			loader = new LoadingDialog(context);
		}
	}

	protected void onResult(Object result) {
	}

	protected Object doWork(Object... args) {
		return null;
	}

	@Override
	protected final Object doInBackground(Object... args) {

		long startTime = System.currentTimeMillis();
		Object result = doWork(args);
		long endTime = System.currentTimeMillis();

		//显示加载框时，保证加载框至少显示2秒
		if (showLoading && (endTime - startTime) <= 2000L) {
			try {
				Thread.sleep(2000L - (endTime - startTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// loader is null when showLoading was false, so tasks without a dialog go straight to
		// onResult.
		if (this.loader != null) {
			this.loader.dismissDialog();
		}
		onResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (this.loader != null) {
			this.loader.showDialog(null);
		}
		super.onPreExecute();
	}

}
