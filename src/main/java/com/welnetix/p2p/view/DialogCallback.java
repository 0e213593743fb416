/*
 * Reports a ConfirmDialog outcome: cancel, or success with the enqueued download id.
 */
package com.welnetix.p2p.view;

public interface DialogCallback {
	void onCancel();

	void onSuccess(long id);
}
