/*
 * Shows a sequence of highlight pages, one image URL at a time, in a WebView with next and
 * previous buttons. onCreate binds the views, sets the title from the "title" extra, and
 * configures the WebView and back button. It then calls fetchHighlights, which opens a progress
 * dialog and starts fetchHighlightDetails with the "huqid" extra. That AsyncTask calls the
 * getHighlightDetails service off the main thread and posts the JSON parsing to the main thread,
 * where it fills highlightItems and imageUrls; onPostExecute then loads the first page. After
 * that, onClick steps pageIndex through highlightItems.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import app.schedule.SlotDetails;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightsActivity extends AppCompatActivity implements
        View.OnClickListener {

    Button nextButton, previousButton;
    AppCompatImageButton backButton;
    TextView titleText;
    WebView webView;
    Toolbar toolbar;
    private Typeface typeface;
    ViewFlipper viewFlipper;
    /**
     * Image URLs in response order, appended as each item is parsed.
     */
    public List<String> imageUrls = new ArrayList<String>();
    Context appContext;
    /**
     * Recomputed during each parse as conferenceServiceUrl up to its last slash. It stays empty if
     * that URL is empty or has no slash.
     */
    String imageBaseUrl = "";
    String logTag = "HighlightsActivity";
    /**
     * Zero-based index into highlightItems of the page shown in the WebView.
     */
    Integer pageIndex =0;
    private ProgressDialog progressDialog;
    /**
     * Each SlotDetails holds one highlight: date is the image URL, time the page_no, notes the
     * hduqid, title the subject and venue the huqid.
     */
    private List<SlotDetails> highlightItems = new ArrayList<SlotDetails>();
    private void setupBackButton() {
        try
        {
            // The toolbar back button opens MeetingSchedulesActivity and finishes this activity,
            // the same as onBackPressed.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HighlightsActivity.this, MeetingSchedulesActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        }
        catch (Exception ex)
        {
            String exString = ex.getMessage();
        }
    }

    private void dismissProgressDialog() {
        // Posting to the main looper lets the background task and the error paths close the dialog
        // from any thread.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.cancel();
                }
                catch (Exception ex)
                {
                    String s = ex.getMessage();
                }
            }
        });
    }

    private void bindViews() {
        try
        {
            toolbar = findViewById(R.id.toolbar);
            // The header colour preference is parsed with Color.parseColor, which throws for a
            // malformed colour string.
            if (MatrixApi.getPreference(appContext, "Android_color_Header").equals("") == false) {
                if (!MatrixApi.getPreference(appContext, "Android_color_Header").isEmpty()) {
                    toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(appContext, "Android_color_Header")));
                }

            }
            backButton = findViewById(R.id.ibBack);
            titleText = findViewById(R.id.tvTitle);
            viewFlipper = findViewById(R.id.viewFlipper);
            nextButton = findViewById(R.id.next);
            previousButton = findViewById(R.id.previous);
            webView = findViewById(R.id.webview);

        }
        catch (Exception ex)
        {
        }

    }

    private void setupTitle() {
        try
        {
            titleText.setTypeface(typeface);
            // getExtras is null when the activity is started without extras; the exception is
            // caught and the title stays blank.
            titleText.setText(getIntent().getExtras().getString("title"));
        }
        catch (Exception ex)
        {
            String exString = ex.getMessage();
        }

    }

    private void setupWebView() {
        try
        {
            // Set tool bar as the activity's action bar.
            setSupportActionBar(toolbar);

            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            // Paging starts at index 0, so there is no previous page until next has been pressed.
            previousButton.setVisibility(View.GONE);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            // A wide viewport, far zoom and an initial scale of 1 open each page zoomed out to fit
            // the screen. Pinch zoom still works because built-in controls are on while their
            // buttons are hidden.
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setInitialScale(1);

        }
        catch (Exception ex)
        {
        }
    }


    /**
     * Walks the view tree depth first: containers recurse into each child, and leaf text views get
     * the regular font.
     */
    private void applyTypeface(final Context context, View v) {
        try
        {
            if(v instanceof ViewGroup)
            {
                int mCount = ((ViewGroup) v).getChildCount();
                for(int vi = 0; vi < mCount; vi++) {
                    View mChild = ((ViewGroup) v).getChildAt(vi);
                    applyTypeface(context, mChild);
                }

            }
            else
            {
                if(v instanceof TextView)
                {
                    ((TextView)v).setTypeface(typeface);
                }
                else if(v instanceof EditText)
                {
                    ((EditText)v).setTypeface(typeface);
                }
                else if (v instanceof Button)
                {
                    ((Button)v).setTypeface(typeface);
                }

            }
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
        }
    }

    public void fetchHighlights() {
        try

        {
            // With no network only an alert is shown; no dialog opens and nothing is fetched.
            if (!MatrixApi.isNetworkAvailable(this)) {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again." );
            }
            else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait processing request");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back presses and outside touches do not close the dialog, so only the Cancel
                // button or the task closes it. Cancel only dismisses the dialog and does not stop
                // the running request.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                progressDialog.show();
                // Button colours can be set only after show(), because the dialog's buttons do not
                // exist before then.
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(appContext.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appContext.getResources().getColor(R.color.login_btn_submit_text));

                // The highlight id comes from the huqid extra of the launching intent.
                String huqid = getIntent().getExtras().getString("huqid");

                fetchHighlightDetails(huqid);

            }
        }
        catch (Exception ex)
        {
        }
    }

    public void fetchHighlightDetails(final String huqid)
    {


        final AsyncTask<Void, Void, String> fetchHighlightDetailsTask = new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... params) {
                try
                {
                    ArrayList<RequestParam> params1 = new ArrayList<>();
                    params1.add(new RequestParam("huqid", huqid));
                    params1.add(new RequestParam("uuqid", MatrixApi.getPreference(appContext, "uuqid")));
                    params1.add(new RequestParam("euqid", MatrixApi.getPreference(appContext, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "getHighlightDetails", params1, appContext);
                    // An empty response ends the fetch with only the dialog closed, leaving
                    // highlightItems empty.
                    if (!response.equals(""))
                    {
                        // Parsing is posted to the main thread because it changes lists the UI
                        // reads. It is queued before doInBackground returns, so it runs ahead of
                        // onPostExecute, which needs highlightItems filled.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // Clearing first keeps a repeated fetch from appending
                                    // duplicate pages to highlightItems.
                                    highlightItems.clear();
                                    JSONArray responseJsonArray = new JSONArray(response);
                                    for(int i=0; i<responseJsonArray.length(); i++)
                                    {
                                        // Each array element is read as a string and parsed again.
                                        // An element that is not a JSON object becomes an empty
                                        // object and is skipped by the length check below.
                                        String scheduleDetailString = responseJsonArray.getString(i);
                                        JSONObject highlightJSonObject =null;
                                        try
                                        {
                                            highlightJSonObject=new JSONObject(scheduleDetailString);
                                        }
                                        catch (Exception ex)
                                        {
                                            highlightJSonObject = new JSONObject();
                                        }

                                        if (highlightJSonObject.length()>0)
                                        {
                                            SlotDetails slotDetail = new SlotDetails();
                                            // A missing img_src, page_no, hduqid, subject or huqid
                                            // throws JSONException and ends the loop. Items
                                            // already added remain, and the catch closes the
                                            // dialog.
                                            String imgSrc = highlightJSonObject.getString("img_src");

                                            if (MatrixApi.conferenceServiceUrl != null && MatrixApi.conferenceServiceUrl.length()>0) {
                                                int index = MatrixApi.conferenceServiceUrl.lastIndexOf("/");
                                                if (index != -1)
                                                {
                                                    imageBaseUrl = MatrixApi.conferenceServiceUrl.substring(0, index);
                                                }
                                            }

                                            // Example: with a service URL of a/b/Conf the base is
                                            // a/b, and an img_src of x|y.jpg becomes a/b/x/y.jpg,
                                            // since bars stand for path separators.
                                            imgSrc = imageBaseUrl + "/" + imgSrc.replace("|", "/");
                                            Log.v(logTag, "img_src " + imgSrc);
                                            imageUrls.add(imgSrc);
                                            slotDetail.setDate(imgSrc);
                                            slotDetail.setTime(highlightJSonObject.getString("page_no"));
                                            slotDetail.setNotes(highlightJSonObject.getString("hduqid"));
                                            slotDetail.setTitle(highlightJSonObject.getString("subject"));
                                            slotDetail.setVenue(highlightJSonObject.getString("huqid"));
                                            highlightItems.add(slotDetail);
                                        }

                                    }
                                    progressDialog.cancel();
                                }
                                catch (Exception ex)
                                {
                                    dismissProgressDialog();
                                }
                            }
                        });

                    }
                    else
                    {
                        dismissProgressDialog();
                    }

                }
                catch (Exception ex)
                {
                    dismissProgressDialog();
                }
                return "";
            }

            @Override
            public void onPostExecute(String result) {
                try {
                    // With no parsed items get(0) throws, the exception is caught, and the WebView
                    // stays blank.
                    webView.loadUrl(highlightItems.get(0).getDate());

                } catch (Exception ex) {
                    String s = ex.getMessage();

                }
            }
        };
        fetchHighlightDetailsTask.execute();

    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(this,MeetingSchedulesActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        try{

            if(view == nextButton){
                // Example with three items: from index 1, next moves to index 2. Pressed again at
                // index 2, 3 is not greater than 3, so the next button is hidden instead.
                if(highlightItems.size()> pageIndex + 1) {
                    pageIndex = pageIndex + 1;
                    previousButton.setVisibility(View.VISIBLE);
                    webView.loadUrl(highlightItems.get(pageIndex).getDate());
                }
                else {
                    nextButton.setVisibility(View.GONE);
                }


            } else if (view == previousButton) {
                previousButton.setVisibility(View.VISIBLE);
                // On the first page there is nothing before it, and the index stays at 0.
                if(pageIndex>0) {
                    // Stepping back means a later page exists, so the next button is shown again.
                    pageIndex= pageIndex -1;
                    webView.loadUrl(highlightItems.get(pageIndex).getDate());
                    nextButton.setVisibility(View.VISIBLE);
                }
                else{
                    pageIndex=0;
                }

            }
        }catch(Exception ex){
            // Any failure resets the index to the first page without reloading the WebView.
            pageIndex=0;
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highlights_activity);

        try {
            appContext = this;

            // The font file name comes from a string resource and the file is loaded from assets.
            // The same typeface is used for the title and by applyTypeface.
            typeface = Typeface.createFromAsset(getAssets(),appContext.getString(R.string.font_regular_medium));

            bindViews();

            setupTitle();

            setupWebView();
            setupBackButton();

            // Fetching starts only after the views and WebView are set up, because the results are
            // loaded into webView.
            fetchHighlights();

        }
        catch (Exception ex) {
            String exString = ex.getMessage();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated but not shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Fonts are applied in onStart, after setContentView, so the whole window tree is restyled
        // each time the activity becomes visible.
        applyTypeface(this, this.getWindow().getDecorView());
    }

}
