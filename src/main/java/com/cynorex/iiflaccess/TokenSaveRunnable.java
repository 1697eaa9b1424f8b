/*
 * Runs on the main thread after registration and stores the sent token as fcm_token only when the
 * server replied exactly "Success".
 */
package com.cynorex.iiflaccess;

import app.util.MatrixApi;

class TokenSaveRunnable implements Runnable {
    final SendTokenTask sendTokenTask;
    final String response;

    TokenSaveRunnable(SendTokenTask task, String response) {
        this.sendTokenTask = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.equals("Success")) {
            MatrixApi.savePreference(this.sendTokenTask.context, "fcm_token", sendTokenTask.token);
        }
    }
}
