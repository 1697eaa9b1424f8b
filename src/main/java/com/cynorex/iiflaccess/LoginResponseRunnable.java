/*
 * Applies a login reply on the main thread. The reply is a JSON array of Key/Value entries, and
 * each recognised key is saved as a preference. The saved values are then read back to choose the
 * next screen, so a key missing from the reply keeps whatever value onCreate or an earlier login
 * left. On success it hands over to EventActivity or EventRepActivity and finishes the login
 * screen; any parsing error ends in showLoginFailed.
 */
package com.cynorex.iiflaccess;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.MatrixApi;

class LoginResponseRunnable implements Runnable {
    final LoginTask task;
    final String response;

    LoginResponseRunnable(LoginTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                String jsString = jsonArray.getString(i);
                JSONObject obj;
                try {
                    // An entry that is not an object becomes empty and is skipped, but an object
                    // without Key or Value throws and aborts the whole reply.
                    obj = new JSONObject(jsString);
                } catch (Exception ex) {
                    obj = new JSONObject();
                }
                if (obj.length() > 0) {
                    if (obj.getString("Key").equals("id_user")) {
                        MatrixApi.savePreference(task.activity, "id_user", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("uuqid")) {
                        MatrixApi.savePreference(task.activity, "uuqid", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("eventID")) {
                        // Some reply keys are saved under other names: eventID is saved as
                        // id_event and id_attendance as restrict_attendance, which are the names
                        // onCreate reads.
                        MatrixApi.savePreference(task.activity, "id_event", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("event_name")) {
                        MatrixApi.savePreference(task.activity, "event_name", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("event_location")) {
                        MatrixApi.savePreference(task.activity, "event_location", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("LoginStatus")) {
                        MatrixApi.savePreference(task.activity, "LoginStatus", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("id_comp")) {
                        MatrixApi.savePreference(task.activity, "id_comp", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("id_frep")) {
                        MatrixApi.savePreference(task.activity, "id_frep", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("euqid")) {
                        MatrixApi.savePreference(task.activity, "euqid", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("id_attendance")) {
                        MatrixApi.savePreference(task.activity, "restrict_attendance", obj.getString("Value"));
                    } else if (obj.getString("Key").equals("id_role")) {
                        MatrixApi.savePreference(task.activity, "id_role", obj.getString("Value"));

                    } else if (obj.getString("Key").equals("fullName")) {
                        MatrixApi.savePreference(task.activity, "fullName", obj.getString("Value"));
                        // userName comes from the typed login name, not from the reply, and it is
                        // saved only when the reply contains fullName.
                        MatrixApi.savePreference(task.activity, "userName", task.loginName);
                    }
                }
            }

            // "0" marks success; any other value, including the empty string that onCreate stores,
            // shows the invalid alert and keeps the user on this screen.
            if (!MatrixApi.getPreference(task.activity, "LoginStatus").equals("0")) {
                MatrixApi.showAlert(task.activity, "Invalid Username and Password.");
            } else {
                // The order of checks matters: restricted attendance wins over a company id, which
                // wins over a representative id; with all three at "0" the user is treated as a
                // fund client.
                if (!MatrixApi.getPreference(task.activity, "restrict_attendance").equals("0")) {
                    Intent intent = new Intent(task.activity, EventActivity.class);
                    task.activity.startActivity(intent);
                    task.activity.finish();
                } else if (!MatrixApi.getPreference(task.activity, "id_comp").equals("0")) {
                    Intent intent = new Intent(task.activity, EventRepActivity.class);
                    task.activity.startActivity(intent);
                    task.activity.finish();
                } else if (!MatrixApi.getPreference(task.activity, "id_frep").equals("0")) {
                    Intent intent = new Intent(task.activity, EventRepActivity.class);
                    task.activity.startActivity(intent);
                    task.activity.finish();
                } else {
                    MatrixApi.savePreference(task.activity, "ctype", "fund");

                    Intent intent = new Intent(task.activity, EventActivity.class);
                    task.activity.startActivity(intent);
                    task.activity.finish();
                }
            }

            // Reached on both the success path and the invalid path, so the wait dialog from
            // performLogin closes; when parsing throws, showLoginFailed closes it instead.
            task.activity.progressDialog.cancel();
        } catch (Exception e) {
            task.activity.showLoginFailed();
        }
    }
}
