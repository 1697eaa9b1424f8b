/*
 * Applies the reply to the address check on the main thread, scanning the Key/Value entries for a
 * Success message and for the user's role. It closes the wait popup from requestOtp, then moves
 * the screen to the code step on success or shows an alert otherwise. For roles 5 or 7 it also
 * shows an information popup that CancelClickListener closes.
 */
package com.cynorex.iiflaccess;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.MatrixApi;

class VerifyResponseRunnable implements Runnable {
    final VerifyUserTask task;
    final String response;

    VerifyResponseRunnable(VerifyUserTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONArray array = new JSONArray(response);
            String verifyStatus = "";
            String roleStatus = "";

            // Any matching entry sets a flag and nothing clears it, so entry order does not
            // matter; for example, entries message_text=Success and id_role=7 set both flags.
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);

                JSONObject obj;
                try {
                    obj = new JSONObject(item);
                } catch (Exception ex) {
                    obj = new JSONObject();
                }
                if (obj.length() > 0) {
                    if (obj.getString("Key").equals("message_text") && obj.getString("Value").equals("Success")) {
                        verifyStatus = "1";
                    }

                    if (obj.getString("Key").equals("id_role")) {
                        String roleValue = obj.getString("Value");
                        if (roleValue.equals("5") || roleValue.equals("7")) {
                            roleStatus = "1";
                        }
                    }
                }
            }

            task.dialog.cancel();

            if (verifyStatus.equals("1")) {
                task.activity.showOtpEntry();
            } else   {
                MatrixApi.showAlert(task.activity.context, "Invalid Username/Email-ID.");
            }

            // The role popup appears whatever the check result was, and it stacks above either the
            // code step or the alert.
            if(roleStatus.equals("1")){
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) task.activity.findViewById(R.id.clMain);

                View dialogView = task.activity.getLayoutInflater().inflate(R.layout.fragment_popup_default, coordinatorLayout, false);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvMessage.setText(task.activity.context.getString(R.string.str_on_otp));

                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.context, R.style.AlertDialogTheme);
                builder
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton("OK", new CancelClickListener(this));
                builder.create().show();
            }

        } catch (Exception e) {
            // Any JSON error, such as an entry without Key, cancels the wait popup and shows the
            // generic error instead.
            task.activity.showErrorDialog(task.dialog);
        }
    }
}
