/*
 * Sends the login request on the activity's pool: the name and the code are AES-encrypted and sent
 * with the stored registration id and FCM token. A non-empty reply is posted to the main thread as
 * LoginResponseRunnable. An empty reply or any exception goes to showLoginFailed, which does its
 * own posting.
 */
package com.cynorex.iiflaccess;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;

import app.util.MatrixApi;
import app.util.RequestParam;

class LoginTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;
    final String loginName;
    final String password;

    LoginTask(LoginActivity activity, String loginName, String password) {
        this.activity = activity;
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            ArrayList<RequestParam> requestParams = new ArrayList<RequestParam>();
            requestParams.add(new RequestParam("strloginname", LoginActivity.encryptAes(loginName)));
            requestParams.add(new RequestParam("strpassword", LoginActivity.encryptAes(password)));
            requestParams.add(new RequestParam("os", "Android"));
            requestParams.add(new RequestParam("regid", MatrixApi.getPreference(activity, "regID")));
            requestParams.add(new RequestParam("fcmtoken", MatrixApi.getPreference(activity, "fcm_token")));

            final String finalResponse = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetUserLoginNative", requestParams, activity.context);
            if (!finalResponse.equals("")) {
                new Handler(activity.getMainLooper()).post(new LoginResponseRunnable(LoginTask.this, finalResponse));
            } else {
                activity.showLoginFailed();
            }
        } catch (Exception e) {
            activity.showLoginFailed();
        }
        // The return value is unused; onPostExecute has nothing to do because every result is
        // delivered by the posts above.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
    }
}
