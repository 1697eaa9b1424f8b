/*
 * Shows the events a user has been invited to. When one is tapped, it saves that event's values as
 * preferences and moves on to the meeting schedule screen. onCreate runs a fixed order: bind views
 * and build the adapter over the shared events list, set the title and build a thread pool, set up
 * the RecyclerView, attach the touch listener, then load. Loading checks the network, shows a
 * progress dialog and runs a GetUserEvents call on the pool. The JSON reply is parsed on the main
 * thread into ScheduleItem rows in that same list, and the dialog is closed when the task ends.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.EventRepAdapter;
import app.schedule.ScheduleItem;

import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRepActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    Toolbar toolbar;
    TextView titleView;

    AppCompatImageButton backButton;
    Context activityContext;
    /**
     * Used as the tag for the onCreate log line.
     */
    String TAG = "EventRepActivity";
    private EventRepAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so fetchEvents fills it in place and a
     * notifyDataSetChanged shows the new rows; clicks index into it by adapter position.
     */
    private List<ScheduleItem> events = new ArrayList<>();


    /**
     * Built in initExecutor and used only for fetchEvents' task; it stays null if initExecutor
     * fails, which is why onDestroy checks it.
     */
    Executor executor;
    /**
     * A ThreadPoolExecutor starts a new thread for each task until 60 are running, then queues up
     * to 128 tasks, and only grows toward 128 threads once that queue is full; with the single
     * fetch loadEvents starts, one thread is created.
     */
    int corePoolSize = 60;
    int maxPoolSize = 128;
    int keepAliveSeconds = 10;
    BlockingQueue<Runnable> workQueue;
    /**
     * Created in loadEvents only when the network is available, so it can be null when
     * dismissProgressDialog or onPostExecute cancel it; their catch blocks absorb that.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts the cancel to the main looper because it is called from doInBackground on a pool
     * thread.
     */
    private void dismissProgressDialog() {
        new Handler(getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    EventRepActivity.this.progressDialog.cancel();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Must run first in onCreate, since the later setup steps read toolbar, titleView, backButton,
     * recyclerView and adapter set here. The adapter is built while events is still empty, so the
     * list shows nothing until fetchEvents fills it.
     */
    private void bindViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (TextView) findViewById(R.id.tvTitle);
            recyclerView = (RecyclerView) findViewById(R.id.rvEventList_rep);

            adapter = new EventRepAdapter(this, events);
            adapter.notifyDataSetChanged();

            backButton = (AppCompatImageButton) findViewById(R.id.ibBack);
        } catch (Exception e) {
        }
    }

    /**
     * Needs titleView and backButton from bindViews. With the back button hidden and onBackPressed
     * empty, the screen is left only through an item click, which finishes it.
     */
    private void initExecutor() {
        try {
            titleView.setText("Select Event Name");
            backButton.setVisibility(View.GONE);
            workQueue = new LinkedBlockingQueue<>(maxPoolSize);
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // permitAll lifts StrictMode's thread checks for the calling thread, so network or
                // disk calls made there are not reported or blocked.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after bindViews so the adapter and toolbar exist; setting the adapter attaches the
     * shared events list to the view.
     */
    private void setupRecyclerView() {
        try {
            setSupportActionBar(toolbar);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new LinearLayoutManager(this.getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            // Dividers run between the rows of the vertical list.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Loaded in onCreate from the asset named by R.string.font_regular_medium and applied in
     * onStart.
     */
    private Typeface typeface;

    /**
     * Walks the view tree depth first: a ViewGroup only recurses into its children, and any other
     * view that is a TextView, which includes EditText and Button since both extend it, gets the
     * typeface.
     */
    private void applyTypeface(Context context, View rootView) {
        try {
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyTypeface(context, viewGroup.getChildAt(i));
                }
            } else if (rootView instanceof TextView) {
                ((TextView) rootView).setTypeface(typeface);
            } else if (rootView instanceof EditText) {
                ((EditText) rootView).setTypeface(typeface);
            } else if (rootView instanceof Button) {
                ((Button) rootView).setTypeface(typeface);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each tap saves the row's values for the next screen: id_event is read from the meeting title
     * field and euqid from the status field, matching how fetchEvents stored them. The screen then
     * opens MeetingSchedulesActivity and finishes itself, so going back from there does not return
     * here.
     */
    public void setupItemClickListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                try {
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "show_home", "1");
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "show_home_menu", "1");
                    // A position of -1 makes get throw; the catch then leaves show_home and
                    // show_home_menu already saved and stays on this screen.
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "id_event", EventRepActivity.this.events.get(position).getMeetingTitle());
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "euqid", EventRepActivity.this.events.get(position).getStatus());
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "Selected_EventName", EventRepActivity.this.events.get(position).getLabel());
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "Event_selected", "true");
                    MatrixApi.savePreference(EventRepActivity.this, "pageName", "my_schedule");
                    MatrixApi.savePreference(EventRepActivity.this, "ClientType", "my_schedule");
                    MatrixApi.savePreference(EventRepActivity.this.activityContext, "IsDaywiseList", EventRepActivity.this.events.get(position).getExtraInfo());
                    Intent i = new Intent(EventRepActivity.this, MeetingSchedulesActivity.class);
                    EventRepActivity.this.startActivity(i);
                    EventRepActivity.this.finish();
                } catch (Exception e) {
                }
            }

            // Long presses reach this method from the listener but do nothing on this screen.
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * eid and uid are sent as id_event and id_user, with uuqid and euqid read from saved
     * preferences. The call runs on a pool thread and its raw string is returned for
     * onPostExecute, while parsing is posted to the main thread so events and the adapter change
     * only there.
     */
    public void fetchEvents(final String eid, final String uid) {
        new AsyncTask<Void, Void, String>() {
            public String doInBackground(Void... params) {
                // A one-element array, so the value can be set inside the try and still be
                // returned after it.
                final String[] response = {""};
                try {
                    final ArrayList<RequestParam> params1 = new ArrayList();
                    params1.add(new RequestParam("id_event", eid));
                    params1.add(new RequestParam("id_user", uid));
                    params1.add(new RequestParam("uuqid", MatrixApi.getPreference(EventRepActivity.this.activityContext, "uuqid")));
                    params1.add(new RequestParam("euqid", MatrixApi.getPreference(EventRepActivity.this.activityContext, "euqid")));
                    response[0] = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetUserEvents", params1, EventRepActivity.this.activityContext);
                    // An empty reply skips parsing and leaves the list as it was; onPostExecute
                    // then shows the not-invited alert.
                    if (!response[0].equals("")) {
                        final String json = response[0];
                        // The list and adapter are updated on the main thread
                        new Handler(EventRepActivity.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    // Cleared first so a reply replaces the earlier rows instead
                                    // of adding to them.
                                    EventRepActivity.this.events.clear();
                                    JSONArray jsonArray = new JSONArray(json);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is read as a string and parsed on its own;
                                        // one that is not a JSON object becomes an empty object
                                        // and is skipped, so a reply of [{...}, 5] yields one row.
                                        String eventString = jsonArray.getString(i);
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(eventString);
                                        } catch (Exception e) {
                                            jsonObject = new JSONObject();
                                        }
                                        if (jsonObject.length() > 0) {
                                            ScheduleItem eDetails = new ScheduleItem();
                                            // Server fields are stored under ScheduleItem setters
                                            // with other names: id_event in the meeting title,
                                            // event_name in the label, euqid in the status. The
                                            // click handler reads them back through the matching
                                            // getters. getString throws on a missing key, which
                                            // ends the loop at the outer catch.
                                            eDetails.setMeetingTitle(jsonObject.getString("id_event"));
                                            eDetails.setLabel(jsonObject.getString("event_name"));
                                            eDetails.setDate(jsonObject.getString("event_location"));
                                            eDetails.setContact(jsonObject.getString("event_address"));
                                            eDetails.setRoomNo(jsonObject.getString("imagepath"));
                                            eDetails.setTag(jsonObject.getString("createddt"));
                                            eDetails.setMemo(jsonObject.getString("createdby"));
                                            eDetails.setEndTime(jsonObject.getString("modifieddt"));
                                            eDetails.setStartTime(jsonObject.getString("modifiedby"));
                                            eDetails.setOwner(jsonObject.getString("date"));
                                            eDetails.setStatus(jsonObject.getString("euqid"));
                                            // IsDaywiseList is the only optional key; without it
                                            // the row stores an empty string.
                                            if (jsonObject.has("IsDaywiseList")) {
                                                eDetails.setExtraInfo(jsonObject.getString("IsDaywiseList"));
                                            } else {
                                                eDetails.setExtraInfo("");
                                            }
                                            EventRepActivity.this.events.add(eDetails);
                                        }
                                    }
                                    EventRepActivity.this.adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    // On a parse failure the list shows the rows read so far,
                                    // and the dialog is dismissed.
                                    EventRepActivity.this.adapter.notifyDataSetChanged();
                                    EventRepActivity.this.dismissProgressDialog();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure building the request or in the call closes the dialog here.
                    // response[0] is then still empty, so onPostExecute shows the alert as well.
                    EventRepActivity.this.dismissProgressDialog();
                }
                return response[0];
            }

            // Runs on the main thread after doInBackground. A reply of "" or "[]" counts as no
            // invitations; any other reply, even one whose entries all fail to parse, shows no
            // alert.
            public void onPostExecute(String result) {
                try {
                    EventRepActivity.this.progressDialog.cancel();
                    if (result.equals("") || result.equals("[]")) {
                        MatrixApi.showAlert(activityContext, "You have not been invited for the Events.");
                    }
                } catch (Exception e) {
                }
            }
        }.executeOnExecutor(this.executor, new Void[0]);
    }

    /**
     * The dialog is built and the fetch started only with a network connection. eid is sent as "0"
     * and the user id comes from the id_user preference.
     */
    public void loadEvents() {
        try {
            boolean isNetAvailble = MatrixApi.isNetworkAvailable(this);
            if (isNetAvailble) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Please wait processing request");
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back presses and outside touches do not close the dialog, so only the Cancel
                // button or the end of the fetch does.
                this.progressDialog.setCancelable(false);
                // Dismissing only closes the dialog, and the request keeps running.
                this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                this.progressDialog.show();
                // Button colors are set after show because an AlertDialog creates its buttons
                // then.
                this.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(EventRepActivity.this.activityContext.getResources().getColor(R.color.login_btn_submit_text));
                this.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(EventRepActivity.this.activityContext.getResources().getColor(R.color.login_btn_submit_text));
                fetchEvents("" + 0, MatrixApi.getPreference(this.activityContext, "id_user"));
            } else {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again.");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The content view is set before the try so the setup steps can find their views; inside, each
     * step reads fields set by the one before.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_rep_activity);
        try {
            Log.v(this.TAG, "onCreate");
            this.activityContext = this;
            this.typeface = Typeface.createFromAsset(getAssets(), this.activityContext.getString(R.string.font_regular_medium));
            bindViews();
            initExecutor();
            setupRecyclerView();
            setupItemClickListener();
            loadEvents();
        } catch (Exception e) {
        }
    }

    protected void onStart() {
        super.onStart();
        // Runs on each start over the whole window and reaches only the views attached at that
        // moment.
        applyTypeface(this, getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is built in onCreate for this screen's load, so it is shut down with the screen.
        if (executor != null) {
            ((ThreadPoolExecutor) executor).shutdown();
        }
    }

    /**
     * Empty, so the back key does nothing on this screen.
     */
    public void onBackPressed() {
    }

    /**
     * Turns raw touches on the RecyclerView into item clicks and long presses by adapter position,
     * using a GestureDetector to tell a tap from a scroll.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnItemClickListener itemClickListener;

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.itemClickListener = listener;
            // onSingleTapUp returning true is what makes gestureDetector.onTouchEvent report the
            // up event of a tap, which onInterceptTouchEvent treats as a click.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && listener != null) {
                        // Long presses are reported from the detector's callback rather than from
                        // onInterceptTouchEvent.
                        listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }

                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // A click fires only when a row lies under the touch, a listener is set and the
            // detector reports a completed tap for this event. Returning false never claims the
            // touch stream, so the RecyclerView still scrolls and the row gets its own touches.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (!(childView == null || this.itemClickListener == null || !this.gestureDetector.onTouchEvent(e))) {
                this.itemClickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            return false;
        }
    }

    /**
     * Callback pair used by RecyclerItemClickListener; i is the adapter position of the touched
     * row, or -1 if that row has none.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);
    }
}
