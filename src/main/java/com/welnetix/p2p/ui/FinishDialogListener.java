/*
 * Dialog button listener that closes the given PersonalInformationActivity on any click, ignoring
 * which button was pressed.
 */
package com.welnetix.p2p.ui;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    FinishDialogListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
