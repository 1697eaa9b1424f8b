/*
 * Shows free-capacity meeting slots for the event whose id is stored under the preference
 * "id_event". onCreate binds the views and calls loadEventData, which shows a progress dialog and
 * calls loadDays to fetch the GetDays list into the date spinner. Choosing a date, changing the
 * capacity option or toggling the speaker checkbox calls loadCapacityReport, which fetches
 * FreeCapacityReport, groups the returned slots by start time into slotList and keeps the mail
 * body in emailContent. Tapping the fund rep field fetches GetClientDetails into fundReps and
 * opens a searchable popup; the rep picked there sets selectedEmail, which the mail button uses as
 * the recipient. The lists are static, so every instance of the activity shares them.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.schedule.FreeCapacityAdapter;
import app.schedule.FreeCapacityItem;
import app.schedule.FundRepItem;
import app.schedule.FundRepsAdapter;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeCapacityActivity extends AppCompatActivity {

	AppCompatImageButton backButton;
	TextView titleView;
	private ProgressDialog progressDialog;
	private Typeface typeface;
	Toolbar toolbar;
	LinearLayout dateLayout;
	AppCompatSpinner dateSpinner, capacitySpinner;

	/**
	 * dateLabels, dayIds, endDates and startDates are parallel lists filled together in loadDays,
	 * so one index refers to the same day in each, and a date spinner position is used directly as
	 * an index into dayIds.
	 */
	public static List<String> dateLabels = new ArrayList<>();
	public static List<String> dayIds = new ArrayList<>();
	public static List<String> endDates = new ArrayList<>();
	public static List<String> startDates = new ArrayList<>();
	/**
	 * slotAdapter holds this same list object, so anything added here shows once
	 * notifyDataSetChanged runs. Because the list is static it outlives the activity, which is why
	 * onCreate clears it.
	 */
	public static List<FreeCapacityItem> slotList = new ArrayList<>();
	/**
	 * Holds every rep from the last GetClientDetails call. The popup never shows this list
	 * directly; it copies matches into its own filtered list.
	 */
	public static List<FundRepItem> fundReps = new ArrayList<>();

	static String selectedDayId;
	/**
	 * "no date" is a marker meaning that today's date was not among the loaded days. An empty
	 * emailContent means there is nothing to mail, and selectedEmail is set only by picking a rep
	 * in the popup. loadCapacityReport compares the capacity labels as exact strings, so renaming
	 * an option changes the query that is sent.
	 */
	String selectedDate = "no date", emailContent = "", selectedEmail = "",
			capacityOptions[] = new String[]{"Less than 10", "Less than 20"};

	EditText fundRepEditText;
	CheckBox includeSpeakerCheckBox;
	RecyclerView slotRecyclerView;
	FreeCapacityAdapter slotAdapter;
	Context context;
	TextView infoView;
	ImageView mailButton, clearButton;

	ArrayAdapter<String> dateAdapter, capacityAdapter;

	String logTag = FreeCapacityActivity.class.getSimpleName();

	/**
	 * The order of these steps matters. context must be set before bindViews reads preferences
	 * through it, typeface must exist before applyTitle uses it, and loadEventData runs last
	 * because its callbacks fill views that bindViews has found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState_p) {
		super.onCreate(savedInstanceState_p);
		setContentView(R.layout.free_capacity_activity);
		try {
			context = this;
			typeface = Typeface.createFromAsset(getAssets(), context.getString(R.string.font_regular_medium));

			slotList.clear();
			bindViews();
			applyTitle();
			setUpToolbar();
			setUpListeners();

			loadEventData();

		} catch (Exception oException_p) {
			String strmessage = oException_p.getMessage();
		}
	}

	/**
	 * Runs on every start, walking the whole view tree from the decor view so that views inflated
	 * after onCreate also get the font.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		applyTypeface(this, getWindow().getDecorView());

	}

	/**
	 * Without a network the dialog cannot be cancelled, and its single button closes the activity.
	 * With a network the progress dialog is kept in the field so that loadDays and dismissProgress
	 * can close it later. Its Cancel button only hides the dialog and does not stop the request.
	 */
	private void loadEventData() {
		try {
			if (!MatrixApi.isNetworkAvailable(this)) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						this);

				alertDialog
						.setMessage(
								"Can't connect to the network. Check your data connection and try again.")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog_p,
											int which_p) {
										finish();
									}
								});
				alertDialog.create().show();

			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Getting Event data");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						"Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog_p, int which_p) {
								dialog_p.dismiss();
							}
						});

				progressDialog.show();
				progressDialog
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.login_btn_submit_text));
				progressDialog
						.getButton(DialogInterface.BUTTON_POSITIVE)
						.setTextColor(
								context.getResources().getColor(
										R.color.login_btn_submit_text));

				// The day list is requested for the event id stored in preferences; the days that
				// come back drive the date spinner.
				loadDays(MatrixApi.getPreference(this, "id_event"));

			}

		} catch (Exception ex_p) {
			String strMessage = ex_p.getMessage();
		}
	}

	private void setUpListeners() {
		try {

			// The position indexes dayIds because the spinner's adapter is built over dateLabels,
			// whose order matches. The setSelection call in loadDays also ends up here, which is
			// how a report loads for today's date without the user doing anything.
			dateSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							String selectedItem = dateSpinner.getSelectedItem().toString();
							selectedDayId = dayIds.get(position);
							loadCapacityReport(dayIds.get(position));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view_p) {
					goBack();
				}
			});

			// Every tap fetches the rep list again instead of reusing fundReps.
			fundRepEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view_p) {

					loadFundReps();
				}
			});

			// Reuses the date spinner's current position. When no days are loaded, dayIds.get
			// throws, the exception is only printed, and no report is requested.
			capacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView_p, View view_p, int i_p, long l_p) {
					try {
						loadCapacityReport(dayIds.get(dateSpinner.getSelectedItemPosition()));

					} catch (Exception oException_p) {
						oException_p.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView_p) {

				}
			});

			// Toggling the checkbox requests the report again for the current day, with
			// speakerSession sent as "1" or "0".
			includeSpeakerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton_p, boolean b_p) {
					try {
						loadCapacityReport(dayIds.get(dateSpinner.getSelectedItemPosition()));
					} catch (Exception oException_p) {
						oException_p.printStackTrace();
					}
				}
			});

			// Mailing needs emailContent, which only a successful report with corporate_list_new
			// provides. Otherwise a toast is shown.
			mailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view_p) {
					String otherEmailId = fundRepEditText.getText().toString().trim();
					if (!emailContent.equals("")) {
						if (!MatrixApi.isNetworkAvailable(FreeCapacityActivity.this)) {
							MatrixApi.showAlert(
									FreeCapacityActivity.this,
									"Can't connect to the network. Check your data connection and try again.");
						} else {

							// ACTION_SENDTO with a bare "mailto:" URI limits the choice to mail
							// apps. The recipient is selectedEmail, which is empty when no rep was
							// picked.
							Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
							emailIntent.setData(Uri.parse("mailto:"));

							emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{selectedEmail});
							// The subject is built from the event name preference and the label of
							// the currently selected date.
							emailIntent.putExtra(
									Intent.EXTRA_SUBJECT,
									"Free capacity slots for "
											+ MatrixApi.getPreference(FreeCapacityActivity.this,"Selected_EventName")
											+ " on "
											+ dateLabels.get(dateSpinner
											.getSelectedItemPosition()));

							// emailContent is HTML; Html.fromHtml turns it into styled text for
							// the mail body.
							emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailContent));
							// When no app can handle the intent, the tap does nothing.
							if (emailIntent.resolveActivity(getPackageManager()) != null) {
								startActivity(emailIntent);
							}
						}
					} else
						Toast.makeText(context, "Email-Id content not available!", Toast.LENGTH_SHORT).show();
				}
			});

			// Clears the stored address as well as the text, so a later mail is not sent to a rep
			// who is no longer shown.
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view_p) {
					fundRepEditText.setText("");
					selectedEmail = "";
				}
			});

		} catch (Exception ex_p) {
			String strMessage = ex_p.getMessage();
		}
	}

	/**
	 * Posts to the main looper so that it can be called from doInBackground threads. It cancels
	 * the field dialog created by loadEventData, not the local dialog in loadFundReps.
	 */
	private void dismissProgress() {
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				try {
					progressDialog.cancel();
				} catch (Exception ex_p) {
					String strMessage = ex_p.getMessage();
				}
			}
		});
	}

	/**
	 * The header color preference is applied only when it is non-empty. Its text is passed to
	 * Color.parseColor as it is.
	 */
	private void bindViews() {
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			if(!MatrixApi.getPreference(context, "Android_color_Header").equals("") && !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()){
				toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
			}
			backButton = (AppCompatImageButton) findViewById(R.id.ibBack);
			titleView = (TextView) findViewById(R.id.tvTitle);
			infoView = (TextView) findViewById(R.id.tv_info);
			dateLayout = (LinearLayout) findViewById(R.id.event_Selecte_date);
			dateSpinner = (AppCompatSpinner) findViewById(R.id.select_date);
			capacitySpinner = (AppCompatSpinner) findViewById(R.id.select_capacity);
			slotRecyclerView = (RecyclerView) findViewById(R.id.rv_capacity);
			fundRepEditText = (EditText) findViewById(R.id.et_fund_rep);
			includeSpeakerCheckBox = (CheckBox) findViewById(R.id.cb_include_ss);

			// The capacity spinner uses the same row layout for the closed view and the dropdown
			// rows.
			capacityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, capacityOptions);
			capacityAdapter.setDropDownViewResource(R.layout.spinner_item);
			capacitySpinner.setAdapter(capacityAdapter);

			// The adapter wraps the static slotList itself, so loadCapacityReport fills the list
			// and then only needs to notify the adapter.
			slotAdapter = new FreeCapacityAdapter(this, slotList);
			slotAdapter.notifyDataSetChanged();
			slotRecyclerView.setHasFixedSize(true);
			slotRecyclerView.setNestedScrollingEnabled(false);
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
			slotRecyclerView.setLayoutManager(mLayoutManager);
			slotRecyclerView.addItemDecoration(new DividerItemDecoration(this,
					LinearLayoutManager.VERTICAL));
			slotRecyclerView.setItemAnimator(new DefaultItemAnimator());
			slotRecyclerView.setAdapter(slotAdapter);
			mailButton = (ImageView) findViewById(R.id.iv_mail_fc);
			clearButton = (ImageView) findViewById(R.id.iv_clear);

		} catch (Exception ex_p) {

		}
	}

	/**
	 * Depends on typeface, which onCreate loads before calling this method.
	 */
	private void applyTitle() {
		try {
			titleView.setTypeface(typeface);
			titleView.setText("Free Capacity");

		} catch (Exception ex_p) {
			String strMessage = ex_p.getMessage();
		}
	}

	private void setUpToolbar() {
		try {
			setSupportActionBar(toolbar);

		} catch (Exception oException_p) {

		}

	}

	/**
	 * Recurses through every ViewGroup and gives each TextView leaf the shared typeface. For
	 * example, decor view to content layout to toolbar reaches the title TextView.
	 */
	private void applyTypeface(Context context_p, View view_p) {
		try {
			if (view_p instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view_p;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyTypeface(context_p, child);
				}
			} else if (view_p instanceof TextView) {
				((TextView) view_p).setTypeface(typeface);
			} else if (view_p instanceof EditText) {
				((EditText) view_p).setTypeface(typeface);
			} else if (view_p instanceof Button) {
				((Button) view_p).setTypeface(typeface);
			}
		} catch (Exception ex_p) {
			String strMessage = ex_p.getMessage();
		}

	}

	/**
	 * Calls super.onBackPressed directly because this class's onBackPressed calls goBack. Calling
	 * the override here would recurse without end.
	 */
	public void goBack() {
		super.onBackPressed();
	}

	/**
	 * Resets the slot list, the adapter and the mail body first, so only this request's result can
	 * appear. The network call then runs off the main thread.
	 */
	public void loadCapacityReport(String dayId) {

		try {

			if (!MatrixApi.isNetworkAvailable(FreeCapacityActivity.this)) {
				MatrixApi.showAlert(
						FreeCapacityActivity.this,
						"Can't connect to the network. Check your data connection and try again.");
			} else {
				slotRecyclerView.setVisibility(View.GONE);
				infoView.setVisibility(View.VISIBLE);
				infoView.setText("Getting Report...");
				// The earlier day's slots and mail content go, so a failed or empty report leaves
				// nothing of them to show or mail.
				slotList.clear();
				slotAdapter.notifyDataSetChanged();
				emailContent = "";
				// These locals are final because the anonymous task captures them. They are read
				// on the main thread before the task starts.
				final String speakerFlag, query, eventId = MatrixApi.getPreference(this, "id_event");

				speakerFlag = includeSpeakerCheckBox.isChecked() ? "1" : "0";
				// Only the exact label "Less than 20" sends "20"; any other option, such as "Less
				// than 10", sends "10".
				query = capacitySpinner.getSelectedItem().equals("Less than 20") ? "20" : "10";

				// Only the network call runs on the background thread. Parsing is posted to the
				// main looper because the adapter reads slotList there.
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						try {
							ArrayList<RequestParam> nameValuePairs = new ArrayList<>();
							nameValuePairs.add(new RequestParam("id_event", eventId));
							nameValuePairs.add(new RequestParam("id_day", dayId));
							nameValuePairs.add(new RequestParam("speakerSession", speakerFlag));
							nameValuePairs.add(new RequestParam("query", query));
							nameValuePairs.add(new RequestParam("os", "Android"));
							nameValuePairs.add(new RequestParam("uuqid",
									MatrixApi.getPreference(FreeCapacityActivity.this,
											"uuqid")));

							String response = MatrixApi.callService(
									MatrixApi.conferenceServiceUrl,
									"FreeCapacityReport", nameValuePairs,
									context);

							// On an empty response slotList stays cleared, so onPostExecute shows
							// "No Data".
							if (!response.equals("")) {
								new Handler(getMainLooper())
										.post(new Runnable() {
											@Override
											public void run() {
												try {
													// Clearing comes first, so a failed or non-success
													// response leaves an empty list rather than the
													// previous day's slots or mail content.
													slotList.clear();
													emailContent = "";
													JSONObject outerEventJsonObj = null;

													// An unparsable response becomes an empty object,
													// which fails the length check below and leaves the
													// list empty.
													try {
														outerEventJsonObj = new JSONObject(
																response);
													} catch (Exception oException_p) {
														outerEventJsonObj = new JSONObject();
													}
													if (outerEventJsonObj
															.length() > 0) {

														if (outerEventJsonObj.has("message_text")) {
															if (outerEventJsonObj.getString("message_text").equals("success")) {
																// emailContent is set only by a non-empty
																// corporate_list_new. Otherwise it stays "", as
																// the request left it, and nothing is mailed.
																if (outerEventJsonObj.has("corporate_list_new") && !outerEventJsonObj.getString("corporate_list_new").equals("")) {
																	emailContent = outerEventJsonObj.getString("corporate_list_new");
																	Log.v(logTag, "email_content " + emailContent);
																}


																// SlotList holds an escaped JSON array as a string.
																// Every backslash is removed before parsing, so \"
																// becomes ". A backslash inside a value is removed
																// as well.
																if (outerEventJsonObj.has("SlotList")) {
																	String temp_json_array = outerEventJsonObj
																			.getString("SlotList");

																	temp_json_array = temp_json_array
																			.replace(
																					"\\",
																					"");
																	Log.v(logTag, "temp_json_array " + temp_json_array);


																	// Text without both brackets is not parsed as an
																	// array, and the list stays empty.
																	if (temp_json_array.contains("[") && temp_json_array.contains("]")) {
																		JSONArray slot_array = new JSONArray(temp_json_array);

																		// Consecutive slots sharing a start time are merged into one item
																		String old_time = "", old_topic = "", old_room_name = "", temp_name = "", start_time = "", company_name = "", room_name = "", topic = "";
																		// Only slots that sit next to each other with the
																		// same start time merge. Slots at 10:00, 10:00 and
																		// 11:00 give two items: one for 10:00 holding both
																		// rooms, and one for 11:00. The order 10:00, 11:00,
																		// 10:00 gives three items.
																		for (int m = 0; m < slot_array.length(); m++) {
																			String slotString = slot_array.getString(m);
																			JSONObject jsonObject = null;
																			try {
																				jsonObject = new JSONObject(slotString);
																			} catch (Exception oException_p) {
																				jsonObject = new JSONObject();
																			}
																			// An element that fails to parse becomes an empty
																			// object and is skipped.
																			if (jsonObject.length() > 0) {

																				// Each of the four keys is required. A missing key
																				// throws a JSONException, which goes to the outer
																				// catch, stops parsing and keeps the items already
																				// added.
																				start_time = jsonObject
																						.getString("start_time");
																				company_name = jsonObject
																						.getString("company_name");
																				room_name = jsonObject
																						.getString("Room");
																				topic = jsonObject
																						.getString("topic");
																				// Each room entry ends in a newline, so the merged
																				// rooms stack one per line. Topics are joined with
																				// no separator.
																				temp_name = company_name
																						+ " " + room_name
																						+ "\n";
																				// An empty old_time means no group is pending yet,
																				// so the first slot starts one.
																				if (old_time
																						.equals("")) {
																					old_time = start_time;
																					old_topic = topic;
																					old_room_name = temp_name;
																				} else {
																					if (old_time
																							.equals(start_time)) {
																						old_topic = old_topic
																								+ topic;
																						old_room_name = old_room_name
																								+ temp_name;
																					} else if (!old_time
																							.equals(start_time)) {
																						FreeCapacityItem item = new FreeCapacityItem();
																						item.setCompanyRooms(old_room_name);
																						item.setTopic(old_topic);
																						item.setStartTime(old_time);
																						slotList.add(item);
																						old_time = start_time;
																						old_topic = topic;
																						old_room_name = temp_name;
																					}
																				}
																				// On the last element the pending group is added,
																				// because no later start time will close it.
																				if ((m + 1) == slot_array
																						.length()) {
																					FreeCapacityItem item = new FreeCapacityItem();
																					item.setCompanyRooms(old_room_name);
																					item.setTopic(old_topic);
																					item.setStartTime(old_time);
																					slotList.add(item);
																				}
																			}
																		}
																	}
																}
															}
														}
													}

												} catch (Exception oException_p) {
													dismissProgress();
												}

											}

										});
							} else {
								dismissProgress();

							}
						} catch (Exception oException_p) {
							dismissProgress();
						}

						// The return value is not used; onPostExecute decides what to show from
						// slotList.
						return "";
					}

					@Override
					protected void onPostExecute(String result_p) {

						try {
							// With no slots, the recycler is hidden and the info text says so, also
							// after an earlier day's report that finished late has shown its slots.
							if (slotList.size() > 0) {
								slotRecyclerView.setVisibility(View.VISIBLE);
								infoView.setVisibility(View.GONE);
								slotAdapter.notifyDataSetChanged();
							} else {
								slotRecyclerView.setVisibility(View.GONE);
								infoView.setVisibility(View.VISIBLE);
								infoView.setText("No Data");
							}

						} catch (Exception oException_p) {
							oException_p.printStackTrace();
						}
					}

				}.execute();
			}

		} catch (Exception oException_p) {
			oException_p.printStackTrace();
		}
	}

	public void loadFundReps() {

		try {
			// This local dialog hides the field of the same name. dismissProgress therefore never
			// closes it; onPostExecute does.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait processing request");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog_p, int which_p) {
							dialog_p.dismiss();
						}
					});

			progressDialog.show();
			progressDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE)
					.setTextColor(
							context.getResources().getColor(
									R.color.login_btn_submit_text));

			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {

					try {

						ArrayList<RequestParam> nameValuePairs = new ArrayList<>();
						// The request always sends "0" for id_frep together with the current event
						// id.
						nameValuePairs.add(new RequestParam("id_frep", "0"));
						nameValuePairs.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));

						String response = MatrixApi.callService(
								MatrixApi.conferenceServiceUrl, "GetClientDetails",
								nameValuePairs, context);

						// Both an empty body and a body of two quote characters, a JSON empty
						// string, count as no reps.
						if (!response.equals("")
								&& !response.equals("\"\"")) {
							Log.v("GetClientDetails", "WS_Result " + response);

							fundReps.clear();

							new Handler(getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {

											try {

												JSONArray jArray = new JSONArray(
														response);
												if (jArray.length() > 0) {
													for (int m = 0; m < jArray
															.length(); m++) {

														String item = jArray
																.getString(m);
														try {
															JSONObject jsonObject = new JSONObject(
																	item);
															// Entries without id_frep are skipped. An entry
															// missing any of the other keys throws and is
															// dropped by the inner catch.
															if (jsonObject
																	.has("id_frep")) {
																FundRepItem fundRepItem = new FundRepItem();
																fundRepItem.setFundRepId(jsonObject
																		.getString("id_frep"));
																fundRepItem.setFundId(jsonObject
																		.getString("id_fund"));
																fundRepItem.setEventId(jsonObject
																		.getString("id_event_s"));
																fundRepItem.setFundRepName(jsonObject
																		.getString("frep_name"));
																fundRepItem.setFundName(jsonObject
																		.getString("fund_name"));
																fundRepItem.setDesignation(jsonObject
																		.getString("designation"));
																fundRepItem.setEmail(jsonObject
																		.getString("email"));
																fundReps.add(fundRepItem);

															}
														} catch (Exception oException_p) {
															new JSONObject();
														}

													}

												}
											} catch (Exception ex_p) {
												ex_p.printStackTrace();
											}
										}
									});

						} else {
							fundReps.clear();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return "";
				}

				@Override
				protected void onPostExecute(String result_p) {
					progressDialog.cancel();
					// With at least one rep the popup opens; otherwise an alert says there are
					// none.
					if (fundReps.size() > 0) {
						showFundRepPopup();
					} else {
						MatrixApi.showAlert(FreeCapacityActivity.this,
								"You have no fund rep details for this event.");
					}
				}
			}.execute();

		} catch (Exception oException_p) {
			oException_p.printStackTrace();
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the given view, with no flags.
	 */
	public void hideKeyboard(View v_p) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager
					.hideSoftInputFromWindow(v_p.getWindowToken(), 0);
		} catch (Exception ex_p) {

		}
	}
	/**
	 * Fetches the event's days and rebuilds the four parallel day lists on the main thread.
	 * onPostExecute then rebuilds the date spinner adapter over dateLabels.
	 */
	public void loadDays(String eventId) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				try {

					ArrayList<RequestParam> nameValuePairs = new ArrayList<>();

					nameValuePairs.add(new RequestParam("id_event", eventId));
					nameValuePairs.add(new RequestParam("uuqid",
							MatrixApi.getPreference(FreeCapacityActivity.this,
									"uuqid")));
					nameValuePairs.add(new RequestParam("euqid",
							MatrixApi.getPreference(FreeCapacityActivity.this,
									"euqid")));

					String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl,
							"GetDays", nameValuePairs, context);

					if (!response.equals("")) {
						new Handler(getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {

										try {

											// All four lists are cleared together so their indexes
											// stay aligned.
											dateLabels.clear();
											dayIds.clear();
											endDates.clear();
											startDates.clear();

											// Reset so that a day matched by an earlier load is
											// not selected again.
											selectedDate = "no date";

											JSONArray jArray = new JSONArray(response);

											// Even with no days the method goes on. The spinner
											// ends up empty and no report is requested.
											if (jArray.length() == 0) {
												MatrixApi.showAlert(
														FreeCapacityActivity.this,
														"You have no meetings on this date. Please change the date selection.");
											}
											for (int m = 0; m < jArray.length(); m++) {

												String item = jArray.getString(m);

												JSONObject jsonObject = null;
												try {
													jsonObject = new JSONObject(item);
												} catch (Exception oException_p) {
													jsonObject = new JSONObject();
												}
												if (jsonObject.length() > 0) {

													// Today is formatted as "dd MMM yyyy" in the default
													// locale and compared with each trimmed date value.
													// Only an exact text match marks that day as the one
													// to select.
													String strDate = new SimpleDateFormat(
															"dd MMM yyyy")
															.format(new Date());

													if (strDate
															.equals(jsonObject
																	.getString(
																			"date")
																	.trim())) {
														selectedDate = jsonObject
																.getString("date")
																.trim();
													}
													dateLabels.add(jsonObject
															.getString(
																	"date")
															.trim());
													dayIds.add(jsonObject
															.getString("id_day")
															.trim());
													endDates.add(jsonObject
															.getString(
																	"end_date")
															.trim());
													startDates.add(jsonObject
															.getString("st_date")
															.trim());

												}
											}

											// Closes the loadEventData dialog once the days are
											// parsed.
											progressDialog.cancel();

										} catch (Exception oException_p) {

											dismissProgress();

										}
									}
								});

					} else {

						dismissProgress();

					}
				} catch (Exception ex_p) {

					dismissProgress();
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result_p) {

				try {
					dateAdapter = new ArrayAdapter<>(
							FreeCapacityActivity.this, R.layout.spinner_item, dateLabels);
					dateAdapter
							.setDropDownViewResource(R.layout.spinner_item);
					dateSpinner.setAdapter(dateAdapter);

					// Without a match the spinner keeps its default first position. With a match,
					// getPosition finds the label because selectedDate was taken from dateLabels.
					if (!selectedDate.equals("no date")) {
						int spinnerPosition = dateAdapter
								.getPosition(selectedDate);

						dateSpinner.setSelection(spinnerPosition);
					}
					progressDialog.cancel();
				} catch (Exception ex_p) {
					String strMessage = ex_p.getMessage();
				}

			}

		}.execute();
	}

	/**
	 * Builds the rep picker dialog. Its list starts empty and fills only as the user types into
	 * the search field.
	 */
	public void showFundRepPopup() {

		try {
			final CoordinatorLayout container = (CoordinatorLayout) findViewById(R.id.cl_fc);
			// The container supplies layout parameters only; passing false keeps the view
			// unattached until the dialog shows it.
			View aView = getLayoutInflater().inflate(R.layout.fragment_popup_reps, container, false);
			AlertDialog.Builder build = new AlertDialog.Builder(
					this, R.style.AlertDialogTheme);
			build.setView(aView).setCancelable(false);
			final AlertDialog repDialog = build.create();
			repDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			repDialog.show();
			final EditText editText = (EditText) aView.findViewById(R.id.et_search);
			final List<FundRepItem> filteredReps = new ArrayList<>();
			final FundRepsAdapter fundRepsAdapter = new FundRepsAdapter(this, filteredReps);
			fundRepsAdapter.notifyDataSetChanged();
			RecyclerView recyclerView = (RecyclerView) aView
					.findViewById(R.id.rv_funds);
			recyclerView.setHasFixedSize(true);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(
					getApplicationContext()));
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, LinearLayoutManager.HORIZONTAL));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(fundRepsAdapter);

			// position comes from RecyclerItemClickListener as the child's layout position within
			// the filtered list.
			recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
					getApplicationContext(), recyclerView,
					new ClickListener() {
						@Override
						public void onItemClick(View view_p, int position) {
							try {
								// position indexes the filteredReps list, not fundReps.
								if (filteredReps.size() > 0) {
									FundRepItem item = filteredReps.get(position);

									fundRepEditText.setText(item.getFundRepName());
									selectedEmail = item.getEmail();
								}
								// The dialog closes on any tap, even one that selected nothing.
								repDialog.cancel();
							} catch (Exception ex_p) {
								String errorMessage = ex_p.getMessage();
							}
						}

						@Override
						public void onLongItemClick(View view_p, int position) {

						}
					}));

			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence_p, int start, int before, int count) {
					// The filter rebuilds filteredReps on every keystroke. An empty search shows
					// nothing instead of the full list.
					filteredReps.clear();

					String searchText = charSequence_p.toString();

					if (!searchText.equals("") && fundReps.size() > 0) {

						for (FundRepItem item : fundReps) {
							String reps = item.getFundRepName();
							String comName = item.getFundName();
							// Matching is a case-insensitive substring test against either the rep
							// name or the fund name. Typing "ab" matches a rep named "Abe" and
							// also a fund named "Crab Fund".
							if (reps.toLowerCase().contains(
									searchText.toLowerCase())
									|| comName.toLowerCase().contains(
									searchText.toLowerCase())) {
								// Each match is copied field by field into a new item, so changes
								// to the filtered list never reach fundReps.
								FundRepItem fundRepItem = new FundRepItem();
								fundRepItem.setFundRepId(item.getFundRepId());
								fundRepItem.setFundId(item.getFundId());
								fundRepItem.setEventId(item.getEventId());
								fundRepItem.setFundRepName(item.getFundRepName());
								fundRepItem.setFundName(item.getFundName());
								fundRepItem.setDesignation(item.getDesignation());
								fundRepItem.setEmail(item.getEmail());
								filteredReps.add(fundRepItem);
							}
						}
					}
					fundRepsAdapter.notifyDataSetChanged();
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			// Hides the popup's search icon and sets its heading.
			ImageView imageView = (ImageView) aView.findViewById(R.id.iv_search);
			imageView.setVisibility(View.GONE);

			TextView titleView = (TextView) aView.findViewById(R.id.tv_heading);
			titleView.setText("Select Fund Rep");
		} catch (Exception oException_p) {
			oException_p.printStackTrace();
		}

	}

	/**
	 * Routes the system back action through goBack.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Callbacks that RecyclerItemClickListener uses to report a tap or a long press on a row, with
	 * that row's layout position.
	 */
	public interface ClickListener {
		 void onItemClick(View view_p, int position);

		 void onLongItemClick(View view_p, int position);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns raw touches on the RecyclerView into row taps and long presses, using a
	 * GestureDetector to tell them apart.
	 */
	public static class RecyclerItemClickListener implements
			RecyclerView.OnItemTouchListener {
		private FreeCapacityActivity.ClickListener listener;
		private GestureDetector gestureDetector;

		public RecyclerItemClickListener(Context context,
										 final RecyclerView recyclerView,
										 FreeCapacityActivity.ClickListener clickListener) {

			this.listener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				// Returning true here makes gestureDetector.onTouchEvent report true when a single
				// tap is lifted, which is the signal onInterceptTouchEvent uses to fire
				// onItemClick.
				@Override public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Looks up the row under the press point at the time the long press fires. A
					// press outside any row is ignored.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongItemClick(child, recyclerView.getChildLayoutPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Every event is passed to the detector, even when no row is under it, so that the
			// detector sees complete gestures. A click fires only when a row is under the finger
			// as the tap is lifted.
			if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
				listener.onItemClick(child, rv.getChildLayoutPosition(child));
			}
			// Always returns false, so the RecyclerView keeps scrolling and its rows still get
			// their own touches.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

}
