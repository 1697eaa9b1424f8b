/*
 * Cancels the dialog it is attached to when pressed; VerifyResponseRunnable attaches it to the OK
 * button of its role popup.
 */
package com.cynorex.iiflaccess;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final VerifyResponseRunnable runnable;

    CancelClickListener(VerifyResponseRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
