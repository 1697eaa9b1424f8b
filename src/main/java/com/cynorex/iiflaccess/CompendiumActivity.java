package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import app.util.MatrixApi;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***************************************************************************************************
 CompendiumActivity load and displays compendium details.

 ***************************************************************************************************/

public class CompendiumActivity extends AppCompatActivity {
    String logTag = "CompendiumActivity";
    private Typeface typeface;
    Context context;
    PDFView pdfView;
    String pageUrl = "";
    TextView titleView;
    WebView webView;
    private ProgressDialog progressDialog;
    String heading = "Compendium", fromSource = "";
    AppCompatImageButton backButton;
    Toolbar toolbar;


    /************************************************************************************************
     Descriptions: Back button on header listener.
     ***********************************************************************************************/
    private void setBackButtonListener() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /************************************************************************************************
     Descriptions: Method to initialise views.
     ***********************************************************************************************/
    private void initViews() {
        try {

            toolbar = findViewById(R.id.toolbar);

            // The header colour is applied only when the preference is non-empty. If
            // Color.parseColor rejects the value it throws, and the catch then skips all the view
            // lookups that follow.
            if (!MatrixApi.getPreference(context, "Android_color_Header").equals("")&&!MatrixApi.getPreference(context, "Android_color_Header").isEmpty()){
                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }

            backButton = findViewById(R.id.ibBack);
            titleView = findViewById(R.id.tvTitle);
            pdfView = findViewById(R.id.pdf_view_compendium);
            webView = findViewById(R.id.wv_compendium);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Scale 1 together with the wide viewport makes pages open at the smallest zoom.
            webView.setInitialScale(1);
        } catch (Exception e) {

        }
    }

    /************************************************************************************************
     Descriptions: This Method is used to display page title.
     ***********************************************************************************************/
    private void applyHeading() {
        try {
            titleView.setTypeface(typeface);
            titleView.setText(heading);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
        }
    }

    /************************************************************************************************
     Descriptions: This method is used to apply typeface on view.
     ***********************************************************************************************/
    private void applyTypefaceToViews(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                // Walks the tree recursively, so every nested text view gets the typeface.
                for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; ++i) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    applyTypefaceToViews(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(typeface);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void loadContent() {
        try {
            // Without a network, only an alert is shown and nothing is loaded.
            if (MatrixApi.isNetworkAvailable(this)) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back presses and touches outside the dialog are ignored, so only the Cancel
                // button or a finished load closes it.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                progressDialog.show();

                // getButton returns the dialog's buttons only after show(), so the colours must be
                // set after that call.
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));


                // ".pdf" may appear anywhere in the URL, including a query string, for the PDF
                // viewer to be chosen.
                if (pageUrl.contains(".pdf")) {
                    pdfView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    try {
                        new PdfLoadTask().execute(pageUrl);
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load Url :" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pdfView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    try {
                        webView.loadUrl(pageUrl);
                        // loadUrl returns right away, so the dialog closes when loading starts,
                        // not when the page finishes.
                        progressDialog.cancel();
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load Url :" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the PDF off the UI thread. It returns null for any response other than 200, or on
     * an IOException.
     */
    class PdfLoadTask extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... urls) {
            InputStream inputStream = null;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // onPostExecute runs on the UI thread, so the view and the dialog can be touched here.
            // A null stream from doInBackground means the download failed, and the user is told.
            if (inputStream != null) {
                pdfView.fromStream(inputStream).load();
            } else {
                Toast.makeText(context, "Failed to load Url", Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        }
    }

    /***********************************************************************************
     Descriptions: Returns to the login screen or to the meeting schedules, depending on
     where this screen was opened from.
     ***********************************************************************************/
    public void navigateBack() {
        // "1" means the screen was opened from login. Any other value, including the default "",
        // goes to the meeting schedules. Both paths finish this activity so it is not left on the
        // stack.
        if (fromSource.equals("1")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MeetingSchedulesActivity.class));
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        // Back takes the same route as the header button instead of popping the back stack.
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compendium_activity);
        try {
            context = this;
            // If the font asset named by this string cannot be loaded, the exception skips the
            // rest of the setup below.
            typeface = Typeface.createFromAsset(getAssets(),
                    context.getString(R.string.font_regular_medium));
            // The defaults set in the fields stay in place when an extra is absent.
            if (getIntent().hasExtra("url")) {
                pageUrl = getIntent().getExtras().getString("url");
            }
            if (getIntent().hasExtra("heading")) {
                heading = getIntent().getExtras().getString("heading");
            }
            if (getIntent().hasExtra("from")) {
                fromSource = getIntent().getExtras().getString("from");
            }
            Log.v(logTag, "pdfUrl " + pageUrl);
            Log.v(logTag, "heading " + heading);
            Log.v(logTag, "from " + fromSource);
            initViews();
            applyHeading();
            setupToolbar();

            // Back button Listener
            setBackButtonListener();

            // An empty URL shows a toast instead of trying to load anything.
            if (!pageUrl.equals("")) {
                loadContent();
            } else {
                Toast.makeText(CompendiumActivity.this, "Link not found!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning false keeps the inflated menu from being shown.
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
        // This runs in onStart, after onCreate has built the views, and again on every restart.
        applyTypefaceToViews(this, getWindow().getDecorView());
    }
}
