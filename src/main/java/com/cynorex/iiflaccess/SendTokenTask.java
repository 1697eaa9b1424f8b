/*
 * Registers a refreshed FCM token with the server on a worker thread. It sends the token, the
 * stored uuqid, id_user and id_event, and an os value of Android to the SetDeviceID method. A
 * non-empty reply goes to TokenSaveRunnable on the main thread; on failure the error is printed
 * and nothing is stored.
 */
package com.cynorex.iiflaccess;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;

import app.util.MatrixApi;
import app.util.RequestParam;

class SendTokenTask extends AsyncTask<Void, Void, String> {
    SendTokenTask(FirebaseNotificationService service, Context context, String token) {
        this.service = service;
        this.context = context;
        this.token = token;
    }

    final FirebaseNotificationService service;
    final Context context;
    final String token;
    @Override
    public String doInBackground(Void... voidArr) {
        try {
            ArrayList<RequestParam> parameters = new ArrayList<>();
            parameters.add(new RequestParam("uuqid", MatrixApi.getPreference(this.context, "uuqid")));
            parameters.add(new RequestParam("id_user", MatrixApi.getPreference(this.context, "id_user")));
            parameters.add(new RequestParam("os", "Android"));
            parameters.add(new RequestParam("id_event", MatrixApi.getPreference(this.context, "id_event")));
            parameters.add(new RequestParam("fcmtoken", token));
            String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetDeviceID", parameters, this.context);
            // The reply is posted to the context's main looper, so the token is stored on the main
            // thread.
            if (!response.equals("")) {
                (new Handler(this.context.getMainLooper())).post(new TokenSaveRunnable(this, response));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPostExecute(String result) {
    }
}
