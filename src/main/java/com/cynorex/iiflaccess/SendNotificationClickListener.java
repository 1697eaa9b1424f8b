/*
 * Dismisses the dialog and checks the network on the calling thread. It then runs the blocking
 * service call on a new thread and posts the response back to the main looper, where the adapter
 * is called. The params list is the caller's and is forwarded unchanged.
 */
package com.cynorex.iiflaccess;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import org.json.JSONArray;

import java.util.ArrayList;

import app.util.MatrixApi;
import app.util.RequestParam;

/**
 * "Send" of the no-show confirm dialog: asks the server for the device tokens and message
 * templates of the absent attendee and their RM, and hands them to the adapter, which pushes them.
 */
public class SendNotificationClickListener implements DialogInterface.OnClickListener {
    private final MeetingSchedulesAdapter adapter;
    private final Context context;
    private final ArrayList<RequestParam> params;

    public SendNotificationClickListener(MeetingSchedulesAdapter adapter, Context context, ArrayList<RequestParam> params) {
        this.adapter = adapter;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!MatrixApi.isNetworkAvailable(context)) {
            MatrixApi.showAlert(context, "Can't connect to the network. Check your data connection and try again.");
            return;
        }
        // Built before the thread starts so the worker can post the parse and the adapter call
        // back to the UI thread.
        final Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetNotificationDevices", params, context);
            main.post(() -> {
                try {
                    adapter.handleDeviceTokens(new JSONArray(response));
                } catch (Exception ex) {
                    MatrixApi.showAlert(context, "Something went wrong... please try again.");
                }
            });
        }).start();
    }
}
