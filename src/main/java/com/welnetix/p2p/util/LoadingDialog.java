/*
 * Shows a modal progress dialog that can be reused. The dialog is created the first time
 * showDialog is called, and it is kept until dismissDialog closes it.
 */
package com.welnetix.p2p.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetix.p2p.R;

public class LoadingDialog {
	private Context context;
	private Dialog loadingDialog;
	private TextView messageView;
	private String message;
	public LoadingDialog(Context context) {
		this.context = context;
	}
	
	private Dialog createDialog(String text) {
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_progress, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		messageView = (TextView) view.findViewById(R.id.text);
		messageView.setText(text);
		// The dialog cannot be cancelled by Back or by touching outside it, so dismissDialog is
		// the only way the code closes it.
		loadingDialog = new Dialog(this.context, R.style.ProgressHUD);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	

	public void dismissDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				// The reference is cleared only when the dialog was showing. The next showDialog
				// call then inflates a new dialog with the new text.
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		


	}

	public void showDialog(String message) {
		if (loadingDialog == null) {
			loadingDialog = createDialog(message);
		}
		// The text of an existing dialog changes only when both the old and the new message are
		// non-null and they differ.
		if (this.message != null && message!=null && !this.message.equals(message)) {
			messageView.setText(message);
		}
		this.message = message;
		loadingDialog.show();
	}
}
