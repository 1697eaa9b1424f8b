/*
 * Shows one conversation's messages in a RecyclerView under a toolbar and navigation drawer,
 * fetching them from the ConvDetails service for the from_uuqid intent extra. onCreate sets the
 * screen up in a fixed order: views are found first because the title, list and click setup all
 * use them. checkNetworkAndLoad then either offers to close the screen when offline or shows the
 * progress dialog and starts loadConversation. The load runs in an AsyncTask, parses on the main
 * looper and refills the messages list that the adapter displays. The setup methods catch their
 * own exceptions, so a failure leaves part of the screen unset.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.ConversationMessage;
import app.schedule.NotificationAdapter;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Loaded from assets in onCreate and applied to the title and, on each onStart, to the whole
     * view tree.
     */
    private Typeface typeface;
    TextView titleView;
    /**
     * Created only in checkNetworkAndLoad when the network is up; every cancel call sits in a
     * try/catch, so a null dialog is ignored.
     */
    private ProgressDialog progressDialog;
    Context context;
    Toolbar toolbar;
    // for thread pooling
    Executor executor;
    /**
     * With the queue bounded to maxPoolSize, the pool runs up to 60 threads, then queues up to 80
     * tasks, then grows to 80 threads; beyond 160 tasks in flight, new ones are rejected.
     */
    int corePoolSize = 60;
    int maxPoolSize = 80;
    int keepAliveSeconds = 10;
    BlockingQueue<Runnable> workQueue;
    private NotificationAdapter conversationAdapter;
    /**
     * Shared by the adapter and the load: it is cleared and refilled on the main thread, and then
     * the adapter is notified.
     */
    private List<ConversationMessage> messages = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    AppCompatImageButton backButton, menuButton;
    String TAG = "NotificationActivity";

    /**
     * findViews must already have created conversationAdapter, and checkNetworkAndLoad the
     * progress dialog, because the load uses both.
     */
    public void loadConversation(){

        final AsyncTask task = new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {

                    ArrayList<RequestParam> params = new ArrayList<>();

                    // Throws if the intent carries no extras, which lands in the outer catch and
                    // only closes the dialog.
                    params.add(new RequestParam("from_uuqid", getIntent().getExtras().getString("from_uuqid")));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

                    // Get json array string from service here
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "ConvDetails", params, context);

                    // An empty response leaves the list as it is and only closes the dialog.
                    if(!response.equals("")){

                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // Cleared on the main thread before refilling, so a repeated
                                    // load replaces the messages instead of appending to them.
                                    messages.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    JSONObject jsonobject;

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        String result = jsonArray.getString(i);

                                        // An element that is not object text becomes an empty
                                        // object, which the length check below skips.
                                        try {
                                            jsonobject = new JSONObject(result);
                                        } catch (Exception e) {
                                            jsonobject = new JSONObject();
                                        }

                                        if (jsonobject.length() > 0) {

                                            ConversationMessage cm = new ConversationMessage();
                                            // msg and msg_dt are required: a missing key throws,
                                            // the catch closes the dialog, and rows added so far
                                            // are not shown because the notify is skipped.
                                            cm.setMessage(jsonobject.getString("msg"));
                                            cm.setMessageDate(jsonobject.getString("msg_dt"));
                                            messages.add(cm);
                                        }
                                    }

                                    conversationAdapter.notifyDataSetChanged();


                                    // With zero messages the list is hidden and the dialog is
                                    // cancelled here.
                                    if(conversationAdapter.getItemCount() > 0){

                                        recyclerView.setVisibility(View.VISIBLE);
                                    }else{
                                        recyclerView.setVisibility(View.GONE);
                                        progressDialog.cancel();
                                    }
                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    }else{
                        dismissProgress();
                    }


                } catch (Exception ex) {
                    dismissProgress();
                }
                return "";
            }

            // Runs on the main thread after doInBackground returns, whatever the outcome, so the
            // dialog also closes on the path where messages were found.
            @Override
            public void onPostExecute(String result) {
                try{
                    progressDialog.cancel();
                } catch (Exception e) {
                    e.getMessage();
                }
            }


        }.execute();
    }

    /**
     * Needs backButton, menuButton and recyclerView from findViews; if one is null, the catch
     * skips the listeners after it.
     */
    private void setupClickListeners() {

        try{

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    // The menu button toggles the drawer anchored at the start edge.
                    if (drawer.isDrawerOpen(Gravity.START)) {
                        drawer.closeDrawer(Gravity.START);
                    }else {
                        drawer.openDrawer(Gravity.START);
                    }
                }
            });

            // Item taps and long presses are detected, but both callbacks do nothing.
            recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), recyclerView ,new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {}

                @Override
                public void onItemLongClick(View view, int position) {}

            }));
        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Posts to the main looper so doInBackground can call it; the cancel then runs on the UI
     * thread.
     */
    private void dismissProgress() {

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                try {
                    progressDialog.cancel();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
    }

    private void findViews() {
        try {

            toolbar = findViewById(R.id.toolbar);
            // The header colour is used only when the preference is set; an unparseable colour
            // makes parseColor throw, and the catch then skips every lookup after it, leaving the
            // list, adapter and buttons null.
            if (!MatrixApi.getPreference(context, "Android_color_Header").equals("") && !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()) {
                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }

            // RecyclerView and adapter
            recyclerView = findViewById(R.id.rvEventList);
            titleView = (TextView) findViewById(R.id.tvTitle);

            // Adapter
            conversationAdapter = new NotificationAdapter(NotificationActivity.this, messages);
            conversationAdapter.notifyDataSetChanged();

            backButton = (AppCompatImageButton) findViewById(R.id.ibBack);
            menuButton = (AppCompatImageButton) findViewById(R.id.ibNavigationDrawer);

        } catch (Exception e) {

        }
    }

    private void setupTitle() {

        try{

            // Uses the typeface loaded in onCreate, so this must run after it.
            titleView.setTypeface(this.typeface);

           // The title is the userName extra; missing extras throw, and the title keeps its layout
           // text.
           titleView.setText(getIntent().getExtras().getString("userName"));

        } catch (Exception e){
            e.getMessage();
        }
    }

    private void setupNavigationDrawer() {

        try{

            // Drawer
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // No toolbar is passed, so the toggle only follows drawer events, and the menu button
            // opens the drawer instead.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // Navigation view
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Header view 0 shows the stored event name and the user's full name.
            View hView =  navigationView.getHeaderView(0);

            TextView nameView = (TextView) hView.findViewById(R.id.tv_eventName);
            nameView.setText(MatrixApi.getPreference(this,"Selected_EventName"));

            TextView userNameView = (TextView) hView.findViewById(R.id.tv_user_name);
            userNameView.setText(MatrixApi.getPreference(this,"fullName"));

        } catch (Exception e){

        }
    }

    private void allowNetworkOnMainThread(){

        // A permitAll policy lifts every StrictMode check for the calling thread, which is the
        // main thread because onCreate calls this.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    private void setupRecyclerView() {

        try{

            // The toolbar found in findViews becomes the action bar here, so onCreateOptionsMenu
            // inflates into it.
            setSupportActionBar(toolbar);

            workQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);

            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // conversationAdapter must already exist from findViews, or the list gets no adapter.
            recyclerView.setAdapter(conversationAdapter);

        } catch (Exception e) {
        }
    }

    /**
     * Walks the view tree depth first, recursing into each ViewGroup and setting the shared
     * typeface on text views; the context argument is only passed down.
     */
    private void applyTypeface(Context context, View view) {

        try{

            if (view instanceof ViewGroup) {

                ViewGroup group = (ViewGroup)view;

                for (int i = 0; i < group.getChildCount(); i++) {

                    View child = group.getChildAt(i);
                    applyTypeface(context, child);
                }
            } else if (view instanceof TextView) {

                ((TextView)view).setTypeface(typeface);
            } else if (view instanceof EditText) {

                ((EditText)view).setTypeface(typeface);
            }  else if (view instanceof Button) {

                ((Button)view).setTypeface(typeface);
            }

        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Turns raw touches on the list into item click and long-click callbacks without consuming the
     * touches.
     */
    public static class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

        private OnItemClickListener clickListener;
        private GestureDetector gestureDetector;

        public ItemClickTouchListener(Context context, final RecyclerView recyclerView,final OnItemClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the tap-up, which
                    // onInterceptTouchEvent turns into onItemClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    // The long-pressed row is found from the press coordinates, so a press outside
                    // any row is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every intercepted event goes through the detector, and only an accepted tap-up
            // triggers a click on the row under the finger.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false lets the RecyclerView keep scrolling and handling touches itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callbacks for ItemClickTouchListener; positions come from getChildAdapterPosition.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try{

            Log.v(TAG,"onCreate");

            setContentView(R.layout.notification_activity); // Layout
            this.context = this;

            // The font asset name comes from a string resource; if loading throws, the catch skips
            // the rest of the setup.
            this.typeface = Typeface.createFromAsset(this.getAssets(),this.context.getString(R.string.font_regular_medium)); // Font

            allowNetworkOnMainThread(); // permits network calls on the main thread
            findViews(); // Find views
            setupTitle();
            setupRecyclerView(); // Set recycler view
            setupClickListeners(); // back, menu and list touch listeners

            setupNavigationDrawer(); // Setup hamburger menu
            checkNetworkAndLoad(); // Checks internet, then shows progress and loads the conversation

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void checkNetworkAndLoad() {

        try{

            // When offline, a non-cancelable dialog offers only Yes, which finishes the activity.
            if (!MatrixApi.isNetworkAvailable(this)) {

                new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        NotificationActivity.this.finish();
                    }
                }).show();
            } else {

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait processing request");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back cannot dismiss the spinner; the Cancel button closes only the dialog, and
                // the load keeps running.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.show();
                // Buttons are read after show() because the dialog creates them then.
                progressDialog.getButton(progressDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(progressDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                // Started only after the dialog exists, since the load's exit paths cancel it.
                loadConversation();

            }
        }catch (Exception e){ e.getMessage();}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Navigation items only close the drawer here
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true tells the NavigationView the selection was handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the typeface is set again each time the screen returns.
        applyTypeface(this, this.getWindow().getDecorView());
    }
}
