package com.cynorex.iiflaccess;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drawer-driven screen. Most menu items store their choice in preferences ("pageName", and
 * sometimes "ctype" or "ClientType"), then relaunch this same activity and finish. The intents
 * carry no extras, so those stored values are the only thing that tells the relaunched instance
 * apart.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    String reportName = "";
    int timeoutSeconds = 60;
    Context context;
    /**
     * Static, so it outlives each relaunch; every corporate-master load replaces it with a fresh
     * adapter.
     */
    private static MeetingSchedulesAdapter adapter;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private RecyclerView agendaRecycler;
    /**
     * Shared static list that survives the relaunches above. It is cleared only when a load
     * returns at least one row.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    public static List<String> nameList = new ArrayList<>();
    ProgressDialog progressDialog,corpProgressDialog;
    int pageIndex = 0;
    AppCompatSpinner dateSpinner;
    private AppCompatSpinner fundRepSpinner;
    ArrayAdapter<String> dateAdapter;
    LinearLayout contentLayout,bottomLayout2,filterLayout;
    ConstraintLayout constraintLayout;
    String pageName,dayId="",companyId="",companyFilter="",companyGroup="null",eventId="",dateLabel = "no date";
    AppCompatImageButton backButton;

    Boolean enabledFlag = true;
    String searchText = "";
    private TextView titleText,subtitleText,emailText2,repCategoryText,categoryText;
    private AutoCompleteTextView fundAutoSearch;
    TextView amountView;
    Executor executor;

    String bankingUrl = "";
    String nbfcUrl = "";
    String endTime = "";
    String footwearUrl = "";
    String compendiumUrl = "";

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handle navigation view item clicks here.

        if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                MatrixApi.getPreference(context,"id_role").equals("7")){
            MatrixApi.savePreference(context,"show_home","");
        }

        // Every branch except logout and switch_roadshows requires Event_selected to be "true".
        // Otherwise the selection does nothing beyond closing the drawer.
        if (id == R.id.menu_home && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            // Home, compendium, banking and NBFC navigate only for roles "5" and "7"; for other
            // roles these items do nothing.
            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")){
                MatrixApi.savePreference(context,"show_home","1");
                Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_compendium && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")){
                MatrixApi.savePreference(context,"show_home","1");

                // An empty preference keeps the field's previous value. The field starts as "", so
                // the first launch may pass an empty url.
                if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"compendium_url").equals("")){
                    compendiumUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this,"compendium_url");}

                Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
                intent.putExtra("url",compendiumUrl);
                intent.putExtra("heading","Compendium");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_valuation && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            // Unlike compendium, valuation and footwear open for any role; only show_home is
            // limited to roles "5" and "7".
            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"valuation_matrix_url").equals("")){
                // endTime holds the valuation matrix url here and is passed as the "url" extra.
                endTime = MatrixApi.getPreference(MeetingSchedulesActivity.this,"valuation_matrix_url");}

            Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
            intent.putExtra("url",endTime);
            intent.putExtra("heading","Valuation Matrix");
            startActivity(intent);
            finish();
        } else if (id == R.id.menu_footwear && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"footwear_url").equals("")){
                footwearUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this,"footwear_url");}

            Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
            intent.putExtra("url",footwearUrl);
            intent.putExtra("heading","Footwear");
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_energy && MatrixApi.getPreference(context, "Event_selected").equals("true")) {
            Intent intent = new Intent(context,CompendiumActivity.class);
            // Fixed PDF links, marked with "from" = "1", unlike the preference-driven links above,
            // which send no "from" extra.
            intent.putExtra("from","1");
            intent.putExtra("url","https://www.matrix-host.example/ConferenceMatrix/Banner/Content/Energy.pdf");
            intent.putExtra("heading","Energy Transition");
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_it_services && MatrixApi.getPreference(context, "Event_selected").equals("true")) {
            Intent intent = new Intent(context,CompendiumActivity.class);
            intent.putExtra("from","1");
            intent.putExtra("url","https://www.matrix-host.example/ConferenceMatrix/Banner/Content/ITServices.pdf");
            intent.putExtra("heading","Energy Transition");
            startActivity(intent);
            finish();
        } else if (id == R.id.menu_banking && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_banking_url").equals(""))
                    bankingUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_banking_url");

                Intent intent = new Intent(MeetingSchedulesActivity.this, CompendiumActivity.class);
                intent.putExtra("url", bankingUrl);
                intent.putExtra("heading", "Thematic - Banking Report");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_nbfc && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");

                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_nbfc_url").equals(""))
                    nbfcUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_nbfc_url");

                Intent intent = new Intent(MeetingSchedulesActivity.this, CompendiumActivity.class);
                intent.putExtra("url", nbfcUrl);
                intent.putExtra("heading", "Thematic - NBFC Report");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.client_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            // "pageName" and "ctype" must both be saved before startActivity, since the target
            // reads preferences rather than extras.
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","fund");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","fund");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.corporate_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","company");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.client_summaries && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","client_summaries");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","fund");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.corporate_summaries && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","corporate_summaries");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","comp");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.Speaker_Sessions && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","speaker_sessions");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","comp");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            // Speaker sessions share the corporate settings ("comp"/"company") and add a separate
            // "speaker_sessions" flag.
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"speaker_sessions","1");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if(id == R.id.My_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","my_schedule");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","my_schedule");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.highlight && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","highlight");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if(id == R.id.Quick_Ref && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Quick_Ref");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if(id == R.id.Corporate_master_menu && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Corporate_master");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.Meeting_attendance && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Meeting_attendance");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if(id == R.id.notification && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","notification");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.send_agenda && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","send_agenda");
            // Empty strings reset any client type left over from an earlier menu choice.
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.demand && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","demand");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.logout) {
            logout();
        } else if (id == R.id.switch_roadshows){
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingRSActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_free_capacity && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            // This is the only navigation without finish(), so this screen stays on the back stack
            // under FreeCapacityActivity.
            Intent intent = new Intent(context,FreeCapacityActivity.class);
            startActivity(intent);
        }
        // Runs for every item, including ones whose conditions failed. Returning true marks the
        // item as selected in the NavigationView.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The fund is checked before the rep, so only the first missing input is reported. Spinner
     * position 0 counts as no rep chosen.
     */
    public boolean validateInputs(){
        String selectedFundType = fundAutoSearch.getText().toString();
        int selectedRepPos = fundRepSpinner.getSelectedItemPosition();

        if(selectedFundType.equals("")){
            Toast.makeText(context,"please select fund",Toast.LENGTH_SHORT).show();
            return false;
        }else if(selectedRepPos == 0){
            Toast.makeText(context,"please select fund rep",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * Sends isstarted=1 for the slot, then reloads the meetings for the date currently shown in
     * dateSpinner. progressDialog and dateSpinner must already be set up, or the reload is skipped
     * by the catch below.
     */
    public void setMeetingStarted(final String eventId, final String companySlotId) {
        AsyncTask<Void, Void, String> mytask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                try {
                    java.util.ArrayList<RequestParam> rpList = new java.util.ArrayList<RequestParam>();
                    rpList.add(new RequestParam("id_event", eventId));
                    rpList.add(new RequestParam("isstarted", "1"));
                    rpList.add(new RequestParam("id_companyslot", companySlotId));
                    rpList.add(new RequestParam("createdby", MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user")));
                    rpList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    // The user, uuqid and euqid values are read from preferences on the worker
                    // thread when the request is built.
                    rpList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    // Blocking network call, so it must stay in doInBackground. An empty string is
                    // treated as failure.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetMeetingStarted", rpList, context);

                    if (!response.equals("")) {
                        // The reply is parsed on the main looper because showAlert and the dialogs
                        // touch the UI. This message is queued before onPostExecute, so it runs
                        // first.
                        Handler mHandler = new Handler(getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    JSONArray response_arrays = new JSONArray(response);

                                    if (response_arrays.length() == 0) {

                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }

                                    for (int i = 0; i < response_arrays.length(); i++) {

                                        String event = response_arrays.getString(i);
                                        JSONObject eventObj = null;
                                        // An element that is not a JSON object becomes an empty
                                        // object instead of ending the loop.
                                        try {
                                            eventObj = new JSONObject(event);
                                        } catch (Exception e) {
                                            eventObj = new JSONObject();
                                        }

                                        eventObj.length();
                                    }

                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                try {
                    progressDialog.cancel();

                    String data = dateSpinner.getSelectedItem().toString();
                    // The spinner text is parsed with the default locale, e.g. "05 Mar 2024"
                    // becomes "2024-03-05" below. If parsing fails, newDate stays null, format
                    // throws, and the outer catch skips the reload.
                    SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy");
                    Date newDate = null;
                    try {
                        newDate = spf.parse(data);
                    } catch (Exception e) {
                    }
                    spf = new SimpleDateFormat("yyyy-MM-dd");

                    String reportDate = spf.format(newDate);

                    loadMeetings(reportDate);
                } catch (Exception e) {
                    e.getMessage();
                }


            }


        };
        mytask.execute();


    }



    /**
     * Fetches the corporate master list filtered by searchText. searchText is read when the worker
     * builds the request, not when this method is called. executor must be non-null before
     * calling. progressDialog and corpProgressDialog must both exist, because they are cancelled
     * without null checks.
     */
    public void loadCorporateMaster(final String eventId) {
        AsyncTask<Void, Void, String> mytask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                try {
                    java.util.ArrayList<RequestParam> rpList = new java.util.ArrayList<RequestParam>();
                    rpList.add(new RequestParam("id_event", eventId));
                    rpList.add(new RequestParam("textsearch", searchText));
                    rpList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    rpList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetCorporateMaster", rpList, context);

                    // An empty reply only dismisses progress; the list and adapter are left
                    // untouched.
                    if (!response.equals("")) {
                        Handler mHandler = new Handler(getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    JSONArray response_arrays = new JSONArray(response);

                                    // An empty array shows the alert but keeps meetingList2 as it
                                    // was, so the adapter built below still shows the earlier
                                    // rows.
                                    if (response_arrays.length() == 0) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                        progressDialog.cancel();
                                    } else {
                                        // Clearing only here means a failed or empty load never
                                        // blanks the list.
                                        meetingList2.clear();
                                    }

                                    for (int i = 0; i < response_arrays.length(); i++) {

                                        String event = response_arrays.getString(i);
                                        JSONObject eventObj = null;
                                        try {
                                            eventObj = new JSONObject(event);
                                        } catch (Exception e) {
                                            eventObj = new JSONObject();
                                        }

                                        // Empty objects, including elements that failed to parse,
                                        // are skipped. A missing key makes getString throw. The
                                        // outer catch then dismisses progress without rebuilding
                                        // the adapter, leaving meetingList2 partly filled. A JSON
                                        // null arrives as the text "null".
                                        if (eventObj.length() > 0) {
                                            MeetingDetail mSchedule = new MeetingDetail();
                                            // The JSON keys are stored in setters whose names do
                                            // not match them. The adapter receives the same
                                            // pageName, so it must read the getters in this exact
                                            // layout.
                                            mSchedule.setMaxCount(eventObj.getString("id_companygroup").trim());
                                            mSchedule.setCode(eventObj.getString("st_date").trim());
                                            mSchedule.setLevel(eventObj.getString("end_date").trim());
                                            mSchedule.setCompanyName(eventObj.getString("AllocStatus").trim());
                                            mSchedule.setDayName(eventObj.getString("id_compavail").trim());
                                            mSchedule.setKind(eventObj.getString("companygroupname").trim());
                                            mSchedule.setVenue(eventObj.getString("id_company").trim());
                                            mSchedule.setRmName(eventObj.getString("company_name").trim());
                                            mSchedule.setNotes(eventObj.getString("shortname").trim());
                                            mSchedule.setParticipants(eventObj.getString("id_format").trim());
                                            mSchedule.setPurpose(eventObj.getString("format_name").trim());
                                            mSchedule.setTimeZone(eventObj.getString("comments").trim());
                                            mSchedule.setLanguage(eventObj.getString("id_event").trim());
                                            mSchedule.setAltStartTime(eventObj.getString("event_name").trim());
                                            mSchedule.setShepherdName(eventObj.getString("status").trim());
                                            mSchedule.setUnit(eventObj.getString("reporturl").trim());
                                            mSchedule.setVendor(eventObj.getString("createddt").trim());
                                            mSchedule.setWeekday(eventObj.getString("createdby").trim());
                                            mSchedule.setClientName(eventObj.getString("modifieddt").trim());
                                            mSchedule.setGroupName2(eventObj.getString("modifiedby").trim());

                                            // Binding all json value in list view
                                            meetingList2.add(mSchedule);
                                        }


                                    }

                                    // A new adapter is built on every load. notifyDataSetChanged
                                    // right after setAdapter only repeats what setAdapter already
                                    // triggers.
                                    adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2,pageName,"");
                                    swipeRecyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // With no rows the list is hidden. The dialogs are cancelled
                                    // here and again just below, and cancelling an already
                                    // cancelled dialog has no effect.
                                    if (adapter.getItemCount() > 0) {
                                        swipeRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        corpProgressDialog.cancel();
                                        progressDialog.cancel();
                                    }

                                    corpProgressDialog.cancel();
                                    progressDialog.cancel();


                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                try {
                    // Cancels again for paths where the worker failed before posting anything. A
                    // missing dialog throws, and that exception is swallowed.
                    corpProgressDialog.cancel();
                    progressDialog.cancel();

                } catch (Exception e) {
                    e.getMessage();
                }
            }

        };

        // Runs on the supplied executor rather than AsyncTask's default serial one, so it can
        // overlap with setMeetingStarted's task.
        mytask.executeOnExecutor(executor);

    }


}
