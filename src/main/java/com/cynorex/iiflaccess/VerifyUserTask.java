/*
 * Sends the address check for requestOtp on the activity's pool: the encrypted address goes to
 * VerifyUserLogin with the stored registration id. A non-empty reply is posted to the main thread
 * as VerifyResponseRunnable. An empty reply or an exception cancels the given wait popup through
 * showErrorDialog.
 */
package com.cynorex.iiflaccess;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.util.MatrixApi;
import app.util.RequestParam;

class VerifyUserTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;
    final String email;
    /**
     * The popup from requestOtp, kept so that whichever path ends the request can cancel it.
     */
    final AlertDialog dialog;

    VerifyUserTask(LoginActivity activity, String email, AlertDialog dialog) {
        this.activity = activity;
        this.email = email;
        this.dialog = dialog;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            ArrayList<RequestParam> requestParams = new ArrayList<RequestParam>();
            requestParams.add(new RequestParam("email", LoginActivity.encryptAes(email)));
            requestParams.add(new RequestParam("os", "Android"));
            requestParams.add(new RequestParam("regid", MatrixApi.getPreference(activity, "regID")));

            final String finalResponse = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "VerifyUserLogin", requestParams, activity.context);
            if (!finalResponse.equals("")) {
                new Handler(activity.getMainLooper()).post(new VerifyResponseRunnable(VerifyUserTask.this, finalResponse));
            } else {
                activity.showErrorDialog(dialog);
            }
        } catch (Exception e) {
            activity.showErrorDialog(dialog);
        }
        // The return value is unused; results are delivered only through main-thread posts.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
    }
}
